package com.lorvario.ui;

import com.lorvario.swipback.view.TJRSwipeBackBarActivity;

/**
 * Action bar screen that a drag from the left edge closes; finish() slides it out the same way.
 * The swipe-back behaviour is TJRSwipeBackBarActivity's; this is the name the screens extend.
 */
public class TJRBaseActionBarSwipeBackActivity extends TJRSwipeBackBarActivity {
}
