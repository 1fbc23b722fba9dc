/*
 * Holds shared constant arrays: the names of four paper-list fetching methods and stock code
 * prefixes passed to the stock keyboard.
 */
package com.lorvario.paper.constant;

public class PaperConstants {
	/**
     * 报纸列表的获取方式名称
     */
	public static final String [] methodNames={"getMyFriendsPaper","getAllPaperOrderByTime","getPaperByRecommend","orderBySubscription"};
	/**
     * 股票过滤前缀
     */
	public static final String[] marketPrefixes = { "000%", "002%", "300%",
			"600%", "601%", "603%", "900%", "500%", "200%", "184%" };

}
