package com.tencent.plus;

import android.content.Context;

/**
 * Stand-in for the Tencent open SDK's DensityUtil (not served on a registry); only the member the app calls.
 */
public class DensityUtil {

	/** dp to px, rounded. */
	public static int a(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
