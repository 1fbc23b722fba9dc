/*
 * Lists a player's games as cards, each with its own countdown to the game's start or end. getView
 * inflates or reuses a row and hands the item to its GameListHolder, which fills the images, time
 * range, rank, status and rate. The holder owns at most one running timer. bind cancels the old
 * timer and may start a GameStartCountDown or GameEndCountDown, which writes into countDownView
 * each second. An attach-state listener cancels the timer when the row leaves the window and
 * rebinds the remembered item when it returns, so a detached row stops counting.
 */
package com.lorvario.circle.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleGameItem;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.widget.view.RoundAngleImageView;
import com.lorvario.util.TimeUtil;

public class GameListAdapter extends BaseImageListAdapter<CircleGameItem> {

	private Activity activity;
	public GameListAdapter(Activity activity){
		this.activity =activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		GameListHolder holder = null;
		
		if (convertView == null) {
			view = View.inflate(activity, R.layout.circle_game_list_items, null);
			view.setBackgroundColor(Color.rgb(239, 239, 244));
			
			holder = new GameListHolder(view);
			
			view.setTag(holder);
		}else {
			holder = (GameListHolder) view.getTag();
		}
		
		// Binding on every call also resets any timer left over from the row's previous item.
		holder.bind(getItemAt(position));
		return view;
	}
	
	
	class GameListHolder 
	{
		private RoundAngleImageView topBg;
		private ImageView logoView;
		private TextView titleView;
		private TextView timeView;
		private TextView officialView;
		private TextView rankView;
		private TextView nameView;
		private TextView statusView;
		private TextView rateView;
		/**
		 * Package-private so the two countdown timer classes can write to it.
		 */
		TextView countDownView;
		/**
		 * The timer currently driving countDownView, or null when none is running.
		 */
		private CountDownTimer countDown;
		/**
		 * The last item bound, kept so that a re-attached row can be rebound.
		 */
		private CircleGameItem boundItem;
		
		public GameListHolder(View view) {
			view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// Rebinds only if no timer survived and an item was bound. This restarts the
					// countdown from the current time rather than from the stale remaining time.
					if (countDown == null && boundItem != null) {
						bind(boundItem);
					}
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					// Stops the ticking once the row leaves the window; nulling the field lets the
					// next attach start a new timer.
					if (countDown != null) {
						countDown.cancel();
						countDown = null;
					}
				}
			});
			topBg = (RoundAngleImageView) view.findViewById(R.id.ivTopBg);
			topBg.setCornerRadius(5, 5, 0, 0);
			topBg.postInvalidate();
			
			logoView = (ImageView) view.findViewById(R.id.gameLogo);
			titleView = (TextView) view.findViewById(R.id.tvTitle);
			timeView = (TextView) view.findViewById(R.id.tvGameTime);
			officialView = (TextView) view.findViewById(R.id.tvOffical);
			rankView = (TextView) view.findViewById(R.id.tvRank);
			rankView.getPaint().setFakeBoldText(true);
			nameView = (TextView) view.findViewById(R.id.tvName);
			statusView = (TextView) view.findViewById(R.id.tvStatus);
			rateView = (TextView) view.findViewById(R.id.tvRate);
			countDownView = (TextView) view.findViewById(R.id.tvCountDownTime);
		}
		private void bind(CircleGameItem data) 
		{
			boundItem = data;
			// A new loader is made on each bind, and both images are shown through displayPlain.
			HeadImageLoader headImageLoader = new HeadImageLoader();
			headImageLoader.displayPlain(data.bgUrl, topBg);
			headImageLoader.displayPlain(data.gameLogo, logoView);
			titleView.setText(data.gameTitle);
			if (data.isOfficial == 1) {
				officialView.setVisibility(View.VISIBLE);
			}else {
				officialView.setVisibility(View.GONE);
			}
			timeView.setText(formatMatchTime(data.gameStart, data.gameEnd));
			nameView.setText(data.name);
			// Rank 0 reads "--". The font shrinks for long ranks: 100 stays at 24sp, 150 gets 18sp
			// and 1500 gets 14sp.
			rankView.setText(data.rank==0?"--":String.valueOf(data.rank));
			if (data.rank>1000) {
				rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}else if (data.rank>100) {
				rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}else {
				rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			}
			// A reused row may still be counting for the game it showed before.
			if (countDown != null) {
				countDown.cancel();
				countDown = null;
			}
			// Guess: the game state (0 not started, 1 running, 2 ended) is read from the parser's
			// isStart/isDone keys; the rate state (0 valid, 1 invalid) from isInvalid.
			if (data.isDone == 1) {
				statusView.setText("比赛已结束");
				statusView.setTextColor(Color.argb(0xFF, 0x99, 0x99, 0x99));
				
			}else if (data.isStart == 1 ) {
				statusView.setText("比赛进行中...");
				statusView.setTextColor(Color.argb(0xFF, 0x00, 0xa1, 0xf2));
				if (countDown == null) {
					// The remaining time is computed in seconds, then scaled to milliseconds in
					// long arithmetic. For example, 90 seconds left gives a 90,000 ms timer
					// ticking each second.
					long time = TimeUtil.secondsUntil(data.gameEnd)*1000L;
					// If the end time has already passed, no timer is created.
					if (time>0) {
						countDown =  new GameEndCountDown(this,time, 1000);
						countDown.start();
					}
				}

			}else {
				if (data.isSign == 1) {
					statusView.setText("比赛未开始");
					statusView.setTextColor(Color.argb(0xFF, 0x99, 0x99, 0x99));
				}else {
					statusView.setText("我未选择参赛股票");
					statusView.setTextColor(Color.argb(0xFF, 0xff, 0x39, 0x39));
				}
				if (countDown == null) {
					// Same pattern, counting toward the start time. This branch is reached for
					// every game that is neither done nor started, whether or not the player
					// signed up.
					long time = TimeUtil.secondsUntil(data.gameStart)*1000L;
					if (time>0) {
						countDown =  new GameStartCountDown(this, time, 1000);
						countDown.start();
					}
				}
			}
			// A valid rate (isInvalid 0) is coloured by sign; Double.compare treats -0.0 as below zero, so it gets
			// the green background.
			if (data.isInvalid == 0) {
				int compareResult = Double.compare(data.rate, 0d);
				
				activity.getResources();
				if (compareResult > 0){
					rateView.setText(String.valueOf(data.rate).concat("%"));
					rateView.setBackgroundResource(R.drawable.xml_circle_game_list_rank_bg_red);
				}else if (compareResult < 0){
					rateView.setText(String.valueOf(data.rate).concat("%"));
					rateView.setBackgroundResource(R.drawable.xml_circle_game_list_rank_bg_green);
				}else{
					rateView.setText("--.--%");
					rateView.setBackgroundResource(R.drawable.xml_circle_game_list_rank_bg_grey);
				}
			}else if (data.isInvalid == 1) {
				rateView.setText("无效");
				rateView.setBackgroundResource(R.drawable.xml_circle_game_list_rank_bg_grey);
			}
			
			// The countdown line shows for not-started and running games, hidden once ended.
			if (data.isDone != 1) {
				countDownView.setVisibility(View.VISIBLE);
			}else {
				countDownView.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Both time strings go through TimeUtil.toMillis and then TimeUtil.formatTime, and are
		 * joined as "比赛时间：begin - end".
		 */
		private String formatMatchTime(String beginTimeStr, String endTimeStr) {
			long beginTime = TimeUtil.toMillis(beginTimeStr);
			long endTime = TimeUtil.toMillis(endTimeStr);

			String beginText = TimeUtil.formatTime(beginTime);
			String endText = TimeUtil.formatTime(endTime);
			return "比赛时间：" + beginText + " - " + endText;
		}

	}

}
