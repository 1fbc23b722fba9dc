/*
 * Click listener that closes the dialog held in CreatePaperActivity's dialog field.
 */
package com.lorvario.paper;

import android.view.View;

class DismissDialogClickListener implements android.view.View.OnClickListener
{
    private final CreatePaperActivity activity;

    DismissDialogClickListener(CreatePaperActivity createpaperactivity)
    {
        activity = createpaperactivity;        
    }

    public void onClick(View view)
    {
        // The activity must have set dialog before this view can be clicked.
        activity.dialog.dismiss();
    }
}
