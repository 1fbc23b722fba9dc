/*
 * Passes each page selection in the view pager to the fragment's showPage; scroll progress and
 * scroll-state changes are ignored.
 */
package com.lorvario.square.fragment;

import android.support.v4.view.ViewPager;

class SquareMainPageChangeListener implements ViewPager.OnPageChangeListener
{
	final SquareMainFragment f;
	
	SquareMainPageChangeListener(SquareMainFragment f)
	{
		this.f = f;
	}
	
	@Override
	public void onPageSelected(int position)
	{
		f.showPage(position);
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		
	}
}
