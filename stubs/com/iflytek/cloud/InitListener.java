package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (not on any Maven registry): told whether the speech engine
 * started; 0 means it did, any other value is an error code.
 */
public interface InitListener {
	void onInit(int code);
}
