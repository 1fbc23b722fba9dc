/*
 * Shows or hides a view as the user swipes: a downward swipe reveals it and an upward swipe hides
 * it, each with an optional animation. A ToggleGuard, when set, can veto both. While an animation
 * plays, the base listener's scroll handling is locked so further swipe callbacks are ignored, and
 * onAnimationEnd lifts the lock.
 */
package com.lorvario.square.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvario.R;

public class FabVisibilityController extends VerticalSwipeListener implements Animation.AnimationListener {

	public interface ToggleGuard {
		public boolean canToggle();
	}

	private ToggleGuard guard;

	public void setGuard(ToggleGuard guard) {
		this.guard = guard;
	}

	private final View target;

	private final int showAnimRes;
	private final int hideAnimRes;

	public FabVisibilityController(View fab) {
		this(fab, R.anim.floating_action_button_show, R.anim.floating_action_button_hide);
	}

	public FabVisibilityController(View targetView, int showAnimRes, int hideAnimRes) {
		super(targetView.getContext());
		this.target = targetView;
		this.showAnimRes = showAnimRes;
		this.hideAnimRes = hideAnimRes;
	}

	@Override
	public void onSwipeDown() {
		if (guard != null && !guard.canToggle()) {
			return;
		}

		if (target.getVisibility() != View.VISIBLE) {
			target.setVisibility(View.VISIBLE);
			playAnimation(showAnimRes);
		}
	}

	@Override
	public void onSwipeUp() {
		if (guard != null && !guard.canToggle()) {
			return;
		}

		// The visibility check makes repeated swipe callbacks in one direction harmless, since
		// only the first one changes anything.
		if (target.getVisibility() == View.VISIBLE) {
			target.setVisibility(View.GONE);
			playAnimation(hideAnimRes);
		}
	}

	private void playAnimation(int resId) {
		// A resource id of 0 skips both the animation and the scroll lock, so the change is
		// instant.
		if (resId != 0) {
			Animation anim = AnimationUtils.loadAnimation(target.getContext(), resId);
			anim.setAnimationListener(this);
			target.startAnimation(anim);
			setScrollLocked(true);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		setScrollLocked(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
