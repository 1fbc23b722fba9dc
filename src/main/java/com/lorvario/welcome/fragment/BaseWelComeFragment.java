/*
 * Holds two page-transition flags that page-change listeners set and that subclasses read when
 * they become visible.
 */
package com.lorvario.welcome.fragment;

import com.lorvario.fragment.UserBaseFragment;

public class BaseWelComeFragment extends UserBaseFragment {
  protected boolean exiting;
  protected boolean entering;

  public void setTransitionFlags(boolean exiting, boolean entering) {
    this.entering = entering;
    this.exiting = exiting;
  }
}
