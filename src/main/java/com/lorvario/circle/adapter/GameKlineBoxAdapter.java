/*
 * Shows game items as treasure-box cards in a list. Every row inflates the same layout and stores
 * a KlineBoxHolder as the view's tag, and recycled rows reuse that holder. The base holder fills
 * the images, the name and the game state. The subclass adds the remaining box count, the player's
 * entry status and the bean amount.
 */
package com.lorvario.circle.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleGameItem;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.RoundAngleImageView;
import com.lorvario.util.AppUtils;

public class GameKlineBoxAdapter  extends BaseImageListAdapter<CircleGameItem>{
	/**
	 * Used only as the context for inflating rows.
	 */
	private Activity activity;
	public GameKlineBoxAdapter(Activity activity){
		this.activity =activity;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		getItemViewType(position);
		KlineBoxHeaderHolder holder = null;
		
		// Rows are always built with the subclass holder. Casting a recycled tag to the base type
		// still reaches KlineBoxHolder.bindInfo, because the method is overridden.
		if (convertView == null) {
			view = View.inflate(activity, R.layout.circle_game_list_kline_box_item_0, null);
			view.setBackgroundColor(Color.rgb(239, 239, 244));
			
			holder = new KlineBoxHolder(view);
			view.setTag(holder);
		}else {
			holder = (KlineBoxHeaderHolder) view.getTag();
		}
		
		holder.bindInfo(getItemAt(position));
		return view;
	}
	
		
		/**
		 * Base holder: looks up the shared card views once per inflated row and binds the fields
		 * common to all game cards.
		 */
		class KlineBoxHeaderHolder {
			
			private RoundAngleImageView topBg;
			private ImageView logoView;
			private TextView titleView;
			private TextView timeView;
			private TextView officialView;
			
			public KlineBoxHeaderHolder(View view) {
				topBg = (RoundAngleImageView) view.findViewById(R.id.ivTopBg);
				topBg.setCornerRadius(5, 5, 0, 0);
				topBg.postInvalidate();
				
				logoView = (ImageView) view.findViewById(R.id.gameLogo);
				titleView = (TextView) view.findViewById(R.id.tvTitle);
				timeView = (TextView) view.findViewById(R.id.tvGameTime);
				officialView = (TextView) view.findViewById(R.id.tvOffical);
				// The official tag is hidden at construction and is never shown by this holder.
				officialView.setVisibility(View.GONE);
			}

			public void bindInfo(CircleGameItem data) {
				// Both images go through the base adapter's deferred loader.
				loadImageDeferred(data.bgUrl, topBg);
				loadImageDeferred(data.gameLogo, logoView);
				titleView.setText(data.gameTitle);
				titleView.setText(data.name);
				// Ended (isDone, guess) or in progress (isStart, guess); any other state clears the time text.
				if (data.isDone == 1) {
					timeView.setText("比赛已结束");
				}else if (data.isStart == 1) {
					timeView.setText("比赛进行中");
				}else {
					timeView.setText("");
				}
				
			}
			
			
			
		}
		
		/**
		 * Adds the box-card fields; its views are looked up after the base constructor has run.
		 */
		class KlineBoxHolder extends KlineBoxHeaderHolder {
			private TextView nameView;
			private TextView statusView;
			private TextView acceptView;
			private TextView beanView;

			public KlineBoxHolder(View view) {
				super(view);
				nameView = (TextView) view.findViewById(R.id.tvName);
				statusView = (TextView) view.findViewById(R.id.tvStatus);
				acceptView = (TextView) view.findViewById(R.id.tvAcceptPk);
				beanView = (TextView) view.findViewById(R.id.tvGameBean);
			}
			
			@Override
			public void bindInfo(CircleGameItem data) {
				// The base binding runs first, so the shared views are filled before the
				// box-specific ones.
				super.bindInfo(data);
				// For example, boxCount 3 reads "还剩下3个宝箱".
				nameView.setText("还剩下"+data.boxCount+"个宝箱");
				// isSign 1 shows the entered status in red and hides the accept button; anything
				// else shows it.
				if (data.isSign == 1) {
					statusView.setText("我已参赛");
					statusView.setTextColor(Color.parseColor("#ff3939"));
					acceptView.setVisibility(View.GONE);
				}else {
					statusView.setText("未参赛");
					statusView.setTextColor(Color.parseColor("#999999"));
					acceptView.setVisibility(View.VISIBLE);
				}
				// Guess: the bean amount is the parser's tjrBean key.
				beanView.setText(AppUtils.formatLargeAmount(data.tjrBean)+"淘金豆");
			
			}

		}
	
	
}
