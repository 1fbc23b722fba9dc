/*
 * Fragment that inflates a grid layout, attaches a ConvertAdapter and fills it with 15 empty
 * EmptyBeanData items, so the grid shows placeholder cells without any loading step. The overrides
 * of onCreate, setUserVisibleHint and onCreateOptionsMenu only call through to the superclass.
 */
package com.lorvario.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvario.R;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.model2.ResultList;
import com.lorvario.pay.adapter.ConvertAdapter;
import com.lorvario.pay.model.EmptyBeanData;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.ui.AppGridViewUI;

public class BeansMallConvertFragment extends UserBaseFragment {

	public static BeansMallConvertFragment newInstance() {

		return new BeansMallConvertFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with a null parent and attachToRoot false, so the root's layout params are not
		// resolved against the container.
		View view = inflater.inflate(R.layout.beans_mall_convert_fragment,
				null, false);

		gridView = (AppGridViewUI) view.findViewById(R.id.gv);
		adapter = new ConvertAdapter(getActivity());
		gridView.setAdapter(adapter);

        ResultList<EmptyBeanData> list = new ResultList<EmptyBeanData>();
        // Fifteen blank entries; changing the count changes how many cells the grid shows.
        for (int i = 0; i < 15; i++) {
            list.add(new EmptyBeanData());
        }

        adapter.setItems(list);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	private AppGridViewUI gridView;
	private ConvertAdapter adapter;
	private BaseClickListener clickListener = new ConvertViewListener(this);
}
