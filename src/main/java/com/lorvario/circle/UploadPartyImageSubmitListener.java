/*
 * Click handler for the party image submit button; it leaves both the check for a picked picture
 * and the upload itself to the activity's uploadIfPicked.
 */
package com.lorvario.circle;

import android.view.View;

class UploadPartyImageSubmitListener
    implements View.OnClickListener {

    final UploadPartyImageActivity activity;

    UploadPartyImageSubmitListener(UploadPartyImageActivity paramUploadPartyImageActivity) {
        activity = paramUploadPartyImageActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.uploadIfPicked();
    }
}
