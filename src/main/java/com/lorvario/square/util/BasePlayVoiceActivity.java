package com.lorvario.square.util;

import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * Base of the screens whose lists play voice comments.
 */
public abstract class BasePlayVoiceActivity extends TJRBaseActionBarSwipeBackActivity {
}
