/*
 * When VDHLayout reports a layout, shows the fragment's next layout and hides its first layout
 * with INVISIBLE, which keeps the hidden layout's space.
 */
package com.lorvario.welcome.fragment;

import android.view.View;

import com.lorvario.welcome.util.VDHLayout;

class GuideCircleLayoutCallback implements VDHLayout.LayoutCallback {
	final GuideCircleFragment fragment;

	GuideCircleLayoutCallback(GuideCircleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLayout() {
		fragment.nextLayout.setVisibility(View.VISIBLE);
		fragment.firstGoneLayout.setVisibility(View.INVISIBLE);
	}

}
