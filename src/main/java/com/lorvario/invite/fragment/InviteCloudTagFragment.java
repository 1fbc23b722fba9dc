/*
 * Runs the tag-choosing screen. One grid shows the tags the user already has, highlighted, and a
 * second grid shows the remaining tags. onActivityCreated starts a background task that fetches
 * both lists, plus the minimum and maximum tag counts, from UserCenterApi. The task removes owned
 * tags from the available list and then hands both lists to the grid adapters. getSelectedTagIds
 * checks the owned count against the limits and joins the ids, and navigateTo passes that string
 * to the next activity.
 */
package com.lorvario.invite.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lorvario.R;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.invite.adapter.CloudTagAdapter;
import com.lorvario.invite.entity.CloudTag;
import com.lorvario.invite.entity.parser.CloudTagParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteCloudTagFragment extends UserBaseFragment {
	private GridView haveTagGrid, tagGrid;

	private ResultList<CloudTag> haveTags, tags;
	CloudTagAdapter haveTagAdapter, tagAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the fragment contribute menu items to the action bar.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.invite_cloudtag, null);
		haveTagGrid = (GridView) view.findViewById(R.id.gvhaveTag);
		tagGrid = (GridView) view.findViewById(R.id.gvTag);
		haveTagAdapter = new CloudTagAdapter(this.getActivity());
		// Only the owned-tag grid is highlighted, so the two grids differ only in background.
		haveTagAdapter.setHighlighted(true);
		tagAdapter = new CloudTagAdapter(this.getActivity());
		haveTagGrid.setAdapter(haveTagAdapter);
		tagGrid.setAdapter(tagAdapter);
		haveTagGrid
				.setOnItemClickListener(new HaveTagClickListener(
						InviteCloudTagFragment.this));
		tagGrid.setOnItemClickListener(new TagClickListener(
				InviteCloudTagFragment.this));
		// Makes both lists non-null before the first load; the task still re-creates them if they
		// are null.
		tags = new ResultList<CloudTag>();
		haveTags = new ResultList<CloudTag>();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Loading waits until the activity exists because onPreExecute calls getActivity() to show
		// a progress dialog.
		loadTags();
	}

	private LoadTagsTask loadTask;

	public void loadTags() {
		// The previous task is handed to AppUtils.cancelTask before the reference is replaced, so
		// loadTask always points to the newest task.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadTagsTask) new LoadTagsTask().startTask(new Void[0]);
	}

	private class LoadTagsTask extends BaseAsyncTask {
		private Exception loadError;

		@Override
		protected Object doInBackground(Object[] params) {
			// doInBackground and onPostExecute only cast and forward to fetchTags and showTags;
			// the result passed along is always null.
			return fetchTags((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showTags((Void) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (InviteCloudTagFragment.this.getActivity() != null
					&& InviteCloudTagFragment.this.getActivity() instanceof TJRBaseActionBarSwipeBackActivity) {
				((TJRBaseActionBarSwipeBackActivity) InviteCloudTagFragment.this
						.getActivity()).showProgressDialog();
			}
		}

		/**
		 * Does not throw: any failure is stored in loadError for showTags to report.
		 */
		protected Void fetchTags(Void... params) {
			try {

				String jsonStr = UserCenterApi.getInstance()
						.intoSelectMyTag(
								String.valueOf(user
										.getUserId()));
				JSONObject rootObject = new JSONObject(jsonStr);
				CloudTagParser parser = new CloudTagParser();
				// Each list is rebuilt only when hasNonEmptyString accepts its key; otherwise the
				// list keeps its previous contents.
				if (JsonParamUtil.hasNonEmptyString(rootObject, "myTagList")) {
					JSONArray haveTagArray = rootObject
							.getJSONArray("myTagList");
					CloudTag t = null;
					if (haveTags == null) {
						haveTags = new ResultList<CloudTag>();
					}
					// Cleared before filling so that a reload does not duplicate entries.
					haveTags.clear();

					int size = haveTagArray.length();

					for (int i = 0; i < size; i++) {

						t = parser.parse(haveTagArray.getJSONObject(i));
						if (t != null) {
							haveTags.add(t);
						}
					}
				}

				if (JsonParamUtil.hasNonEmptyString(rootObject, "tagList")) {
					JSONArray tagArray = rootObject.getJSONArray("tagList");
					CloudTag t = null;
					if (tags == null) {
						tags = new ResultList<CloudTag>();
					}
					tags.clear();

					int size = tagArray.length();
					for (int i = 0; i < size; i++) {
						t = parser.parse(tagArray.getJSONObject(i));
						if (t != null) {
							// 已拥有的标签不再出现在可选列表中
							if (haveTags != null) {
								// The owned list must be parsed first because this check compares
								// against it; for example, owned ids {3,7} and offered ids {1,3,5}
								// leave {1,5} in tags.
								for (CloudTag cloudTag : haveTags) {
									if (cloudTag.tagId == t.tagId) {
										t = null;
										break;
									}
								}
							}
							if (t != null) {
								tags.add(t);
							}
						}
					}
				}

				// When a key is absent, the limit keeps its previous value, which is 0 on the
				// first load.
				if (JsonParamUtil.hasNonEmptyString(rootObject, "max")) {
					maxTags = rootObject.getInt("max");
				}
				if (JsonParamUtil.hasNonEmptyString(rootObject, "min")) {
					minTags = rootObject.getInt("min");
				}

			} catch (Exception e) {
				// A failure stops further parsing, but entries already added stay in the lists and
				// are still shown.
				loadError = e;
			}
			return null;
		}

		protected void showTags(Void voids) {
			// Calls the base onPostExecute here because this class's own onPostExecute override
			// does not.
			super.onPostExecute(voids);

			if (InviteCloudTagFragment.this.getActivity() != null
					&& InviteCloudTagFragment.this.getActivity() instanceof TJRBaseActionBarSwipeBackActivity) {
				((TJRBaseActionBarSwipeBackActivity) InviteCloudTagFragment.this
						.getActivity()).dismissProgressDialog();
			}

			// Both adapters receive the lists even after an error, so the grids show whatever was
			// parsed.
			haveTagAdapter.setItems(haveTags);
			tagAdapter.setItems(tags);
			if (loadError != null && InviteCloudTagFragment.this.getActivity() != null) {
				AppUtils.showToastWithGravity(getActivity(), "标签加载失败", Gravity.BOTTOM);
			}
		}
	}

	int maxTags;
	private int minTags;

	/**
	 * 获取选中标签ids
	 */
	public String getSelectedTagIds() {
		String ids = "";
		// The maximum is checked before the minimum, and either failure shows a toast and returns
		// "". With max 5 and min 1: 6 owned tags shows the max toast, 0 shows the min toast, and
		// owned ids 4, 9, 12 give "4,9,12". While max is still 0, any nonzero count fails the
		// first check.
		if (haveTagAdapter.getCount() > maxTags) {
			AppUtils.showToastWithGravity(getActivity(), "最大可以添加" + maxTags
					+ "个标签", Gravity.BOTTOM);
		} else if (haveTagAdapter.getCount() < minTags) {
			AppUtils.showToastWithGravity(getActivity(), "最少要添加" + minTags
					+ "个标签", Gravity.BOTTOM);
		} else if (haveTagAdapter.getCount() > 0) {
			ResultList<CloudTag> selectedTags = haveTagAdapter.getItems();
			StringBuilder sb = new StringBuilder();
			if (selectedTags != null) {
				for (CloudTag tag : selectedTags) {
					// Null entries are skipped, so they add no empty slot between commas.
					if (tag != null)
						sb.append(tag.tagId + ",");
				}
			}
			ids = sb.toString();
			sb.setLength(0);
			// Removes the trailing comma the loop leaves after the last id.
			if (ids != null && ids.endsWith(",")) {
				ids = ids.substring(0, ids.length() - 1);
			}
		}
		return ids;
	}

	/**
	 * 导航去下一页
	 */
	public void navigateTo(Class<?> clazz) {
		// An empty string means either a limit check failed or there are no tags; in both cases
		// nothing happens here, and any feedback is the toast from getSelectedTagIds.
		String jsonStr = getSelectedTagIds();
		if (!TextUtils.isEmpty(jsonStr)) {
			// Reuses and extends this fragment's own arguments, so whatever was passed in travels
			// on to the next activity along with jsonStr.
			Bundle bundle = this.getArguments();
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putString("jsonStr", jsonStr);
			IntentUtil.startActivity((Context) getActivity(), clazz, bundle);
		}
	}

}
