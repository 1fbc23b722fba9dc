/*
 * Fills the prize-record list, reusing row views through a ViewHolder kept in each row's tag.
 * Every row shows the gift name, logo, bean amount and creation time. The claim label and gift
 * icon appear only for gift numbers other than the two special codes, with gray or red text
 * depending on isDone.
 */
package com.lorvario.pay.lucky.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.pay.lucky.model.LuckyRecord;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.TimeUtil;

/**
 * 抽奖记录列表适配器：已领取显示灰色，未领取显示红色
 */
public class LuckyRecordAdapter extends BaseImageListAdapter<LuckyRecord>{
	private TJRBaseActionBarActivity activity ;
	public LuckyRecordAdapter(TJRBaseActionBarActivity act) {
		super(R.drawable.ic_lucky_gift_default);
		activity = act;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A reused row already carries its holder in the tag, so the findViewById lookups run only
		// once per inflated row.
		if(convertView == null){
			convertView = View.inflate(activity, R.layout.lucky_gift_record_his_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		LuckyRecord item = getItemAt(position);
		if(item != null){
			holder.bind(item,position);
		}
		return convertView;
	}
	
	class ViewHolder{
		private ImageView logoView;
		private TextView titleView;
		private TextView stateView;
		private TextView beanView;
		private TextView timeView;

		private ImageView giftIconView;
		public ViewHolder(View convertView) {
			logoView = (ImageView)convertView.findViewById(R.id.ivLuckyLogo);
			titleView = (TextView)convertView.findViewById(R.id.tvTitle);
			stateView = (TextView)convertView.findViewById(R.id.tvState);
			beanView = (TextView)convertView.findViewById(R.id.tvBean);
			timeView = (TextView)convertView.findViewById(R.id.tvTime);
			giftIconView = (ImageView)convertView.findViewById(R.id.ivIsGift);
		}
		public void bind(LuckyRecord item, int pos){
			if(item != null){
				titleView.setText(item.giftName);
				loadImage(item.logo, logoView);
				
				// For these two gift numbers the state text is cleared and the icon is made
				// INVISIBLE, so it still keeps its space and the row does not shift. Any other
				// value, null included, shows the label.
				if("0-0000".equals(item.giftNo) || "1-0000".equals(item.giftNo)){
					stateView.setText("");
					giftIconView.setVisibility(View.INVISIBLE);
				}else{
					giftIconView.setVisibility(View.VISIBLE);
					// Only isDone == 1 counts as claimed; any other value shows the unclaimed
					// label in red.
					if(item.isDone == 1){
						stateView.setText("已领取");
						stateView.setTextColor(activity.getResources().getColor(R.color.ca6a6a6));
					}else{
						stateView.setText("未领取");
						stateView.setTextColor(activity.getResources().getColor(R.color.red));
					}
				}
				// Appending the empty string passes a String. An int alone would pick the setText
				// overload that reads it as a string resource id.
				beanView.setText(item.bean+"");
				// createTime is expected as yyyyMMddHHmmss and is shown as yyyy/MM/dd HH:mm.
				timeView.setText(TimeUtil.formatTime(item.createTime, 
						"yyyyMMddHHmmss", "yyyy/MM/dd HH:mm"));
			}
		}
	}
}
