/*
 * Shows the remaining-character count for the paper info text, against a limit of 140.
 */
package com.lorvario.paper;

import android.text.Html;

import com.lorvario.R;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;

class ModifyPaperInfoWordCountListener implements TextLengthWatcher.RemainingLengthListener
{
  final ModifyPaperInfoActivity activity;
  
  ModifyPaperInfoWordCountListener(ModifyPaperInfoActivity activity)
  {
    this.activity = activity;
  }
  
  public void onRemainingChanged(int remaining)
  {
    if (remaining < 0)
    {
      // 内容不能超过140个字符
      AppUtils.showShortToast("内容不能超过140个字符", activity);
      // textwaring is formatted with the negative remaining count and 140, then rendered as HTML.
      activity.wordCountView.setText(Html.fromHtml(String.format(activity.getString(R.string.textwaring), Integer.valueOf(remaining), Integer.valueOf(140))));
    }
    else
    {
	// 剩余字数
      activity.wordCountView.setText(("剩余字数:" + remaining + "/140"));
    }
  }
}
