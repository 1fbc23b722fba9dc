/*
 * Maps share categories to integer codes. getShareTypeEnum scans values() in declaration order and
 * returns the first constant whose code matches, or DEFAULT_0 when none does. For example, 2 and 3
 * map to DEFAULT_0 because no constant uses them.
 */
package com.lorvario.hotnews.entity;

public enum ShareTypeEnum {
	
	/**
	 * -1 is also the fallback result for any code with no match.
	 */
	DEFAULT_0(-1),
	
	HOTNEWS(0),
	
	WEIPAN(1),
	
	MICRO_INTERVIEWS(4),           //微访谈
	
	NEWSPAPER(5),                  //报纸
	
	OPTIONAL_STOCK_DELETE(6),      //自选股(删除)
	
	OPTIONAL_STOCK_ADD(7),         //自选股(添加)
	
	STOCK_SCHEDULE(8),             //行情分享
	
	STOCK_INDEX_ADD(9),            //大盘指数(添加)
	
	STOCK_INDEX_DEL(10),           //大盘指数(删除)
	
	APP_BASE(11),                        //推荐分享
	
	UPGOLD(12),                   //堆金币分享
	
	WEBSHARE(13);           //网站分享
	
	private int type;
	
	//构造函数
    private ShareTypeEnum(int type) {
        this.type = type;
    }
    
    public int type(){
    	return type;
    	
    }
   
    /**
     * Linear scan over a fresh values() array on each call; this is fine for the thirteen
     * constants here.
     */
    public static ShareTypeEnum getShareTypeEnum(int type){
    	
		ShareTypeEnum[] enums = ShareTypeEnum.values();
		
		for (ShareTypeEnum mTypeEnum : enums) {				
			if (mTypeEnum.type == type) {
				return mTypeEnum;
			}		
		}
		return DEFAULT_0;
	}
}
