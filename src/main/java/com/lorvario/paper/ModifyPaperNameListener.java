/*
 * Warns with a toast whenever the paper name goes past its length limit. It shows no counter.
 */
package com.lorvario.paper;

import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;

class ModifyPaperNameListener implements TextLengthWatcher.RemainingLengthListener
{
  final ModifyPaperNameActivity activity;
  
  ModifyPaperNameListener(ModifyPaperNameActivity activity)
  {
    this.activity = activity;
  }
  
  public void onRemainingChanged(int remaining)
  {
    if (remaining < 0)
    {
      AppUtils.showShortToast("报纸名称不能超过4个中文或8个英文", activity);
    }
  }
}
