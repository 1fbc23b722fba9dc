package com.handmark.pulltorefresh.library;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The list most screens use: pull down to refresh, and the next page loads at the end. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListTest {

    private Activity activity;
    private PullToRefreshListViewAutoLoadMore list;
    private final List<String> refreshes = new ArrayList<String>();
    private int pagesAsked;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListViewAutoLoadMore(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("600000 浦发银行", "000001 平安银行")));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshes.add("refresh");
            }
        });
        list.setFootLoadTask(new PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pagesAsked++;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(-1, -1));
        ShadowLooper.idleMainLooper();
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, 100, y, 0);
        list.dispatchTouchEvent(ev);
        ev.recycle();
    }

    private static TextView findText(View view, CharSequence text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pullDownRefreshesOnce() {
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_MOVE, 200);
        touch(MotionEvent.ACTION_UP, 200);
        assertEquals(1, refreshes.size());
        assertTrue(list.isRefreshing());
        // pulling again while refreshing starts no second refresh
        list.setRefreshing();
        assertEquals(1, refreshes.size());
        list.onRefreshComplete(true);
        assertFalse(list.isRefreshing());
        assertEquals(activity.getString(R.string.pull_to_refresh_success_label), ((PullToRefreshBase<?>) list).getHeaderLabel());
    }

    @Test
    public void reachingEndLoadsNextPageAndRetriesAfterFailure() {
        assertEquals(1, pagesAsked);
        assertNotNull(findText(list, activity.getString(R.string.pull_to_refresh_loading_more)));

        list.setLoadMoreState(false, false);
        TextView failed = findText(list, activity.getString(R.string.pull_to_refresh_load_failed));
        ((View) failed.getParent().getParent()).performClick();
        assertEquals(2, pagesAsked);

        list.setLoadMoreState(true, true);
        assertTrue(list.hasNoMoreData());
        assertNotNull(findText(list, activity.getString(R.string.pull_to_refresh_no_more)));
    }
}
