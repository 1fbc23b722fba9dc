/*
 * Shows the recommendation list together with a VIP panel whose countdown ticks once per second.
 * showRecommendList stores the countdown and state, and if the view does not exist yet it also
 * keeps the items for onCreateView to replay. State 0 runs the countdown, state 1 shows the panel
 * at zero, and state 2 hides the panel. The Handler reposts countdownTask every second until
 * remainingSeconds reaches 0, and formatCountdown turns seconds into days, hours, minutes and
 * seconds.
 */
package com.lorvario.upgold.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.ui.AppListView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.upgold.UPGoldRechargeActivity;
import com.lorvario.upgold.UPGoldRecommendListActivity;
import com.lorvario.upgold.adapter.UPGoldListAdapter;
import com.lorvario.upgold.entity.ReferenceInfo;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.AppUtils;

import java.text.DecimalFormat;

/**
 * @Package com.lorvario.upgold.fragment
 * @FileName UPGoldRecommendFragment.java
 */
public class UPGoldRecommendFragment extends Fragment implements View.OnClickListener {

    AppListView listView;
    private TextView noDataView, moreView,renewView;
    private UPGoldListAdapter adapter;
    TJRBaseActionBarActivity activity;
    RelativeLayout vipLayout;
    TextView timeLeftView;
    /**
     * Panel mode from the caller: 0 counting down, 1 shown at zero, 2 hidden; any other value
     * leaves the panel and timer untouched.
     */
    private int state;
    private ResultList<ReferenceInfo> pendingItems;
    private boolean hasPending;
    private DecimalFormat formatter;
    /**
     * Scratch values that each formatCountdown call overwrites.
     */
    private int days=0,hours=0,minutes=0,seconds=0;
    /**
     * Seconds left on the countdown, decremented once per tick.
     */
    long remainingSeconds=0l;
    Handler handler=new Handler();
    Runnable countdownTask=new Runnable() {
        @Override
        public void run() {
            // Decrements before displaying, so a countdown of 2 shows 1 after one second, then 0,
            // and then stops reposting.
            timeLeftView.setText(formatCountdown(--remainingSeconds));
            if(remainingSeconds>0){
                handler.postDelayed(this,1000);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (TJRBaseActionBarActivity) getActivity();
        // Pads hours, minutes and seconds to two digits, for example 5 becomes 05.
        formatter = new DecimalFormat("00");
    }

    public void showRecommendList(ResultList<ReferenceInfo> items, long countdown, int state) {
        this.remainingSeconds = countdown;
        this.state=state;
        // A null vipLayout means onCreateView has not run; countdown and state are already stored,
        // so the replay reuses them.
        if (vipLayout == null) {
            // Kept until onCreateView, which applies it once the view exists.
            pendingItems = items;
            hasPending = true;
            return;
        }
        if(this.state==0){
            vipLayout.setVisibility(View.VISIBLE);
            if(remainingSeconds>0){
                // Removing the pending tick before posting keeps a single countdown running when
                // this method is called again.
                handler.removeCallbacks(countdownTask);
                handler.postDelayed(countdownTask, 1000);
            }else{
                timeLeftView.setText(formatCountdown(0));
                handler.removeCallbacks(countdownTask);
            }
        }else if(state==1){
            vipLayout.setVisibility(View.VISIBLE);
            timeLeftView.setText(formatCountdown(0));
            handler.removeCallbacks(countdownTask);
        }else if(state==2){
            vipLayout.setVisibility(View.GONE);
            timeLeftView.setText(formatCountdown(0));
            handler.removeCallbacks(countdownTask);
        }
        // Null items show the no-data label but leave the adapter's current rows in place.
        if (items == null) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            // Created here as well as in onCreateView.
            if (adapter == null) {
                adapter = new UPGoldListAdapter(activity);
            }
            adapter.setData(items);
            if (items.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.upgold_fragment_recommend, null);
        listView = (AppListView) view.findViewById(R.id.listView);
        noDataView = (TextView) view.findViewById(R.id.tvNoData);
        moreView = (TextView) view.findViewById(R.id.tvMore);
        renewView=(TextView) view.findViewById(R.id.tvRenew);
        timeLeftView=(TextView) view.findViewById(R.id.tvTimeLeft);
        vipLayout=(RelativeLayout) view.findViewById(R.id.rlVip);
        if (adapter == null) {
            adapter = new UPGoldListAdapter(activity);
        }
        listView.setAdapter(adapter);
        renewView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new RecommendFragmentItemClickListener(this));
        // The flag is cleared first so a later recreation of the view does not replay old items;
        // vipLayout is now set, so the replay takes the normal path.
        if (hasPending) {
            hasPending = false;
            showRecommendList(pendingItems, remainingSeconds, state);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvMore:
                IntentUtil.startActivity(activity, UPGoldRecommendListActivity.class);
                break;
            case R.id.tvRenew://续费
                IntentUtil.startActivity(activity, UPGoldRechargeActivity.class);
                break;
            case R.id.rlVip:
                AppUtils.showShortToast("续费功能尚未开放",activity);
                break;
        }
    }

    /**
     * For example, 90061 seconds gives 1 day, hours 25 % 24 = 1, minutes 1501 % 60 = 1, seconds 1,
     * so the result is 1天01小时01分01秒.
     */
    final String formatCountdown(long time){
        seconds = (int) (time % 60);
        minutes = (int) (time / 60 % 60);
        hours = (int) (time / 3600 % 24);
        days = (int) (time / 3600 / 24);
        return days + "天" + formatter.format(hours) + "小时" + formatter.format(minutes) + "分" + formatter.format(seconds) + "秒";
    }
}
