package com.lorvario.welcome.fragment;

import com.c.a.ac;
import com.lorvario.util.AppUtils;
import com.lorvario.welcome.GuideActivity;

class GuideCircleHeadAnimRunnable implements Runnable {
	final GuideCircleFragment fragment;

	GuideCircleHeadAnimRunnable(GuideCircleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		AppUtils.logMessage(2, "GuideCircleFragment head is startleftAnim end");
		ac arrowAnim = com.c.a.k
				.a(fragment.arrowImage, "alpha", 0f, 1f).c(500L);
		// repeat forever
		arrowAnim.a(-1);
		arrowAnim.a();

		if (fragment.helper != null) {
			fragment.helper.loadImage(
					((GuideActivity) fragment.getActivity()).getAccount()
							.getUser().getHeadurl(), fragment.headImage);
		}
	}

}
