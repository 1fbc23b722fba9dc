/*
 * Forwards each click to the click listener of the fragment reached through the held
 * FaceClickHolder, and drops the click when that listener is null.
 */
package com.lorvario.circle.fragment;

import android.view.View;

class FaceClickListener implements android.view.View.OnClickListener {
    final com.lorvario.circle.fragment.FaceFragment.FaceClickHolder holder;

    FaceClickListener(com.lorvario.circle.fragment.FaceFragment.FaceClickHolder faceclickholder) {
        holder = faceclickholder;
    }

    public void onClick(View view) {
        if (holder.fragment.clickListener != null)
            holder.fragment.clickListener.onFaceClick(view);
    }
}
