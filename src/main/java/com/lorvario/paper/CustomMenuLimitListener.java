/*
 * Reacts to remaining-length updates for a menu text field in CreatePaperCustomMenuActivity.
 * Whenever the remaining count is below zero, it shows a short toast with a fixed message.
 */
package com.lorvario.paper;

import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;

class CustomMenuLimitListener
    implements TextLengthWatcher.RemainingLengthListener
{
    private final CreatePaperCustomMenuActivity activity;

    CustomMenuLimitListener(CreatePaperCustomMenuActivity createpapercustommenuactivity)
    {
        activity = createpapercustommenuactivity;        
    }

    @Override
    public void onRemainingChanged(int i)
    {
        // Zero remaining is still allowed; only going past the limit triggers the toast.
        if(i < 0)
            AppUtils.showShortToast("\u4E0D\u80FD\u8D85\u8FC76\u4E2A\u5B57\u7B26", activity);
    }
}
