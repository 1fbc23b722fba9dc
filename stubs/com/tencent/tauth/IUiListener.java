package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK (not on Maven Central): only the members the app uses.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
