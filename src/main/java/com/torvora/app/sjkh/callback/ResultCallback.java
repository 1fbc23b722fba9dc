/*
 * Single-method callback that receives a result as a string.
 */
package com.torvora.app.sjkh.callback;

public interface ResultCallback {
    void onResult(String result);

}
