/*
 * Shows news items in a list with a no-data label and a link to the full news list. showNews may
 * run before onCreateView, so the adapter is created in whichever runs first and the no-data state
 * is stored in noData. onCreateView then applies that stored state once the views exist.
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
import com.lorvario.upgold.UPGoldNewsListActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.weipan.adapter.NewsAdapter;
import com.lorvario.weipan.entity.WeipanItem;

/**
 * @Package com.lorvario.upgold.fragment
 * @FileName UPGoldNewsFragment.java
 */
public class UPGoldNewsFragment extends Fragment implements View.OnClickListener {

    private AppListView listView;
    private TextView noDataView,moreView;
    private NewsAdapter adapter;

    private Context context;

    /**
     * Null means showNews has not been called yet, so onCreateView leaves the no-data label as the
     * layout defines it.
     */
    private Boolean noData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses the fragment's own getContext() rather than the argument.
        this.context=getContext();
    }

    public void showNews(ResultList<WeipanItem> items){
        // With null items the adapter is left as it was and only the no-data label is shown.
        if(items==null){
            setNoData(true);
        }else{
            if(adapter==null){
                adapter=new NewsAdapter(context);
            }
            // The adapter may be created here before the view exists; onCreateView reuses it, so
            // items set early still appear.
            adapter.setItems(items);
            if(items.size()==0){
                setNoData(true);
            }else{
                setNoData(false);
            }
        }
    }

    private void setNoData(boolean show){
        noData=show;
        // noDataView is null before onCreateView; the flag is still saved so it can be applied
        // later.
        if(noDataView!=null){
            noDataView.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the stored context and no parent, not with the supplied inflater.
        View view=View.inflate(context, R.layout.upgold_fragment_news, null);
        listView=(AppListView) view.findViewById(R.id.listView);
        noDataView=(TextView) view.findViewById(R.id.tvNoData);
        moreView=(TextView) view.findViewById(R.id.tvMore);
        if(adapter==null){
            adapter=new NewsAdapter(context);
        }
        listView.setAdapter(adapter);
        // Replays any no-data state recorded by showNews before the view existed.
        if(noData!=null){
            setNoData(noData);
        }
        moreView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tvMore){
            IntentUtil.startActivity(this.context, UPGoldNewsListActivity.class);
        }
    }
}
