/*
 * Opens the plugin's box game list for the tapped game, passing that game's circle number and game
 * id as a JSON string.
 */
package com.lorvario.circle.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleGameItem;

import org.json.JSONException;
import org.json.JSONObject;

class CircleKlineGameItemClickListener implements AdapterView.OnItemClickListener {
	final CircleKlineGameFragment fragment;

	CircleKlineGameItemClickListener(CircleKlineGameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CircleGameItem o = (CircleGameItem) parent.getItemAtPosition(position);
		// Positions whose item is null are ignored.
		if (o != null) {
			JSONObject jb=new JSONObject();
			try {
				jb.put("circleNum", o.circleNum);
				jb.put("gameId", o.gameId);
				
			} catch (JSONException e) {
				// A put failure is only logged; the activity is still opened with whatever keys
				// were added before the failure.
				e.printStackTrace();
			}
				fragment.hostActivity.openPluginActivity("com.lorvario.klineabattoir", "com.lorvario.klineabattoir.circlewar.boxwar.BoxGameListActivity", jb.toString());
		}

	}

}
