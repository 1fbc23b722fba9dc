/*
 * A BasePopup whose content is a list of topic names, backed by an ArrayAdapter of strings, plus
 * an empty-state text. Every onShow cancels any running TopicTask and starts a new one, which
 * fetches and parses in the background and then replaces the adapter's items on the main thread. A
 * tap dismisses the popup before the click is handed on.
 */
package com.lorvario.square.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.square.SearchTopicActivity;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The square's hot topics (LorvarioApi.getHotTopic), loaded each time the popup shows. A tap on a
 * topic goes to the given listener, or, when none is given, opens the topic's posts in
 * SearchTopicActivity ("TopicName" extra). Guess: the reply lists the topics under "topicList",
 * each with a "topicName".
 */
public class SquareTopicPopup extends BasePopup implements AdapterView.OnItemClickListener {

	private final AdapterView.OnItemClickListener topicListener;
	/**
	 * Set by createContentView while the base constructor runs, so these fields carry no
	 * initialisers.
	 */
	private ListView topicList;
	private TextView emptyText;
	private ArrayAdapter<String> topicAdapter;
	/**
	 * Holds the latest load, kept so the next show can cancel it.
	 */
	private TopicTask topicTask;

	public SquareTopicPopup(Context context, AdapterView.OnItemClickListener topicListener) {
		super(context);
		this.topicListener = topicListener;
	}

	@Override
	protected View createContentView() {
		View view = ViewUtil.inflate(context, R.layout.square_topic_popup);
		topicList = (ListView) view.findViewById(R.id.lvTopic);
		emptyText = (TextView) view.findViewById(R.id.tvTopicEmpty);
		topicAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		topicList.setAdapter(topicAdapter);
		topicList.setOnItemClickListener(this);
		return view;
	}

	@Override
	protected void onShow() {
		// Cancelling the previous load first means only the newest one is meant to fill the list.
		AppUtils.cancelTask(topicTask);
		topicTask = new TopicTask();
		topicTask.startTask(new Void[0]);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissed first, so the popup is gone whether the listener or the new screen takes over.
		dismiss();
		if (topicListener != null) {
			topicListener.onItemClick(parent, view, position, id);
		} else {
			Bundle bundle = new Bundle();
			// The list has no header view, so the click position maps straight to the adapter
			// item.
			bundle.putString("TopicName", topicAdapter.getItem(position));
			IntentUtil.startActivity(context, SearchTopicActivity.class, bundle);
		}
	}

	/** The topic names of a reply, in order; none when it has no topicList. */
	static List<String> parseTopics(String response) throws Exception {
		List<String> topics = new ArrayList<String>();
		JSONObject json = new JSONObject(response);
		if (JsonParamUtil.hasNonEmptyString(json, "topicList")) {
			JSONArray array = json.getJSONArray("topicList");
			for (int i = 0; i < array.length(); i++) {
				// A missing or empty topicName gives "" and is skipped, so [{"topicName":"a"},{}]
				// yields just [a].
				String name = array.getJSONObject(i).optString("topicName", "");
				if (name.length() > 0) {
					topics.add(name);
				}
			}
		}
		return topics;
	}

	class TopicTask extends BaseAsyncTask<Void, Void, List<String>> {
		private Exception error;

		@Override
		protected List<String> doInBackground(Void... params) {
			try {
				// Any failure here, including a null current user, is caught and kept in error.
				long userId = ((MainApplication) context.getApplicationContext()).getCurrentUser().getUserId();
				return parseTopics(LorvarioApi.getInstance().getHotTopic(userId));
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<String> topics) {
			super.onPostExecute(topics);
			// Cleared before adding, so each load replaces the list rather than appending to it. A
			// failed load leaves the list empty and shows the empty text.
			topicAdapter.clear();
			if (topics != null) {
				topicAdapter.addAll(topics);
			}
			emptyText.setVisibility(topicAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			if (error != null) {
				HttpErrorHandler.handle(context, error);
			}
		}
	}
}
