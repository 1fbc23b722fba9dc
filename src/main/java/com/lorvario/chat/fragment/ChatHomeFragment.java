/*
 * Shows the signed-in user's conversation list, filling it first from the local database and then
 * syncing it from the server. onResume resets the paging counters, calls loadLocalChats to show
 * cached topics and starts LoadChatTask. That task downloads the list and runs saveChatList on its
 * background thread, and onLoadFinished then re-queries the database. Leaving a conversation from
 * the context menu goes through LeaveChatTask, which records the deletion that saveChatList later
 * consults. The options-menu button opens a friend picker whose selection starts a new chat.
 */
package com.lorvario.chat.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.chat.adapter.ChatTopicAdapter;
import com.lorvario.chat.entity.ChatMytopic;
import com.lorvario.chat.entity.DeletedTopic;
import com.lorvario.chat.parser.ChatMytopicParser;
import com.lorvario.chat.task.StartChatTask;
import com.lorvario.database.DatabaseManager;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.ChatHttpApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.zenribex.friend.ui.FriendSelectPopup;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
*UI类，聊天界面部分的HomeFragment
 */
public class ChatHomeFragment extends UserBaseFragment implements FriendSelectPopup.OnFriendSelectListener {
	
	private PullToRefreshListViewAutoLoadMore refreshView;
	ChatTopicAdapter adapter;

	int pageIndex = 0;// 请求的页码
	int pageSize = 10;
	/**
	 * Counts successful server loads; loadLocalChats shows (pageCount + 1) * pageSize rows, so
	 * each success widens the local window by one page.
	 */
	int pageCount = 0;//刷新页面的次数，不是页码
	boolean noMoreData = false;//是否加载到最后一页
	boolean idle = true;//异步任务是否空闲
	
	LoadChatTask loadTask;
	private DatabaseManager database;//数据库
	private FriendSelectPopup friendPopup;
	
	private ListView listView;
	/**
	 * Set true by saveChatList after a successful write and cleared in LoadChatTask.onPreExecute,
	 * so onLoadFinished re-queries the database only when this run changed it.
	 */
	private boolean needRefresh;
	private StartChatTask chatTask;
	private AsyncTask<?, ?, ?> leaveTask;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	//view是相应Fragment的显示区域
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		database = DatabaseManager.getInstance(getActivity().getApplicationContext());
		refreshView = (PullToRefreshListViewAutoLoadMore) ViewUtil.inflate(getActivity(), R.layout.square_lv);
		// Starts with load-more enabled and not finished; loadLocalChats updates the finished flag
		// once the cached count is known.
		refreshView.setLoadMoreState(true, false);
		//设置当没有发现信息时的页面资源；如果有信息时加载列表资源
		View view = inflater.inflate(R.layout.chat_empty_view, null);
		TextView btnAdd = (TextView) view.findViewById(R.id.btnAddChat);
		btnAdd.setOnClickListener(new AddChatClickListener(this));

		
		refreshView.setEmptyView(view);
		refreshView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		
		listView = refreshView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setHeaderDividersEnabled(false);
		adapter = new ChatTopicAdapter(getActivity());
		adapter.setHomeMode(true);
	
		refreshView.setAdapter(adapter);
		
		
		//设置context菜单
		listView.setOnCreateContextMenuListener(new TopicContextMenuListener(this));
		
		//设置上拉取得更多信息的功能
		refreshView.setFootLoadTask(new FootLoadTask(this));
		//设置条目的点击响应事件
		listView.setOnItemClickListener(new TopicItemClickListener(this));
		return refreshView;
	}
	
	//启动从服务器加载话题的任务
	final void startLoadTask() {
		// Cancels any running load first, so two downloads never write the same topics at once.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadChatTask) new LoadChatTask().start(new Long[0]);
	}
	
	//加载本地历史数据，数据库中的数据放到adapter中，在listview上显示出来
	private void loadLocalChats() {
		try {
			// Always reads from offset 0. With pageCount 0 and pageSize 10 the limit is 10 rows,
			// and after one successful load it is 20.
			ResultList<ChatMytopic> list = database.queryTopics(user.getUserId(), 0,
					(pageCount + 1) * pageSize);
			if (list != null && list.size() > 0 && adapter != null) {
				adapter.setItems(list);
			} else {
				// With no cached topics the adapter is cleared, so the empty view with the
				// add-chat button shows.
				adapter.setItems(null);
			}
		} catch (Exception e) {
			
		}
		
		// 判断是否有更多话题可以显示
		if (adapter != null && adapter.getCount() > 0 && adapter.getCount() % pageSize != 0) {
			noMoreData = true;
		}
		
		refreshView.setLoadMoreState(true, noMoreData);
	}
	
	
	//异步任务：下载更新的聊天消息，数据库更新
	class LoadChatTask extends BaseAsyncTask {
		private Exception loadError;
		
		//下载指定参数的聊天消息列表
		protected String fetchChatList(Long... params) {
			String remoteData = null;
			try {
				// Runs on the background thread, and saveChatList writes to the database there
				// too, before onLoadFinished touches the UI. Any exception is kept in loadError
				// and turns the result into null.
				remoteData = ChatHttpApi.getInstance().getAllChatList(user.getUserId(),String.valueOf(pageIndex), String.valueOf(pageSize));
				//保存到数据库中
				remoteData = saveChatList(remoteData);
			} catch (Exception e) {
				loadError = e;
				remoteData = null;
			}
			return remoteData;
		}
		
		//数据获取完成，后期adapter处理
		protected void onLoadFinished(String result) {
			// 本地数据有更新时重新查询本地数据
			if (needRefresh) {
				loadLocalChats();
			}
			
			// 加载成功后就更新刷新次数
			if (result != null) {
				// Only a non-null result (saveChatList returned "1") counts as a successful load.
				pageCount++;
			}
			
			idle = true;
			
			// 关闭加载状态提示框
			if (isAdded()) {
				TJRBaseActionBarSwipeBackActivity.class.cast(getActivity()).dismissProgressDialog();
			}
		}
		
		@Override
		protected void onPreExecute() {
			needRefresh = false;
			idle = false;
			// 显示加载状态提示框
			if (isAdded()) {
				TJRBaseActionBarSwipeBackActivity.class.cast(getActivity()).showProgressDialog();
			}
		}
		
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchChatList((Long[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onLoadFinished((String) result);
		}
	};
	
	
	//处理分析下载到的聊天消息，结果更新到数据库中
	private String saveChatList(String result) {
		if (result != null) {
			boolean useBatch = false;
			try {
				JSONObject json = new JSONObject(result);
				// A reply without the allChatList entry is treated as a failed load, so pageCount
				// is not advanced.
				if(!JsonParamUtil.hasNonEmptyString(json, "allChatList")){
					return null;
				}
				JSONArray array = json.getJSONArray("allChatList");
				ChatMytopicParser parser = new ChatMytopicParser();
				int len = array.length();

				// 如果数量比较大则使用批量插入
				useBatch = (len > 15);
				
				if (useBatch) {
					database.getDatabase(true).beginTransaction();
				}
				
				if (len == 0) {
					// An empty server list marks the end of the data for the load-more footer.
					noMoreData = true;
				}
				
				for (int i = 0; i < len; i++) {
					ChatMytopic td = parser.parse(array.getJSONObject(i));
					// Both lookups are keyed by the other user's ID and the current user's ID; the
					// deleted-topic record decides whether a new row is shown.
					ChatMytopic existTopic = database.queryTopic(td.chatUserId, user.getUserId());
					/*
					 * 如果本地找不到该对话的条目，就去对话删除表中找，如果找到了，并且消息id不比删除表中的消息id大，则代表消息是删除之前的，不显示
					 */
					DeletedTopic deletedTopic = database.queryDeletedTopic(td.chatUserId, user.getUserId());
					//插入到数据库中
					if(existTopic == null){
						int messageFlag = 1;//1是正常显示这条消息，0是不显示这条消息
						if (deletedTopic != null && deletedTopic.deletedMessageId != null && td.lastMessageId != null) {
							// Only IDs made entirely of digits, minus signs and E are compared
							// numerically. For example, a deleted ID of "500" with a last message
							// ID of "480" gives flag 0 (hidden), while "510" gives flag 1.
							if (deletedTopic.deletedMessageId.matches("[-0-9E]+$") && td.lastMessageId.matches("[-0-9E]+$")) {
								if (Long.parseLong(td.lastMessageId) > Long.parseLong(deletedTopic.deletedMessageId)) {
									messageFlag = 1;//删除的消息比消息的要小，正常显示这条
								}
								else {
									messageFlag = 0;//删除的比消息要大，不显示
								}
							}
							else {
								messageFlag = 1;//默认为正常的消息
							}
						}
						database.insertTopic(td, user.getUserId(), messageFlag);
					}
					else{
						//删除表中存在这个条目并且有消息id时，比较其与最新消息id是否相同
						if (deletedTopic != null && deletedTopic.deletedMessageId != null && td.lastMessageId != null) {
							// For a topic already stored, flag 1 is passed only when the newest
							// message ID differs from the deleted one; otherwise flag 4 is passed.
							if (!td.lastMessageId.equals(deletedTopic.deletedMessageId)) {
								database.updateTopic(td, user.getUserId(), deletedTopic, 1);
							}
							else {
								database.updateTopic(td, user.getUserId(), deletedTopic, 4);
							}
						}
						else {
							database.updateTopic(td, user.getUserId(), deletedTopic, 4);
						}
					}
				}
				
				// Marked successful only after the whole loop finishes. If any entry throws, the
				// finally block ends the transaction without this mark, so the batch is not
				// committed.
				if (useBatch) {
					database.getDatabase(true).setTransactionSuccessful();
				}
				
				if (!needRefresh) {
					needRefresh = true;
				}
				
				return "1";
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (useBatch) {
					database.getDatabase(true).endTransaction();
				}
			}
			return null;
		}
		return null;
	}
	
	//显示添加聊天的弹窗
	final void showAddChatPopup(){
		// The popup is built once and reused on later opens.
		if(friendPopup == null){
			friendPopup = new FriendSelectPopup(getActivity(), null, user.getUserId(), ChatHomeFragment.this);
			friendPopup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			friendPopup.setFocusable(true);
		}
		
		friendPopup.showAtLocation(listView, Gravity.CENTER,0,0);
	}
	
	// 创建菜单
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem item = menu.add(Menu.NONE, R.id.action_chatadd, Menu.NONE,
				"私聊");
		MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setIcon(R.drawable.ic_actionmenu_addchat);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_chatadd:
			showAddChatPopup();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void leaveChat(String friendId){
		AppUtils.cancelTask(leaveTask);
		// The current user's ID becomes params[0] of queryLeave. Any earlier leave request is
		// cancelled first.
		leaveTask = new LeaveChatTask(friendId).start(String.valueOf(user.getUserId()));
	}
	
	//异步任务类：取消对话任务
	private class LeaveChatTask extends BaseAsyncTask{
		
		private String targetUserId;

		public LeaveChatTask(String friendId) {
			this.targetUserId = friendId;
		}
		
		protected String queryLeave(String... params){
			String result = null;
			try {
				String entity = ChatHttpApi.getInstance().leaveChat(params[0], targetUserId);
				result = parseLeaveResult(entity);
				
			} catch (Exception e) {
				
			}
			return result;
		}
		
		protected void onLeaveResult(String result){
			if(result != null){
				if("1".equals(result)){
					AppUtils.showShortToast("成功离开对话!", getActivity());
					
					//记录已删除的对话
					database.markTopicDeleted(targetUserId, user.getUserId());
					
					//删除数据库条目
					database.deleteTopic(targetUserId, user.getUserId());
					// Reloads from the database so the removed conversation disappears from the
					// list.
					loadLocalChats();
				}else{
					AppUtils.showShortToast("离开对话失败!", getActivity());
				}
			}else{
				AppUtils.showShortToast("离开对话失败!", getActivity());
			}
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return queryLeave((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLeaveResult((String)result);
		}
		
	}
	
	//解析取消对话的返回内容
	private String parseLeaveResult(String result){
		// Stays "0" for null input, a missing success entry or a parse error; only a true success
		// value gives "1".
		String finalResult = "0";
		try {
			if(result != null){
				JSONObject json = new JSONObject(result);
				if(JsonParamUtil.hasNonEmptyString(json, "success")){
					finalResult = json.getBoolean("success") ? "1" : "0";
				}
			}
		} catch (Exception e) {
			
		}
		return finalResult;
	}

	@Override
	public void onFriendsSelected(List<User> list) {
		if(list == null || list.size() == 0){
			return;
		}
		
		StringBuffer friendId = new StringBuffer();
		// The loop variable shadows the fragment's user field only inside the loop; the start call
		// below uses the field again.
		for(User user : list){
			friendId.append(user.getUserId() +",");
		}
		
		String friends = friendId.toString();
        friendId.setLength(0);

        // Drops the trailing separator. For example, IDs 12 and 34 build "12,34," and become
        // "12,34".
        if (friends.endsWith(",")) {
            friends = friends.substring(0, friends.length() - 1);
        }
		AppUtils.cancelTask(chatTask);
		chatTask = new StartChatTask((TJRBaseActionBarSwipeBackActivity) getActivity(), new Bundle());
		chatTask.start(String.valueOf(user.getUserId()),friends, null);
	}

	@Override
	public void onSelectCanceled() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the fragment's onCreateOptionsMenu is never invoked, so the add-chat
		// button would not appear.
		setHasOptionsMenu(true);
	}
	
	//长按context对话删除对话
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean result = true;
		// 加上头部及下拉刷新控件的偏移
		int position = info.position - 1;
		switch (item.getItemId()) {
		// Item ID 0 is the leave-conversation entry; any other ID goes to the superclass.
		case 0:
			ChatMytopic topic = adapter.getTopic(position);
			if (topic != null) {
				leaveChat(topic.chatUserId);
			}
			break;
		default:
			result = super.onContextItemSelected(item);
			break;
		}
		return result;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Every resume starts paging again from the first page and clears the end-of-data flag,
		// before the cached list is shown and the server sync begins.
		pageIndex = 0;
		pageSize = 10;
		pageCount = 0;
		noMoreData = false;
		
		refreshView.resetLoadMore();
		loadLocalChats();
		
		startLoadTask();
	}

}
