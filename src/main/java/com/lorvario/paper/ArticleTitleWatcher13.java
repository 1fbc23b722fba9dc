/*
 * Reacts to remaining-length updates for a title field in CreateArticleActivity. Each update with
 * a negative remaining count shows a short toast with a fixed message.
 */
package com.lorvario.paper;

import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;

class ArticleTitleWatcher13 implements TextLengthWatcher.RemainingLengthListener
{
    private final CreateArticleActivity activity;

    ArticleTitleWatcher13(CreateArticleActivity createarticleactivity)
    {
        activity = createarticleactivity;        
    }

    @Override
    public void onRemainingChanged(int i)
    {
        // Zero remaining still counts as within the limit, so no toast is shown until the text
        // goes one past it.
        if(i < 0)
            AppUtils.showShortToast("\u6807\u9898\u4E0D\u80FD\u8D85\u8FC713\u4E2A\u5B57\u7B26", activity);
    }
}
