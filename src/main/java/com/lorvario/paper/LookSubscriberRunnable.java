/*
 * Runnable that refreshes the subscriber list of LookSubscriberActivity each time it runs.
 */
package com.lorvario.paper;

class LookSubscriberRunnable implements Runnable
{
  final LookSubscriberActivity activity;
  
  LookSubscriberRunnable(LookSubscriberActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    activity.subscriberList.refresh();
  }
}
