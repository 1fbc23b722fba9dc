/*
 * Lists market components, each with a logo, name, introduction, install count, and an action
 * button chosen from isAddOrUpdate and whether the package is installed. One
 * ComponentClickListener per row view handles taps on both buttons. It reads the row's current
 * position and then does one of three things: launches the component directly, sends it through a
 * TradeClauseChecker agreement first, or hands it as a parcel to OneAppActivity. The activity
 * field is package-private so AgreeLicaiCallback can reach it through the listener's adapter
 * field.
 */
package com.lorvario.app.market;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.app.ComponentWebViewActivity;
import com.lorvario.app.ComponentWebViewV1Activity;
import com.lorvario.app.OneAppActivity;
import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.app.entity.Components;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.pay.util.TradeClauseChecker;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentListAdapter extends BaseImageListAdapter<Components> {
	private int layoutResId;
	TJRBaseActionBarSwipeBackActivity activity;

	public ComponentListAdapter(TJRBaseActionBarSwipeBackActivity activity) {
		super(R.drawable.ic_compents_default_logo);
		this.activity = activity;
		this.layoutResId = R.layout.appmarket_allapps_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity, this.layoutResId);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ivPhoto);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.descView = (TextView) convertView.findViewById(R.id.tvDesc);
			holder.installView = (TextView) convertView.findViewById(R.id.tvInstall);
			holder.downloadCountView = (TextView) convertView.findViewById(R.id.tvDcount);
			holder.downloadView = (TextView) convertView.findViewById(R.id.tvDownlaod);
			// The listener is created once per inflated row and reused after recycling, so its
			// position must be refreshed on every bind.
			holder.clickListener = new ComponentClickListener();
			holder.installView.setOnClickListener(holder.clickListener);
			holder.downloadView.setOnClickListener(holder.clickListener);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Components item = getItemAt(position);
		// Without this update, a recycled row would act on the item it showed before.
		holder.clickListener.position = position;
		loadImage(item.componentLogo, holder.icon);
		// A null or empty componentName falls back to the category text.
		holder.nameView.setText(item.componentName != null && !"".equals(item.componentName) ? item.componentName : item.category);
		holder.descView.setText(item.introduction);
		SpannableString spanString = new SpannableString(AppUtils.formatLargeAmount((double) item.downloadCount));
		// The span covers only the formatted number, and its exclusive end keeps the appended
		// "人安装" suffix in the default color.
		spanString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c58c0eb)), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.downloadCountView.setText(spanString);
		holder.downloadCountView.append("人安装");
		ApplicationInfo info = AppUtils.getAppInfo(activity, item.packageName);
		// Both buttons are hidden first so a recycled row never keeps the previous item's button;
		// any isAddOrUpdate other than 0, 1 or 2 leaves both hidden.
		holder.downloadView.setVisibility(View.INVISIBLE);
		holder.installView.setVisibility(View.INVISIBLE);
		// 0 shows "添加". For 1 and 2, an installed package or a "web" component shows "打开", and
		// anything else shows the download view.
		switch (item.isAddOrUpdate) {
		case 0:
			holder.installView.setVisibility(View.VISIBLE);
			holder.installView.setText("添加");
			break;
		case 1:
			if (info != null) {
				holder.installView.setVisibility(View.VISIBLE);
				holder.installView.setText("打开");
			} else {
				if ("web".equals(item.componentType)) {
					holder.installView.setVisibility(View.VISIBLE);
					holder.installView.setText("打开");
				} else {
					holder.downloadView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 2:
			if (info != null) {
				holder.installView.setVisibility(View.VISIBLE);
				holder.installView.setText("打开");
			} else {
				if ("web".equals(item.componentType)) {
					holder.installView.setVisibility(View.VISIBLE);
					holder.installView.setText("打开");
				} else {
					holder.downloadView.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:

			break;
		}

		return convertView;

	}

	public void removeItem(int position) {
		getItems().remove(position);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView icon;
		TextView nameView;
		TextView descView;
		TextView installView;
		TextView downloadCountView;
		TextView downloadView;
		ComponentClickListener clickListener;
	}

	/**
	 * Shared by the install and download views of one row; the action depends on the item's state,
	 * not on which view was tapped.
	 */
	class ComponentClickListener implements View.OnClickListener {

		public int position;
		private TradeClauseChecker payHelper;
		/**
		 * Lets AgreeLicaiCallback get back to this adapter and its activity.
		 */
		final ComponentListAdapter adapter = ComponentListAdapter.this;

		@Override
		public void onClick(View v) {
			Components component = getItemAt(position);
			if (component != null) {
				ApplicationInfo info = AppUtils.getAppInfo(activity, component.packageName);

				// Only state 1 with an installed package launches directly. State 1 without the
				// package, and every other state, opens OneAppActivity with the component parcel.
				switch (component.isAddOrUpdate) {
				case 1:
					// 打开并安装
					if (info != null) {
						// Only the two web-view activities receive a params JSON carrying
						// componentId; other classes are launched with no params.
						if (ComponentWebViewV1Activity.class.getCanonicalName().equals(component.className) || ComponentWebViewActivity.class.getCanonicalName().equals(component.className)) {
							JSONObject paramJson = new JSONObject();
							try {
								paramJson.put("componentId", component.componentId);
							} catch (JSONException e) {
								// just ignore!
							}

							if ("financialmarket".equals(component.category)) {
								// The checker is built once per listener; its target and
								// callback are set on each tap, to the component tapped.
								if (payHelper == null) {
									payHelper = new TradeClauseChecker(activity);
									payHelper.agreementType = "agreeLicai";
								}
								payHelper.targetClass = component.className;
								payHelper.targetPackage = component.packageName;
								payHelper.targetParams = paramJson.toString();
								payHelper.callback = new AgreeLicaiCallback(this, component, paramJson);
								// The launch now happens only in AgreeLicaiCallback.onAgreed;
								// returning here stops a second, unchecked launch.
								payHelper.checkAgreement();
								return;
							}

							ComponentLauncher.launchSafely(activity, component.packageName, component.className, paramJson.toString());
						} else {
							ComponentLauncher.launch(activity, component.packageName, component.className);
						}
					} else {
						Bundle bundle = new Bundle();
						bundle.putParcelable("components_info", component);

						IntentUtil.startActivity(activity, OneAppActivity.class, bundle);
					}

					break;
				default:
					Bundle bundle = new Bundle();
					bundle.putParcelable("components_info", component);

					IntentUtil.startActivity(activity, OneAppActivity.class, bundle);
					break;
				}
			}

		}
	}
}
