/*
 * Adapter for the circle message management list. Each CircleMsgItem becomes a row with an HTML
 * title, a formatted time and a tip whose colour and background follow the item's state and
 * bgType. For a new view, getView builds a MsgHolder that inflates the layout and stores itself as
 * the view's tag; a recycled view reuses that tag. bindData then fills the holder's views for the
 * current position.
 */
package com.lorvario.circle.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleMsgItem;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;

/**
 * 
 * 圈子消息管理列表
 * 
 * 
 */
public class CircleMsgAdapter extends BaseListAdapter<CircleMsgItem> {

    /**
     * Used as the inflation context and for resources such as colours and dimensions.
     */
    private TJRBaseActionBarActivity activity;

    /**
     * Holds only the holder from the latest getView call; each row's own holder lives in its
     * view's tag.
     */
    private MsgHolder holder;
    
    
    public CircleMsgAdapter(TJRBaseActionBarActivity activity) {
    	
        this.activity = activity;
    }

    @Override
    public long getItemId(int position) {
    	// Ids are the positions, so they change when items are inserted or removed.
    	return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
            holder = new MsgHolder();
            convertView = holder.createView();
        }
        else {
            holder = (MsgHolder) convertView.getTag();
        }
        CircleMsgItem msgItem = getItemAt(position);
        holder.bindData(msgItem);
        return convertView;
    }
    class MsgHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView tipView;
        private LinearLayout bgLayout;
        
        public View createView() {
            View convertView = View.inflate(activity, R.layout.circle_msg_item, null);
            titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            timeView = (TextView) convertView.findViewById(R.id.tvTime);
            tipView = (TextView) convertView.findViewById(R.id.tvTip);
            bgLayout = (LinearLayout) convertView.findViewById(R.id.llBg);
            convertView.setTag(this);
            return convertView;
        }
        
        public void bindData(CircleMsgItem msgItem) {
            if (msgItem != null) {
                
                titleView.setText(Html.fromHtml(msgItem.title));
                // createTime is read in the compact year-to-second pattern and shown down to the
                // minute, with dashes in the date and a colon in the time.
                timeView.setText(TimeUtil.formatTime(msgItem.createTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
                tipView.setText(msgItem.tip);
                // State 1 greys the tip; any other state makes it red.
                if (msgItem.state == 1) {
                    
                    tipView.setTextColor(activity.getResources().getColor(R.color.cb2b2b2));
                }
                else {
                    tipView.setTextColor(activity.getResources().getColor(R.color.red));
                }
                if (msgItem.bgType == 1) {
                    bgLayout.setBackgroundResource(R.drawable.xml_mv_issue_list_item_click_bg);
                }
                else {
                    bgLayout.setBackgroundResource(R.drawable.xml_circle_msg_item_red);
                }
                // The padding is set again after the background because setting a background
                // resource can replace the view's padding with the drawable's.
                bgLayout.setPadding(AppUtils.dpToPx(activity.getResources(), 10.0F), AppUtils.dpToPx(activity.getResources(), 10.0F),
                        AppUtils.dpToPx(activity.getResources(), 10.0F), AppUtils.dpToPx(activity.getResources(), 10.0F));
            }
        }
    }
}
