/*
 * Adapter for choosing among subscribed papers. Each item's count picks its row layout: a count of
 * 1 gets an empty placeholder row, and any other count gets a row with the avatar, name and a new
 * icon. The adapter also serves as a dialog button listener.
 */
package com.lorvario.paper.news;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.paper.entity.DbNewsPaper;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ImageFileCache;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.widget.holder.ViewHolder;

/**
 * 选择已订阅的报纸的adapter
 */

public class SubscribedPaperAdapter extends BaseImageListAdapter<DbNewsPaper> implements DialogInterface.OnClickListener
{
    /**
     * Declared so that view types 0 to 11 are valid, matching the clamp in getItemViewType.
     */
    private final int viewTypeCount = 12;
    private TJRBaseActionBarActivity activity;
    public SubscribedPaperAdapter(TJRBaseActionBarActivity activity, ImageFileCache imageCache)
    {
        this.activity = activity;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The item's count is used as the view type. Counts above 11 are clamped, so a count of 20
        // gives type 11 and uses the normal row.
        int chatType = getItemAt(position).count;
        if (chatType > 11) {// 聊天类型是大于11了，需要用11来处理了
            chatType = 11;
        }
        return chatType;
    }
    
    @Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
    
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder = null;
        if(view == null) {
            // The layout is chosen only when inflating. A recycled view already has the holder
            // matching its type, because the list recycles views per type.
            switch(getItemViewType(position)) {
            // Only type 1, that is a count of exactly 1, gets the placeholder row. Types 0 and 2
            // to 11 use the normal paper row.
            case 1:
                view = ViewUtil.inflate(activity, R.layout.pp_mysubscribenewspaper_item3);
                holder = new SubscribedPaperEmptyHolder(view);
                view.setTag(holder);
                break;
            default:
                view = ViewUtil.inflate(activity, R.layout.pp_mysubscribenewspaper_item2);
                holder = new SubscribedPaperHolder(view);
                view.setTag(holder);
                break;
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if(holder != null)
            holder.bind(position);
        return view;
    }
    
    class SubscribedPaperHolder extends ViewHolder {
        private ImageView avatar;
        private TextView name;
        private ImageView newIcon;
        
        public SubscribedPaperHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.ivPhoto);
            newIcon = (ImageView) view.findViewById(R.id.ivNew);
            name = (TextView) view.findViewById(R.id.tvPaperName);
        }

        @Override
        public void bind(int position)
        {
            DbNewsPaper dbPaper = SubscribedPaperAdapter.this.getItemAt(position);
            if(dbPaper != null) {
                name.setText(dbPaper.paperName);
                loadImage(dbPaper.headUrl, avatar);
                // A status of 0 hides the new icon, and any other status shows it.
                if(dbPaper.status == 0) {
                    newIcon.setVisibility(View.GONE);
                } else {
                    newIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    class SubscribedPaperEmptyHolder extends ViewHolder {

        public SubscribedPaperEmptyHolder(View view) {
        }

        /**
         * Placeholder rows have no views to fill.
         */
        @Override
        public void bind(int position)
        {
            
        }
        
    }

    /**
     * Dialog handler. The positive button does nothing, and the negative button cancels the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch(which) {
        case DialogInterface.BUTTON_POSITIVE:
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            dialog.cancel();
            break;
        }
    }
    
}
