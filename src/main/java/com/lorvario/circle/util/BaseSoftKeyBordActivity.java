/*
 * Base activity that tells subclasses when the soft keyboard appears or goes away. A subclass
 * passes its root layout to attachKeyboardListeners, which registers a KeyboardLayoutListener on
 * that layout's view tree. On each global layout pass, that listener calls onKeyboardShown or
 * onKeyboardHidden here and sends a local broadcast. onDestroy unregisters the listener, using the
 * removal method that suits the API level.
 */
package com.lorvario.circle.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;

import java.util.Observable;

/**
 * 软件盘处理的Activity
 *
 */
public class BaseSoftKeyBordActivity extends TJRBaseActionBarSwipeBackObserverActivity {

    /**
     * Set by attachKeyboardListeners, which registers the layout listener on it; onDestroy removes
     * the listener from it.
     */
    ViewGroup rootLayout;

    //键盘变动的监控
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new KeyboardLayoutListener(this);

    /**
     * Guards onDestroy: if attachKeyboardListeners was never called, rootLayout is still null and
     * no removal is tried.
     */
    private boolean listenerRegistered = false;


    /**
     * Hook called on every layout pass that detects the keyboard, not only on changes; height is
     * in pixels, as computed by KeyboardLayoutListener.
     */
    protected void onKeyboardShown(int height) {

    }

    /**
     * Hook called on every layout pass that finds no keyboard, so it can run many times in a row.
     */
    protected void onKeyboardHidden() {
    }

    /**
     * Starts watching the keyboard on the subclass's root layout, once its content view is set.
     */
    protected void attachKeyboardListeners(ViewGroup rootLayout) {
        this.rootLayout = rootLayout;
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        listenerRegistered = true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listenerRegistered) {
            // removeOnGlobalLayoutListener exists only from Jelly Bean; older devices need the
            // deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                removeListenerBeforeJellyBean(rootLayout.getViewTreeObserver(), globalLayoutListener);
            } else {
                removeListener(rootLayout.getViewTreeObserver(), globalLayoutListener);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void removeListenerBeforeJellyBean(ViewTreeObserver vto, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener) {
        vto.removeGlobalOnLayoutListener(globalLayoutListener);
    }

    @SuppressLint("NewApi")
    private void removeListener(ViewTreeObserver vto, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener) {
        vto.removeOnGlobalLayoutListener(globalLayoutListener);
    }


    /**
     * Only delegates, keeping the observer behaviour of the parent activity.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
    }

    @Override
    protected void onReceiveMessage(ReceiveMessage event) {

    }
}
