/*
 * An invite picker that shows a grid of targets and returns the tapped position to the caller.
 * Each label from the circleInvite array is paired with the icon at the same index, and the grid
 * position is returned unchanged as the "type" extra. The cancel button and taps on the root view
 * close the screen without setting a result.
 */
package com.lorvario.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorvario.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Invite sheet of a circle: returns result code 1929 with the chosen target in "type"
 * (0 WeChat friend, 1 WeChat timeline, 2 friends in the app).
 */
public class CircleInviteActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotnews_share);
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.circleInviteTitle);
		// The icon order must match the circleInvite labels, and that array must hold no more than
		// three entries, or icons[i] goes out of bounds.
		int[] icons = { R.drawable.ic_hotnews_share_wechat, R.drawable.ic_hotnews_share_wechatfrds,
				R.drawable.ic_hotnews_share_chat };
		String[] labels = getResources().getStringArray(R.array.circleInvite);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < labels.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// SimpleAdapter binds "src" to ivShare as an image resource id and "text" to tvName.
			map.put("src", icons[i]);
			map.put("text", labels[i]);
			data.add(map);
		}
		GridView grid = (GridView) findViewById(R.id.gvShare);
		grid.setAdapter(new SimpleAdapter(this, data, R.layout.hotnews_share_item,
				new String[] { "src", "text" }, new int[] { R.id.ivShare, R.id.tvName }));
		grid.setOnItemClickListener(this);
		findViewById(R.id.btnCancle).setOnClickListener(this);
		findViewById(R.id.llRoot).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// position is the grid index, which is also the index into both labels and icons.
		data.putExtra("type", position);
		setResult(1929, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		// setResult is never called on this path, so the caller gets Activity.RESULT_CANCELED and
		// no "type" extra.
		finish();
	}
}
