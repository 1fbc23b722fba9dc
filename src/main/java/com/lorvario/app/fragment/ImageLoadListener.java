/*
 * Drives the spinner of a NewAppImageFragment from image loader events: it is reset to 0 and shown
 * when loading starts, and hidden when loading fails or completes. ImageProgressListener advances
 * the same bar in between, so both must be given the same ProgressBar.
 */
package com.lorvario.app.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {

    final NewAppImageFragment fragment;
    final ProgressBar progressBar;

    ImageLoadListener(NewAppImageFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Resetting to 0 first keeps a reused bar from showing the previous image's progress.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }
}
