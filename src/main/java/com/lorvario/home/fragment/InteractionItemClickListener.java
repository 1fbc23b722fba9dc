/*
 * Handles taps on the interaction fragment's component grid, where the slot just past the last
 * component opens the all-apps page. That slot resets the all-app flag in AppPrefs to 0, updates
 * the component badge and starts AllAppActivity. A component slot maps three listed packages to
 * the host package. An installed package then opens as a plugin activity with componentId and jc
 * as JSON, while a missing package or any exception falls back to openComponent.
 */
package com.lorvario.home.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.app.AllAppActivity;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.config.AppPrefs;

import org.json.JSONObject;

class InteractionItemClickListener implements AdapterView.OnItemClickListener{
	final InteractionFragment interactionFragment;

	InteractionItemClickListener(InteractionFragment interactionFragment) {
		this.interactionFragment = interactionFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转到全部应用页面
		if (position == interactionFragment.componentAdapter.getItems().size()) {
			// Only the prefs write needs the stored activity; the badge update and the launch
			// still run when it is null.
			if (interactionFragment.activity != null) {
				AppPrefs.setTjrAllApp(interactionFragment.activity,
						0);
			}
			interactionFragment.updateComponentBadge();
			IntentUtil.startActivity(interactionFragment.getActivity(),
					AllAppActivity.class);
		} else if (position < interactionFragment.componentAdapter.getItems().size()) {
			// 跳转到对应的组件
			MyComponents entity = interactionFragment.componentAdapter
					.getItemAt(position);
			// A null entity or a fragment with no activity makes the tap do nothing.
			if (entity != null
					&& interactionFragment.getActivity() != null) {
				try {
					if("com.lorvario.stockschedule".equals(entity.pkg)){
						entity.pkg = "com.lorvario"; 
					}
					if("com.lorvario.paper".equals(entity.pkg)){
						entity.pkg = "com.lorvario"; 
					}
					if("com.lorvario.microinterviews".equals(entity.pkg)){
						entity.pkg = "com.lorvario";
					}
					if (AppUtils.getAppInfo(
							interactionFragment.getActivity(), entity.pkg) == null) {
						interactionFragment.openComponent(entity);
					} else {
						if (interactionFragment
								.getActivity() instanceof TJRBaseActionBarActivity) {
							JSONObject json = new JSONObject();
							try {
								json.put("componentId", entity.componentId);
								json.put("jc", entity.jc);
							} catch (Exception e) {
							}
							((TJRBaseActionBarActivity) interactionFragment
									.getActivity()).openPluginActivity(
									entity.pkg, entity.cls, json.toString());
						}
						// Only after an installed component is opened is its placard saved by
						// componentId and the grid redrawn; the fallback paths skip this step.
						interactionFragment.componentAdapter
								.savePlacard(entity.componentId.longValue(), entity.placard);
						interactionFragment.componentAdapter
								.notifyDataSetChanged();
					}
				} catch (Exception e) {
					interactionFragment.openComponent(entity);
				}
			}
		}
	}
}
