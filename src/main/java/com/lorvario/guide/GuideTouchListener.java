/*
 * Moves a GuideWindow forward on each touch, choosing by guide type between an image sequence, a
 * tooltip sequence or closing the guide. Touches are ignored while the owner's animating flag is
 * set. It always returns false, so the event is not consumed.
 */
package com.lorvario.guide;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.lorvario.constant.GuideDrawables;
import com.lorvario.ui.TJRBaseActionBarActivity;

class GuideTouchListener implements View.OnTouchListener {
	final GuideWindow owner;
	final int guideType;
	final View guideView;
	final TJRBaseActionBarActivity activity;

	GuideTouchListener(GuideWindow owner, int guideType, View guideView, TJRBaseActionBarActivity activity) {
		this.owner = owner;
		this.guideType = guideType;
		this.guideView = guideView;
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch event reaches here, moves included. The one-second animating window set by
		// each advance stops a single gesture from skipping several steps.
		if (!owner.animating) {
			switch (guideType) {
			case 4:
				owner.advanceWithHoles(guideView, GuideDrawables.stockSpGuideImages);
				break;
			case 5:
				owner.advanceWithHoles(guideView, GuideDrawables.stockKpGuideImages);
				break;
			case 7:
				owner.advanceWithHoles(guideView, GuideDrawables.stockKlGuideImages);
				break;
			case 12:
			case 15:
				// These steps supply the tooltips for holes 1 and 2. The tooltip for hole 0 comes
				// from GuideWindow.show.
				final GuideStep[] steps = new GuideStep[2];
				steps[0] = new GuideStep().setTitle("路币用于购买各种道具").setGravity(Gravity.RIGHT);
				steps[1] = new GuideStep().setTitle("淘金豆可以用于打赏,\n抽奖,发起游戏等功能").setGravity(Gravity.RIGHT);
				owner.advanceWithSteps(guideView, steps);
				break;

			case 13:
				owner.advanceWithSteps(guideView, new GuideStep[] { new GuideStep().setTitle("“好友动态”放到”我”的里面").setGravity(Gravity.TOP) });
				break;
			case 18:
				final GuideStep[] steps2 = new GuideStep[2];
				steps2[0] = new GuideStep().setTitle("除了可以设置\n喜欢的指数或股票,\n还可以调整常用组件哦").setGravity(Gravity.LEFT);
				steps2[1] = new GuideStep().setTitle("新增交易功能,\n随时随地随心交易").setGravity(Gravity.TOP);
				owner.advanceWithSteps(guideView, steps2);
				break;
			case 19:
				// Type 19 goes on into the type-4 image sequence only while the preference still
				// reports guide 4 as due. Otherwise guide 19 is marked shown and the popup closes.
				if (activity.getPreference().shouldShowGuide(4))
					owner.advanceWithHoles(guideView, GuideDrawables.stockSpGuideImages);
				else {
					activity.getPreference().markGuideShown(guideType);
					owner.step = 0;
					owner.popup.dismiss();
				}
				break;

			default:
				activity.getPreference().markGuideShown(guideType);
				owner.step = 0;
				owner.popup.dismiss();
				break;
			}
		}
		return false;
	};

}
