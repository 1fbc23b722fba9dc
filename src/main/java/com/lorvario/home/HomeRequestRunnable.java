/*
 * Requests home data through the controller, passing the stored placard time and the header string
 * built for this activity.
 */
package com.lorvario.home;

import com.lorvario.http.util.UserPreferences;

class HomeRequestRunnable implements Runnable {
    final HomeActivity activity;

    HomeRequestRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The stored placard time must parse as a long; otherwise a NumberFormatException escapes
        // run.
        long placardTime = Long.parseLong(UserPreferences.getPlacardTime(activity));
        String header = activity.getController().getHeaderInfo(activity);
        activity.getController().requestHome(activity, placardTime, header);
    }
}
