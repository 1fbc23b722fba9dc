/*
 * Shows another user's friend list. The target User comes from the "user_info" extra, and an
 * optional title comes from the "title" extra. Without a user, the screen shows a toast and
 * closes. Otherwise it builds the list with a FriendIndexView on top and starts a FriendTask for
 * the current user and the target user. FriendTask delivers the list through onResult, which
 * updates both the index view and the FindResultAdapter.
 */
package com.lorvario.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvario.R;
import com.lorvario.friend.adapter.FindResultAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;
import com.zenribex.friend.ui.index.FriendIndexView;
import com.zenribex.friend.util.FriendTask;

public class HisFriendActivity extends TJRBaseActionBarSwipeBackActivity implements FriendTask.FriendsListener {

    ListView listView;

    FindResultAdapter adapter;

    private FriendIndexView indexView;

    private View rootView;

    private User user;

    private String titleText;

    private RelativeLayout contentLayout;
    private View indexContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("user_info")) {
                user = bundle.getParcelable("user_info");
            }
            if (bundle.containsKey("title")) {
                titleText = bundle.getString("title");
            }
        }

        // When this branch runs, no content view or adapter is created, so a later onResult does
        // nothing.
        if (user == null) {
            AppUtils.showShortToast("参数错误", this);
            finish();
        } else {
            if (TextUtils.isEmpty(titleText)) {
                // With no "title" extra, the hisFriend string resource is formatted with the
                // target user's name.
                actionBar.setTitle(String.format(getString(R.string.hisFriend), user.getName()));
            } else {
                actionBar.setTitle(titleText);
            }
            setContentView(buildView());
            // The task is keyed by both the viewer's id and the target user's id.
            FriendTask task = new FriendTask(this, getApp().getCurrentUser().getUserId(), user.getUserId());
            task.fetchFriendList(new HisFriendTaskCallback(this));
            task.setListener(this);
        }
    }

    /**
     * Builds the layout only once. Later calls return the cached rootView, so the adapter and the
     * index view are not created twice.
     */
    public View buildView() {
        if (rootView == null) {
            rootView = ViewUtil.inflate(this, R.layout.addfriend);
            listView = (ListView) rootView.findViewById(R.id.elNews);
            adapter = new FindResultAdapter(this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new HisFriendItemClickListener(this));
            contentLayout = (RelativeLayout) rootView.findViewById(R.id.rlContent);
            indexView = new FriendIndexView(this, new HisFriendScrollListener(this));
            indexContent = indexView.buildView();
            // The index view is added into rlContent and fills it.
            contentLayout.addView(indexContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return rootView;
    }

    /**
     * Ignores results when the adapter was never built. Otherwise the index view and the list get
     * the same user list.
     */
    @Override
    public void onResult(ResultList<User> users) {
        if (adapter != null) {
            indexView.updateIndex(users);
            adapter.setItems(users);
        }
    }

}
