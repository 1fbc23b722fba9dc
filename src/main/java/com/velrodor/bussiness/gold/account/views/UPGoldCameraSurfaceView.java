/*
 * Adds nothing to SurfaceView except getSurfaceHolder, which returns the same holder as getHolder.
 * It can only be created with an AttributeSet, as layout inflation does.
 */
package com.velrodor.bussiness.gold.account.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the camera's preview is drawn on.
 */
public class UPGoldCameraSurfaceView extends SurfaceView {

    public UPGoldCameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceHolder getSurfaceHolder() {
        return getHolder();
    }
}
