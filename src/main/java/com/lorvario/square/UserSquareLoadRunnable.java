/*
 * When run, triggers the list's refreshing state by calling setRefreshing() with no argument.
 */
package com.lorvario.square;

class UserSquareLoadRunnable implements Runnable {
	
	final UserSquareActivity activity;

	UserSquareLoadRunnable(UserSquareActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void run() {
    	activity.listView.setRefreshing();
    }

}
