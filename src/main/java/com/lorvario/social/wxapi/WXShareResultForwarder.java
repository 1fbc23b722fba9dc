/*
 * Passes share results from a ShareFragment back to the share activity it was built with, and
 * drops them while that activity's pendingShare is non-empty.
 */
package com.lorvario.social.wxapi;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorvario.social.ui.ShareFragment;

class WXShareResultForwarder implements ShareFragment.ShareResultListener
{
  final TjrSocialShareWXActivity activity;
  
  WXShareResultForwarder(TjrSocialShareWXActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onShareResult(int type, String title, Bitmap image, String content, int code, String url)
  {
    // Forward only when the activity has nothing pending
    if (TextUtils.isEmpty(this.activity.pendingShare)) {
      this.activity.handleShareResult(type, title, image, content, code, url);
    }
  }
}
