/*
 * Updates ChangetoMynewsActivity's character counter from remaining-length callbacks for a text
 * field with a 140-character maximum. When the text is over the limit, it shows a warning toast
 * and an HTML-formatted warning.
 */
package com.lorvario.paper;

import android.text.Html;

import com.lorvario.R;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;

class MynewsTextCountListener
    implements TextLengthWatcher.RemainingLengthListener
{
    private final ChangetoMynewsActivity activity;

    MynewsTextCountListener(ChangetoMynewsActivity changetomynewsactivity)
    {
        activity = changetomynewsactivity;        
    }

    @Override
    public void onRemainingChanged(int i)
    {
        if(i < 0)
        {
            AppUtils.showShortToast("\u5185\u5BB9\u4E0D\u80FD\u8D85\u8FC7140\u4E2A\u5B57\u7B26", activity);
            // The textwaring string resource is filled with the negative remaining count and 140,
            // then parsed as HTML so that its markup is styled.
            activity.tvTextCount.setText(Html.fromHtml(String.format(activity.getString(R.string.textwaring), new Object[] {
                Integer.valueOf(i), Integer.valueOf(140)
            })));
        } else
        {
            // Within the limit, the counter shows a fixed prefix followed by, for example, 25/140
            // when 25 characters remain.
            activity.tvTextCount.setText((new StringBuilder("\u5269\u4F59\u5B57\u6570:")).append(i).append("/140").toString());
        }
    }
}
