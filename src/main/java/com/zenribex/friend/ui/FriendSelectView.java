/*
 * Builds a popup that lists the user's friends and lets them pick one or several, then reports the
 * choice to a SelectionListener. The constructor creates a FriendTask and, in mode 2, a letter
 * index view, then inflates the layout. createPopupWindow must be called before showAt, which
 * opens the popup and asks FriendTask to load the list. Loaded users come back through onResult,
 * which fills the adapter and the index and adds a name chip for each user already checked. Row
 * taps go to ItemClickListener, which keeps selectedUsers and the chip strip in step, and
 * confirmSelection hands a copy of selectedUsers to the listener.
 */
package com.zenribex.friend.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.R;
import com.zenribex.friend.ui.adapter.FriendListAdapter;
import com.zenribex.friend.ui.index.FriendIndexView;
import com.zenribex.friend.util.FriendTask;

import java.util.ArrayList;
import java.util.List;

public class FriendSelectView implements FriendTask.FriendTaskCallback, FriendTask.FriendsListener {

    //外观
    private RelativeLayout midLayout;
    private RelativeLayout contentLayout;
    private TextView menuButton;
    /**
     * Header row at the top of the list; its tag "footviewTop" makes a tap on it reload the
     * friends.
     */
    private View footView;
    private  ProgressBar loadingBar;

    /**
     * Letter index shown beside the list; it is only created in mode 2 and is null otherwise.
     */
    private FriendIndexView indexView;
    /**
     * Horizontal strip of name chips, one per selected friend, each tagged with the position it
     * was added with.
     */
    LinearLayout friendContainer;
    HorizontalScrollView scrollView;

    private LayoutParams itemLayoutParams;

    //父容器
    PopupWindow popupWindow;
    //********************************************************************************ListView
    ListView friendList;
    FriendListAdapter friendAdapter;
    Context context;
    private View rootView;
    //好友选择事件接口
    SelectionListener listener;

    /**
     * Pending ScrollToEndTask, or null; it is kept so that a newer chip can cancel the older
     * scroll before posting its own.
     */
    Runnable scrollTask;

    /**
     * In single-select mode a tapped friend is reported at once; setSingleSelect(false) turns on
     * the checkable multi-select flow.
     */
    boolean singleSelect = true;//默认为单选模式
    /**
     * Upper bound on chosen friends in multi-select mode; confirmSelection reports nothing when it
     * is 0 or less.
     */
    int maxSelect = 99;//最大选人数
    private long userId;//当前用户
    private boolean includeSelf;//返回的结果是否包括本人

    /**
     * Friends currently chosen, in the order they were tapped or loaded as checked;
     * ItemClickListener and addFriendChip change it.
     */
    List<User> selectedUsers;

    /**
     * Input list handed to FriendTask on each reload; it may be null.
     */
    private ResultList<User> sourceFriends;//前面可选的人
    private ResultList<User> selectedFriends;

    /**
     * Mode 2 adds the letter index and, when a source list is given, filter-and-sort loading; mode
     * 1 uses ordered loading.
     */
    private int mode = 2;

    public interface SelectionListener {
        /**
         * @param selected
         * 返回的列表跟下面的onBackPressed2()不会同时回调（完成后不回调onBackPressed2()，按返回键时不回调本方法）,
         * 可返回0个用户。
         */
        void onFriendsChosen(List<User> selected);

        /**
         * 按返回键关闭时回调
         */
        void onBackPressed2();
    }

    /**
     * @param context
     * @param friends
     * @param current
     * @param listener
     * @param mode
     */
    public FriendSelectView(Context context,ResultList<User> friends, long current, SelectionListener listener, int mode) {
        //1.初始属性
        this.mode = mode;
        this.context = context;
        this.sourceFriends = friends;
        this.listener = listener;
        this.userId = current;

        selectedUsers = new ArrayList<User>();

        itemLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // The task reports back to this object, both through setListener and as the callback
        // passed on each load.
        friendTask = new FriendTask(context, userId);
        friendTask.setListener(this);
        if (mode == 2) {
        	indexView = new FriendIndexView(context, new IndexScrollBridge(this));
        	if (friends != null) {
        		friendTask.setMode(FriendTask.FriendTaskMode.filerAndSort);
        	}
        } else if (mode == 1) {
        	 friendTask.setMode(FriendTask.FriendTaskMode.order);
        }

        //2.初始外观
        initView();


    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setIncludeSelf(boolean includeSelf) {
        this.includeSelf = includeSelf;
    }

	/**
	 * Same as the full constructor with mode 2.
	 */
	public FriendSelectView(Context context,ResultList<User> sourceFriends, long current, SelectionListener listener) {
		this(context,sourceFriends, current, listener, 2);
	}

    private FriendTask friendTask;

    /**
     * Must be called after construction, because it touches views created in initView. Switching
     * to single select also caps maxSelect at 1; switching back leaves that cap unchanged.
     */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        if (singleSelect) {
            menuButton.setVisibility(View.GONE);
            midLayout.setVisibility(View.GONE);
            setMaxSelect(1);
        } else {
            menuButton.setVisibility(View.VISIBLE);
            midLayout.setVisibility(View.VISIBLE);
        }
        friendAdapter.setEditMode(singleSelect);
    }

    public void dismissPopup() {
        if (popupWindow != null) popupWindow.dismiss();
    }


    public void initView() {

        // This guard keeps the layout from being inflated twice; every view lookup below depends
        // on rootView being set.
        if (rootView == null) {
            try {
                rootView = inflateLayout(R.layout.tjrfriend_friend_changto_myfriends, context);
            } catch (Exception e) {
            }
            // In mode 2 the index view fills the rlContent area.
            if (mode == 2) {
                contentLayout = (RelativeLayout) rootView.findViewById(R.id.rlContent);
                contentLayout.addView(indexView.buildView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            ButtonListener buttonListener = new ButtonListener();

            this.scrollView = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView);
            this.midLayout = (RelativeLayout) rootView.findViewById(R.id.talk_changto_myfriends_RelativeLayout_mid);
            this.loadingBar = (ProgressBar)rootView.findViewById(R.id.pbLoading);

            LinearLayout btnBack = (LinearLayout) rootView.findViewById(R.id.btnBack);
            btnBack.setOnClickListener(buttonListener);//取消

            this.menuButton = (TextView) rootView.findViewById(R.id.btnMenu);
            this.menuButton.setOnClickListener(buttonListener);

            friendContainer = (LinearLayout) rootView.findViewById(R.id.llfriend);

            friendAdapter = new FriendListAdapter(context, mode);
            friendList = (ListView) rootView.findViewById(R.id.lvFriend);

            //foot view
            footView = inflateLayout(R.layout.tjrfriend_friend_main_bottom, context);
            footView.setTag("footviewTop");
            footView.setOnClickListener(buttonListener);
            // Because it is added as a header, list positions are shifted by one;
            // ItemClickListener subtracts getHeaderViewsCount before it indexes the adapter.
            friendList.addHeaderView(footView);
            friendList.setAdapter(friendAdapter);
            friendList.setOnItemClickListener(new ItemClickListener(this));
        }
    }

    /**
     * With no selection the button shows the startChat text; otherwise it shows startChatMany
     * formatted with the count, so 3 chosen friends give that string with 3.
     */
    protected void updateMenuText() {
        if (selectedUsers == null || selectedUsers.size() == 0) {
            this.menuButton.setText(this.context.getString(R.string.startChat));
        } else {
            this.menuButton.setText(String.format(this.context.getString(R.string.startChatMany), selectedUsers.size()));
        }
    }

    private View inflateLayout(int xml, Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(xml, null);
    }

    /**
     * Marks the friend checked, adds a chip labelled with the name, or with the account when the
     * name is null or empty, and appends the friend to selectedUsers. The friend's own name is
     * also overwritten with that label.
     */
    void addFriendChip(User friend, int pos) {
        friend.setCheck(true);
        TextView friendChip = new TextView(context);
        friendChip.setGravity(Gravity.CENTER);
        // itemLayoutParams is one shared instance, so every chip gets the same margins and size.
        itemLayoutParams.setMargins(2, 0, 0, 0);
        friendChip.setTextColor(Color.BLACK);
        friendChip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        friendChip.setLayoutParams(itemLayoutParams);
        String name = friend.getName() == null || "".equals(friend.getName()) ? friend
                .getUserAccount() : friend.getName();
        friendChip.setText(name);
        // The tag lets ItemClickListener find and remove this chip with findViewWithTag when the
        // friend is unchecked.
        friendChip.setTag(pos);
        friendChip.setPadding(5, 8, 5, 8);
        friendContainer.addView(friendChip);

        friendChip.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.addfrds));
        friend.setName(friend.getName() == null
                || "".equals(friend.getName()) ? friend.getUserAccount()
                : friend.getName());
        selectedUsers.add(friend);
        // Cancel any scroll still queued and post a fresh one, so the strip scrolls to its end
        // after the new chip is laid out.
        if (scrollTask != null) {
            scrollView.removeCallbacks(scrollTask);
        }
        scrollTask = new ScrollToEndTask(this);
        scrollView.post(scrollTask);
    }

    /**
     * 清除选择。
     * 清除控件，不回调
     */
    public void clearSelection() {
        // Setting the items to null also makes the next showAt reload fetch the list again, since
        // a cached reload only fetches when the adapter has no items.
        if (friendAdapter.getItems() != null) {
            friendAdapter.setItems(null);
        }
        friendAdapter.notifyDataSetChanged();
        friendList.setSelection(0);
        friendContainer.removeAllViews();
    }

    public void confirmSelection() {
        //按照需要,修改关闭窗口
        popupWindow.dismiss();
        // The popup is closed first. The listener then gets a copy of selectedUsers, and only when
        // maxSelect is positive and the count is within it.
        if (maxSelect > 0) {
            if (selectedUsers.size() <= maxSelect) {
                List<User> list = new ArrayList<User>(selectedUsers);
                // When includeSelf is set and at least one friend was chosen, a User for the
                // current id is appended, so 2 chosen friends give a list of 3; an empty choice
                // stays empty.
                if (includeSelf && list.size() > 0) {
                    list.add(new User(userId, ""));
                }
                if (listener != null) {
                    listener.onFriendsChosen(list);
                }
            }
        }

        if (selectedFriends != null) {
            selectedFriends.clear();
        }
    }


    /**
     * 查找已安装应用的信息
     *
     * @param context
     * @param packageName
     * @return 为空表示没有包
     */
    private ApplicationInfo findApplicationInfo(Context context,
                                                String packageName) {
        ApplicationInfo packageInfo = null;
        // Returns null for a null or empty name, and also when the package manager throws
        // NameNotFoundException.
        if (packageName == null || "".equals(packageName)) {
            return packageInfo;
        }
        try {
            packageInfo = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return packageInfo;
    }

    /**
     * With withCache true the list is reloaded only when the adapter has no items yet, so
     * reopening the popup keeps the earlier list. With false it always clears the chips and the
     * selection and reloads. Results arrive through this object's callbacks.
     */
    public void reloadFriends(boolean withCache) {
        if (withCache) {
            if (friendAdapter.getItems() == null) {
                selectedUsers.clear();
                friendContainer.removeAllViews();
                //重置列表中的选中项
                if (friendAdapter.getItems() != null
                        && friendAdapter.getItems().size() > 0) {
                    friendAdapter.getItems().clear();
                    friendAdapter.notifyDataSetChanged();
                }
                friendTask.loadFriendsWithCache(sourceFriends, this);
            }
        } else {
            selectedUsers.clear();
            friendContainer.removeAllViews();
            //重置列表中的选中项
            if (friendAdapter.getItems() != null
                    && friendAdapter.getItems().size() > 0) {
                friendAdapter.getItems().clear();
                friendAdapter.notifyDataSetChanged();
            }
            friendTask.loadFriendsWithCache(sourceFriends, this);
        }
    }


    /**
     * Creates the popup only once, around rootView, so later calls keep the first width and
     * height. It is focusable so that it takes key input.
     */
    public void createPopupWindow(int width, int height) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, width, height);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.PopupFrdsAnimation);
        }
    }

    /**
     * Does nothing until createPopupWindow has run, or while the popup is already showing. Each
     * opening triggers a cached reload.
     */
    public void showAt(View parent, int gravity, int x, int y) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, gravity, x, y);
            reloadFriends(true);
        }
    }



    /**
     * Routes clicks by the clicked view's tag. Back closes the popup and calls onBackPressed2,
     * menu confirms the choice, footview opens the invite screen if the package named here is
     * installed, and footviewTop reloads without the cache.
     */
    private class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if ("btnBack".equals(v.getTag())) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onBackPressed2();
                }
            } else if ("btnMenu".equals(v.getTag())) {
                confirmSelection();
            } else if ("footview".equals(v.getTag())) {
                // Any failure while starting the activity is ignored.
                try {
                    ApplicationInfo packageInfo = findApplicationInfo(context,
                            "com.lorvario");
                    if (packageInfo != null) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(
                                "com.lorvario",
                                "com.lorvario.invite.InviteFriendActivity"));
                        intent.setAction("android.intent.action.VIEW");
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            } else if ("footviewTop".equals(v.getTag())) {
                //刷新列表.
                reloadFriends(false);
            }
        }

    }


    void showToast(String content, Context context) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT)
                .show();
    }

	@Override
	public void onResult(ResultList<User> users) {
		// Null or empty results leave the list and the index as they were.
		if (users != null && users.size() != 0) {
			if (indexView != null) {
				indexView.updateIndex(users);
			}
			if (users != null) {
				// size is the index within users, so each pre-checked user gets a chip tagged with
				// its list position; the third user, for example, gets 2.
				int size = 0;
				for (User user : users) {
					if (user.isCheck()) {
						addFriendChip(user, size);
					}
					size++;
				}
			}

			if (friendAdapter != null) {
				friendAdapter.setItems(users);
				friendAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onStart() {
		// Shown when loading starts; onError hides it again.
		this.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(Exception e) {
		this.loadingBar.setVisibility(View.GONE);
	}

}
