/*
 * Passes the current user's id, converted to a string, to the controller's updateUserId.
 */
package com.lorvario.home;

class HomeUserIdRunnable implements Runnable {
    final HomeActivity activity;

    HomeUserIdRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception from reading the user or updating the id is caught and dropped, so run
        // ends quietly.
        try {
            String uid = String.valueOf(activity.getController().getUser().getUserId());
            activity.getController().updateUserId(uid);
        } catch (Exception e) {

        }
    }
}
