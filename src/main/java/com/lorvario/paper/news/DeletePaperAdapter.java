/*
 * Adapter for the list of papers to delete. Each row shows a paper's name and head image, loaded
 * through the base image adapter.
 */
package com.lorvario.paper.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.paper.entity.NewsPaper;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ViewUtil;

/**
 * 删除报纸的adapter
 */

public class DeletePaperAdapter extends BaseImageListAdapter<NewsPaper>
{
    private TJRBaseActionBarActivity activity;
    public DeletePaperAdapter(TJRBaseActionBarActivity activity)
    {
        this.activity = activity;
    }
    public View getView(int position, View view, ViewGroup parent)
    {
        DeletePaperHolder holder = null;
        // A new row inflates pp_deletepaper_item and stores its holder as the tag; recycled rows
        // reuse that holder.
        if(view == null){
            holder = new DeletePaperHolder();
            view = ViewUtil.inflate(activity, R.layout.pp_deletepaper_item);
            holder.image = (ImageView)view.findViewById(R.id.ivHead);
            holder.name = (TextView)view.findViewById(R.id.tvPaperName);
            view.setTag(holder);
        } else {
            holder = (DeletePaperHolder) view.getTag();
        }
        // The item from getListItem must be non-null, because bind reads its fields without a
        // check.
        holder.bind(getListItem(position));
        return view;
    }
    class DeletePaperHolder {
        ImageView image;
        TextView name;
        
        public void bind(NewsPaper paper) {
            name.setText(paper.paperName);
            // Loads the image through the base adapter's loadImage.
            DeletePaperAdapter.this.loadImage(paper.headUrl, image);
        }
    }
}
