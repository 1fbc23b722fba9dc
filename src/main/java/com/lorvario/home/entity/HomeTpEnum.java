/*
 * Lists the home card kinds as (tp, item) pairs with a display label. Here tp is the card category
 * and item is a sub-item code, for example 5 and 520. The lookup methods scan values() in
 * declaration order and return a fixed constant when nothing matches. The predicate helpers
 * compare raw ints against specific constants or ranges.
 */
package com.lorvario.home.entity;

/**
 * 首页卡片
 * <tp,item>
 */
public enum HomeTpEnum{
	
	//===分时图===
	tp_0_0(0, 0, "分时图"),
	//===行情资讯===
	tp_1_0(1, 100, "财讯头条"),
	//===广告===
	tp_2_0(2, 200, "官方推广"),
	//===金融游戏===
	tp_3_0(3, 300, "金融游戏(k线)"),
	tp_3_1(3, 301, "金融游戏(指数)"),
	tp_3_2(3, 302, "金融游戏(看大盘)"),
	//===指标===
	tp_4_0(4, 400, "指标"),
	tp_4_4(4, 440, "热门异动股"),
	tp_4_10(4, 410, "自选股公告"),
	tp_4_11(4, 411, "自选股新闻"),
	tp_4_12(4, 412, "自选股研报"),
	//===报纸===
	tp_5_0(5, 500, "报纸资讯"),
	tp_5_1(5, 510, "日程表"),
	tp_5_2(5, 520, "重要提醒"),
	tp_5_3(5, 530, "国际要闻"),
	//===微电台===
	tp_6_0(6, 600, "微电台"),
	//===夺宝竞猜===
	tp_7_0(7, 700, "夺宝竞猜"),
	//===好友动态===
	tp_8_0(8, 800, "好友动态"),
	//===最强走势===
	tp_9_0(9, 900, "最强走势");
	
	//报纸
	public static final int PAPER_TP = 5;
	//报纸:重要提醒
	public static final int NEWSPAPER_IMPORTANT_ITEM = 520;
	public static final int INTERNATIONAL_NEWS_ITEM = 530;
	//微电台
	public static final int MICRO_RADIO_TP = 6;
	//股票
	public static final int STOCK_TP = 4;
	//看大盘
	public static final int KANDAPAN_ITEM = 302;
	
	private final int tp;
	private final int item;
	private final String label;

	private HomeTpEnum(int tp, int item, String label) {
		this.tp = tp;
		this.item = item;
		this.label = label;
	}

	/**
	 * Returns true for every input without looking at tp.
	 */
	public static boolean isExist(int tp) {
		return true;
	}
	
	/**
	 * Returns the first declared constant with this tp, so tp 4 gives tp_4_0 and tp 5 gives
	 * tp_5_0. Any unmatched tp gives tp_1_0.
	 */
	public static HomeTpEnum getHomeTpEnumm(int tp) {

		for (HomeTpEnum homeTpEnum : values()) {
			if (homeTpEnum.tp == tp) {
				return homeTpEnum;
			}
		}
		return tp_1_0;
	}
	
	/**
	 * Both codes must match, so (4, 410) gives tp_4_10. Any unmatched pair gives tp_2_0.
	 */
	public static HomeTpEnum getHomeTpEnummByTpItem(int tp, int item) {
		
		for (HomeTpEnum homeTpEnum : values()) {
			if (homeTpEnum.tp == tp && homeTpEnum.item == item) {
				return homeTpEnum;
			}
		}
		return tp_2_0;
	}
	
	/**
	 * 广告
	 * @return
	 */
	public static int getAdsTp() {
		
		return tp_2_0.tp;
	}
	
	/**
	 * 重要提醒
	 * @param tp
	 * @return
	 */
	public static boolean isImportantNotify(int tp) {
		
		// The bounds are item codes, so the result is true for 520 through 529 and false for 530.
		return NEWSPAPER_IMPORTANT_ITEM <= tp && tp < INTERNATIONAL_NEWS_ITEM;
	}
	
	/**
	 * 广告
	 * @param tp
	 * @return
	 */
	public static boolean isAds(int tp) {
		
		return tp_2_0.tp == tp;
	}
	
	/**
	 * 行情资讯
	 * @param tp
	 * @return
	 */
	public static boolean isHotNews(int tp) {
		
		return tp_1_0.tp == tp;
	}
	
	public static boolean isInternationalNews(int pTp, int pItem){
		
		// Both codes must match, so only (5, 530) is true.
		return tp_5_3.tp == pTp && tp_5_3.item == pItem;
	}

}
