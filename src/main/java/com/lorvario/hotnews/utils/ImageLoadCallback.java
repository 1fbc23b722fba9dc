/*
 * Counts one image load down on a shared latch, whatever its outcome, and hands each successful
 * URL to the task so the image can be swapped into the page at once.
 */
package com.lorvario.hotnews.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.concurrent.CountDownLatch;

/**
 * 图片下载完成或失败的回调
 */
class ImageLoadCallback implements ImageLoadingListener {
	
	final WebViewHelper.ImageUrlTask task;
	final CountDownLatch latch;
	
	/**
	 * Guards the latch so that each callback counts down at most once, even if the loader reports
	 * more than one outcome for the same image.
	 */
	volatile boolean done;
	
	ImageLoadCallback(WebViewHelper.ImageUrlTask task, CountDownLatch latch) {
		this.task = task;
		this.latch = latch;
		this.done = false;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(!done) {
			done = true;
			if(imageUri != null) {
				task.publish(imageUri);
			}
			latch.countDown();
		}
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		;
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if(!done) {
			done = true;
			latch.countDown();
		}
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		if(!done) {
			done = true;
			latch.countDown();
		}
	}
}
