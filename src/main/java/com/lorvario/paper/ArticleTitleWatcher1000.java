/*
 * Reacts to remaining-length updates for a title field in CreateArticleActivity by showing a short
 * toast with a fixed message whenever the remaining count drops below zero.
 */
package com.lorvario.paper;

import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;

class ArticleTitleWatcher1000
    implements TextLengthWatcher.RemainingLengthListener
{
    private final CreateArticleActivity activity;

    ArticleTitleWatcher1000(CreateArticleActivity createarticleactivity)
    {
        activity = createarticleactivity;        
    }

    @Override
    public void onRemainingChanged(int i)
    {
        // Zero or positive remaining is silent. Every later negative update shows the toast again,
        // so each extra character past the limit repeats it.
        if(i < 0)
            AppUtils.showShortToast("\u6807\u9898\u4E0D\u80FD\u8D85\u8FC71000\u4E2A\u5B57\u7B26", activity);
    }
}
