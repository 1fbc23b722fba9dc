/*
 * Adapter for the user's own papers. Each row shows a paper's head image, name and introduction.
 * The default head drawable is passed to the base image adapter.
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
import com.lorvario.util.ImageFileCache;
import com.lorvario.util.ViewUtil;

/**
 * “我的”界面的adapter
 */

public class MynewsAdapter extends BaseImageListAdapter<NewsPaper>
{
    private TJRBaseActionBarActivity activity;
    public MynewsAdapter(TJRBaseActionBarActivity activity, ImageFileCache imageCache)
    {
        // The default head drawable id goes to the base adapter; the ImageFileCache argument is
        // not stored.
        super(R.drawable.ic_head_default_photo);
        this.activity = activity;
    }
    
    public View getView(int position, View view, ViewGroup parent)
    {
        MynewsHolder holder = null;
        // Views are looked up once per inflated row and reused through the tag on recycled rows.
        if(view == null) {
            view = ViewUtil.inflate(activity, R.layout.pp_mynews_item2);
            holder = new MynewsHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.newsPaperHead);
            holder.name = (TextView) view.findViewById(R.id.newsPaperName);
            holder.intro = (TextView) view.findViewById(R.id.tvPaperIntroduction);
            view.setTag(holder);
        } else {
            holder = (MynewsHolder) view.getTag();
        }
        holder.bind(getItemAt(position));
        return view;
    }
    
    class MynewsHolder {
        private ImageView avatar;
        private TextView name;
        private TextView intro;
        
        /**
         * The newsPaper argument must not be null, because its fields are read directly.
         */
        public void bind(NewsPaper newsPaper) {
            name.setText(newsPaper.paperName);
            intro.setText(newsPaper.paperIntroduction);
            loadImage(newsPaper.headUrl, avatar);
        }
    }
}
