/*
 * Binds a post's detail list: one head row built from the SquareRecord plus one row per Follow
 * reply. In ascending order the head comes first, and otherwise it appears only as an optional
 * last row. getCount and getView share the sort order, the record and footerVisible to decide
 * which row is the head, so no head is bound until setRecord is called. Listeners created while
 * binding carry a follow index or link info back to the adapter. The adapter runs delete and
 * report requests as background tasks, each preceded by cancelling the previous task of the same
 * kind, and reports results through the activity's progress dialog, toasts and HttpErrorHandler.
 */
package com.lorvario.square.adapter;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.square.GoodInfoActivity;
import com.lorvario.square.SquareInfoActivity;
import com.lorvario.square.SquareUserInfoActivity;
import com.lorvario.square.entity.Follow;
import com.lorvario.square.entity.LinkInfo;
import com.lorvario.square.entity.SquareRecord;
import com.lorvario.square.entity.parser.LinkInfoParser;
import com.lorvario.square.util.FollowLinearlayout;
import com.lorvario.square.util.HorizontalImageListView;
import com.lorvario.square.util.PlayVoiceUtilView;
import com.lorvario.util.AppUtils;
import com.lorvario.util.SymbolLinkFormatter;
import com.lorvario.util.SymbolLinkParser;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextViewFixTouchConsume;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.zenribex.chat.util.ChatHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 圈子信息适配器
 * 
 * 
 */
public class SquareInfoAdapter extends VoicePlayAdapter<Follow> {
	/**
	 * Package-visible so the listeners and runnable in this package can reach the activity for
	 * clipboard, result and finish calls.
	 */
	SquareInfoActivity activity;
	/**
	 * Post shown in the head row; while null no head is bound, and in ascending order no head row
	 * is counted.
	 */
	private SquareRecord squareRecord;
	/**
	 * Compared against "asc" in getCount, getView and bindFollow, with any other value taken as
	 * the descending layout; equals is called on it, so it must not be null.
	 */
	private String sortOrder;
	/**
	 * Handler bound to the looper of the thread that builds the adapter; it is passed to the
	 * comment layouts and posts the delayed close after a post delete.
	 */
	private Handler handler = new Handler();
	/**
	 * Read once in the constructor; it decides who sees delete and report buttons and is sent with
	 * every delete and report request.
	 */
	private long currentUserId;
	/**
	 * Author of the post, copied in setRecord so that author can delete any follow.
	 */
	private long squareUserId;
	private ReplyListener replyListener;
	/**
	 * The latest task of each kind is kept so the next request of that kind can cancel it first.
	 */
	private FollowDeleteTask followDeleteTask;
	private ReportSquareTask reportTask;
	private DeleteSquareTask deleteSquareTask;

	/**
	 * 是否显示底部的view, 只适用于desc的圈子详情
	 */
	private boolean footerVisible;
	/**
	 * Its parseFaces is applied to post and follow text after SymbolLinkFormatter has processed
	 * it.
	 */
	private ChatHelper textFormatter;

	/**
	 * Both getEntity and getItem pass the position straight to getItemAt, with no offset for a
	 * head row.
	 */
	public JsonEntity getEntity(int position) {
		return getFollow(position);
	}

	@Override
	public Object getItem(int position) {
		return getFollow(position);
	}

	/**
	 * The current user is read immediately, so getCurrentUser must return a user when the adapter
	 * is built.
	 */
	public SquareInfoAdapter(SquareInfoActivity activity, String sortOrder, ReplyListener replyListener) {
		super(activity);
		this.activity = activity;
		this.sortOrder = sortOrder;
		this.replyListener = replyListener;
		textFormatter = ChatHelper.getInstance(activity);
		currentUserId = activity.getApp().getCurrentUser().getUserId();
	}

	/**
	 * Also caches the author's id, so the record passed in must not be null.
	 */
	public void setRecord(SquareRecord squareRecord) {
		this.squareRecord = squareRecord;
		this.squareUserId = squareRecord.userId;
	}

	/**
	 * Clears loaded follows and hides the footer, since rows loaded under the old order no longer
	 * apply.
	 */
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
		clear();
		this.footerVisible = false;
	}

	public void setFooterVisible(boolean footerVisible) {
		this.footerVisible = footerVisible;
	}

	/**
	 * In ascending order the count is the follows plus one head row when a record is set: 5
	 * follows give 6. Otherwise it is the follows plus one when footerVisible, so 5 follows give 5
	 * or 6. With no follows it stays 1, so the lone head row still shows.
	 */
	@Override
	public int getCount() {
		int size = 1;

		if (sortOrder.equals("asc")) {
			if (squareRecord != null) {
				size = getListSize(items) + 1;
			} else {
				size = getListSize(items);
			}
		}
		else if (getListSize(items) != 0) {
			size = getListSize(items) + (footerVisible ? 1 : 0);
		}

		return size;
	}

	/**
	 * Treats a list that has not been loaded yet as empty.
	 */
	private int getListSize(ResultList<Follow> list) {
		return list == null ? 0 : list.size();
	}

	public Follow getFollow(int position) {
		return super.getItemAt(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// With no follows loaded, the only row is the head, which is bound once a record is set.
		if (getListSize(items) == 0) {
			view = ViewUtil.inflate(activity, R.layout.square_info_head);
			view.setTag(null); // 防止错位
			if (squareRecord != null) {
				bindHeadView(view);
			}
		} else if (sortOrder.equals("asc") && squareRecord != null) {
			/*
			 * 只有正序圈子详情添加head
			 */
			if (position == 0) {
				view = ViewUtil.inflate(activity, R.layout.square_info_head);
				view.setTag(null);
				bindHeadView(view);
			} else {
				FollowViewHolder holder;

				// A recycled view is reused only if it carries a FollowViewHolder tag; head views
				// are tagged null, so they are replaced by a fresh follow layout.
				if (view != null && view.getTag() != null) {
					holder = (FollowViewHolder) view.getTag();
				} else {
					view = ViewUtil.inflate(activity, R.layout.square_info_follow_item);
					holder = new FollowViewHolder(view);
					view.setTag(holder);
				}

				// Row 0 is the head, so row n shows follow n-1; row 3 binds the follow at index 2.
				holder.bindFollow(position - 1);
			}
		} else if (footerVisible && position == getCount() - 1) {
			view = ViewUtil.inflate(activity, R.layout.square_info_head);
			view.setTag(null);
			bindHeadView(view);
		} else {
			FollowViewHolder holder;

			if (view != null && view.getTag() != null) {
				holder = (FollowViewHolder) view.getTag();
			} else {
				view = ViewUtil.inflate(activity, R.layout.square_info_follow_item);
				holder = new FollowViewHolder(view);
				view.setTag(holder);
			}

			// No head precedes the follows here, so the row position is the follow index.
			holder.bindFollow(position);
		}

		return view;
	}

	/**
	 * Views of the most recently bound head row; each call to bindHeadView overwrites them.
	 */
	AddVImageView headView;
	ImageView shareIcon;
	RelativeLayout shareLayout;
	HorizontalImageListView imageList;
	TextView floorText;
	TextView nameText;
	TextView followerText;
	TextView deleteText;
	TextView reportText;
	TextViewFixTouchConsume contentText;
	TextView shareTitleText;
	TextView shareContentText;
	TextView timeText;
	LinearLayout goodInfoLayout;
	TextView goodText;
	ImageView goodMoreIcon;

	/**
	 * Requires squareRecord to be set. Share posts parse content as JSON link info for the share
	 * card, image posts pass content to the image strip, and other types hide both. One
	 * HeadClickListener serves the avatar, delete or report, share card and likes views by
	 * switching on view id.
	 */
	public void bindHeadView(View view) {
		headView = (AddVImageView) view.findViewById(R.id.ivHead);
		shareIcon = (ImageView) view.findViewById(R.id.ivFormShare);
		shareLayout = (RelativeLayout) view.findViewById(R.id.rlFromShare);
		goodInfoLayout = (LinearLayout) view.findViewById(R.id.llGoodInfo);
		imageList = (HorizontalImageListView) view.findViewById(R.id.rlImage);
		floorText = (TextView) view.findViewById(R.id.tvFloor);
		nameText = (TextView) view.findViewById(R.id.tvName);
		followerText = (TextView) view.findViewById(R.id.tvFollower);
		deleteText = (TextView) view.findViewById(R.id.tvDelete);
		reportText = (TextView) view.findViewById(R.id.tvReport);
		contentText = (TextViewFixTouchConsume) view.findViewById(R.id.tvContent);
		shareTitleText = (TextView) view.findViewById(R.id.tvShareTitle);
		shareContentText = (TextView) view.findViewById(R.id.tvShareContent);
		timeText = (TextView) view.findViewById(R.id.tvTime);
		goodText = (TextView) view.findViewById(R.id.tvGood);
		goodMoreIcon=(ImageView) view.findViewById(R.id.tvGoodMore);
		HeadClickListener listener = new HeadClickListener();
		if ("share".equals(squareRecord.type)) {
			shareLayout.setVisibility(View.VISIBLE);
			shareLayout.setOnClickListener(listener);
			imageList.setVisibility(View.GONE);
			LinkInfo info;
			try {
				info = new LinkInfoParser().fromJson(new JSONObject(squareRecord.content));
				loadImageDeferred(info.headOrLogo, shareIcon);
				shareTitleText.setText(info.title);
				shareContentText.setText(info.content);
				listener.setLinkInfo(info);
			} catch (JSONException e) {
			}

		} else {
			shareLayout.setVisibility(View.GONE);
			/*
			 * 图片
			 */
			if ("img".equals(squareRecord.type)) {
				imageList.setVisibility(View.VISIBLE);
				if (squareRecord.content != null) {
					imageList.showImages(squareRecord.content, this, true);
				}
			}
			else {
				imageList.setVisibility(View.GONE);
			}
		}

		if (squareRecord.say != null && squareRecord.say.length() != 0) {
			contentText.setVisibility(View.VISIBLE);
			contentText.setOnLongClickListener(new CopyLongClickListener(squareRecord.say));
			// Link symbols are formatted first and parseFaces runs on the result, while the long
			// press copies the raw say text.
			contentText.setText(textFormatter.parseFaces(SymbolLinkFormatter.format(squareRecord.say,
					SymbolLinkParser.parse(squareRecord.say), false, activity), 0.5));

			contentText.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovement.sharedInstance());
		} else {
			contentText.setVisibility(View.GONE);
		}

		// The post itself is always shown as floor 1; follows show their own floor numbers.
		floorText.setText("1楼");
		nameText.setText(squareRecord.userName);
		displayAvatar(headView, squareRecord.headurl, squareRecord.isVip, null);
		headView.setOnClickListener(listener);
		/*
		 * 自己发的
		 */
		if (squareRecord.userId == currentUserId) {
			deleteText.setVisibility(View.VISIBLE);
			reportText.setVisibility(View.GONE);
			deleteText.setOnClickListener(listener);
		} else {
			deleteText.setVisibility(View.GONE);
			reportText.setVisibility(View.VISIBLE);
			reportText.setOnClickListener(listener);
		}
		timeText.setText(TimeUtil.formatTime(TimeUtil.parse(String.valueOf(squareRecord.createTime))));

		bindGoodInfo(listener);
	}

	/**
	 * 点赞信息
	 */
	private void bindGoodInfo(HeadClickListener listener) {
		// Hides the likes row when goodNum is 0. Otherwise it shows goodNames with one trailing
		// comma removed, so "a,b," becomes "a,b". A null or empty value is set as is.
		if (squareRecord.goodNum == 0) {
			goodInfoLayout.setVisibility(View.GONE);
		} else {
			goodInfoLayout.setVisibility(View.VISIBLE);
			goodInfoLayout.setOnClickListener(listener);
			String goodName = squareRecord.goodNames;

			if (!TextUtils.isEmpty(goodName)) {
				if (goodName.lastIndexOf(",") == goodName.length() - 1) {
					goodName = goodName.substring(0, goodName.length() - 1);
				}
			}

			goodText.setText(goodName);

		}

	}

	/**
	 * Called when a follow's reply view is tapped, with that follow's id and floor; this adapter
	 * always passes at as true.
	 */
	public interface ReplyListener {
		public void onReply(long squareFollowId, int floor, boolean at);
	}

	/**
	 * Holds the raw text of the pressed view and opens a two-item dialog; CopyItemClickListener
	 * reads text and adapter back from this instance.
	 */
	class CopyLongClickListener implements View.OnLongClickListener {
		final SquareInfoAdapter adapter = SquareInfoAdapter.this;
		String text;

		public CopyLongClickListener(String text) {
			this.text = text;
		}

		@Override
		public boolean onLongClick(View view) {
			new AlertDialog.Builder(activity).setTitle("提示").setCancelable(true).setItems(new String[] { "复制", "取消" },
					new CopyItemClickListener(this)).create().show();
			// Returning true consumes the long press, so a normal click does not also fire.
			return true;
		}
	}

	/**
	 * Caches the views of one follow row; it is stored as the row's tag and rebound to a new index
	 * whenever getView reuses the row.
	 */
	class FollowViewHolder {
		final SquareInfoAdapter adapter = SquareInfoAdapter.this;
		AddVImageView headView;
		TextView floorText;
		TextView nameText;
		TextView deleteText;
		TextViewFixTouchConsume contentText;
		TextView timeText;
		PlayVoiceUtilView voicePlayView;
		FollowLinearlayout commentsLayout;
		TextView replyText;

		public FollowViewHolder(View view) {
			headView = (AddVImageView) view.findViewById(R.id.ivHead);
			commentsLayout = (FollowLinearlayout) view.findViewById(R.id.llFollow);
			floorText = (TextView) view.findViewById(R.id.tvFloor);
			nameText = (TextView) view.findViewById(R.id.tvName);
			deleteText = (TextView) view.findViewById(R.id.tvDelete);
			contentText = (TextViewFixTouchConsume) view.findViewById(R.id.tvContent);
			timeText = (TextView) view.findViewById(R.id.tvTime);
			replyText = (TextView) view.findViewById(R.id.tvReply);
			voicePlayView = (PlayVoiceUtilView) view.findViewById(R.id.rlVoice);
		}

		/**
		 * position is an index into the follow list, already offset for the head by getView; when
		 * no follow exists there, the row keeps whatever it last showed.
		 */
		public void bindFollow(int position) {
			Follow follow = SquareInfoAdapter.this.getFollow(position);

			if (follow != null) {
				FollowClickListener listener = new FollowClickListener(position);

				displayAvatar(headView, follow.headurl, follow.isVip, null);
				floorText.setText(follow.floor + "楼");
				nameText.setText(follow.userName);
				headView.setOnClickListener(listener);
				/*
				 * 自己发的回复 或 楼主的删除按钮
				 */
				if (follow.userId == currentUserId || currentUserId == squareUserId) {
					deleteText.setVisibility(View.VISIBLE);
					deleteText.setOnClickListener(listener);
				} else {
					deleteText.setVisibility(View.GONE);
				}

				/*
				 * 文字
				 */
				if (follow.voice == null) {
					// A recycled row whose voice view was left in state 2 is reset to 0 before
					// being hidden.
					if (voicePlayView != null && voicePlayView.getState() == 2) {
						voicePlayView.setState(0);
					}
					voicePlayView.setVisibility(View.GONE);

					if (follow.say != null && follow.say.length() != 0) {
						contentText.setVisibility(View.VISIBLE);
						contentText.setOnLongClickListener(new CopyLongClickListener(follow.say));
						contentText.setText(textFormatter.parseFaces(SymbolLinkFormatter.format(follow.say,
								SymbolLinkParser.parse(follow.say), false, activity), 0.5));
						contentText.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovement.sharedInstance());
					} else {
						contentText.setVisibility(View.GONE);
					}
				}
				/*
				 * 语音
				 */
				else {
					contentText.setVisibility(View.GONE);

					voicePlayView.setVisibility(View.VISIBLE);
					// The voice view receives the list row, which in ascending order is one past
					// the follow index to allow for the head, along with the adapter's current
					// playingPos and playingIndex.
					voicePlayView.bindVoice(follow.voice, SquareInfoAdapter.this,
							sortOrder.equals("asc") ? (position + 1) : position, -1, playingPos,
							playingIndex);
				}

				timeText.setText(TimeUtil.formatTime(TimeUtil.parse(follow.createTime)));

				replyText.setOnClickListener(listener);

				// Comments are loaded inline with commentNum, the playing state and the shared
				// handler; a null or empty list hides the block.
				List comments = follow.comments;
				if (comments != null && comments.size() != 0) {
					commentsLayout.setVisibility(View.VISIBLE);
					commentsLayout.loadComments(activity, comments, follow.commentNum, SquareInfoAdapter.this, position,
							playingPos, playingIndex, handler);
				} else {
					commentsLayout.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Bound to one follow index at bind time; the follow is looked up again at click time
		 * rather than held.
		 */
		class FollowClickListener implements View.OnClickListener {
			final FollowViewHolder viewHolder = FollowViewHolder.this;
			int position;

			public FollowClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.ivHead:
					Bundle bundle = new Bundle();
					bundle.putLong("userId", SquareInfoAdapter.this.getFollow(position).userId);
					IntentUtil.startActivity(activity, SquareUserInfoActivity.class, bundle);
					break;
				case R.id.tvReply:
					Follow follow = SquareInfoAdapter.this.getFollow(position);
					if (follow != null && replyListener != null) {
						replyListener.onReply(follow.squareFollowId, follow.floor, true);
					}
					break;
				case R.id.tvDelete:
					// Deletion waits for the confirm button, after which
					// DeleteFollowConfirmListener calls deleteFollow with this listener's
					// position.
					new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定删除吗?")
							.setNegativeButton("取消", null).setPositiveButton("确定", new DeleteFollowConfirmListener(this))
							.create().show();
					break;
				}
			}
		}
	}

	/**
	 * One instance is created per bound head row and shared by all its clickable views; linkInfo
	 * is set only for share posts whose content parsed.
	 */
	class HeadClickListener implements View.OnClickListener {
		final SquareInfoAdapter adapter = SquareInfoAdapter.this;
		LinkInfo linkInfo;

		public void setLinkInfo(LinkInfo info) {
			this.linkInfo = info;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ivHead:
				Bundle bundle = new Bundle();
				bundle.putLong("userId", SquareInfoAdapter.this.squareRecord.userId);
				IntentUtil.startActivity(activity, SquareUserInfoActivity.class, bundle);
				break;
			case R.id.tvReport:
				reportSquare();
				break;
			case R.id.tvDelete:
				new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定删除吗?").setNegativeButton("取消", null)
						.setPositiveButton("确定", new DeleteSquareConfirmListener(this)).create().show();
				break;
			case R.id.rlFromShare:
				// linkInfo stays null when the share content failed to parse, and onShareClick
				// then ignores the tap.
				onShareClick(linkInfo);
				break;
			// 点赞
			case R.id.llGoodInfo:
				Bundle b = new Bundle();
				b.putLong("squareId", SquareInfoAdapter.this.squareRecord.squareId);
				IntentUtil.startActivity(activity, GoodInfoActivity.class, b);
				break;
			}
		}
	}

	/**
	 * Cancels any pending follow delete before starting one for this index; the task reads the
	 * follow's id when it is constructed, on the calling thread.
	 */
	void deleteFollow(int position) {
		AppUtils.cancelTask(followDeleteTask);
		followDeleteTask = (FollowDeleteTask) new FollowDeleteTask(position).executeTask(new Void[0]);
	}

	/**
	 * Same cancel-then-start pattern; the post id comes from squareRecord when the background work
	 * runs.
	 */
	private void reportSquare() {
		AppUtils.cancelTask(reportTask);
		reportTask = (ReportSquareTask) new ReportSquareTask().executeTask(new Void[0]);
	}

	final void deleteSquare() {
		AppUtils.cancelTask(deleteSquareTask);
		deleteSquareTask = (DeleteSquareTask) new DeleteSquareTask().executeTask(new Void[0]);
	}

	/**
	 * Ignores a null link; otherwise it opens the plugin activity named by the link's package,
	 * class and params.
	 */
	public void onShareClick(LinkInfo linkInfo) {
		if (linkInfo != null) {
			activity.openPluginActivity(linkInfo.packageName, linkInfo.className, linkInfo.params);
		}
	}

	/**
	 * Shows the progress dialog, sends the delete in the background and, on success, removes the
	 * row at its stored index; a failure without an exception leaves the list unchanged with no
	 * message.
	 */
	class FollowDeleteTask extends BaseAsyncTask<Void, Void, Boolean> {
		private int position;
		private long squareFollowId;
		private Exception exception;

		public FollowDeleteTask(int position) {
			this.position = position;
			squareFollowId = SquareInfoAdapter.this.getFollow(position).squareFollowId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;

			try {
				String response = LorvarioApi.getInstance().delSquareFollow(currentUserId, squareFollowId);
				JSONObject result;

				// success is read only when the response has a non-empty success field; any parse
				// or network exception is stored for onPostExecute instead of being thrown on the
				// worker thread.
				if (response != null && JsonParamUtil.hasNonEmptyString((result = new JSONObject(response)), "success")) {
					success = result.getBoolean("success");
				}
			} catch (Exception e) {
				this.exception = e;
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			activity.dismissProgressDialog();

			if (result) {
				// Removes by the index captured when the task was created.
				SquareInfoAdapter.this.removeAt(position);
			} else if (exception != null) {
				HttpErrorHandler.handle(activity, exception);
			}
		}
	}

	/**
	 * Works like the delete tasks, except that when no exception occurred any msg returned is
	 * toasted whether or not the report succeeded; an exception goes to the error handler instead.
	 */
	class ReportSquareTask extends BaseAsyncTask<Void, Void, Boolean> {
		private Exception exception;

		private String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;

			try {
				String response = LorvarioApi.getInstance().addSquareInform(currentUserId,
						squareRecord.squareId);
				JSONObject result;

				if (response != null) {
					result = new JSONObject(response);
					if (JsonParamUtil.hasNonEmptyString(result, "success")) {
						success = result.getBoolean("success");
					}
					// msg is read separately from success, so failure messages also reach the
					// toast.
					if (JsonParamUtil.hasNonEmptyString(result, "msg")) {
						message = result.getString("msg");
					}
				}
			} catch (Exception e) {
				this.exception = e;
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			activity.dismissProgressDialog();
			
			if (exception != null) {
				HttpErrorHandler.handle(activity, exception);
			} else {
				AppUtils.showShortToast(message, activity);
			}
		}
	}

	/**
	 * Deletes the post in squareRecord; adapter is exposed so ReturnToListRunnable can reach the
	 * activity.
	 */
	class DeleteSquareTask extends BaseAsyncTask<Void, Void, Boolean> {
		final SquareInfoAdapter adapter = SquareInfoAdapter.this;
		private Exception exception;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;

			try {
				String response = LorvarioApi.getInstance().delSquare(currentUserId,
						squareRecord.squareId);
				JSONObject result;

				if (response != null && JsonParamUtil.hasNonEmptyString((result = new JSONObject(response)), "success")) {
					success = result.getBoolean("success");
				}
			} catch (Exception e) {
				this.exception = e;
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			activity.dismissProgressDialog();

			if (result) {
				AppUtils.showShortToast("已删除", activity);
				// After the toast, closing the activity is posted on the adapter's handler with a
				// 1000 ms delay rather than run at once.
				handler.postDelayed(new ReturnToListRunnable(this), 1000);
			} else if (exception != null) {
				HttpErrorHandler.handle(activity, exception);
			}
		}
	}
}
