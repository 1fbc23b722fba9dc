/*
 * Lets the owner edit one talk column: its name, its description, its head image and the list of
 * issues under it. onCreate needs a TalkEntity extra and can prefill the list from passed issues,
 * then LoadColumnTask reloads the talk and its issues from the server; pull-to-refresh and
 * load-more also go through loadIssues. Tapping a header row opens a text editor or a
 * camera/gallery chooser; the chosen picture is cropped into tempFile and uploaded by
 * EditColumnTask. Delete tasks remove one issue or the whole talk, and any successful change sets
 * updated, which finish reports to the caller as result code 1929.
 */
package com.lorvario.microinterviews;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.microinterviews.adapter.IssueListAdapter;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.microinterviews.entity.parser.IssueParser;
import com.lorvario.microinterviews.entity.parser.TalkParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑栏目
 */
public class EditColumnActivity extends TJRBaseActionBarSwipeBackActivity implements
		DialogInterface.OnClickListener, View.OnClickListener {
	private Bundle extras = null;

	/**
	 * Shared scratch file on external storage: the camera writes to it, the crop intent reads from
	 * it and writes back to it, and the crop result branch decodes it.
	 */
	private File tempFile;

	com.lorvario.http.widget.dialog.base.BaseDialog deleteDialog;

	private final String imageMimeType = "image/*";

	/**
	 * Request code for the crop intent, handled by case 3 in onActivityResult.
	 */
	public final int cropRequestCode = 3;

	private PullToRefreshListViewAutoLoadMore pullListView;

	private ListView listView;

	private LinearLayout columnHeadLayout, columnInfoLayout, columnNameLayout;

	private ImageView headImage;

	private Bitmap headBitmap;

	private TextView infoText, nameText;

	private HeadImageLoader imageLoader;

	IssueListAdapter adapter;
	private ArrayList<IssueEntity> issues;
	TalkEntity talk;

	/**
	 * Page length used to decide whether more issues remain; it starts at 20 and is replaced by
	 * the server's pageSize after each load that sends one.
	 */
	private int pageSize = 20;

	/**
	 * Each task field holds at most one task of its kind, because every starter cancels the
	 * previous task before creating a new one.
	 */
	private LoadColumnTask loadTask;
	private DeleteIssueTask deleteIssueTask;
	private DeleteTalkTask deleteTalkTask;
	private EditColumnTask editTask;

	/**
	 * Set by name or description edits, issue deletion and a successful EditColumnTask; read only
	 * in finish.
	 */
	private boolean updated = false;

	private boolean headChanged = false;

	private com.lorvario.util.ImageFileCache storage;

	/**
	 * Without a talk there is nothing to edit, so the activity shows a toast and finishes before
	 * any view is built; the issues extra is optional.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			extras = intent.getExtras();
			if (extras != null) {
				if (extras.containsKey("talkEntity")) {
					talk = extras
							.getParcelable("talkEntity");
				}
				if (extras.containsKey("issueTitles")) {
					issues = extras
							.getParcelableArrayList("issueTitles");
				}

			}

		}
		if (talk == null) {
			AppUtils.showShortToast("参数错误", this);
			finish();
		} else {
			// Fixed name in the external storage root, so each new photo or crop overwrites the
			// previous one.
			tempFile = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");

			imageLoader = new HeadImageLoader();
			setContentView(createListView());
		}

	}

	/** 创建ListView */
	private View createListView() {
		// The custom action bar with the delete button is set up before the content view is
		// inflated.
		setupActionBar();
		View contentView = View.inflate(this,
				R.layout.pulic_simple_listview_load_more, null);
		pullListView = (PullToRefreshListViewAutoLoadMore) contentView
				.findViewById(R.id.pullToRefreshListView);
		listView = pullListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		pullListView.setOnRefreshListener(new EditColumnRefreshListener(this));
		pullListView.setFootLoadTask(new EditColumnLoadMoreListener(this));
		// The header must exist before bindTalkInfo runs, since that method writes into the
		// header's text and image views; it is also added before setAdapter.
		listView.addHeaderView(createHeaderView());
		adapter = new IssueListAdapter(this);
		pullListView.setAdapter(adapter);
		// Issues passed by the caller are shown at once, until the server's answer replaces them.
		if (issues != null) {
			for (int i = 0; i < issues.size(); i++) {
				adapter.add(issues.get(i));
			}
			adapter.notifyDataSetInvalidated();
		}
		bindTalkInfo();
		pullListView.setOnItemClickListener(new EditColumnItemClickListener(
				this));

		// The file cache is used later, when a cropped head image is saved for upload.
		storage = getApp().getFileCache();

		// 刷新
		loadIssues(0, talk.talkId, "0", 0, true);

		return contentView;
	}

	/** 创建头布局，显示节目栏目座头像，名字和介绍 */
	private View createHeaderView() {
		View headeView = ViewUtil.inflate(EditColumnActivity.this,
				R.layout.mv_edit_column_head);

		columnHeadLayout = (LinearLayout) headeView
				.findViewById(R.id.llColumnHead);
		columnInfoLayout = (LinearLayout) headeView
				.findViewById(R.id.llColumnInfo);
		columnNameLayout = (LinearLayout) headeView
				.findViewById(R.id.llColumnName);
		headImage = (ImageView) headeView.findViewById(R.id.ivTalkHead);
		infoText = (TextView) headeView.findViewById(R.id.tvTalkInfo);
		nameText = (TextView) headeView.findViewById(R.id.tvTalkName);

		columnHeadLayout.setOnClickListener(this);
		columnInfoLayout.setOnClickListener(this);
		columnNameLayout.setOnClickListener(this);

		return headeView;
	}

	/** 绑定栏目基本信息 */
	public void bindTalkInfo() {
		// talk may have been replaced by the server copy in LoadColumnTask, so all three fields
		// are reread on each call.
		if (talk != null) {
			nameText.setText(talk.talkName);
			imageLoader.displayPlain(talk.talkLogo, headImage);
			infoText.setText(talk.talkDesc);
		}
	}

	/** 删除问题 */
	protected void deleteIssue(int position) {
		// Called from IssueDeleteListener; a pending delete is cancelled, so only the latest
		// position is processed.
		AppUtils.cancelTask(deleteIssueTask);
		deleteIssueTask = new DeleteIssueTask(position);
		deleteIssueTask.executeTask();
	}

	@Override
	public void finish() {
		// Only a changed column reports back, with result code 1929 and updateSuccess=true;
		// otherwise the default result is kept.
		if (updated) {
			Intent intent = new Intent();
			intent.putExtra("updateSuccess", true);
			setResult(1929, intent);
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		// Handles the action bar delete button and the three header rows.
		switch (v.getId()) {
		case R.id.btnDelTalk:

			// The confirmation dialog is built once and reused; it is not shown while the activity
			// is finishing or while it is already showing.
			if (deleteDialog == null) {
				deleteDialog = new EditColumnRequestCallback(
						this, this);
				deleteDialog.setTitle(getString(R.string.hint));
				deleteDialog.setMessage(getString(R.string.delTalkdialogMsg));
			}
			if (!isFinishing() && !deleteDialog.isShowing())
				deleteDialog.show();

			break;

		case R.id.llColumnHead:
			// Item order matters: index 0 is the camera and index 1 the gallery, matching the
			// cases in onClick(DialogInterface, int).
			new AlertDialog.Builder(this)
					.setTitle("选择方式")
					.setItems(new String[] { "拍照", "从相册中选取" }, this)
					.create().show();

			break;
		case R.id.llColumnName:
			// Name and description share UpdateTextActivity: type 0 edits the name under request
			// code 291, and type 1 below edits the description under 1110; the current text is
			// passed as content.
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("talkId", talk.talkId);
			bundle.putInt("type", 0);

			bundle.putString("content", talk.talkName);

			intent.putExtras(bundle);
			IntentUtil.startActivityForResult(this, UpdateTextActivity.class,
					intent, 291);
			break;
		case R.id.llColumnInfo:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("talkId", talk.talkId);
			bundle.putInt("type", 1);

			bundle.putString("content", talk.talkDesc);

			intent.putExtras(bundle);
			IntentUtil.startActivityForResult(this, UpdateTextActivity.class,
					intent, 1110);
			break;
		}
	}

	/**
	 * Sends only the image: updateMyTalk gets the current user id and talkId first, then two empty
	 * strings, then the image name and path.
	 */
	public void updateTalkInfo(String imageName, String imagePath) {
		AppUtils.cancelTask(editTask);
		editTask = new EditColumnTask();
		editTask.executeTask(String.valueOf(getApp().getCurrentUser().getUserId()),
				talk.talkId, "", "", imageName, imagePath);
	}

	/** 继承自Activity的方法，接收下级Activity传回的数据 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mdata) {
		super.onActivityResult(requestCode, resultCode, mdata);
		String temp;
		Bitmap photo;
		// Request codes: 1 gallery pick, 2 camera, 3 crop, 291 name edit, 1110 description edit.
		switch (requestCode) {

		case 1:
			// The gallery branch tests only whether data came back, not resultCode; when no data
			// comes back it shows the failure toast.
			if (mdata == null) {
				AppUtils.showToastWithGravity(this, "获取图片失败",
						Gravity.BOTTOM);

			} else {
				cropImage(mdata.getData());
			}
			break;
		case 2:
			// The camera saved its picture into tempFile through EXTRA_OUTPUT, so the crop reads
			// from that file.
			if (resultCode == RESULT_OK) {
				AppUtils.logMessage(2, "===拍照==");
				cropImage(Uri.fromFile(tempFile));

			}
			break;

		case 3:
			if (resultCode != RESULT_OK) {
				break;
			}
			try {
				// The crop wrote its 128x128 JPEG into tempFile; a null decode and an
				// OutOfMemoryError both end in the same error toast.
				photo = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
				if (photo != null) {
					headBitmap = photo;

					headImage.setImageBitmap(photo);
					headChanged = true;
					if (headChanged) {
						if (headBitmap == null) {
							headBitmap = BitmapFactory.decodeResource(
									getResources(),
									R.drawable.ic_mv_head_column_default_bg);
						}
						try {
							// The cache name is the current millis followed by the user id, e.g.
							// millis 1000 and user 42 give 100042.jpg.bm.
							String fileName = ""
									+ System.currentTimeMillis()
									+ getApp().getCurrentUser().getUserId()
									+ ".jpg.bm";

							// The bitmap is saved to the file cache first, and that name and path
							// are what EditColumnTask uploads; an exception here is only printed,
							// so no upload starts.
							File cacheFile = storage
									.getFile(fileName);
							storage.saveBitmap(cacheFile, headBitmap,
									false);
							updateTalkInfo(fileName,
									cacheFile.getAbsolutePath());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						updateTalkInfo(null, null);

					}
				} else {
					AppUtils.showShortToast("图片生成出错", this);
				}

			} catch (OutOfMemoryError e) {
				AppUtils.showShortToast("图片生成出错", this);
			}
			break;

		// The name changes locally only when UpdateTextActivity returns a content extra; updated
		// then makes finish report the change.
		case 291:
			if (mdata != null) {
				temp = mdata.getStringExtra("content");
				if (temp != null) {
					talk.talkName = temp;
					updated = true;
					bindTalkInfo();
				}
			}
			break;

		case 1110:
			if (mdata != null) {
				temp = mdata.getStringExtra("content");
				if (temp != null) {
					talk.talkDesc = temp;
					updated = true;
					bindTalkInfo();
				}
			}
			break;
		}

	}

	/**
	 * Starts the system crop action on uri with a 1:1 aspect and a 128x128 JPEG output written to
	 * tempFile; the result comes back under cropRequestCode 3.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, imageMimeType);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra("output", Uri.fromFile(tempFile));
		intent.putExtra("outputFormat", "JPEG");
		IntentUtil.startActivityForResult(this, intent, cropRequestCode);
	}

	/** 继承自DialogInterface.OnclickListener的方法 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index in the chooser built for llColumnHead; both choices need an SD card,
		// because tempFile lives on external storage.
		switch (which) {

		case 0:

			if (getApp().hasSdCard() == false) {
				AppUtils.showToastWithGravity(this,
						"SD卡不存在,您可以不上传图片创建", Gravity.BOTTOM);
				break;
			}
			try {
				// The camera output goes to tempFile; if the capture intent cannot be started, the
				// user is asked whether the device has a camera.
				Intent in = new Intent("android.media.action.IMAGE_CAPTURE");

				in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

				IntentUtil.startActivityForResult(this, in, 2);
			} catch (Exception e) {
				AppUtils.showToastWithGravity(this, "请确认是否有摄相功能!",
						Gravity.BOTTOM);
			}

			break;
		case 1:
			if (getApp().hasSdCard() == false) {
				AppUtils.showToastWithGravity(this,
						"SD卡不存在,您可以不上传图片创建", Gravity.BOTTOM);
				break;
			}
			// The picked image comes back as a Uri in the result data and is handled by case 1.
			Intent in = new Intent(Intent.ACTION_PICK, null);
			in.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			IntentUtil.startActivityForResult(this, in, 1);

			break;
		}

	}

	/** 实例化自定义的actionbar */
	private void setupActionBar() {
		View contentView = ViewUtil.inflate(EditColumnActivity.this,
				R.layout.mv_del_talk_custom_view);
		TextView textView = (TextView) contentView
				.findViewById(R.id.btnDelTalk);
		textView.setOnClickListener(this);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		// The delete button sits at the right end of the action bar, centred vertically.
		layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		actionBar.setCustomView(contentView, layoutParams);
	}

	/**
	 * userId is passed to LoadColumnTask as sequence and createTime as marker; type 0 replaces the
	 * list and any other type appends to it. The first load uses 0, "0" and 0 and shows a loading
	 * dialog.
	 */
	final void loadIssues(long userId, String talkId, String createTime,
			int type, boolean showLoading) {
		AppUtils.cancelTask(loadTask);

		loadTask = new LoadColumnTask(userId, talkId, createTime, type,
				showLoading);
		loadTask.executeTask();
	}

	/**
	 * Deletes the whole talk for the current user; on success MainActivity is started with type
	 * delTalk and the talkId.
	 */
	final void deleteTalk() {
		AppUtils.cancelTask(deleteTalkTask);
		deleteTalkTask = new DeleteTalkTask();
		deleteTalkTask.executeTask();
	}

	class DeleteTalkTask extends BaseAsyncTask<Void, Void, Boolean> {
		private boolean success;
		private String message;
		private Exception exception;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// success stays false unless the body is non-empty and carries a success flag; any
			// exception is kept for onPostExecute.
			try {
				String result = com.lorvario.http.tjrcpt.TalkApi
						.getInstance().deleteMyTalk(
								String.valueOf(getApp().getCurrentUser().getUserId()),
								talk.talkId);

				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);

					if (com.lorvario.util.JsonParamUtil.hasNonEmptyString(obj,
							"success")) {
						success = obj.getBoolean("success");

					}
					if (com.lorvario.util.JsonParamUtil.hasNonEmptyString(obj,
							"msg")) {
						message = obj.getString("msg");

					}

					return success;

				}
			} catch (Exception e) {
				exception = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// The server message is shown whether or not the delete succeeded.
			if (!TextUtils.isEmpty(message)) {
				AppUtils.showShortToast(message, EditColumnActivity.this);
			}
			if (result) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "delTalk");
				bundle.putString("talkId", talk.talkId);
				IntentUtil.startActivity(EditColumnActivity.this,
						MainActivity.class, bundle);
			} else {
				if (exception != null)
					HttpErrorHandler.handleError(EditColumnActivity.this,
							exception);
			}
		}

	}

	/**
	 * sequence, talkId, marker and type are passed to intoMyTalkToEdit unchanged; the other fields
	 * carry results from doInBackground to onPostExecute on the UI thread.
	 */
	class LoadColumnTask extends
			BaseAsyncTask<Void, Void, Boolean> {
		private boolean success;
		private String message;
		private ResultList<IssueEntity> issueList;
		private long sequence;
		private String talkId;
		private String marker;
		private int type;
		private Exception exception;
		private boolean showLoading;

		public LoadColumnTask(long sequence, String talkId, String marker,
				int type, boolean showLoading) {
			this.sequence = sequence;
			this.talkId = talkId;
			this.marker = marker;
			this.type = type;
			this.showLoading = showLoading;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showLoading)
				showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Fetches the talk and one page of issues; pageSize, msg, success, talk and
				// issueList are each read only when JsonParamUtil.hasNonEmptyString accepts the
				// key.
				String result = com.lorvario.http.tjrcpt.TalkApi.getInstance()
						.intoMyTalkToEdit(getApp().getCurrentUser().getUserId(),
								sequence, talkId, marker, type);

				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					if (com.lorvario.util.JsonParamUtil.hasNonEmptyString(obj,
							"pageSize")) {
						pageSize = obj.getInt("pageSize");
					}
					if (com.lorvario.util.JsonParamUtil.hasNonEmptyString(obj,
							"msg")) {
						message = obj.getString("msg");

					}
					if (com.lorvario.util.JsonParamUtil.hasNonEmptyString(obj,
							"success")) {
						success = obj.getBoolean("success");

					}
					if (com.lorvario.util.JsonParamUtil.hasNonEmptyString(obj,
							"talk")) {
						TalkParser talkParser = new TalkParser();
						// talk is replaced on the background thread, and bindTalkInfo shows it
						// later in onPostExecute.
						talk = talkParser.parse(obj.getJSONObject("talk"));

					}
					if (com.lorvario.util.JsonParamUtil.hasNonEmptyString(obj,
							"issueList")) {
						JSONArray array = obj.getJSONArray("issueList");
						// Entries the parser returns as null are skipped, so issueList can hold
						// fewer items than the array; a missing or empty array leaves issueList
						// null.
						if (array != null && array.length() > 0) {
							issueList = new ResultList<IssueEntity>();
							IssueEntity issueEntity;
							IssueParser parser = new IssueParser();
							int size = array.length();
							for (int i = 0; i < size; i++) {
								issueEntity = parser.parse(array.getJSONObject(i));
								if (issueEntity != null) {
									issueList.add(issueEntity);
								}
							}
						}
					}

					return success;

				}
			} catch (Exception e) {
				exception = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				bindTalkInfo();
				// Type 0 is a refresh and replaces all rows; any other type appends the new page.
				if (type == 0) {
					adapter.setItems(issueList);
				} else {
					adapter.addAll(issueList);
					adapter.notifyDataSetChanged();
				}

			} else {
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showShortToast(message, EditColumnActivity.this);
				}
				if (exception != null)
					HttpErrorHandler.handleError(EditColumnActivity.this,
							exception);
			}
			// After a refresh, setLoadMoreState(true, true) is called once a successful load
			// leaves fewer rows than pageSize, e.g. 7 rows with pageSize 20; an append passes
			// success and whether the page came back short or null.
			if (type == 0) {
				pullListView.onRefreshComplete();
				if (success && adapter.getCount() < pageSize) {
					pullListView.setLoadMoreState(true, true);
				}

			} else {
				pullListView.setLoadMoreState(
						success,
						issueList == null || issueList.size() < pageSize);
			}
			// The dialog is dismissed only if onPreExecute showed it.
			if (showLoading)
				dismissProgressDialog();
		}
	}

	/** 删除问题的的Task */
	private class DeleteIssueTask extends
			BaseAsyncTask<String, Void, Boolean> {
		private String createTime;
		private int position = 0;
		private Exception exception;
		private String message;

		public DeleteIssueTask(int position) {
			this.position = position;
			// The issue's id is captured now, on the UI thread. The request then
			// identifies the same issue even if the list changes before it runs.
			this.createTime = String.valueOf(adapter.getItemAt(position).issueId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = false;
			try {
				String returnResult = com.lorvario.http.tjrcpt.TalkApi
						.getInstance().deleteIssue(
								String.valueOf(getApp().getCurrentUser()
										.getUserId()),
								String.valueOf(talk.talkId),
								createTime);
				JSONObject obj = new JSONObject(returnResult);

				// A missing success flag counts as failure.
				result = com.lorvario.util.JsonParamUtil
						.hasNonEmptyString(obj, "success") ? obj
						.getBoolean("success") : false;
				if (com.lorvario.util.JsonParamUtil.hasNonEmptyString(obj,
						"msg")) {
					message = obj.getString("msg");
				}
			} catch (Exception e) {
				exception = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// position is the one captured when the task was built, so the removed row is the one
			// chosen when the delete started.
			if (result) {
				AppUtils.showShortToast("删除成功", EditColumnActivity.this);
				// 删除bean
				updated = true;
				adapter.removeAt(position);
				adapter.notifyDataSetChanged();
			} else {
				// A failure always shows a toast, falling back to a generic text when the server
				// sent no msg.
				if (TextUtils.isEmpty(message)) {
					message = "删除失败";
				}
				AppUtils.showShortToast(message, EditColumnActivity.this);
				if (exception != null) {
					HttpErrorHandler.handleError(EditColumnActivity.this,
							exception);
				}
			}
		}
	}

	/**
	 * 编辑栏目消息列表项删除的监听者
	 */
	class IssueDeleteListener implements DialogInterface.OnClickListener {
		private int position;

		public IssueDeleteListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is ignored, so any button of a dialog using this listener deletes the issue at
			// position.
			deleteIssue(position);
		}
	}

	class EditColumnTask extends BaseAsyncTask<String, Void, Boolean> {
		private boolean success;
		private String message;
		private Exception exception;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgressDialog("Loading");
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// params follow updateTalkInfo's order: user id, talkId, two empty strings, image
				// name and image path.
				String result = com.lorvario.http.tjrcpt.TalkApi.getInstance()
						.updateMyTalk(params[0], params[1], params[2],
								params[3], params[4], params[5]);

				Log.d("result", "result==" + result);
				// The returned success field stays false when the body is null or an exception was
				// caught.
				if (result != null) {
					JSONObject obj = new JSONObject(result);

					if (com.lorvario.util.JsonParamUtil.hasNonEmptyString(obj,
							"success")) {
						success = obj.getBoolean("success");

					}
					if (com.lorvario.util.JsonParamUtil.hasNonEmptyString(obj,
							"msg")) {
						message = obj.getString("msg");

					}

				}

			} catch (Exception e) {
				exception = e;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			dismissProgressDialog();

			if (result) {
				AppUtils.showShortToast("栏目编辑成功", EditColumnActivity.this);
				// Success only marks the column as updated; the new head image is already on
				// screen from the crop result.
				updated = true;
			} else {
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showShortToast(message, EditColumnActivity.this);
				}
				if (exception != null)
					HttpErrorHandler.handleError(EditColumnActivity.this,
							exception);
			}
		}

	}

}
