/*
 * Builds two grids. The used grid is parsed from the saved JSON's cList. The other grid holds my
 * components from the database, minus those already used, matched by componentId. Click listeners
 * built with this activity are attached to each grid. finish writes the used adapter's items back
 * and returns RESULT_OK with "homeCompentsRefresh", but only when changed is true.
 */
package com.lorvario.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.lorvario.R;
import com.lorvario.database.DatabaseManager;
import com.lorvario.home.adapter.ComponentSettingAdapter;
import com.lorvario.home.card.HomeCardPrefs;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.home.entity.parser.MyComponentsParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks the (at most four) common components of the home card: a tap on one of my components
 * adds it, a tap on a common one removes it. Leaving saves a changed choice and tells the home
 * card to show it ("homeCompentsRefresh").
 */
public class CommonComponentsSettingActivity extends TJRBaseActionBarSwipeBackActivity {
	boolean changed;
	ComponentSettingAdapter usedAdapter;
	ComponentSettingAdapter allAdapter;
	View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_components_setting);
		long userId = getCurrentUserId();
		ResultList<MyComponents> used = new ResultList<MyComponents>();
		// A missing or unreadable saved value leaves used empty, or holding only the entries
		// parsed before the failure, instead of stopping the screen.
		try {
			String json = HomeCardPrefs.getCommComponents(this, userId);
			if (!TextUtils.isEmpty(json)) {
				JSONArray array = new JSONObject(json).getJSONArray("cList");
				MyComponentsParser parser = new MyComponentsParser();
				for (int i = 0; i < array.length(); i++) {
					used.add(parser.parse(array.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		ResultList<MyComponents> all = new ResultList<MyComponents>();
		ResultList<MyComponents> mine = DatabaseManager.getInstance(this).queryMyComponents(userId);
		// A null query result leaves the second grid empty.
		if (mine != null) {
			for (MyComponents component : mine) {
				if (!contains(used, component)) {
					all.add(component);
				}
			}
		}
		usedAdapter = new ComponentSettingAdapter(this, 1);
		usedAdapter.setItems(used);
		allAdapter = new ComponentSettingAdapter(this, 0);
		allAdapter.setItems(all);
		GridView usedGrid = (GridView) findViewById(R.id.gvUsed);
		usedGrid.setAdapter(usedAdapter);
		usedGrid.setOnItemClickListener(new CommonComponentsRemoveClickListener(this));
		GridView allGrid = (GridView) findViewById(R.id.gvAll);
		allGrid.setAdapter(allAdapter);
		allGrid.setOnItemClickListener(new CommonComponentsAddClickListener(this));
		emptyView = findViewById(R.id.tvEmpty);
		// The empty hint depends only on the used list as it was when the screen opened.
		emptyView.setVisibility(used.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private static boolean contains(ResultList<MyComponents> list, MyComponents component) {
		for (MyComponents item : list) {
			// Items with a null componentId never match, so such a component is never treated as
			// already used.
			if (item.componentId != null && item.componentId.equals(component.componentId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void finish() {
		if (changed) {
			// Saving in finish covers every exit that goes through finish, and it is skipped when
			// changed was never set.
			HomeCardPrefs.setCommComponents(this, getCurrentUserId(), usedAdapter.getItems());
			setResult(RESULT_OK, new Intent().putExtra("homeCompentsRefresh", true));
		}
		super.finish();
	}
}
