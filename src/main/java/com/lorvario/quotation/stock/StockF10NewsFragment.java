/*
 * Shows a stock's F10 sections as pages in a `ViewPager`, with a tab indicator above them. The
 * stock code, name and starting tab come from the fragment arguments. The nested pager adapter
 * builds one fragment per title in the stock_f10 array. It passes the current stock code and name
 * to each page whenever that page is instantiated.
 */
package com.lorvario.quotation.stock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvario.R;
import com.lorvario.indicator.TabPageIndicator;
import com.lorvario.quotation.stock.f10.F10BaseFragment;
import com.lorvario.quotation.stock.f10.F10CompanyDividendFragment;
import com.lorvario.quotation.stock.f10.F10CompanyFinanceInfoFragment;
import com.lorvario.quotation.stock.f10.F10CompanyMemberFragment;
import com.lorvario.quotation.stock.f10.F10CompanyProfileInfoFragment;
import com.lorvario.quotation.stock.f10.F10CompanyStockHolderFragment;
import com.lorvario.quotation.stock.f10.F10NewsFragment;
import com.lorvario.quotation.stock.f10.F10PlacardFragment;
import com.lorvario.quotation.stock.f10.F10ReportFragment;
import com.lorvario.quotation.stock.f10.StockFullCodeFragment;

public class StockF10NewsFragment extends StockFullCodeFragment {
	
	/**
	 * Stays 0, the first tab, unless the arguments carry "quotationStockF10Index".
	 */
	private int initialIndex;//initial position
	private ViewPager viewPager;
	private View rootView;
	private F10PagerAdapter pagerAdapter;

	@Override
	public void setStock(String stockCode, String stockName) {
		super.setStock(stockCode, stockName);
	}

	
	/**
	 * Create a new instance of StockF10NewsFragment,
	 * providing the initial tab index as an argument. 
	 */
	static StockF10NewsFragment newInstance(int index) {
		StockF10NewsFragment f = new StockF10NewsFragment();

		// Supply tab index as an argument.
		Bundle args = new Bundle();
		// This is the same key `onCreate` reads. The factory sets no "fullcode" or "stockName", so
		// the stock comes from other arguments or from `setStock`.
		args.putInt("quotationStockF10Index", index);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取到传递过来的参数
		Bundle bundles = this.getArguments();
		// Missing keys leave the current field values unchanged.
		if(bundles != null){
			if(bundles.containsKey("fullcode"))
				this.stockCode = bundles.getString("fullcode");
			if(bundles.containsKey("stockName"))
				this.stockName = bundles.getString("stockName");
			if(bundles.containsKey("quotationStockF10Index"))
				initialIndex = bundles.getInt("quotationStockF10Index");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.stock_f10_fragment, container, false);
		// Locate the viewpager in stock_f10_fragment.xml
		viewPager = (ViewPager)rootView.findViewById(R.id.viewPagerF10);
		// Set the ViewPagerAdapter into ViewPager
		pagerAdapter = new F10PagerAdapter(getChildFragmentManager(), getActivity().getResources().getStringArray(R.array.stock_f10));
		viewPager.setAdapter(pagerAdapter);

		TabPageIndicator tabIndicator = (TabPageIndicator)rootView.findViewById(R.id.indicator);  
		tabIndicator.setViewPager(viewPager);

		// The index is applied only after the adapter and indicator are attached, so the indicator
		// starts on the same tab.
		viewPager.setCurrentItem(initialIndex);
		return rootView;
	}

	
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

	/**
	 * PagerAdapter for the F10 tabs, titled by the items of an array
	 */
	private class F10PagerAdapter extends FragmentStatePagerAdapter {
		
		private String[] titles ;
		
		
		public F10PagerAdapter(FragmentManager fm, String[] stockTitles) {
			super(fm);
			this.titles = stockTitles;
		}
		
		@Override
		public int getItemPosition(final Object object) {
			// Reporting every page as gone makes the pager remove and re-create all pages whenever
			// the adapter's data is marked changed.
			return FragmentStatePagerAdapter.POSITION_NONE;
		}
		
		@Override 
		public Object instantiateItem(ViewGroup container, int position) {
			// Routing through `getFragment` gives every page, whether newly built or restored by
			// the state adapter, the current stock code and name.
			return getFragment(container, position);
		}
	
		public StockFullCodeFragment getFragment(ViewGroup container, int position) {
			// The cast requires every page fragment returned by `getItem` to be a
			// `StockFullCodeFragment`.
			StockFullCodeFragment fragment = (StockFullCodeFragment) super.instantiateItem(container, position);
			fragment.setStock(stockCode, stockName);
			return fragment;
		}
		
		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			F10BaseFragment fragment;
			// Positions 0 to 7 map to the eight sections. Any other position falls back to the
			// news page, so extra titles would repeat it.
			switch (position) {
			case 0 :
				fragment = F10NewsFragment.newInstance();
				break;
			case 1 :
				fragment = F10PlacardFragment.newInstance();
				break;
			case 2 :
				fragment = F10ReportFragment.newInstance();
				break;
			case 3 :
				fragment = F10CompanyProfileInfoFragment.newInstance();
				break;
			case 4 :
				fragment = F10CompanyFinanceInfoFragment.newInstance();
				break;
			case 5 :
				fragment = F10CompanyDividendFragment.newInstance();
				break;
			case 6 :
				fragment = F10CompanyStockHolderFragment.newInstance();
				break;
			case 7 :
				fragment = F10CompanyMemberFragment.newInstance();
				break;
			default :
				fragment = F10NewsFragment.newInstance();
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}


}
