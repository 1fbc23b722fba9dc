/*
 * Inflates a chat-room zone bar whose toggle row shows or hides three option rows (stock, weipan,
 * gold) and forwards every click to an optional MenuItemClickListener. initViews sends all clicks
 * to onClick and builds one set of animators aimed at the stock row; each expandZone call clones
 * that set for the other two rows. The expanded flag, shared by expandZone, collapseZone and
 * onClick, decides which way the toggle goes and which toggle icon shows.
 */
package com.lorvario.circle.util.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.lorvario.R;
import com.lorvario.ui.BadgeView;
import com.lorvario.util.AppUtils;

public class LinearLayoutCircleChatRoomZoom extends LinearLayout implements
		OnClickListener {
	/**
	 * May stay null; every callback site checks it first.
	 */
	MenuItemClickListener menuListener;
	private LinearLayout zoneToggle;
	private ImageView toggleIcon;
	private ImageView stockIcon;
	private ImageView weipanIcon;
	private ImageView goldIcon;
	private TextView zoneText;
	private TextView onlineCountText;
	private LinearLayout stockLayout;
	private LinearLayout weipanLayout;
	private LinearLayout goldLayout;

	private boolean expanded;
	/**
	 * Badge placed against zoneText; only setAllNewsCount shows or hides it.
	 */
	private BadgeView badgeView;

	public interface MenuItemClickListener {

		public void onZoneOpen();

		public void onZoneClose();

		public void onStockClick();

		public void onWeipanClick();

		public void onGoldClick();

	}

	public LinearLayoutCircleChatRoomZoom(Context context) {
		super(context);
		initViews();
	}

	public LinearLayoutCircleChatRoomZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@SuppressLint("NewApi")
	public LinearLayoutCircleChatRoomZoom(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@SuppressLint("NewApi")
	public LinearLayoutCircleChatRoomZoom(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initViews();
	}

	/**
	 * Inflation attaches circle_chat_zone to this view, so the ids below are found in that layout,
	 * and each cast must match the view type there.
	 */
	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.circle_chat_zone, this, true);
		zoneToggle = (LinearLayout) view.findViewById(R.id.llZoneToggle);
		zoneToggle.setOnClickListener(this);
		stockIcon = (ImageView) view.findViewById(R.id.ivStock);
		weipanIcon = (ImageView) view.findViewById(R.id.ivWeipan);
		goldIcon = (ImageView) view.findViewById(R.id.ivGold);
		toggleIcon = (ImageView) view.findViewById(R.id.ivToggle);
		zoneText = (TextView) view.findViewById(R.id.tvZone);
		onlineCountText = (TextView) view.findViewById(R.id.tvOnlineCount);

		stockLayout = (LinearLayout) view.findViewById(R.id.llStock);
		weipanLayout = (LinearLayout) view.findViewById(R.id.llWeipan);
		goldLayout = (LinearLayout) view.findViewById(R.id.llGold);
		stockLayout.setOnClickListener(this);
		goldLayout.setOnClickListener(this);
		weipanLayout.setOnClickListener(this);

		badgeView = new BadgeView(getContext(), zoneText);
		badgeView.setBadgeMargin(0, 0);
		badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		// Must run after the lookups above, since the animators target stockLayout.
		initAnimators();
	}

	private ObjectAnimator translateAnim = null;
	private ObjectAnimator alphaAnim = null;
	private ObjectAnimator scaleYAnim = null;
	private ObjectAnimator scaleXAnim = null;

	/**
	 * Each animator runs 200 ms on stockLayout: it slides down from 130 px above into place, fades
	 * alpha from 0.2 to 1, and scales both axes from 0.2 to 1.
	 */
	private void initAnimators() {
		translateAnim = ObjectAnimator.ofFloat(stockLayout, "translationY",
				new float[] { -130f, 0f }).setDuration(200);
		alphaAnim = ObjectAnimator.ofFloat(stockLayout, "alpha", new float[] {
				0.2f, 1f }).setDuration(200);
		scaleYAnim = ObjectAnimator.ofFloat(stockLayout, "scaleY", new float[] {
				0.2f, 1f }).setDuration(200);
		scaleXAnim = ObjectAnimator.ofFloat(stockLayout, "scaleX", new float[] {
				0.2f, 1f }).setDuration(200);
	}

	public void setOnMenuItemClick(MenuItemClickListener listener) {
		menuListener = listener;
	}

	/**
	 * Any positive count shows the badge with AppUtils.formatBadgeCount's text; zero or less hides
	 * it.
	 */
	private void setAllNewsCount(int allUnreadCount) {
		if (allUnreadCount > 0) {
			if (badgeView != null) {
				badgeView.show();
				badgeView.setText(AppUtils.formatBadgeCount(allUnreadCount));
			}
		} else {
			if (badgeView != null) {
				badgeView.hide();
			}
		}
	}

	private void expandZone() {
		// Zero alpha keeps each row unseen after it turns visible, until its animator raises
		// alpha; the gold and weipan rows wait 30 ms before that happens.
		ViewHelper.setAlpha(weipanLayout, 0f);
		ViewHelper.setAlpha(stockLayout, 0f);
		ViewHelper.setAlpha(goldLayout, 0f);
		weipanLayout.setVisibility(View.VISIBLE);
		stockLayout.setVisibility(View.VISIBLE);
		goldLayout.setVisibility(View.VISIBLE);

		AnimatorSet animationGroup = new AnimatorSet();
		animationGroup.playTogether(translateAnim, alphaAnim, scaleYAnim, scaleXAnim);
		// clone copies the four animators, and setTarget moves them onto goldLayout; animation3
		// clones that set again for weipanLayout, so both rows start 30 ms after the stock row.
		AnimatorSet animation2 = animationGroup.clone();
		animation2.setTarget(goldLayout);
		animation2.setStartDelay(30);
		AnimatorSet animation3 = animation2.clone();
		animation3.setTarget(weipanLayout);
		animation3.setStartDelay(30);
		animationGroup.start();
		animation2.start();
		animation3.start();
		expanded = true;
		toggleIcon.setImageResource(R.drawable.ic_circle_zone_open);
	}

	/**
	 * Hides the rows at once, with no animation, and does nothing when already collapsed; it
	 * doesn't call onZoneClose, which only onClick does.
	 */
	public void collapseZone() {
		if (expanded) {
			weipanLayout.setVisibility(View.GONE);
			stockLayout.setVisibility(View.GONE);
			goldLayout.setVisibility(View.GONE);
			expanded = false;
			toggleIcon.setImageResource(R.drawable.ic_circle_zone);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llZoneToggle:
			// The rows change before the listener is told.
			if (expanded) {
				collapseZone();
				if (menuListener != null) {
					menuListener.onZoneClose();
				}
			} else {
				expandZone();
				if (menuListener != null) {
					menuListener.onZoneOpen();
				}
			}
			break;
		case R.id.llStock:
			if (menuListener != null) {
				menuListener.onStockClick();
			}
			break;
		case R.id.llWeipan:
			if (menuListener != null) {
				menuListener.onWeipanClick();
			}
			break;
		case R.id.llGold:
			if (menuListener != null) {
				menuListener.onGoldClick();
			}
			break;
		}
	}

	/**
	 * The circleOnlineCount string receives the count as a String, so its placeholder must be %s;
	 * a %d there would throw IllegalFormatConversionException.
	 */
	public void setOnLineCount(int onLineCount) {
		if (onlineCountText != null) {
			onlineCountText.setText(String.format(
					getContext().getString(R.string.circleOnlineCount),
					String.valueOf(onLineCount)));
		}
	}
}
