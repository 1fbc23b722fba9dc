/*
 * Hosts MyAppSetUpDSLVFragment in flAppDel and routes the back key to it.
 */
package com.lorvario.app;

import android.os.Bundle;

import com.lorvario.R;
import com.lorvario.app.fragment.MyAppSetUpDSLVFragment;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * My components (MyAppSetUpDSLVFragment): remove them or drag them into another order. Going
 * back sends a changed order first; the fragment closes the screen.
 */
public class AppDelAcitivity extends TJRBaseActionBarSwipeBackActivity {
	private MyAppSetUpDSLVFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_del);
		fragment = new MyAppSetUpDSLVFragment();
		// The fragment is added with replace on each onCreate, so after a recreate the new
		// fragment takes over the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.flAppDel, fragment).commit();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the screen stays open until the fragment ends
		// it.
		fragment.submitSort();
	}
}
