/*
 * Renders a list of ComponentEvent messages and runs the actions their buttons trigger. getView
 * reads each item's view type from msgTpType, inflates a layout only when no recycled row is
 * supplied, caches its views in a ViewHolder kept in the row's tag, then calls the bind method for
 * that type. Bind methods attach the sibling listener classes: some navigate directly, others open
 * the activity's confirm dialog, whose tag comes back to onAction. onAction starts one of three
 * background tasks that call the server; on success each rewrites the item in place, refreshes the
 * list and saves it through DatabaseManager.
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.chat.task.CallServiceTask;
import com.lorvario.database.DatabaseManager;
import com.lorvario.entity.ComponentEvent;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.kline.KlineImageLoader;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.ui.callback.ActionCallback;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;
import com.zenribex.chat.util.ChatHelper;

import org.json.JSONObject;

/**
 * List adapter for friend and system messages; each row's layout and binding are picked by the
 * entity's template type (msgTpType), 1 to 5, with any other value falling back to the default layout. It also
 * receives confirm-dialog actions through handleAction.
 */
public class FriendMessageAdapter extends BaseImageListAdapter<ComponentEvent> implements CallServiceTask.CallResultListener, ActionCallback {
	/**
	 * Must stay above the largest type getItemViewType returns (0 to 5), because ListView recycles
	 * rows per type index; any other msgTpType is clamped to 0.
	 */
	private final int viewTypeCount = 6;
	private IgnoreRequestTask ignoreRequestTask;
	private AgreeRequestTask agreeTask;
	private IgnoreUserTask ignoreUserTask;
	private CallServiceTask loadTask;
	private DatabaseManager friendDao;
	/**
	 * User id sent with accept requests and used as the first party when PrivateChatListener calls
	 * loadMessages.
	 */
	long targetUserId;
	/**
	 * Package-visible so the listener classes can reach it through holder.adapter to show dialogs
	 * and start activities.
	 */
	TJRBaseActionBarActivity activity;
	private ChatHelper chatUtil;
	private int defaultLayout;
	private int layoutType1;
	private int layoutType2;
	private int layoutType3;
	private int layoutType4;
	private int layoutType5;
	private final LayoutInflater inflater;
	
	public FriendMessageAdapter(TJRBaseActionBarActivity context, long targetUserId) {
		super(R.drawable.ic_head_default_photo);
		this.activity = context;
		this.targetUserId = targetUserId;
		this.chatUtil = ChatHelper.getInstance(context);
		friendDao = DatabaseManager.getInstance(context);
		
		inflater = LayoutInflater.from(context);
		this.defaultLayout = R.layout.msg_list_item_default;
		this.layoutType1 = R.layout.msg_list_item1;
		this.layoutType2 = R.layout.msg_list_item2;
		this.layoutType3 = R.layout.msg_list_item3;
		this.layoutType4 = R.layout.msg_list_item4;
		this.layoutType5 = R.layout.msg_list_item5;
	}
	
	/**
	 * Cancels the previous load task before replacing the field, so the field always refers to the
	 * newest request.
	 */
	final void loadMessages(TJRBaseActionBarActivity context, long userId, long friendUserId) {
		HttpLogger.cancelTask(loadTask);
		loadTask = new CallServiceTask(context, userId, friendUserId);
		// The listener is attached after the task has started, so the task must not report its
		// result before setResultListener runs.
		loadTask = (CallServiceTask) loadTask.executeParallel(new Void[]{});
		loadTask.setResultListener(this);
	}
	
	/**
	 * Load result callback: opens the chat screen for the returned topic.
	 */
	@Override
	public void onChatSelected(String chatTopic, User user) {
		IntentUtil.openChat(activity, chatTopic);
	}

	public void showToast(String message, User user) {
		AppUtils.showShortToast(message, activity);
	}

	/**
	 * Example: msgTpType 3 gives type 3, while -1 or 7 both give 0, which is the default layout
	 * with no bound data.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = getItemAt(position).msgTpType;
		return type >= 0 && type < viewTypeCount ? type : 0;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	/**
	 * ListView hands back a convertView only for the same view type, so the cached holder's fields
	 * match this layout; type 0 has no bind case and shows the bare default layout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = null;
		final ViewHolder holder;
		
		final int typeView = getItemViewType(position);
		if(convertView == null){
			holder = new ViewHolder();
			view = inflateItemView(holder,typeView);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final ComponentEvent e = getItemAt(position);
		
		switch (typeView) {
		case 1:
			holder.bindFriendRequest(e);
			break;
		case 2:
			holder.bindBasicInfo(e);
			break;
		case 3:
			holder.bindStockCard(e);
			break;
		case 4:
			holder.bindAddFriend(e);
			break;
		case 5:
			holder.bindSimpleInfo(e);
			break;
		default:
			break;
		}
		
		return view;
	}

	/**
	 * Inflates the layout for index and stores in holder each view the matching bind method needs;
	 * views a layout lacks stay null, e.g. type 5 never sets headImage and type 2 never sets the
	 * buttons.
	 */
	private View inflateItemView(ViewHolder holder,int index) {
		View view;
		switch (index) {
		case 1:
			view = inflater.inflate(layoutType1, null);
			holder.dateView = (TextView) view.findViewById(R.id.tvDate);
			holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
			holder.contentView = (TextView) view.findViewById(R.id.tvContent);
			holder.headImage = (AddVImageView) view.findViewById(R.id.headOrLogo);
			holder.leftButton = (TextView) view.findViewById(R.id.tvBecomeFriendSuccess);
			holder.rightButton =  (TextView) view.findViewById(R.id.tvBecomeFriendPass);
			view.setTag(holder);
			break;
		case 2:
			view = inflater.inflate(layoutType2, null);
			holder.dateView = (TextView) view.findViewById(R.id.tvDate);
			holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
			holder.contentView = (TextView) view.findViewById(R.id.tvContent);
			holder.headImage = (AddVImageView) view.findViewById(R.id.headOrLogo);
			view.setTag(holder);
			break;
		case 3:
			view = inflater.inflate(layoutType3, null);
			holder.dateView = (TextView) view.findViewById(R.id.tvDate);
			holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
			holder.contentView = (TextView) view.findViewById(R.id.tvContent);
			holder.headImage = (AddVImageView) view.findViewById(R.id.headOrLogo);
			holder.stockImage = (ImageView) view.findViewById(R.id.ivStockChar);
			holder.leftButton = (TextView) view.findViewById(R.id.tvBecomeFriendSuccess);
			holder.rightButton =  (TextView) view.findViewById(R.id.tvBecomeFriendPass);
			view.setTag(holder);
			break;
		case 4:
			view = inflater.inflate(layoutType4, null);
			holder.dateView = (TextView) view.findViewById(R.id.tvDate);
			holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
			holder.contentView = (TextView) view.findViewById(R.id.tvContent);
			holder.headImage = (AddVImageView) view.findViewById(R.id.headOrLogo);
			holder.leftButton = (TextView) view.findViewById(R.id.tvBecomeFriendSuccess);
			holder.rightButton =  (TextView) view.findViewById(R.id.tvBecomeFriendPass);
			view.setTag(holder);
			break;
		case 5:
			view = inflater.inflate(layoutType5, null);
			holder.dateView = (TextView) view.findViewById(R.id.tvDate);
			holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
			holder.contentView = (TextView) view.findViewById(R.id.tvContent);
			view.setTag(holder);
			break;
			// Any unlisted index, including 0, gets the default layout and an empty holder.
			default:
				view = inflater.inflate(defaultLayout, null);
				view.setTag(holder);
				break;
			}
		return view;
	}
	
	/**
	 * Cancels an earlier accept task before starting another, so the field holds only the newest
	 * one; the two ignore methods below follow the same pattern.
	 */
	public void agreeFriendRequest(ComponentEvent componentEvent) {
		AppUtils.cancelTask(agreeTask);
		agreeTask = (AgreeRequestTask) new AgreeRequestTask(componentEvent)
				.executeParallel(new Void[] {});
	}
	
	public void ignoreFriendRequest(ComponentEvent componentEvent) {
		AppUtils.cancelTask(ignoreRequestTask);
		ignoreRequestTask = (IgnoreRequestTask) new IgnoreRequestTask(
				componentEvent).executeParallel(new Void[] {});
	}
	
	public void ignoreUser(ComponentEvent componentEvent) {
		AppUtils.cancelTask(ignoreUserTask);
		ignoreUserTask = (IgnoreUserTask) new IgnoreUserTask(componentEvent)
				.executeParallel(new Void[] {});
	}

	/**
	 * Receives the confirm dialog's tag; data that is not a ComponentEvent, or an unknown tag,
	 * does nothing. "become" comes from BecomeFriendListener, "forget" from both
	 * IgnoreFriendListener and IgnoreMessageListener, and "forgeteMsg" from ForgetMessageListener.
	 */
	@Override
	public void onAction(String tag, Object data) {
		ComponentEvent item = null;
		if (data != null && data instanceof ComponentEvent) {
			item = (ComponentEvent) data;
		}

		if (item != null) {
			if ("become".equals(tag)) {
				agreeFriendRequest(item);
			} else if ("forget".equals(tag)) {
				ignoreFriendRequest(item);
			} else if ("forgeteMsg".equals(tag)) {
				ignoreUser(item);
			}else if("uploadComponet".equals(tag)){
				ComponentLauncher.openOneApp((Context) activity, item.componentId, item.componentName, item.params);
			}
		}
	}
	
	/**
	 * Caches one row's views and binds an item into them. Rows are recycled, so bind branches set
	 * visibility and text explicitly instead of relying on layout defaults.
	 */
	class ViewHolder {
		/**
		 * Lets the top-level listener classes reach the adapter and its activity from the holder.
		 */
		final FriendMessageAdapter adapter = FriendMessageAdapter.this;
		
		TextView dateView;//日期、时间

		TextView titleView;//标题

		TextView contentView;//内容

		TextView leftButton;//按钮
		
		TextView rightButton;
		
		AddVImageView headImage;
		
		ImageView stockImage;
		
		private ViewHolder() {
		}
		
		/**
		 * Binds type-1 rows. For msgType "fr", status 1 shows the outcome by handleState (1
		 * accepted, 2 ignored, otherwise accept and ignore buttons), and status 2 offers home page
		 * and private chat; "circleInvit" offers join or ignore until handleState becomes 2. Other
		 * msgType values get only the basic fields.
		 */
		private void bindFriendRequest(ComponentEvent item) {
			if (item != null) {
				bindBasicInfo(item);
				if ("fr".equals(item.msgType)) {
					if (item.status == 1) {
						contentView.setVisibility(View.VISIBLE);
						// 如果已经通过好友请求
						if (item.handleState == 1) {
							leftButton.setVisibility(View.GONE);
							rightButton.setVisibility(View.GONE);
							contentView.setText("你已同意对方请求,并将其加为好友");
						} else if (item.handleState == 2) {
							leftButton.setVisibility(View.GONE);
							rightButton.setVisibility(View.GONE);
							contentView.setText("你已忽略该请求");
						} else {
							leftButton.setVisibility(View.VISIBLE);
							rightButton.setVisibility(View.VISIBLE);
							leftButton.setText("同  意");
							rightButton.setText("忽  略");
							// Replaces the face-parsed content from bindBasicInfo with the
							// HTML-rendered content.
							contentView
									.setText(item.content == null ? "" : (Html.fromHtml(item.content)));
							leftButton.setOnClickListener(new BecomeFriendListener(
									FriendMessageAdapter.ViewHolder.this, item));
							rightButton.setOnClickListener(new IgnoreFriendListener(
									FriendMessageAdapter.ViewHolder.this, item));
						}
					} else if (item.status == 2) {
						// Status 2 hides the content and reuses both buttons for home page and
						// chat, both built from the same head URL.
						contentView.setVisibility(View.GONE);
						leftButton.setVisibility(View.VISIBLE);
						rightButton.setVisibility(View.VISIBLE);
						leftButton.setText("TA的主页");
						rightButton.setText("和TA私聊");
						String headUrl = item.headUrl;
						leftButton.setOnClickListener(new FriendHomeListener(
								FriendMessageAdapter.ViewHolder.this, headUrl, item));
						rightButton.setOnClickListener(new PrivateChatListener(
								FriendMessageAdapter.ViewHolder.this, headUrl, item));
					}
				} else if ("circleInvit".equals(item.msgType)) {
					// Shows the invite title as plain text, replacing bindBasicInfo's
					// HTML-rendered title; the content appears only once handleState is 2.
					titleView.setVisibility(View.VISIBLE);
					if (item.handleState == 2) {
						leftButton.setVisibility(View.GONE);
						rightButton.setVisibility(View.GONE);
						titleView.setText(item.title == null ? "" : item.title);
						contentView.setVisibility(View.VISIBLE);
						contentView.setText("你已忽略该请求");
					} else {
						leftButton.setVisibility(View.VISIBLE);
						rightButton.setVisibility(View.VISIBLE);
						leftButton.setText("申请加入");
						rightButton.setText("忽略消息");
						titleView.setText(item.title == null ? "" : item.title);
						contentView.setVisibility(View.GONE);
						leftButton.setOnClickListener(new JoinCircleListener(
								FriendMessageAdapter.ViewHolder.this, item));
						rightButton.setOnClickListener(new IgnoreMessageListener(
								FriendMessageAdapter.ViewHolder.this, item));
					}
				}
			}

		}
		
		/**
		 * Fills the avatar, date, title and content shared by most row types; the avatar is
		 * skipped when the layout has no headImage.
		 */
		private void bindBasicInfo(ComponentEvent item) {
			if (item != null) {
				if (headImage != null) {
					displayAvatar(headImage, item.headUrl,item.authType,String.valueOf(item.authLevel));
				}
				// A null time shows the current time instead.
				if (item.time != null) {
					dateView.setText(TimeUtil.formatTime(TimeUtil.parse(item.time)));
				} else {
					dateView.setText(TimeUtil.formatTime(TimeUtil.now()));
				}
				titleView.setText(item.title == null ? "" : Html
						.fromHtml(item.title));
				// <br/> tags become line breaks before chatUtil.parseFaces processes the text,
				// whereas the title is rendered as HTML.
				contentView
						.setText(item.content == null ? "" : chatUtil.parseFaces(
								item.content.replaceAll("<br/>", "\r\n"), 0.5d));
			}
		}
		
		/**
		 * Binds type-3 rows: basic fields, buttons wired to OptionalStockListener and
		 * PrivateChatListener, and a chart image that starts as ic_default_kline.
		 */
		private void bindStockCard(ComponentEvent item) {
			if (item != null) {
				bindBasicInfo(item);
				leftButton.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.VISIBLE);
				leftButton.setText("TA的自选");
				rightButton.setText("与TA私聊");
				stockImage.setImageResource(R.drawable.ic_default_kline);
				leftButton.setOnClickListener(new OptionalStockListener(FriendMessageAdapter.ViewHolder.this, item));
				rightButton.setOnClickListener(new PrivateChatListener(FriendMessageAdapter.ViewHolder.this, item.headUrl, item));
				stockImage.setImageResource(R.drawable.ic_default_kline);
				// Any exception while reading params, or a missing or null fullcode, leaves
				// fullCode null, so the placeholder image stays and no image click handler is set.
				String fullCode = null;
				try {
					JSONObject json = new JSONObject(item.params);
					if (json.has("fullcode")
							&& !json.isNull("fullcode")) {
						fullCode = json.getString("fullcode");
					}
				} catch (Exception e) {
					fullCode = null;
				}
				if (fullCode != null) {
					// The cache key joins the code, the raw time and a fixed suffix: fullcode
					// "abc" with time "t1" gives "abct1min.png.bm".
					String imageKey = fullCode + item.time + "min.png.bm";
					KlineImageLoader.getInstance().loadImage(180, 150, imageKey, stockImage, fullCode,30,TimeUtil.formatDay(TimeUtil.parse(item.time)));
					stockImage.setOnClickListener(new KlineImageListener(
							FriendMessageAdapter.ViewHolder.this, item));
				}
			}
		}
		
		/**
		 * Binds type-4 add-friend rows: handleState 2 hides both buttons and shows the ignored
		 * text, and any other state shows the add-friend and don't-remind buttons.
		 */
		private void bindAddFriend(ComponentEvent item) {
			if (item != null) {
				bindBasicInfo(item);
				if (item.handleState == 2) {
					leftButton.setVisibility(View.GONE);
					rightButton.setVisibility(View.GONE);
					contentView
						.setText("你已忽略了他,系统不再提示");
				} else {
					leftButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.VISIBLE);
					leftButton.setText("加为好友");
					rightButton.setText("不再提示");
					leftButton.setOnClickListener(new FriendAddListener(
							FriendMessageAdapter.ViewHolder.this, item));
					rightButton.setOnClickListener(new ForgetMessageListener(
							FriendMessageAdapter.ViewHolder.this, item));
				}
			}
		}
		
		/**
		 * Binds type-5 rows with the same fields as bindBasicInfo; inflateItemView never sets
		 * headImage for this type, so the avatar step is skipped on these rows.
		 */
		private void bindSimpleInfo(ComponentEvent item) {
			if (item != null) {
				if (headImage != null) {
					displayAvatar(headImage, item.headUrl,item.authType,String.valueOf(item.authLevel));
				}
				if (item.time != null) {
					dateView.setText(TimeUtil.formatTime(TimeUtil.parse(item.time)));
				} else {
					dateView.setText(TimeUtil.formatTime(TimeUtil.now()));
				}
				titleView.setText(item.title == null ? "" : Html
						.fromHtml(item.title));
				contentView
						.setText(item.content == null ? "" : chatUtil.parseFaces(
								item.content.replaceAll("<br/>", "\r\n"), 0.5d));
			}
		}
	}
	
	/**
	 * Sends the accept request in the background. onPreExecute shows a progress dialog, which
	 * onAgreeResult dismisses on both outcomes.
	 */
	private class AgreeRequestTask extends BaseAsyncTask<Void, Void, Boolean> {

		private final ComponentEvent item;

		public AgreeRequestTask(ComponentEvent item) {
			this.item = item;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog(activity.getResources().getString(R.string.load_desc_sending));
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			return requestAgree(voids);
		}

		/**
		 * Returns true only when the response parses as JSON, hasNonEmptyString accepts its
		 * "success" key and that value is true; a null response or any exception gives false.
		 */
		protected Boolean requestAgree(Void... voids) {
			Boolean result = false;
			try {
				String str = LorvarioApi.getInstance().becomeFriend(item.params,
						targetUserId, item.serverMsgId);
				if (str != null) {
					JSONObject json = new JSONObject(str);
					if (JsonParamUtil.hasNonEmptyString(json, "success"))
						result = json.getBoolean("success");
				}
			} catch (Exception e) {
				result = false;
			}
			return result;
		}

		protected void onPostExecute(Boolean result) {
			onAgreeResult(result);
		}

		protected void onAgreeResult(Boolean result) {
			super.onPostExecute(result);
			
			if (result) {
				AppUtils.showToastWithGravity(activity, "成功成为好友!",17);
				String time = TimeUtil.format(TimeUtil.now());
				// On success the item is rewritten in place: msgTpType 2 moves the row to the
				// basic layout on the redraw that notifyDataSetChanged triggers, and updateMsg
				// then saves the new state, time and content.
				item.handleState = 1;
				item.time = time;
				item.content = "你已同意对方请求，并将其加为好友";
				item.msgTpType = 2;
				item.status = 3;
				notifyDataSetChanged();
				friendDao.updateMsg(item.id, 1, time,item);
			} else {
				AppUtils.showToastWithGravity(activity, "发送失败!",17);
			}
			activity.dismissProgressDialog();
		}
	}
	
	
	/**
	 * Same flow as AgreeRequestTask, but it calls forgetMsg with the current user's id and the
	 * server message id.
	 */
	private class IgnoreRequestTask extends BaseAsyncTask<Void, Void, Boolean> {
		private ComponentEvent item;

		public IgnoreRequestTask(ComponentEvent item) {
			this.item = item;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog(activity.getResources().getString(R.string.load_desc_sending));
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			return requestIgnoreRequest(voids);
		}

		protected Boolean requestIgnoreRequest(Void... voids) {
			Boolean result = false;
			try {
				String str = LorvarioApi.getInstance().forgetMsg(
						activity.getApp().getCurrentUser().getUserId(), item.serverMsgId);
				if (str != null) {
					JSONObject json = new JSONObject(str);
					if (JsonParamUtil.hasNonEmptyString(json, "success"))
						result = json.getBoolean("success");
				}
				
			} catch (Exception e) {
				result = false;
			}
			return result;
		}

		protected void onPostExecute(Boolean result) {
			onIgnoreRequestResult(result);
		}

		protected void onIgnoreRequestResult(Boolean result) {
			super.onPostExecute(result);
			
			if (result) {
				AppUtils.showToastWithGravity(activity, "成功忽略成为好友!",17);
				String time = TimeUtil.format(TimeUtil.now());
				// Marks the item ignored with handleState 2, status 4 and msgTpType 2, so the row
				// redraws with the basic layout and the ignored text.
				item.handleState = 2;
				item.time = time;
				item.content = "你已忽略该请求";
				item.msgTpType = 2;
				item.status = 4;
				notifyDataSetChanged();
				friendDao.updateMsg(item.id, 2, time,item);
			} else {
				AppUtils.showToastWithGravity(activity, "发送忽略成为好友失败!",17);
			}
			activity.dismissProgressDialog();
		}
	}
	
	/**
	 * Same flow again for the don't-remind action, calling UserCenterApi.deleteMsgInfoMy for the
	 * current user.
	 */
	private class IgnoreUserTask extends BaseAsyncTask<Void, Void, Boolean> {
		private ComponentEvent item;
		public IgnoreUserTask(ComponentEvent item) {
			this.item = item;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog(activity.getResources().getString(R.string.load_desc_sending));
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			return requestIgnoreUser(voids);
		}

		protected Boolean requestIgnoreUser(Void... voids) {
			Boolean result = false;
			try {
				// status is sent as a decimal string, e.g. 1 becomes "1"; the current user's id is
				// unboxed, so a null id throws and is caught as a failure.
				String str = UserCenterApi.getInstance().deleteMsgInfoMy(activity.getApp().getCurrentUser().getUserId().longValue(), item.msgType, item.status+"", item.params);
				if (str != null) {
					JSONObject json = new JSONObject(str);
					if (JsonParamUtil.hasNonEmptyString(json, "success"))
						result = json.getBoolean("success");
				}
			} catch (Exception e) {
				result = false;
			}
			return result;
		}

		protected void onPostExecute(Boolean result) {
			onIgnoreUserResult(result);
		}

		protected void onIgnoreUserResult(Boolean result) {
			super.onPostExecute(result);
			
			if (result) {
				AppUtils.showToastWithGravity(activity, "忽略成功",17);
				item.handleState = 2;
				item.content = "你已忽略了他,系统不再提示";
				item.msgTpType = 2;
				// Unlike the other tasks, this one keeps the stored time and passes it unchanged
				// to updateMsg.
				item.status = 2;
				notifyDataSetChanged();
				friendDao.updateMsg(item.id, 2, item.time,item);
			} else {
				AppUtils.showToastWithGravity(activity, "忽略失败!",17);
			}
			activity.dismissProgressDialog();
		}
	}
	
	
	
	
	
	
}
