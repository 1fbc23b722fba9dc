/*
 * Tells a ViewDragHelper how children of a DragView may be dragged: any child can be captured,
 * horizontal moves are clamped, and vertical moves pass through unchanged.
 */
package com.lorvario.circle.util.ui;

import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.View;

class ViewDragCallback extends ViewDragHelper.Callback
{

    final DragView dragView;

    ViewDragCallback(DragView dragview)
    {
        super();
        this.dragView = dragview;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId)
    {
        Log.d("DragView", (new StringBuilder("child==")).append(child).toString());
        return true;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx)
    {
        int l = dragView.getPaddingLeft();
        // The allowed range runs from the left padding to the width minus the child's width minus
        // that padding. With width 500, padding 20 and a child 100 wide, left is clamped to
        // 20..380, so 400 becomes 380.
        int r = (dragView.getWidth() - child.getWidth()) - l;
        Log.d("DragView", (new StringBuilder("left==")).append(left).append(" newLeft==").append(Math.min(Math.max(left, l), r)).toString());
        return Math.min(Math.max(left, l), r);
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy)
    {
        return top;
    }
}
