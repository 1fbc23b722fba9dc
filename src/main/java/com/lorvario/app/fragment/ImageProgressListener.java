/*
 * Turns the progress counts reported by the image loader into a 0 to 100 percentage on the shared
 * spinner.
 */
package com.lorvario.app.fragment;

import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ImageProgressListener implements ImageLoadingProgressListener {

    final NewAppImageFragment fragment;
    final ProgressBar progressBar;

    ImageProgressListener(NewAppImageFragment fragment,
                          ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Float arithmetic avoids integer truncation, so current 512 of total 2048 gives 25. With
        // total 0 the division yields NaN or Infinity instead of throwing.
        progressBar.setProgress(Math.round(100.0f * current / total));
    }
}
