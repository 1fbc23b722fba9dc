/*
 * Shows reference entries in a list with a no-data label and a link that opens the full reference
 * list. showReferences may be called before the view exists, so the adapter is created in
 * whichever of it or onCreateView runs first. The no-data state is saved in noData, and
 * onCreateView applies it once the label has been inflated.
 */
package com.lorvario.upgold.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.ui.AppListView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.upgold.UPGoldReferenceListActivity;
import com.lorvario.upgold.adapter.UPGoldListAdapter;
import com.lorvario.upgold.entity.ReferenceInfo;
import com.lorvario.util.IntentUtil;

/**
 * @Package com.lorvario.upgold.fragment
 * @FileName UPGoldReferenceFragment.java
 */
public class UPGoldReferenceFragment extends Fragment implements View.OnClickListener {

    private AppListView listView;
    private TextView noDataView, moreView;
    private UPGoldListAdapter adapter;
    TJRBaseActionBarActivity activity;
    /**
     * Tri-state: null until showReferences runs, then whether the no-data label should be visible.
     */
    private Boolean noData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is a TJRBaseActionBarActivity; the cast fails for any other host.
        activity = (TJRBaseActionBarActivity) getActivity();
    }

    public void showReferences(ResultList<ReferenceInfo> items) {

        // Null items leave the adapter unchanged; an empty list still replaces the adapter data
        // and then shows the label.
        if (items == null) {
            setNoData(true);
        } else {
            if (adapter == null) {
                adapter = new UPGoldListAdapter(activity);
            }
            adapter.setData(items);
            if (items.size() == 0) {
                setNoData(true);
            } else {
                setNoData(false);
            }
        }
    }

    private void setNoData(boolean show) {
        noData = show;
        // Before onCreateView the label does not exist, so only the flag is recorded.
        if (noDataView != null) {
            noDataView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.upgold_fragment_reference, null);
        listView = (AppListView) view.findViewById(R.id.listView);
        noDataView = (TextView) view.findViewById(R.id.tvNoData);
        moreView = (TextView) view.findViewById(R.id.tvMore);
        // Reuses an adapter that showReferences may already have filled, so earlier data appears
        // when the list is attached.
        if (adapter == null) {
            adapter = new UPGoldListAdapter(activity);
        }
        listView.setAdapter(adapter);
        // Applies a no-data state recorded before the view was created; if showReferences was
        // never called, the layout default stays.
        if (noData != null) {
            setNoData(noData);
        }
        moreView.setOnClickListener(this);


        listView.setOnItemClickListener(new ReferenceFragmentItemClickListener(this));

        return view;
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tvMore){
            IntentUtil.startActivity(activity, UPGoldReferenceListActivity.class);
        }
    }
}
