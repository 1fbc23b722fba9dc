/*
 * Constant tables: an array of code patterns, two tab keys and arrays of drawable resource ids for
 * the guide screens. The three per-screen arrays list that screen's pages in order, and the first
 * entry of each also appears in guideImages.
 */
package com.lorvario.constant;

import com.lorvario.R;

public final class GuideDrawables {

	public static final String[] channelCodes={"000%", "001%", "002%", "300%","600%","601%","603%","900%","500%","200%","184%",
		"399001","399005","399006"};
	public static final String[] tabKeys ={"b","a",};
	public static final int[] guideImages={R.drawable.ic_guide_home, R.drawable.ic_guide_keyboard,
		R.drawable.ic_guide_mystock_setup, R.drawable.ic_guide_mystock,R.drawable.ic_guide_stock_sp_0,
		R.drawable.ic_guide_stock_kp_0,R.drawable.ic_guide_stock_i,R.drawable.ic_guide_stock_kl_0,
		R.drawable.ic_guide_index_sp,R.drawable.ic_guide_index_a,R.drawable.ic_guide_myinformation};
		
	/**
	 * Pages of the sp guide, shown in array order; index 0 is the same drawable listed in
	 * guideImages.
	 */
	public static final int[] stockSpGuideImages = {
		R.drawable.ic_guide_stock_sp_0,
		R.drawable.ic_guide_stock_sp_1,
		R.drawable.ic_guide_stock_sp_2,
		R.drawable.ic_guide_stock_sp_3};
		
	public static final int[] stockKpGuideImages = {
		R.drawable.ic_guide_stock_kp_0,
		R.drawable.ic_guide_stock_kp_1,
		R.drawable.ic_guide_stock_kp_2};
		
	public static final int[] stockKlGuideImages = {
		R.drawable.ic_guide_stock_kl_0,
		R.drawable.ic_guide_stock_kl_1,
		R.drawable.ic_guide_stock_kl_2};
}
