/*
 * Drives the friend list screen. It inflates the layout, adds one header row with find,
 * new-friend, invite and received-invite entries, and wires a pinned-section adapter and an
 * alphabet index view. FriendTask reports friends to onResult, which groups users by shift key
 * into section-title rows (type 1) and friend rows (type 0), fills the adapter, and gives the
 * index view a map from key to list position. Subclasses decide what a tapped friend does through
 * onFriendSelected, and the delete context menu is attached only when the list belongs to the
 * current user.
 */
package com.lorvario.friend;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PinnedSectionListView;
import com.lorvario.R;
import com.lorvario.find.FindMainActivity;
import com.lorvario.friend.adapter.PinnedSectionAdapter;
import com.lorvario.friend.entity.PinnedSectionUser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.invite.InviteFriendActivity;
import com.lorvario.invite.InviteInputPhoneActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.config.AppPrefs;
import com.zenribex.friend.ui.index.FriendIndexView;
import com.zenribex.friend.util.FriendTask;

import java.util.HashMap;

/**
 * 好友列表
 */
public abstract class FriendListController implements FriendTask.FriendsListener {
    FriendActivity activity;
    private long userId;
    private View rootView;
    /**
     * Package-visible so the listener classes can convert rows and scroll the list.
     */
    PinnedSectionListView listView;
    PinnedSectionAdapter adapter;
    private RelativeLayout contentLayout;
    private LinearLayout findNameLayout;// 查找微盘号头部布局
    private RelativeLayout newFriendLayout; // 新的好友头部布局
    private LinearLayout outInviteLayout; // 邀请好友头部布局
    private RelativeLayout inInviteLayout; // 收到邀请头部布局
    private TextView newFriendCountView; // 新好友数
    private TextView inviteCountView; // 收到邀请数
    private FriendIndexView indexView;

    private FriendTask friendTask;
    /**
     * The last non-empty result from onResult; an empty result does not clear it.
     */
    private ResultList<User> friendList;
    private View headerView; // listview头部布局

    public FriendListController(FriendActivity activity, long userId) {
        this.userId = userId;
        this.activity = activity;
        // Views must exist before setInviteCount, because it writes to inviteCountView.
        initViews();
        // The received-invite badge is restored from preferences; the header click on received
        // invites writes 0 back.
        int inInviteCount = AppPrefs.getFirstSreachFriend(activity);
        setInviteCount(inInviteCount);
        friendTask = new FriendTask(this.activity, this.userId);
        // Registers this controller so FriendTask results reach onResult.
        friendTask.setListener(this);
    }

    public void refresh() {
        // The callback only toggles progress and reports errors; list data is handled by onResult
        // as the registered listener.
        friendTask.loadFriends(new FriendListRefreshCallback(this));
    }

    public void cancelLoad() {
        if (friendTask != null) {
            friendTask.syncActions();
        }
    }

    private boolean isSelf() {
        // Id 0 also counts as the current user's own list; the current user and its id must be
        // non-null here.
        return userId == activity.getApp().getCurrentUser().getUserId().longValue() || userId == 0;
    }

    public abstract void onFriendSelected(int position);

    public View getRootView() {
        return rootView;
    }

    private void initViews() {
        // The null check makes repeated calls do nothing once the root view exists.
        if (rootView == null) {
            FriendListHeaderClickListener headerClickListener = new FriendListHeaderClickListener();
            rootView = View.inflate(activity, R.layout.friend_main, null);
            listView = (PinnedSectionListView) rootView.findViewById(R.id.lvmyfriendlist);
            {
                // setting header view
                headerView = AppUtils.inflateLayout(R.layout.friend_main_header, activity);
                newFriendLayout = (RelativeLayout) headerView.findViewById(R.id.llNewFriend);
                findNameLayout = (LinearLayout) headerView.findViewById(R.id.llfindName);
                newFriendCountView = (TextView) headerView.findViewById(R.id.tvFrNew);
                inviteCountView = (TextView) headerView.findViewById(R.id.tvInviteNew);
                outInviteLayout = (LinearLayout) headerView.findViewById(R.id.llOutInvite);
                inInviteLayout = (RelativeLayout) headerView.findViewById(R.id.llInInvite);

                newFriendLayout.setOnClickListener(headerClickListener);
                findNameLayout.setOnClickListener(headerClickListener);
                outInviteLayout.setOnClickListener(headerClickListener);
                inInviteLayout.setOnClickListener(headerClickListener);
                headerView.setId(2);
                // The header is added before setAdapter, which older Android versions require for
                // ListView header views.
                listView.addHeaderView(headerView);
            }
            adapter = new PinnedSectionAdapter(activity);
            listView.setAdapter(adapter);
            if (isSelf()) {
                // Only your own list gets the delete menu; lists of other users have no long-press
                // action.
                listView.setOnCreateContextMenuListener(new FriendListContextMenuListener(this));
            }
            listView.setOnItemClickListener(new FriendListItemClickListener(this));

            contentLayout = (RelativeLayout) rootView.findViewById(R.id.rlContent);
            // Picking a letter in the index view scrolls listView through
            // FriendListScrollListener.
            indexView = new FriendIndexView(activity, new FriendListScrollListener(this));
            LinearLayout.LayoutParams indexlp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            contentLayout.addView(indexView.buildView(), indexlp);
        }
    }

    public Object getAdapterItem(int position) {
        // Returns null before the adapter exists; otherwise the adapter's own result for that
        // index.
        return adapter == null ? null : adapter.getItemAt(position);
    }

    /**
     * 删除列表中的某个项目
     */
    public void removeAdapterItem(int position) {
        HttpLogger.log(Log.VERBOSE, "adapterRemoveItem is "+adapter);
        if (adapter != null) {
            PinnedSectionUser usergroup = adapter.getItemAt(position);
            User user = usergroup.getUser();
            HttpLogger.log(Log.VERBOSE, "adapterRemoveItem User is "+user+" userGroup is "+friendList.size());
            if(user!=null){
                HttpLogger.log(Log.VERBOSE, "adapterRemoveItem User.getName is "+user.getName());
                if(friendList!=null)
                    friendList.remove(user);
            }
            HttpLogger.log(Log.VERBOSE, "adapterRemoveItem User is "+user+" userGroup is "+friendList.size());
        }
    }

    public PinnedSectionAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(ResultList<User> result) {
        // A null or empty result clears the adapter's rows but leaves friendList as it was.
        if (result == null || result.size() == 0) {
            if (adapter != null) {
                adapter.setItems(null);
            }
        } else {
            friendList = result;
            ResultList<PinnedSectionUser> userGroup = new ResultList<PinnedSectionUser>();
            HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
            // count is the list-view position of the next row, including the one header view.
            // Example: users A1, A2, B1 put titles at 1 and 4, giving indexMap {A:1, B:4}.
            int count = 0;
            if (result != null) {
                for (User user : result) {
                    if ("商品小秘书".equals(user.getName()) || "微盘小秘书".equals(user.getName())
                            || user.getUserId() == 1) {
                        HttpLogger.log(Log.VERBOSE, "name is " + user.getName() + " " + user.getShiftKey());
                    }
                    // A null or empty shift key is treated as "#".
                    String startKey = user.getShiftKey() == null ? "" : user.getShiftKey();
                    if (startKey == null || startKey.length() == 0) {
                        startKey = "#";
                    }

                    char first = startKey.charAt(0);
                    // Codes 65–90 and 97–122 are A–Z and a–z, so key "B" gets a title "B" and key
                    // "3" takes the non-letter branch.
                    if ((first > 64 && first < 91) || (first > 96 && first < 123)) {
                        // A title row is added only on the first occurrence of a key. Later users
                        // with an earlier key are appended under the newest title, so the result
                        // should arrive ordered by key.
                        if (!indexMap.containsKey(startKey)) {
                            User head = new User();
                            head.setUserId(0L);
                            head.setName(startKey);
                            count++;
                            // 类型 1 为分组标题
                            PinnedSectionUser head_item = new PinnedSectionUser(1, head);
                            userGroup.add(head_item);

                            indexMap.put(startKey, count);
                        }

                    } else {// 非字母
                        if (!indexMap.containsKey(startKey)) {
                            User numHead = new User();
                            numHead.setUserId(0L);
                            // Non-letter titles read "#", but the map is keyed by the original
                            // string, so keys "1" and "2" each get their own "#" title row.
                            numHead.setName("#");
                            count++;
                            PinnedSectionUser head_item = new PinnedSectionUser(1, numHead);
                            userGroup.add(head_item);

                            indexMap.put(startKey, count);

                        }
                    }
                    count++;
                    // 类型 0 为好友条目
                    PinnedSectionUser item = new PinnedSectionUser(0, user);
                    userGroup.add(item);
                }
            }
            if (indexView != null && indexMap != null) {
                // Gives the index view the map from key to position that it uses for scrolling.
                indexView.setPositionMap(indexMap);
            }
            if (adapter != null) {
                adapter.setItems(userGroup);
            }
        }
    }

    public void reloadFriends() {
        if (friendTask != null) {
            // Uses the same progress and error handling as refresh, through a separate callback
            // class.
            friendTask.refreshFriends(new FriendListReloadCallback(this));
        }
    }

    public int getHeaderViewCount() {
        return listView != null ? listView.getHeaderViewsCount() : 0;
    }

    public ResultList<User> getFriendList() {
        return this.friendList;
    }


    /**
     * 设置新好友个数
     */
    public void setNewFriendCount(int count) {
        // Zero or a negative count hides the badge.
        if (count > 0) {
            newFriendCountView.setText(String.valueOf(count));
            newFriendCountView.setVisibility(View.VISIBLE);
        } else {
            newFriendCountView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置收到好友邀请个数
     */
    public void setInviteCount(int count) {
        if (count > 0) {
            inviteCountView.setText(String.valueOf(count));
            inviteCountView.setVisibility(View.VISIBLE);
        } else {
            inviteCountView.setVisibility(View.GONE);
        }
    }

    /**
     * 头部控件点击事件
     */
    private class FriendListHeaderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The case labels match the header children's ids.
            switch (v.getId()) {
                case R.id.llfindName: // 查找微盘号
                    IntentUtil.startActivity((Context) activity, FindMainActivity.class, (Bundle) null);
                    break;

                case R.id.llNewFriend: // 查看新好友
                    // The new-friend badge is cleared on screen before navigating.
                    setNewFriendCount(0);
                    IntentUtil.startActivity((Context) activity, FriendAddNewActivity.class, (Bundle) null);
                    break;

                case R.id.llInInvite: // 查看收到好友邀请
                    // The received-invite count is reset in preferences as well as on screen, so
                    // the constructor shows no badge next time.
                    AppPrefs.setFirstSreachFriend(activity, 0);
                    setInviteCount(0);
                    IntentUtil.startActivity((Context) activity, InviteInputPhoneActivity.class, (Bundle) null);
                    break;

                case R.id.llOutInvite: // 邀请好友
                    IntentUtil.startActivity((Context) activity, InviteFriendActivity.class, (Bundle) null);
                    break;

                default:
                    break;
            }
        }
    }

}
