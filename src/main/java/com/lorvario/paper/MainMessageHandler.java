/*
 * Handles messages for the main screen. Message 1 updates the paper list, message 2 reloads papers
 * from the first page, and any other `what` is ignored.
 */
package com.lorvario.paper;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler
{
  final MainActivity activity;
  
  MainMessageHandler(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
      case 1:
      {
        activity.updatePaperList();
        break;
      }
      case 2:
      {
        // The paging fields are reset before loadPapers, so the load starts from page 0 with
        // loading and loadedAll both false.
        activity.loading = false;
        activity.loadedAll = false;
        activity.page = 0;
        activity.loadPapers();
        break;
      }
    }
  }
}
