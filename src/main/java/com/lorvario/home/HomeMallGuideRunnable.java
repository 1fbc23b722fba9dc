/*
 * Shows guide window 17 over the activity's root view and sets the main fragment's llMallPoint
 * view as its hole. The window is stored in the activity's mallGuide field.
 */
package com.lorvario.home;

import android.view.View;

import com.lorvario.R;
import com.lorvario.guide.GuideWindow;

class HomeMallGuideRunnable implements Runnable {
    final HomeActivity activity;

    HomeMallGuideRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The fragment view must exist because the target view is looked up inside it; otherwise
        // nothing is shown.
        if (activity.getController().hasGuide(17) && activity.getMainFragment().getView() != null) {
            activity.mallGuide = new GuideWindow(activity, 17);
            View rewardCenterView = activity.getMainFragment().getView().findViewById(R.id.llMallPoint);
            activity.mallGuide.setHoles(new View[]{rewardCenterView});
            activity.mallGuide.show(activity.rootView);
        }
    }
}
