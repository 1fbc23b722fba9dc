/*
 * Sizes ArticleContentActivity's promotion image once layout has given it a width. Its height is
 * set to 240/600 of that width, and the listener then removes itself from the view tree observer.
 */
package com.lorvario.paper;

import android.os.Build;
import android.util.Log;
import android.view.ViewTreeObserver;

class TuiguangLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final ArticleContentActivity activity;

    TuiguangLayoutListener(ArticleContentActivity articleContentActivity)
    {
        activity = articleContentActivity;        
    }

    public void onGlobalLayout()
    {
        Log.d("onGlobalLayout", "onGlobalLayout//////");
        // Before the first measure the width is 0, so earlier layout passes are ignored until a
        // real width exists.
        if(activity.ivTuiguangImage.getWidth() > 0)
        {
            android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)activity.ivTuiguangImage.getLayoutParams();
            // The integer division truncates before Math.round sees the value. A width of 1000
            // gives 400, and a width of 1001 also gives 400.
            layoutparams.height = Math.round((activity.ivTuiguangImage.getWidth() * 240) / 600);
            Log.d("ivTuiguangImage", (new StringBuilder("\tlp.height==")).append(layoutparams.height).append("   ivTuiguangImage.getWidth()==").append(activity.ivTuiguangImage.getWidth()).toString());
            activity.ivTuiguangImage.setLayoutParams(layoutparams);
            // The listener is removed after resizing because setLayoutParams causes another layout
            // pass, which would otherwise run this again. The removal uses the activity's helper
            // that matches the SDK level, split at JELLY_BEAN.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                activity.removeLayoutListener(activity.ivTuiguangImage.getViewTreeObserver(), this);
            else
                activity.removeLayoutListenerNewApi(activity.ivTuiguangImage.getViewTreeObserver(), this);
        }
    }
}
