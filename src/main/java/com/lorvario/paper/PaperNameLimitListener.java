/*
 * Reacts to remaining-length updates for the paper name field in CreatePaperActivity. Each
 * negative remaining count shows a short toast with a fixed message.
 */
package com.lorvario.paper;

import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;

class PaperNameLimitListener
    implements TextLengthWatcher.RemainingLengthListener
{
    private final CreatePaperActivity activity;

    PaperNameLimitListener(CreatePaperActivity createpaperactivity)
    {
        activity = createpaperactivity;        
    }

    @Override
    public void onRemainingChanged(int i)
    {
        // A remaining count of zero is still accepted; only values below zero warn.
        if(i < 0)
            AppUtils.showShortToast("\u62A5\u7EB8\u540D\u79F0\u4E0D\u80FD\u8D85\u8FC74\u4E2A\u4E2D\u6587\u62168\u4E2A\u82F1\u6587", activity);
    }
}
