/*
 * Shows a modal dialog with a fixed title, the given message and one button; with a null listener,
 * pressing the button only dismisses it.
 */
package com.torvora.app.sjkh.net;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A notice with one button that closes it.
 */
public class AlertUtil {
	public static void showAlert(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(message).setPositiveButton("确定", null).show();
	}
}
