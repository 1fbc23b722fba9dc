/*
 * Supplies the four square pages: position 0 and position 2 are SquareFragment with arguments 0
 * and 1, position 1 is ConcernFragment, and position 3 is SquareMineFragment opened on mineTab.
 */
package com.lorvario.square.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.square.fragment.ConcernFragment;
import com.lorvario.square.fragment.SquareFragment;
import com.lorvario.square.fragment.SquareMineFragment;

public class SquareMainPagerAdapter extends FragmentPagerAdapter {
	
	private int mineTab;
	
	public SquareMainPagerAdapter(Context context,FragmentManager fm,int mineTab) {
		super(fm);
		this.mineTab = mineTab;
	}

	@Override
	public Fragment getItem(int position) {
		UserBaseFragment fragment;
		switch (position) {
		case 0:
			fragment=SquareFragment.newInstance(0);
			break;
        case 1:
        	fragment= ConcernFragment.newInstance();
        	break;
        case 2:
        	fragment=SquareFragment.newInstance(1);
            break;
		default:
			// Any position other than 0, 1 or 2 falls here; getCount returns 4, so only position 3
			// does.
			fragment=SquareMineFragment.newInstance(mineTab);
			break;
		}
		return fragment;
	}
	
	@Override
	public int getCount() {
		return 4;
	}



}
