package com.velrodor.sdk.market;

/**
 * Holds the int codes shared by requests and results. Several groups reuse the same numbers:
 * TYPE_KLINE_DAY and TYPE_BLOCK_INDUSTRY are both 1, and TYPE_MARKET_SHJ equals
 * TYPE_KLINE_MINUTE_5 at 5, so a type value only has meaning together with the request method it
 * is passed to.
 */
public class UPMarketConstant {
    /** 市场类型 - 深市 */
    public static final int SETCODE_SZ = 0;
    /** 市场类型 - 沪市 */
    public static final int SETCODE_SH = 1;
    /** 市场类型 - 港股 */
    public static final int SETCODE_HK = 2;
    /** 市场类型 - 沪深京个股和板块 */
    public static final int SETCODE_SHJ = 8;
    /** 市场类型 - 美股 */
    public static final int SETCODE_US = 15;
    /** 查询数据类型 - 日K线 */
    public static final int TYPE_KLINE_DAY = 1;
    /** 查询数据类型 - 周K线 */
    public static final int TYPE_KLINE_WEEK = TYPE_KLINE_DAY + 1;
    /** 查询数据类型 - 月K线 */
    public static final int TYPE_KLINE_MONTH = TYPE_KLINE_WEEK + 1;
    /** 查询数据类型 - 1分钟K线 */
    public static final int TYPE_KLINE_MINUTE_1 = TYPE_KLINE_MONTH + 1;
    /** 查询数据类型 - 5分钟K线 */
    public static final int TYPE_KLINE_MINUTE_5 = TYPE_KLINE_MINUTE_1 + 1;
    /** 查询数据类型 - 15分钟K线 */
    public static final int TYPE_KLINE_MINUTE_15 = TYPE_KLINE_MINUTE_5 + 1;
    /** 查询数据类型 - 30分钟K线 */
    public static final int TYPE_KLINE_MINUTE_30 = TYPE_KLINE_MINUTE_15 + 1;
    /** 查询数据类型 - 60分钟K线 */
    public static final int TYPE_KLINE_MINUTE_60 = TYPE_KLINE_MINUTE_30 + 1;
    /** 查询数据类型 - 沪深京所有股票 */
    public static final int TYPE_MARKET_SHJ = 5;
    /** 查询数据类型 - 股交中心所有品种 */
    public static final int TYPE_MARKET_GJJ = 6;
    /** 查询数据类型 - 所有行业板块数据 */
    public static final int TYPE_BLOCK_INDUSTRY = 1;
    /** 查询数据类型 - 所有概念板块数据 */
    public static final int TYPE_BLOCK_CONCEPT = 2;
    /** 查询数据类型 - 所有地域板块数据 */
    public static final int TYPE_BLOCK_REGION = 3;
    /** 查询数据类型 - 所有板块数据 */
    public static final int TYPE_BLOCK_ALL = 4;
    /** 排序列 - 无 */
    public static final int SORT_COLUMN_NONE = 0;
    /** 排序列 - 涨幅 */
    public static final int SORT_COLUMN_CHANGE_RATIO = 1;
    /** 排序顺序 - 无顺序 */
    public static final int SORT_ORDER_NONE = 0;
    /** 排序顺序 - 升序 */
    public static final int SORT_ORDER_ASCEND = 1;
    /** 排序顺序 - 降序 */
    public static final int SORT_ORDER_DESCEND = 2;
    /** 返回类型 - 成功 */
    public static final int ERR_CODE_NONE = 0;
    /** 返回类型 - -1 无法建立请求 */
    public static final int ERR_CODE_BUILD_REQUEST = -1;
    /** 返回类型 - -2 网络异常 */
    public static final int ERR_CODE_NETWORK = -2;
    /** 返回类型 - -3 无法发送请求 */
    public static final int ERR_CODE_SEND_REQUEST = -3;
    /** 返回类型 - -4 请求无应答 */
    public static final int ERR_CODE_SERVER_RESPONSE = -4;
    /** 股票小类 - 没有进一步分类 */
    public static final short CATEGORY_NONE = 0;
    /** 股票小类 - 深A股票 */
    public static final short CATEGORY_SZ_A = 1;
    /** 股票小类 - 深B股票 */
    public static final short CATEGORY_SZ_B = CATEGORY_SZ_A + 1;
    /** 股票小类 - 沪A股票 */
    public static final short CATEGORY_SH_A = CATEGORY_SZ_B + 1;
    /** 股票小类 - 沪B股票 */
    public static final short CATEGORY_SH_B = CATEGORY_SH_A + 1;
    /** 股票小类 - 指数 */
    public static final short CATEGORY_INDEX = CATEGORY_SH_B + 1;
    /** 股票小类 - 板块 */
    public static final short CATEGORY_BLOCK = CATEGORY_INDEX + 1;
    /** 股票小类 - 债券 */
    public static final short CATEGORY_BOND = CATEGORY_BLOCK + 1;
    /** 股票小类 - 期货 */
    public static final short CATEGORY_FUTURE = CATEGORY_BOND + 1;
    /** 股票小类 - 基金 */
    public static final short CATEGORY_FUND = CATEGORY_FUTURE + 1;
    /** 股票小类 - AH股 */
    public static final short CATEGORY_AH = CATEGORY_FUND + 1;
    /** 股票小类 - 港股 */
    public static final short CATEGORY_HK = CATEGORY_AH + 1;

    /** 匹配类型 - 代码匹配 */
    public static final byte MATCH_TYPE_CODE = 0;
    /** 匹配类型 - 名称匹配 */
    public static final byte MATCH_TYPE_NAME = 1;
    /** 匹配类型 - 拼音匹配 */
    public static final byte MATCH_TYPE_PINYIN = 2;
}
