/*
 * When run, triggers the refreshing state by calling setRefreshing() with no argument on
 * refreshList.
 */
package com.lorvario.square;

class MyStoreLoadRunnable implements Runnable {

	final MyStoreActivity activity;

	MyStoreLoadRunnable(MyStoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshList.setRefreshing();
	}

}
