/*
 * Shows party cards, each with a background, a host avatar, an optional voucher amount, a title, a
 * time, a sign-up count, a status label and whether the user signed up. Upcoming parties run a
 * live countdown owned by the row's holder. bind cancels any timer left from the previous item,
 * and the view's attach listener cancels the timer on detach and restarts it on reattach.
 * PartyCountdownTimer updates the holder's package-private views each second, and at most one
 * timer runs per row view.
 */
package com.lorvario.circle.adapter;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.PartyListActivity;
import com.lorvario.circle.entity.PartyEntity;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.widget.view.RoundAngleImageView;
import com.lorvario.ui.CircleImageView;
import com.lorvario.util.TimeUtil;

public class PartyListAdapter extends BaseImageListAdapter<PartyEntity> {

	private PartyListActivity activity;
	
	public PartyListAdapter(PartyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PartyItemHolder viewHolder = null;
		if(convertView == null) {
			convertView = View.inflate(activity, R.layout.circle_party_item, null);
			// The background color is set only when inflating; recycled rows already have it.
			convertView.setBackgroundColor(Color.rgb(239, 239, 244));
			viewHolder = new PartyItemHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PartyItemHolder) convertView.getTag();
		}
		viewHolder.bind(getItemAt(position));
		return convertView;
	}
	
	public class PartyItemHolder {
		private RoundAngleImageView background;
		private CircleImageView header;
		private TextView voucher;
		private TextView title;
		private TextView time;
		private TextView signCount;
		TextView countDownView;
		TextView signingView;
		TextView cancelledView;
		TextView endedView;
		private TextView signedView;
		private TextView notSignedView;
		private CountDownTimer countDownTimer;
		private PartyEntity boundEntity;
		
		public PartyItemHolder(View view) {
			// The listener is added before the views are looked up, which works because it runs
			// only later, when the view attaches or detaches.
			view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// Restarts only for a bound row in the countdown state that has no timer
					// running.
					if(countDownTimer == null && boundEntity != null && countDownView.getVisibility() == View.VISIBLE) {
						startCountDown(boundEntity);
					}
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					// Cancelling here means no timer keeps running for a row that is no longer
					// attached to a window.
					if(countDownTimer != null) {
						countDownTimer.cancel();
						countDownTimer = null;
					}
				}
			});
			background = (RoundAngleImageView) view.findViewById(R.id.ivTopBg);
			// Rounds two corners by 5 and leaves the other two square.
			background.setRoundAngles(5, 5, 0, 0);
			background.postInvalidate();
			header = (CircleImageView) view.findViewById(R.id.ivHeader);
			voucher = (TextView) view.findViewById(R.id.tvVoucher);
			title = (TextView) view.findViewById(R.id.tvTitle);
			time = (TextView) view.findViewById(R.id.tvTime);
			signCount = (TextView) view.findViewById(R.id.tvSignCount);
			countDownView = (TextView) view.findViewById(R.id.tvCountDownTime);
			signingView = (TextView) view.findViewById(R.id.tvSigning);
			cancelledView = (TextView) view.findViewById(R.id.tvCancaled);
			endedView = (TextView) view.findViewById(R.id.tvEnded);
			signedView = (TextView) view.findViewById(R.id.tvIamSigned);
			notSignedView = (TextView) view.findViewById(R.id.tvIamNotSign);
		}
		
		public void bind(final PartyEntity entity) {
			boundEntity = entity;
			HeadImageLoader imageLoader = new HeadImageLoader(R.drawable.ic_circle_party_default_bg);
			imageLoader.displayPlain(entity.bgUrl, background);
			loadImage(entity.headUrl, header);
			// The voucher is shown only for a positive amount; for example, money 20 gives "20 元".
			if(entity.money > 0) {
				voucher.setVisibility(View.VISIBLE);
				voucher.setText(entity.money + " 元");
			} else {
				voucher.setVisibility(View.GONE);
			}
			title.setText(entity.partyTitle);
			String timeStr = TimeUtil.formatTime(TimeUtil.parse(entity.partyTime)); 
			time.setText(timeStr);
			signCount.setText(entity.signCount+"人已报名参加");
			// 复用的视图可能还带着上一个条目的倒计时
			if(countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
			// isDel takes priority over isEnd: a cancelled party shows only the cancelled label,
			// even if it has also ended.
			if(entity.isDel == 1) {
				cancelledView.setVisibility(View.VISIBLE);
				signingView.setVisibility(View.GONE);
				endedView.setVisibility(View.GONE);
				countDownView.setVisibility(View.GONE);
			} else {
				if(entity.isEnd == 1) {
					cancelledView.setVisibility(View.GONE);
					signingView.setVisibility(View.GONE);
					endedView.setVisibility(View.VISIBLE);
					countDownView.setVisibility(View.GONE);
				} else {
					cancelledView.setVisibility(View.GONE);
					signingView.setVisibility(View.VISIBLE);
					endedView.setVisibility(View.GONE);
					countDownView.setVisibility(View.VISIBLE);
					// The countdown view is made visible before the timer starts, and that
					// visibility is also what the attach listener checks before a restart.
					startCountDown(entity);
				}
			}

			if(entity.isSign == 1) {
				signedView.setVisibility(View.VISIBLE);
				notSignedView.setVisibility(View.GONE);
			} else {
				signedView.setVisibility(View.GONE);
				notSignedView.setVisibility(View.VISIBLE);
			}
		}

		private void startCountDown(PartyEntity entity) {
			// Seconds left until partyTime; for example, 90 gives a 90,000 ms timer that ticks
			// each second. Zero or less starts no timer, so the row keeps the signing state and
			// onFinish never switches it to ended.
			long endTime = TimeUtil.secondsUntil(entity.partyTime);
			if(endTime > 0) {
				countDownTimer = new PartyCountdownTimer(this, endTime * 1000, DateUtils.SECOND_IN_MILLIS);
				countDownTimer.start();
			}
		}
	}
}
