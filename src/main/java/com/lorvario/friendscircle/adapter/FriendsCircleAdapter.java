/*
 * Binds a list of Moment feed entries to three row layouts (plain post, post with images, shared
 * card) and turns taps on those rows into server requests or activity launches. getView picks a
 * layout from the item's itemType, reuses or creates the matching holder, and the holder's bind
 * fills avatar, text, time, likes and comments, wiring one ItemClickListener that remembers the
 * row position. Like, unlike, delete-post and delete-comment each run a BaseAsyncTask that calls
 * the API client off the UI thread, then on the UI thread edits the adapter's in-memory lists,
 * mirrors the change in the DatabaseManager store and redraws. Shared cards go through
 * handleItemClick, which either launches the component directly or first asks the server whether
 * the user may enter a vote, game room or arena. Each task kind has one field, and starting a task
 * passes the previous one of that kind to AppUtils.cancelTask before replacing it.
 */
package com.lorvario.friendscircle.adapter;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.database.DatabaseManager;
import com.lorvario.friend.FriendHomeActivity;
import com.lorvario.friendscircle.ReplyTargetListener;
import com.lorvario.friendscircle.model.FriendsCircleReview;
import com.lorvario.friendscircle.model.Moment;
import com.lorvario.friendscircle.model.Praise;
import com.lorvario.friendscircle.model.parser.PraiseParser;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.square.adapter.VoicePlayAdapter;
import com.lorvario.square.entity.VoiceInfo;
import com.lorvario.square.util.HorizontalImageListView;
import com.lorvario.square.util.PlayVoiceUtilView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.ui.callback.ActionCallback;
import com.lorvario.util.AppUtils;
import com.lorvario.util.SymbolLinkFormatter;
import com.lorvario.util.SymbolLinkParser;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextViewFixTouchConsume;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.util.ChatHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 朋友圈列表adapter
 */
public class FriendsCircleAdapter extends VoicePlayAdapter<Moment> implements ActionCallback {
	/**
	 * Must equal the number of distinct values getItemViewType returns (0, 1 and 2), because
	 * ListView keeps one recycle pool per type and requires every type to be below this count.
	 */
	private final int viewTypeCount = 3;
	private LayoutInflater inflater;
	private TJRBaseActionBarActivity activity;
	/**
	 * Layout ids set in the constructor; postLayout, imageLayout and shareLayout are inflated for
	 * view types 0, 1 and 2 respectively.
	 */
	private int postLayout;
	private int imageLayout;
	private int shareLayout;
	/**
	 * Used through parseFaces on post text, comment text and share titles before they are shown.
	 */
	private ChatHelper emojiParser;

	private LorvarioApi apiClient;
	/**
	 * One field per task kind; each starter method cancels the task held here and stores the new
	 * one, so a second tap of the same kind replaces the first request.
	 */
	private DeleteFeedTask deleteFeedTask;
	private LoadDetailTask loadDetailTask;
	private CancelPraiseTask cancelPraiseTask;
	private OpenVoteTask openVoteTask;
	private DeleteReviewTask deleteReviewTask;
	private DatabaseManager friendsDao;

	private JoinGameRoomTask joinGameRoomTask;
	private JoinArenaTask joinArenaTask;

	/**
	 * Read once in the constructor; used to recognise the user's own likes, posts and comments and
	 * sent as the user id with the like, unlike and delete requests.
	 */
	private long currentUserId;
	private String currentUserName;

	/**
	 * May be null; every use below checks it before calling onReplyTargetSelected.
	 */
	private ReplyTargetListener replyCallback;
	private int displayMode;// 0时点赞和评论人名可点击,1时头像不可点击

	/**
	 * The current user's id and name are read once here, so later changes to the app's current
	 * user are not seen by this adapter.
	 */
	public FriendsCircleAdapter(TJRBaseActionBarActivity paramTJRBaseActionBarActivity,
			ReplyTargetListener paramReplyCallback, int displayMode) {
		super(paramTJRBaseActionBarActivity);
		activity = paramTJRBaseActionBarActivity;
		replyCallback = paramReplyCallback;
		this.displayMode = displayMode;
		inflater = LayoutInflater.from(paramTJRBaseActionBarActivity);
		postLayout = R.layout.friends_circle_item1;
		imageLayout = R.layout.friends_circle_item2;
		shareLayout = R.layout.friends_circle_item3;
		apiClient = LorvarioApi.getInstance();
		friendsDao = DatabaseManager.getInstance(paramTJRBaseActionBarActivity);
		currentUserId = activity.getApp().getCurrentUser().getUserId();
		currentUserName =
				activity.getApp().getCurrentUser().getName();
		emojiParser = ChatHelper.getInstance(paramTJRBaseActionBarActivity);
	}

	/**
	 * Maps itemType 1..3 to view types 0..2 and anything else, including 0 or negative values, to
	 * 0. Example: itemType 2 gives 1 (image layout); itemType 7 gives 0 (plain post).
	 */
	public int getItemViewType(int paramInt) {
		return getItemAt(paramInt).itemType <= 3 && getItemAt(paramInt).itemType > 0 ? getItemAt(paramInt).itemType - 1 : 0;
	}

	@Override public int getViewTypeCount() {
		return viewTypeCount;
	}

	/**
	 * Works in three passes over the same type: create and tag a holder when there is no view to
	 * recycle, otherwise read the holder back from the recycled view's tag, then bind. The tag
	 * cast relies on ListView only passing a convertView of the same view type. A new
	 * ItemClickListener is made on every bind so it carries the current position, not the one the
	 * recycled view was first built for.
	 */
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		int i = getItemViewType(paramInt);
		ViewHolder vh = null;
		ImageViewHolder ivh = null;
		ShareViewHolder svh = null;
		if (paramView == null) {
			switch (i) {
				default:
					break;
				case 0:
					// Inflated without a parent, so layout_* attributes on the layout's root are
					// not applied to the row.
					paramView = inflater.inflate(postLayout, null);
					vh = new ViewHolder(paramView);
					paramView.setTag(vh);
					break;
				case 1:
					paramView = inflater.inflate(imageLayout, null);
					ivh = new ImageViewHolder(paramView);
					paramView.setTag(ivh);
					break;
				case 2:
					paramView = inflater.inflate(shareLayout, null);
					svh = new ShareViewHolder(paramView);
					paramView.setTag(svh);
					break;
			}
		} else {

			switch (i) {
				case 0:
					vh = (ViewHolder) paramView.getTag();
					break;
				case 1:
					ivh = (ImageViewHolder) paramView.getTag();
					break;
				case 2:
					svh = (ShareViewHolder) paramView.getTag();
					break;
			}
		}
		switch (i) {
			default:
				break;
			case 0:
				vh.bind(getItemAt(paramInt), new ItemClickListener(paramInt));
				break;
			case 1:
				ivh.bind(getItemAt(paramInt), new ItemClickListener(paramInt));
				break;
			case 2:
				svh.bind(getItemAt(paramInt), new ItemClickListener(paramInt));
				break;
		}
		return paramView;
	}

	/**
	 * Linear scan: the do-while returns false once the iterator is exhausted and exits to return
	 * true as soon as next() yields a Praise whose userId equals currentUserId. Example: [A, me]
	 * checks A, then me, and returns true. A null or empty list returns false.
	 */
	public boolean isLikedByCurrentUser(List<Praise> paramList) {
		if (paramList == null || paramList.size() == 0) {
			return false;
		}
		Iterator<Praise> localIterator = paramList.iterator();
		do {
			if (localIterator.hasNext())
				continue;
			return false;
		} while (localIterator.next().userId != currentUserId);
		return true;
	}

	/**
	 * Routes a tap on a shared card. Items with a null or empty packageName are ignored. When
	 * AppUtils.getAppInfo finds the package, msgType (and msgLevel for some types) selects a
	 * server check task or a direct launch; otherwise ComponentLauncher.openOneApp receives the
	 * package, class and params. Exceptions raised here, including JSONException from malformed
	 * params, are caught and dropped.
	 */
	public void handleItemClick(Moment item) {
		try {
			if (item == null || item.packageName == null || "".equals(item.packageName)) {
				return;
			}
			if (AppUtils.getAppInfo(activity, item.packageName) != null) {
				if ("hpd".equals(item.msgType) && item.msgLevel == 1)// 投票
				{
					openVote(item);
				} else if ("dml".equals(item.msgType)) // 游戏房间
				{
					joinGameRoom(item);
				} else if ("dkl".equals(item.msgType))// K线擂台
				{
					joinArena(item);
				} else if ("talkd".equals(item.msgType) && item.msgLevel == 1)// 自己是主持人时打开订阅者列表
				{
					// The launch target depends on params: a non-empty hostId equal to the current
					// user id opens a fixed subscriber-list activity in the same package; any
					// other case opens the item's own className.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					Long userId = activity.getApp().getCurrentUser()
							.getUserId();
					bundle.putLong("userId", userId);
					bundle.putString("userName", activity.getApp().getCurrentUser().getName());
					bundle.putString("params", item.params);
					intent.putExtras(bundle);
					JSONObject jo = new JSONObject(item.params);
					// Compares boxed Long values with equals, so it is true only when both numbers
					// match; a non-numeric hostId makes getLong throw, which the outer catch
					// absorbs and nothing is launched.
					if (JsonParamUtil.hasNonEmptyString(jo, "hostId") && Long.valueOf(jo.getLong("hostId")).equals(userId)) {
						intent.setComponent(new ComponentName(item.packageName, "com.lorvario.microinterviews.FindOtherSubscriptionerActivity"));
					} else {
						intent.setComponent(new ComponentName(item.packageName, item.className));
					}
					intent.setAction(Intent.ACTION_VIEW);
					IntentUtil.startActivity(
							activity, intent);
				} else
					startComponent(item);

			} else {
				ComponentLauncher.openOneApp(activity, item.packageName, item.className,
						item.params);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * ActionCallback hook: only the "uploadComponet" action with a Moment payload does anything,
	 * opening that component through ComponentLauncher; the instanceof test also rejects null.
	 */
	@Override public void onAction(String action, Object object) {
		if ("uploadComponet".equals(action)) {
			if (object != null && object instanceof Moment) {
				Moment m = (Moment) object;
				ComponentLauncher.openOneApp(activity, m.packageName, m.className, m.params);
			}
		}
	}

	/**
	 * Builds an explicit ACTION_VIEW intent to item.packageName and item.className, carrying
	 * message type, level, the current user and the raw params string; used for direct launches
	 * and after a successful room or arena check.
	 */
	private void startComponent(Moment item) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("msg_type", item.msgType);
		bundle.putInt("msg_level", item.msgLevel);
		bundle.putLong("userId", activity.getApp().getCurrentUser().getUserId());
		bundle.putString("userName", activity.getApp().getCurrentUser().getName());
		bundle.putString("params", item.params);
		intent.putExtras(bundle);
		intent.setComponent(new ComponentName(item.packageName, item.className));
		intent.setAction(Intent.ACTION_VIEW);
		IntentUtil.startActivity(activity, intent);
	}

	/**
	 * 显示点赞的人
	 */
	public void showLikeUsers(TextView paramTextView, List<Praise> paramList) {
		// Cleared first because the TextView belongs to a recycled row; every name is then
		// appended after it.
		paramTextView.setText("");
		int i;
		if (displayMode == 0) {
			// In displayMode 0 each name gets its own ClickableNameSpan that opens that user's
			// home page. Names are joined by commas with none after the last, so [A, B, C] renders
			// as A,B,C; a null name adds an empty string but still gets its comma.
			for (i = 0; i < paramList.size(); ++i) {
				Praise localGood = paramList.get(i);
				SpannableString name = new SpannableString(localGood.name == null ? "" : localGood.name);
				// With SPAN_EXCLUSIVE_EXCLUSIVE, text appended next to the name does not join the
				// clickable span.
				name.setSpan(new ClickableNameSpan(new OpenProfileListener(localGood.userId, localGood.name)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				paramTextView.append(name);
				if (i != paramList.size() - 1)
					paramTextView.append(",");
			}
		} else {
			for (i = 0; i < paramList.size(); ++i) {
				Praise pra = paramList.get(i);
				// In displayMode 1 the names are plain text; a null userName is appended as an
				// empty string.
				paramTextView.append(pra.name == null ? "" : pra.name);
				if (i != paramList.size() - 1)
					paramTextView.append(",");
			}
		}
		// Set in both modes; LinkMovementMethod is what routes taps on a ClickableSpan to its
		// onClick.
		paramTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 显示评论列表
	 *
	 * @param paramLinearLayout 父控件
	 * @param paramList         评论列表
	 */
	public void showReviews(LinearLayout paramLinearLayout, List<FriendsCircleReview> paramList, int paramInt) {
		// The container belongs to a recycled row, so it is emptied and rebuilt from paramList on
		// every bind; paramInt is the moment's row position, passed on to every listener and the
		// voice view.
		paramLinearLayout.removeAllViews();
		FriendsCircleReview localFriendsCircleReview;
		for (int i = 0; i < paramList.size(); ++i) {
			View localView = ViewUtil.inflate(activity, R.layout.friends_circle_item_review);
			TextViewFixTouchConsume localTextViewFixTouchConsume = (TextViewFixTouchConsume) localView.findViewById(R.id.tvReviewItemContent);
			TextView localTextView = (TextView) localView.findViewById(R.id.tvReviewItemDate);
			PlayVoiceUtilView voiceView = (PlayVoiceUtilView) localView.findViewById(R.id.rlVoice);

			localFriendsCircleReview = paramList.get(i);

			// The row and its text view get the same click and long-click handlers, so taps on the
			// text and on the rest of the row lead to the same actions.
			localView.setOnLongClickListener(new ReviewLongClickListener(paramList, i, paramInt));
			localView.setOnClickListener(new ReviewClickListener(paramList, i, paramInt));
			localTextViewFixTouchConsume.setOnLongClickListener(new ReviewLongClickListener(paramList, i, paramInt));
			localTextViewFixTouchConsume.setOnClickListener(new ReviewClickListener(paramList, i, paramInt));
			SpannableString focusName = new SpannableString(localFriendsCircleReview.name == null ? ""
					: localFriendsCircleReview.name);
			SpannableString replyName = new SpannableString(localFriendsCircleReview.replyName == null ? ""
					: localFriendsCircleReview.replyName);
			ClickableNameSpan nameSpan;
			ClickableNameSpan replySpan;
			// Name spans are only added in displayMode 0; in mode 1 the names stay plain text
			// inside the same layout.
			if (displayMode == 0) {
				if (localFriendsCircleReview.name != null) {
					nameSpan = new ClickableNameSpan(new OpenProfileListener(
							localFriendsCircleReview.userId, localFriendsCircleReview.name));
					focusName.setSpan(nameSpan, 0, focusName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (localFriendsCircleReview.replyName != null && !"".equals(localFriendsCircleReview.replyName)) {
					replySpan = new ClickableNameSpan(new OpenProfileListener(
							Long.parseLong(localFriendsCircleReview.replyUserId), localFriendsCircleReview.replyName));
					replyName.setSpan(replySpan, 0, replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			localTextViewFixTouchConsume.setText(focusName);
			// Text is built as name, then 回复 and the reply target only when replyName is
			// non-empty, then ": " and the content. Example: A replying to B with "hi" shows A回复B:
			// hi; without a reply target it shows A: hi.
			if (replyName.length() > 0) {
				localTextViewFixTouchConsume.append("回复");
				localTextViewFixTouchConsume.append(replyName);
			}
			localTextViewFixTouchConsume.append(": ");
			// Text comments are parsed for symbol links, formatted, then emoji-parsed; voice
			// comments hide nothing else but show the PlayVoiceUtilView bound to the clip, this
			// adapter, the moment and comment indices and the base adapter's playingPos and
			// playingIndex.
			if (TextUtils.isEmpty(localFriendsCircleReview.voiceUrl)) {
				voiceView.setVisibility(View.GONE);
				localTextViewFixTouchConsume.append(emojiParser.parseFaces(
						SymbolLinkFormatter.format(localFriendsCircleReview.content, SymbolLinkParser.parse(localFriendsCircleReview.content),
								false, activity), 0.5));
			} else {
				voiceView.setVisibility(View.VISIBLE);
				voiceView.bindVoice(new VoiceInfo(localFriendsCircleReview.voiceUrl, localFriendsCircleReview.voiceLength), this, paramInt, i, playingPos, playingIndex);
			}
			localTextViewFixTouchConsume.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovement
					.sharedInstance());
			localTextView.setText(TimeUtil.formatTime(TimeUtil.parse(localFriendsCircleReview.createTime)));
			localTextView.setVisibility(View.GONE);
			paramLinearLayout.addView(localView);
			// Read after addView, when the container has assigned LinearLayout.LayoutParams; each
			// comment row gets a 1 px top margin.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) localView.getLayoutParams();
			lp.setMargins(0, 1, 0, 0);
		}
	}

	/**
	 * 删除评论
	 *
	 * @param paramLong    评论id
	 * @param paramList    评论列表
	 * @param paramInt     评论索引
	 */
	public void deleteReview(long paramLong, List<FriendsCircleReview> paramList, int paramInt) {
		// paramLong is the review id and paramInt indexes into paramList, the moment's own comment
		// list, so the task removes the entry from the same list the row displays.
		AppUtils.cancelTask(deleteReviewTask);
		deleteReviewTask = (DeleteReviewTask) new DeleteReviewTask(paramLong, paramList, paramInt)
				.executeTask(new Void[0]);
	}

	/**
	 * 删除朋友圈对应id
	 */
	public void deleteFeed(int paramInt) {
		// paramInt is the list position; the task reads that moment's msgId in its constructor, on
		// the UI thread, before running.
		AppUtils.cancelTask(deleteFeedTask);
		deleteFeedTask = (DeleteFeedTask) new DeleteFeedTask(paramInt).executeTask(new Void[0]);
	}

	/**
	 * 点赞
	 */
	public void loadDetail(int paramInt) {
		// Starts the like request for the moment at paramInt; the task captures that moment's
		// likes list now and later appends the returned Praise to it.
		AppUtils.cancelTask(loadDetailTask);
		loadDetailTask = (LoadDetailTask) new LoadDetailTask(paramInt).executeTask(new Void[0]);
	}

	/**
	 * 取消点赞
	 */
	public void cancelPraise(int paramInt) {
		AppUtils.cancelTask(cancelPraiseTask);
		cancelPraiseTask = (CancelPraiseTask) new CancelPraiseTask(paramInt).executeTask(new Void[0]);
	}

	/**
	 * 添加评论
	 */
	public void addReview(FriendsCircleReview paramFriendsCircleReview, int paramInt) {
		// Only changes memory and redraws; no request or database write is made for the added
		// comment here.
		getItemAt(paramInt).getComments().add(paramFriendsCircleReview);
		notifyDataSetChanged();
	}

	/**
	 * 打开投票页面
	 */

	public void openVote(Moment item) {
		// Public so callers outside handleItemClick can start the vote check; cancels any earlier
		// vote task first.
		AppUtils.cancelTask(openVoteTask);
		openVoteTask = (OpenVoteTask) new OpenVoteTask(item).executeTask(new Void[0]);
	}

	/**
	 * 加入游戏房间
	 */
	private void joinGameRoom(Moment item) {
		AppUtils.cancelTask(joinGameRoomTask);
		joinGameRoomTask = (JoinGameRoomTask) new JoinGameRoomTask(item).executeTask(new Void[0]);
	}

	/**
	 * K线擂台
	 */
	private void joinArena(Moment item) {
		AppUtils.cancelTask(joinArenaTask);
		joinArenaTask = (JoinArenaTask) new JoinArenaTask(item).executeTask(new Void[0]);
	}

	/**
	 * 朋友圈条目
	 */
	private class ViewHolder {
		LinearLayout goodAndReviewContainer;//赞和评论动态根
		RelativeLayout goodContainer;//点赞动态容器
		LinearLayout reviewContainer;//评论动态容器
		TextView date;
		TextView name;
		TextView goodDesc;//赞文字描述
		TextViewFixTouchConsume content;

		AddVImageView head;

		ImageView goodButton;//点赞
		LinearLayout reviewButton;//评论
		ImageView deleteButton;//删除

		/**
		 * Looks up every shared view once; the image and share holders call this constructor and
		 * add their own views, so all three layouts need these ids for bind to work.
		 */
		public ViewHolder(View view) {
			this.head = (AddVImageView) view.findViewById(R.id.headOrLogo);
			this.name = (TextView) view.findViewById(R.id.tvName);
			this.content = (TextViewFixTouchConsume) view.findViewById(R.id.tvSay);
			this.date = (TextView) view.findViewById(R.id.tvDate);
			this.deleteButton = (ImageView) view.findViewById(R.id.tvDelete);
			this.reviewButton = (LinearLayout) view.findViewById(R.id.llReview);
			this.goodButton = (ImageView) view.findViewById(R.id.ivGood);
			this.goodContainer = (RelativeLayout) view.findViewById(R.id.rlGood);
			this.goodAndReviewContainer = (LinearLayout) view.findViewById(R.id.llGoodAndReviewContent);
			this.goodDesc = (TextView) view.findViewById(R.id.tvGoodDesc);
			this.reviewContainer = (LinearLayout) view.findViewById(R.id.llReviewContent);
		}

		/**
		 * Sets both branches of each visibility and listener choice on every call, because a
		 * recycled row may still carry the previous moment's state.
		 */
		public void bind(Moment paramMoment, ItemClickListener listener) {
			displayAvatar(this.head, paramMoment.headUrl, paramMoment.isVip, null);

			if(displayMode==1){
				// Set to null explicitly rather than left alone, since the recycled avatar may
				// still hold the previous row's listener.
				head.setOnClickListener(null);
			}else {
				head.setOnClickListener(listener);
			}

			name.setText(paramMoment.name);
			if(paramMoment.say!=null && !"".equals(paramMoment.say)){
				content.setVisibility(View.VISIBLE);
				content.setText(emojiParser
						.parseFaces(SymbolLinkFormatter.format(paramMoment.say, SymbolLinkParser.parse(paramMoment.say), false,
								activity), 0.5));
				content.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovement
						.sharedInstance());

				// The String constructor leaves authorId 0, so long-pressing the post text offers
				// only copy and cancel.
				content.setOnLongClickListener(new ReviewLongClickListener(paramMoment.say));
			}else{
				content.setVisibility(View.GONE);
			}

			// A moment without msgTime shows the current time instead.
			if (paramMoment.msgTime != null) {
				date.setText(TimeUtil.formatTime(TimeUtil
						.parse(paramMoment.msgTime)));
			} else {
				date.setText(TimeUtil.formatTime(TimeUtil.now()));
			}
			// The delete button appears only when the item allows it (isSend is 1) and
			// was posted by the current user.
			if (paramMoment.isSend == 1 && paramMoment.userId == currentUserId) {
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setOnClickListener(listener);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
			reviewButton.setOnClickListener(listener);
			// The like state is computed here and stored in the row's listener, where an ivGood
			// tap uses it to choose unlike over like.
			boolean liked = isLikedByCurrentUser(paramMoment.getLikes());
			goodButton.setSelected(liked);
			listener.setLiked(liked);
			goodButton.setOnClickListener(listener);


			// The whole likes-and-comments block is hidden when both lists are empty; otherwise
			// each part is shown only when its own list is non-empty.
			if (paramMoment.getLikes().size() == 0 && paramMoment.getComments().size() == 0) {
				goodAndReviewContainer.setVisibility(View.GONE);
			} else {
				goodAndReviewContainer.setVisibility(View.VISIBLE);
				if (paramMoment.getLikes().size() == 0) {
					goodContainer.setVisibility(View.GONE);
				} else {
					goodContainer.setOnClickListener(listener);
					goodContainer.setVisibility(View.VISIBLE);
					showLikeUsers(goodDesc, paramMoment.getLikes());
				}
				if (paramMoment.getComments().size() == 0) {
					reviewContainer.setVisibility(View.GONE);
				} else {
					reviewContainer.setVisibility(View.VISIBLE);
					// listener.getPosition() passes the row's moment position so comment handlers
					// address the right moment.
					showReviews(reviewContainer, paramMoment.getComments(), listener.getPosition());
				}

			}

		}
	}


	private class ImageViewHolder extends ViewHolder {
		HorizontalImageListView imageList;

		public ImageViewHolder(View paramView) {
			super(paramView);
			imageList = (HorizontalImageListView) paramView.findViewById(R.id.rlImage);
		}

		public void bind(Moment paramMoment, ItemClickListener listener) {
			super.bind(paramMoment, listener);
			// Images come from paramMoment.content; the adapter and the moment are passed along
			// with them.
			imageList.bindImages(paramMoment.content, FriendsCircleAdapter.this, true, paramMoment);
		}
	}

	private class ShareViewHolder extends ViewHolder {
		ImageView logo;
		TextView title;
		LinearLayout shareButton;

		public ShareViewHolder(View paramView) {
			super(paramView);
			logo = (ImageView) paramView.findViewById(R.id.ivLogo);
			title = (TextView) paramView.findViewById(R.id.tvTitle);
			shareButton = (LinearLayout) paramView.findViewById(R.id.rlShare);
		}

		public void bind(Moment paramMoment, ItemClickListener listener) {
			super.bind(paramMoment, listener);
			loadImage(paramMoment.logo, logo);
			// A null title shows empty; otherwise every "&nbsp" substring is removed before emoji
			// parsing.
			title.setText(paramMoment.title == null ? "" : emojiParser
					.parseFaces(paramMoment.title.replaceAll("&nbsp", ""), 0.5));
			// The share area uses the row listener, whose rlShare case calls handleItemClick.
			shareButton.setOnClickListener(listener);
		}
	}

	/**
	 * 打开个人主页
	 */
	class OpenProfileListener implements View.OnClickListener {
		long userId;

		public OpenProfileListener(long paramLong, String paramString) {
			userId = paramLong;
		}

		/**
		 * Opens FriendHomeActivity with only the userId extra; the name given to the constructor
		 * is not kept.
		 */
		public void onClick(View paramView) {
			Bundle localBundle = new Bundle();
			localBundle.putLong("userId", userId);
			IntentUtil.startActivity(activity,
					FriendHomeActivity.class, localBundle);
		}
	}

	/**
	 * 点击人头跳入主页，点击分享跳入对应页面
	 */
	class ItemClickListener implements View.OnClickListener {
		final FriendsCircleAdapter adapter = FriendsCircleAdapter.this;

		/**
		 * Set by bind before the listener is attached; a tap on ivGood reads it to choose between
		 * unlike and like.
		 */
		boolean liked;
		/**
		 * Fixed at creation in getView, since a new listener is made per bind.
		 */
		int position;

		public void setLiked(boolean paramBoolean) {
			liked = paramBoolean;
		}

		public int getPosition() {
			return position;
		}

		public ItemClickListener(int paramInt) {
			position = paramInt;
		}

		@Override
		public void onClick(View paramView) {
			// One instance serves the avatar, delete, like, comment and share views of a row and
			// dispatches on the tapped view's id; any other id, such as the like-list container,
			// falls to default and does nothing.
			switch (paramView.getId()) {
				default:
					break;
				case R.id.headOrLogo:
					Moment m = getItemAt(position);
					if (m != null) {
						long userid = m.userId;
						Bundle bundle = new Bundle();
						bundle.putLong("userId", userid);
						IntentUtil.startActivity(
								activity, FriendHomeActivity.class, bundle);
					}
					break;
				case R.id.tvDelete:
					// The delete only proceeds through the dialog's positive button, whose handler
					// is given this listener; the negative button just closes.
					new AlertDialog.Builder(activity).setTitle("提示")
							.setMessage("确定删除吗?").setNegativeButton("取消", null)
							.setPositiveButton("确定", new DeleteClickListener(this)).create().show();

					break;
				case R.id.ivGood:
					// Unlike when the user already likes the moment, otherwise like; returning
					// here has the same effect as the break below.
					if (liked) {
						cancelPraise(position);
						return;
					}
					loadDetail(position);

					break;
				case R.id.llReview:
					m = getItemAt(position);
					if (replyCallback != null) {
						// Reply aimed at the moment itself: empty target name, target user 0, and
						// the moment's msgType.
						replyCallback.onReplyTargetSelected("", m.msgId, 0L, position, m.msgType);
					}
					break;
				case R.id.rlShare:
					handleItemClick(getItemAt(position));
					break;
			}
		}
	}

	/**
	 * 删除动态
	 */
	class DeleteFeedTask extends BaseAsyncTask {
		private Exception error;
		private long itemId;
		private int position;

		/**
		 * msgId is read now so the request targets the moment shown when the task was created;
		 * position is kept for removeAt.
		 */
		public DeleteFeedTask(int paramInt) {
			position = paramInt;
			Moment m = getItemAt(paramInt);
			itemId = m.msgId;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		/**
		 * Succeeds only when the response has a non-empty "success" that parses as true; a null
		 * response, a missing key or any exception gives false.
		 */
		protected Boolean loadInBackground(Void[] paramArrayOfVoid) {
			boolean ret = false;
			try {
				String str = apiClient.delFriendsCircle(currentUserId, itemId);
				if (str != null) {
					JSONObject json = new JSONObject(str);
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						ret = json.getBoolean("success");
					}
				}
			} catch (Exception localException) {
			}
			return ret;
		}

		/**
		 * Calls the base class onPostExecute via super, not this class's override, so there is no
		 * loop back into onResult. On success it removes the row at the captured position and
		 * deletes the cached post keyed by user id and msgId.
		 */
		protected void onResult(Boolean paramBoolean) {
			super.onPostExecute(paramBoolean);
			activity.dismissProgressDialog();
			if (paramBoolean) {
				removeAt(position);
				friendsDao.deleteFriendsCircle(String.valueOf(currentUserId),
						String.valueOf(itemId));
			} else if (error != null) {
				HttpErrorHandler.handle(activity, error);
			}
		}

		/**
		 * BaseAsyncTask is used raw, so these two overrides cast Object to the typed
		 * loadInBackground and onResult pair.
		 */
		@Override protected Object doInBackground(Object[] objects) {
			return loadInBackground((java.lang.Void[]) objects);
		}

		@Override protected void onPostExecute(Object o) {
			onResult((Boolean) o);
		}
	}

	/**
	 * 点赞
	 */
	class LoadDetailTask extends BaseAsyncTask {
		private Exception error;
		private long itemId;
		private List<Praise> praises;

		/**
		 * Keeps a reference to the moment's likes list rather than its position, so the result is
		 * added to that moment's list directly.
		 */
		public LoadDetailTask(int paramInt) {
			Moment localMoment = getItemAt(paramInt);
			if (localMoment != null) {
				itemId = localMoment.msgId;
				praises = localMoment.getLikes();
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		/**
		 * Parses the "msgInfoFrGood" object into a Praise, labels it with the current user's name
		 * and stores it in the local database from the background thread; an exception is kept in
		 * error for onResult.
		 */
		protected Praise loadInBackground(Void[] paramArrayOfVoid) {
			Praise localGood = null;
			try {
				String str = apiClient.addFriendsGood(currentUserId, itemId);
				if (str != null) {
					JSONObject localObject = new JSONObject(str);
					if (JsonParamUtil.hasNonEmptyString(localObject, "msgInfoFrGood")) {
						localGood = new PraiseParser()
								.parse(localObject.getJSONObject("msgInfoFrGood"));
						localGood.name = currentUserName;
						if (localGood != null) {
							friendsDao.insertFriendsCircleGood(String.valueOf(currentUserId),
									localGood);
						}
					}
				}
			} catch (Exception localException) {
				error = localException;
				return localGood;
			}
			return localGood;
		}

		/**
		 * A returned Praise is appended and the list redrawn, so the like button shows selected on
		 * the next bind; otherwise an exception goes to HttpErrorHandler. The progress dialog is
		 * dismissed in both cases.
		 */
		protected void onResult(Praise paramGood) {
			super.onPostExecute(paramGood);
			if (paramGood != null) {
				praises.add(paramGood);
				notifyDataSetChanged();
			} else if (error != null) {
				HttpErrorHandler.handle(activity, error);
			}
			activity.dismissProgressDialog();
		}

		@Override protected Object doInBackground(Object[] objects) {
			return loadInBackground((java.lang.Void[]) objects);
		}

		@Override protected void onPostExecute(Object o) {
			onResult((Praise) o);
		}
	}

	/**
	 * 取消点赞
	 */
	private class CancelPraiseTask extends BaseAsyncTask {
		private Moment item;

		/**
		 * Holds the Moment itself, so the later edit applies to that object even if list positions
		 * change.
		 */
		public CancelPraiseTask(int paramInt) {
			item = getItemAt(paramInt);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		/**
		 * Same success rule as deleting a post: only a non-empty "success" that parses as true
		 * counts.
		 */
		protected Boolean loadInBackground(Void[] paramArrayOfVoid) {
			boolean ret = false;
			try {
				String str = apiClient.delFriendsGood(currentUserId, item.msgId);
				if (str != null) {
					JSONObject json = new JSONObject(str);
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						ret = json.getBoolean("success");
					}
				}
			} catch (Exception localException) {
			}
			return ret;
		}

		/**
		 * Removes only the first Praise whose userId is the current user and then deletes its
		 * goodId from the local store; if none is found nothing changes. Example: likes [A, me, B]
		 * removes index 1, leaving [A, B].
		 */
		protected void onResult(Boolean paramBoolean) {
			super.onPostExecute(paramBoolean);
			if (paramBoolean) {
				List<Praise> list = item.getLikes();
				int i = -1;
				for (int j = 0, size = list.size(); j < size; ++j) {
					Praise good = list.get(j);
					if (good.userId == currentUserId) {
						i = j;
						break;
					}
				}
				if (i != -1) {
					Praise praise = list.remove(i);
					notifyDataSetChanged();
					if (praise != null) {
						friendsDao.deleteFriendsCircleGood(
								String.valueOf(currentUserId), String.valueOf(praise.goodId));
					}
				}
			}
			activity.dismissProgressDialog();
		}

		@Override protected Object doInBackground(Object[] objects) {
			return loadInBackground((java.lang.Void[]) objects);
		}

		@Override protected void onPostExecute(Object o) {
			onResult((Boolean) o);
		}
	}

	/**
	 * openVote
	 */
	private class OpenVoteTask extends BaseAsyncTask {
		private Moment item;

		public OpenVoteTask(Moment item) {
			this.item = item;

		}

		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		/**
		 * Needs a non-empty "pickId" in params; returns "ispart" as a string only when the
		 * response has "success" true and a non-empty "ispart", otherwise null.
		 */
		protected String loadInBackground(Void[] paramArrayOfVoid) {
			String ret = null;
			try {
				JSONObject json = new JSONObject(item.params);
				if (JsonParamUtil.hasNonEmptyString(json, "pickId")) {
					String pickId = json.getString("pickId");
					String str = apiClient.checkHelpPick(
							String.valueOf(activity.getApp().getCurrentUser()
									.getUserId()), pickId);
					if (str != null) {
						JSONObject obj = new JSONObject(str);
						if (JsonParamUtil.hasNonEmptyString(obj, "success") && obj.getBoolean("success") && JsonParamUtil.hasNonEmptyString(obj, "ispart")) {
							int type = obj.getInt("ispart");
							ret = String.valueOf(type);
						}
					}
				}

			} catch (Exception e) {
			}
			return ret;
		}

		/**
		 * "0" and "1" each overwrite item.className with a fixed activity in the vote package,
		 * changing the shared Moment for later launches; any other value keeps the existing
		 * className. null shows a centred toast instead.
		 */
		protected void onResult(String isPick) {
			try {
				if (isPick != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (isPick.equals("0")) {
						item.className = "com.lorvario.helppick.ParticiPateInVoteActivity";
					} else if (isPick.equals("1")) {
						item.className = "com.lorvario.helppick.VoteResultActivity";
					}

					bundle.putLong("userId", activity.getApp().getCurrentUser().getUserId());
					bundle.putString("userName", activity
							.getApp().getCurrentUser().getName());

					JSONObject json = new JSONObject(item.params);
					// pickId and createUid are copied only when params holds them as integer
					// strings; name and pickTime are copied under the keys initiator and time.
					if (JsonParamUtil.hasIntString(json, "pickId")) {
						long pickId = json.getLong("pickId");
						bundle.putLong("pickId", pickId);
					}
					if (JsonParamUtil.hasIntString(json, "createUid")) {
						Long createUid = json.getLong("createUid");
						bundle.putLong("createUid", createUid);
					}
					if (JsonParamUtil.hasNonEmptyString(json, "name")) {
						String name = json.getString("name");
						bundle.putString("initiator", name);
					}
					if (JsonParamUtil.hasNonEmptyString(json, "pickTime")) {
						String time = json.getString("pickTime");
						bundle.putString("time", time);
					}
					bundle.putString("title", item.content);
					intent.putExtras(bundle);
					intent.setComponent(new ComponentName(
							item.packageName, item.className));
					intent.setAction(Intent.ACTION_VIEW);
					IntentUtil.startActivity(activity, intent);
				} else {
					AppUtils.showToastWithGravity(activity, "你未被邀请该次投票，不能进入", Gravity.CENTER);
				}

			} catch (Exception e) {
			}
			activity.dismissProgressDialog();

		}

		@Override protected Object doInBackground(Object[] objects) {
			return loadInBackground((java.lang.Void[]) objects);
		}

		@Override protected void onPostExecute(Object o) {
			onResult((String) o);
		}
	}

	/**
	 * joinGameRoom
	 */
	private class JoinGameRoomTask extends BaseAsyncTask {
		private Moment item;

		public JoinGameRoomTask(Moment item) {
			this.item = item;

		}

		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		/**
		 * Returns null when params lacks gameId, the response is null or lacks "success", or
		 * anything throws; otherwise the boolean from "success".
		 */
		protected Boolean loadInBackground(Void[] paramArrayOfVoid) {
			Boolean ret = null;
			try {
				JSONObject json = new JSONObject(item.params);
				if (JsonParamUtil.hasNonEmptyString(json, "gameId")) {
					String gameId = json.getString("gameId");
					String str = apiClient.isMillionairePlayer(
							activity.getApp().getCurrentUser().getUserId(), gameId);
					if (str != null) {
						JSONObject obj = new JSONObject(str);
						if (JsonParamUtil.hasNonEmptyString(obj, "success")) {
							ret = obj.getBoolean("success");
						}
					}
				}

			} catch (Exception e) {
			}
			return ret;
		}

		/**
		 * true launches through startComponent, false shows a toast, and null only dismisses the
		 * dialog.
		 */
		protected void onResult(Boolean ret) {
			super.onPostExecute(ret);
			if (ret != null) {
				if (ret) {
					startComponent(item);
				} else {
					AppUtils.showShortToast("您不在这个房间", activity);
				}
			}
			activity.dismissProgressDialog();

		}

		@Override protected Object doInBackground(Object[] objects) {
			return loadInBackground((java.lang.Void[]) objects);
		}

		@Override protected void onPostExecute(Object o) {
			onResult((Boolean) o);
		}
	}

	/**
	 * K线擂台
	 */
	private class JoinArenaTask extends BaseAsyncTask {
		private Moment item;

		public JoinArenaTask(Moment item) {
			this.item = item;

		}

		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		/**
		 * Same shape as the game room check, keyed by "klineArenaId" in params and a different API
		 * call.
		 */
		protected Boolean loadInBackground(Void[] paramArrayOfVoid) {
			Boolean ret = null;
			try {
				JSONObject json = new JSONObject(item.params);
				if (JsonParamUtil.hasNonEmptyString(json, "klineArenaId")) {
					String klineArenaId = json.getString("klineArenaId");
					String str = apiClient
							.isKlineArenaPart(activity.getApp().getCurrentUser()
									.getUserId(), klineArenaId);
					if (str != null) {
						JSONObject obj = new JSONObject(str);
						if (JsonParamUtil.hasNonEmptyString(obj, "success")) {
							ret = obj.getBoolean("success");
						}
					}
				}

			} catch (Exception e) {
			}
			return ret;
		}

		protected void onResult(Boolean ret) {
			super.onPostExecute(ret);
			if (ret != null) {
				if (ret) {
					startComponent(item);
				} else {
					AppUtils.showShortToast("你未参与该轮游戏，不能进入", activity);
				}
			}
			activity.dismissProgressDialog();

		}

		@Override protected Object doInBackground(Object[] objects) {
			return loadInBackground((java.lang.Void[]) objects);
		}

		@Override protected void onPostExecute(Object o) {
			onResult((Boolean) o);
		}
	}

	/**
	 * 删除评论
	 */
	class DeleteReviewTask extends BaseAsyncTask {
		private Exception error;
		private long reviewId;
		private List<FriendsCircleReview> reviews;
		private int position;

		public DeleteReviewTask(long paramLong, List<FriendsCircleReview> paramList, int paramInt) {
			reviewId = paramLong;
			reviews = paramList;
			position = paramInt;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		/**
		 * reviews.get(position).msgId supplies the id of the moment the comment belongs to; the
		 * exception, if any, is kept in error.
		 */
		protected Boolean loadInBackground(Void[] paramArrayOfVoid) {
			Boolean success = false;
			try {
				String str = apiClient.delFriendsReview(currentUserId, reviews.get(position).msgId, reviewId);
				if (str != null) {
					JSONObject localObject = new JSONObject(str);
					if (JsonParamUtil.hasNonEmptyString(localObject, "success")) {
						success = Boolean.valueOf(localObject.getBoolean("success"));
					}
				}
			} catch (Exception localException) {
				error = localException;
				return success;
			}
			return success;
		}

		/**
		 * Removes whatever entry sits at the captured index when the result arrives, then deletes
		 * the cached comment by reviewId and redraws.
		 */
		protected void onResult(Boolean paramBoolean) {
			super.onPostExecute(paramBoolean);
			activity.dismissProgressDialog();
			if (paramBoolean) {
				reviews.remove(position);
				friendsDao.deleteFriendsCircleReview(String.valueOf(currentUserId),
						String.valueOf(reviewId));
				notifyDataSetChanged();
			} else if (error != null) {
				HttpErrorHandler.handle(activity, error);
			}
		}

		@Override protected Object doInBackground(Object[] objects) {
			return loadInBackground((java.lang.Void[]) objects);
		}

		@Override protected void onPostExecute(Object o) {
			onResult((Boolean) o);
		}
	}

	/**
	 * 点击评论回复或删除评论
	 */
	class ReviewClickListener implements View.OnClickListener {
		final FriendsCircleAdapter adapter = FriendsCircleAdapter.this;
		private int itemPosition;
		FriendsCircleReview review;
		int reviewPosition;
		List<FriendsCircleReview> reviews;
		long authorId;

		/**
		 * The review and its author are captured now, so the click acts on the comment shown when
		 * the row was bound.
		 */
		public ReviewClickListener(List<FriendsCircleReview> reviews, int reviewPosition,
				int itemPosition) {
			this.reviewPosition = reviewPosition;
			this.itemPosition = itemPosition;
			this.reviews = reviews;
			review = reviews.get(reviewPosition);
			authorId = review.userId;
		}

		public void onClick(View paramView) {
			handleClick();
		}

		/**
		 * Own comment: a delete/cancel dialog whose choice is handled by ChoiceClickListener;
		 * anyone else's comment: a reply aimed at that author and this comment's msgId.
		 */
		public void handleClick() {
			if (authorId == currentUserId) {
				new AlertDialog.Builder(activity).setCancelable(
						true).setTitle("删除我的评论")
						.setItems(new String[]{"删除", "取消"}, new ChoiceClickListener(
								this)).create().show();
			} else {
				if (review != null && replyCallback != null) {
					replyCallback.onReplyTargetSelected(review.name, review.msgId, authorId, itemPosition, "");
				}
			}
		}
	}

	/**
	 * 长按评论复制、删除或回复评论
	 */
	class ReviewLongClickListener implements View.OnLongClickListener {
		private int itemPosition;
		FriendsCircleReview review;
		int reviewPosition;
		List<FriendsCircleReview> reviews;
		long reviewId;
		long authorId;
		String authorName;
		int menuType;
		String copyText;

		/**
		 * Copy-only form used for post text: authorId stays 0 and review stays null, and
		 * onLongClick checks authorId before it touches review.
		 */
		public ReviewLongClickListener(String copy) {
			copyText = copy;
		}

		public ReviewLongClickListener(List<FriendsCircleReview> reviews, int reviewPosition,
				int itemPosition) {
			this.reviewPosition = reviewPosition;
			this.itemPosition = itemPosition;
			this.reviews = reviews;
			review = reviews.get(reviewPosition);
			authorId = review.userId;
			authorName = review.name;
			copyText = review.content;
			reviewId = review.reviewId;
		}

		/**
		 * menuType records which list was shown so ReviewMenuListener can map the tapped index
		 * back to an action: 0 copy only, 1 own text comment, 2 others' text comment, 3 own voice
		 * comment, 4 others' voice comment. Voice comments get no copy entry, and authorId 0 or a
		 * null name gives the copy-only menu.
		 */
		public boolean onLongClick(View paramView) {
			menuType = 0;
			String[] items = null;
			if (authorId != 0 && authorName != null) {
				if (TextUtils.isEmpty(review.voiceUrl)) {
					if (authorId == currentUserId) {
						menuType = 1;
						items = new String[]{"复制", "删除评论", "取消"};
					} else {
						menuType = 2;
						items = new String[]{"复制", "回复" + authorName, "取消"};
					}
				} else {
					if (authorId == currentUserId) {
						menuType = 3;
						items = new String[]{"删除评论", "取消"};
					} else {
						menuType = 4;
						items = new String[]{"回复" + authorName, "取消"};
					}

				}

			} else {
				menuType = 0;
				items = new String[]{"复制", "取消"};
			}
			new AlertDialog.Builder(activity).setTitle("提示")
					.setCancelable(true).setItems(items, new ReviewMenuListener()).create().show();
			return true;
		}

		class ReviewMenuListener implements DialogInterface.OnClickListener {

			/**
			 * which is the index in the shown list. Example: menuType 2 lists copy, reply, cancel,
			 * so which 1 replies; menuType 3 lists delete, cancel, so which 0 deletes; menuType 4
			 * at index 0 reaches the default reply branch. The trailing cancel entry matches no
			 * case.
			 */
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					default:
						break;
					case 0:
						switch (menuType) {
							case 0:
							case 1:
							case 2:
								AppUtils.copyToClipboard(activity, copyText);
								break;
							case 3:
								deleteReview(reviewId, reviews, reviewPosition);
								break;
							default:
								if (replyCallback != null) {
									replyCallback.onReplyTargetSelected(authorName, review.msgId,
											authorId, itemPosition, "");
								}
								break;
						}
						break;
					case 1:
						switch (menuType) {
							case 1:
								deleteReview(reviewId, reviews, reviewPosition);
								break;
							case 2:
								if (replyCallback != null) {
									replyCallback.onReplyTargetSelected(authorName, review.msgId,
											authorId, itemPosition, "");
								}
								break;
							default:
								break;
						}
						break;
				}

			}
		}
	}

	/**
	 * 对点赞或评论人前缀做可点击条目监听
	 */
	private class ClickableNameSpan extends ClickableSpan {
		private final View.OnClickListener listener;

		public ClickableNameSpan(View.OnClickListener paramOnClickListener) {
			listener = paramOnClickListener;
		}

		/**
		 * Keeps the default link drawing but removes the underline and applies the c24afff colour
		 * resource.
		 */
		public void updateDrawState(TextPaint paramTextPaint) {
			super.updateDrawState(paramTextPaint);
			paramTextPaint.setUnderlineText(false);
			paramTextPaint.setColor(activity.getResources().getColor(
					R.color.c24afff));
		}

		/**
		 * Delegates to the wrapped listener; a null listener makes the tap do nothing.
		 */
		public void onClick(View paramView) {
			if (listener != null)
				listener.onClick(paramView);
		}
	}

}
