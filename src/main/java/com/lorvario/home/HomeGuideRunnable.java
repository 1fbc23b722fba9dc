/*
 * Starts the interface guide by creating a LayoutWatcher on the root view. This happens only when
 * guideState is 0, guide 18 is pending and the activity is not finishing.
 */
package com.lorvario.home;

import com.lorvario.guide.LayoutWatcher;

class HomeGuideRunnable implements Runnable {
    final HomeActivity activity;

    HomeGuideRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //开启界面引导
        if (activity.guideState == 0) {
            if (activity.getController().hasGuide(18) && !activity.isFinishing()) {
                activity.layoutWatcher = new LayoutWatcher(activity.rootView, activity);
            }
        }
    }
}
