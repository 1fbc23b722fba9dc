/*
 * Adapter listing all papers. Each row shows a paper's avatar, name, introduction and a text for
 * whether it is subscribed. Holders are created from the inflated view and cached as the row's
 * tag.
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
 *  所有报纸的适配器
 */

public class OtherPapersAdapter extends BaseImageListAdapter<NewsPaper>
{
    /**
     * The image cache passed to the constructor is not kept.
     */
    private TJRBaseActionBarActivity activity;
    public OtherPapersAdapter(TJRBaseActionBarActivity activity, ImageFileCache imageCache)
    {
        this.activity = activity;
    }
    
    public View getView(int position, View view, ViewGroup parent)
    {
        OtherPapersHolder holder = null;
        // The holder looks up its child views in its constructor, so a recycled row only needs its
        // tag read back.
        if(view == null) {
            view = ViewUtil.inflate(activity, R.layout.pp_otherpapers_item);
            holder = new OtherPapersHolder(view);
            view.setTag(holder);
        } else {
            holder = (OtherPapersHolder) view.getTag();
        }
        // A null item leaves the recycled row showing whatever it last bound, because bind skips
        // null.
        NewsPaper paper = getItemAt(position);
        holder.bind(paper);
        return view;
    }
    
    private class OtherPapersHolder {
        // 头像
        private ImageView avatar;
        // 名称 
        private TextView name;
        // 介绍
        private TextView intro;
        // 是否订阅
        private TextView subscribed;
        
        public OtherPapersHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.ivHeadurl);
            name = (TextView) view.findViewById(R.id.tvPaperName);
            intro = (TextView) view.findViewById(R.id.tvIntroduction);
            subscribed = (TextView) view.findViewById(R.id.subscribed);
        }
        
        public void bind(NewsPaper newsPaper) {
            // Every field is set on each bind so that recycled rows never keep another paper's
            // values.
            if(newsPaper != null) {
                // The subscribe flag picks one of two fixed labels.
                if(newsPaper.subscribe) {
                    subscribed.setText("已订阅");
                } else {
                    subscribed.setText("未订阅");
                }
                name.setText(newsPaper.paperName);
                intro.setText(newsPaper.paperIntroduction);
                // The image is loaded through the enclosing adapter's loadImage.
                OtherPapersAdapter.this.loadImage(newsPaper.headUrl, avatar);
            }
        }
    }
}
