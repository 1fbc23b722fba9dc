/*
 * Global layout listener that estimates whether the soft keyboard is open. It compares the root
 * view's height with the height of the activity's rootLayout, net of the status bar. It then calls
 * the activity's keyboard hooks and sends a local "KeyboardWillShow" or "KeyboardWillHide"
 * broadcast. It needs rootLayout to be set first, which attachKeyboardListeners does before
 * registering it.
 */
package com.lorvario.circle.util;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


    final BaseSoftKeyBordActivity activity;

    KeyboardLayoutListener(BaseSoftKeyBordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        //r will be populated with the coordinates of your view that area still visible.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        // 可见区域的顶部即状态栏高度
        int statusHeight = r.top;
        // Space not used by rootLayout or the status bar; e.g. root view 1920, rootLayout 1100,
        // status bar 60 gives 760.
        int heightDiff = activity.rootLayout.getRootView().getHeight() - activity.rootLayout.getHeight() - statusHeight;
        // Only this top offset is used for the decision; contentViewTop2 and contentViewHeight
        // below are only logged.
        int contentViewTop = activity.getWindow().findViewById(android.R.id.content).getTop();
        int contentViewTop2 = activity.findViewById(android.R.id.content).getTop();
        int contentViewHeight = activity.findViewById(android.R.id.content).getHeight();
        Log.d("onGlobalLayout", "heightDiff==" + heightDiff);
        Log.d("onGlobalLayout", "contentViewTop==" + contentViewTop);
        Log.d("onGlobalLayout", "rootLayout.getRootView().getHeight()==" + activity.rootLayout.getRootView().getHeight());
        Log.d("onGlobalLayout", "rootLayout.getHeight()==" + activity.rootLayout.getHeight());
        Log.d("onGlobalLayout", "contentViewTop2==" + contentViewTop2);
        Log.d("onGlobalLayout", "actionBarHeight==" + activity.getSupportActionBar().getHeight());
        Log.d("onGlobalLayout", "contentViewHeight==" + contentViewHeight);
        Log.d("onGlobalLayout", "rootLayout.getTop()==" + activity.rootLayout.getTop());
        Log.d("onGlobalLayout", "statusBarHeight==" + statusHeight);
        // Receivers get the result through the app-local broadcast manager, not a system-wide
        // broadcast.
        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(activity);
        // 高度差不超过内容区顶部偏移时视为键盘已收起
        if (heightDiff <= contentViewTop) {
            activity.onKeyboardHidden();
            mgr.sendBroadcast(new Intent("KeyboardWillHide"));
        } else {
            // With heightDiff 760 and contentViewTop 0 the keyboard height is 760; with
            // contentViewTop 800 the hidden branch runs instead.
            int keyboardHeight = heightDiff - contentViewTop;
            activity.onKeyboardShown(keyboardHeight);
            Intent intent = new Intent("KeyboardWillShow");
            intent.putExtra("KeyboardHeight", keyboardHeight);
            mgr.sendBroadcast(intent);
        }
    }
}
