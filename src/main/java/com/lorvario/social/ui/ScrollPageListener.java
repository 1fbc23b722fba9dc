/*
 * Keeps the face panel's current page in step by passing each page index the scroll layout reports
 * to setCurPage.
 */
package com.lorvario.social.ui;

import com.lorvario.social.util.ScrollLayoutFace;

class ScrollPageListener implements ScrollLayoutFace.PageChangeListener {
    final WeiboShareFace face;

    ScrollPageListener(WeiboShareFace face) {
        this.face = face;
    }

    @Override
    public void onPageChanged(int currentPage) {
        face.setCurPage(currentPage);
    }
}
