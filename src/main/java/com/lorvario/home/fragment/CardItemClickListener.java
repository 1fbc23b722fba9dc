/*
 * Handles taps on the home card fragment's component grid by first recording a click statistic,
 * then either opening the component settings screen or launching the tapped component. A component
 * whose id is 0 opens CommonComponentsSettingActivity for a result. Any other component opens as a
 * plugin activity when AppUtils finds its package installed, and goes to
 * HomeCardFragment.openComponent when it is not installed or when any step throws.
 */
package com.lorvario.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.home.CommonComponentsSettingActivity;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.social.StatHelper;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

import org.json.JSONObject;

class CardItemClickListener implements AdapterView.OnItemClickListener {
	
	final HomeCardFragment cardFragment;

	CardItemClickListener(HomeCardFragment cardFragment) {
		this.cardFragment = cardFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyComponents component = (MyComponents) parent
				.getItemAtPosition(position);
		// The tracked position is one-based, so tapping the first item (position 0) sends "tab1".
		StatHelper.trackEventWithProperty(cardFragment.getActivity(),
				"ClickType", "tab" + (position + 1),
				"MTAHomeComponentClick");
		// An id of 0 marks the grid entry that opens the settings screen rather than a real
		// component.
		if (component.componentId.longValue() == 0) {
			Intent intent = new Intent(cardFragment.getActivity(),
					CommonComponentsSettingActivity.class);
			// The fragment, not the activity, is passed along with request code 1110.
			IntentUtil.startActivityForResult(cardFragment, intent,
					1110);
		} else {
			StatHelper.trackEventWithProperty(
					cardFragment.getActivity(),
					"ClickType",
					"componentName" + component.componentName,
					"MTAHomeComponentIDClick");
			try {
				// These three package names are rewritten to the host package before the
				// installed-app check. The rewrite changes the MyComponents object itself, so
				// every later read of pkg sees the host package.
				if("com.lorvario.stockschedule".equals(component.pkg)){
					component.pkg = "com.lorvario"; 
				}
				if("com.lorvario.paper".equals(component.pkg)){
					component.pkg = "com.lorvario"; 
				}
				if("com.lorvario.microinterviews".equals(component.pkg)){
					component.pkg = "com.lorvario";
				}
				// A null result from getAppInfo sends the component to openComponent instead of
				// the plugin launcher.
				if (AppUtils.getAppInfo(cardFragment
						.getActivity(), component.pkg) == null) {
					cardFragment.openComponent(component);
				} else {
					// 如果安装了则跳转
					if (cardFragment
							.getActivity() instanceof TJRBaseActionBarActivity) {
						// This runs only when the host activity is a TJRBaseActionBarActivity;
						// otherwise an installed component is not opened. componentId and jc are
						// packed into the JSON string that openPluginActivity receives as its
						// params.
						JSONObject json = new JSONObject();
						try {
							json.put("componentId", component.componentId);
							json.put("jc", component.jc);
						} catch (Exception e) {
						}
						((TJRBaseActionBarActivity) cardFragment
								.getActivity()).openPluginActivity(
								component.pkg,
								component.cls,
								json.toString());
					}
				}
			} catch (Exception e1) {
				// Any exception from the lookup or the launch falls back to openComponent.
				cardFragment.openComponent(component);
			}
		}
	}
}
