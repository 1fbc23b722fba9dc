package com.velrodor.sdk.market;

/**
 * 股票行情数据
 */
public final class UPMarketData {
    /** 市场代码 */
    public int setCode = 0;
    /** 股票代码 */
    public String code = "";
    /** 股票名称 */
    public String name = "";
    /** 市场类别 */
    public int category = 0;
    /** 价格有效位数 */
    public int precise = 0;
    /** 当前价格 */
    public double nowPrice = 0.0;
    /** 涨跌 */
    public double changeValue = 0.0;
    /** 涨跌比例 */
    public double changeRatio = 0.0;
    /** 开盘价 */
    public double openPrice = 0.0;
    /** 最高价 */
    public double highPrice = 0.0;
    /** 最低价 */
    public double lowPrice = 0.0;
    /** 昨收价 */
    public double yClosePrice = 0.0;
    /** 昨结算价 */
    public double ySettlementPrice = 0.0;
    /** 均价 */
    public double avgPrice = 0.0;
    /** 涨停价 */
    public double limitUpPrice = 0.0;
    /** 跌停价 */
    public double limitDownPrice = 0.0;
    /** 换手比例 */
    public double turnoverRate = 0.0;
    /** 现手 */
    public long nowVol = 0;
    /** 成交量 */
    public long dealVol = 0;
    /** 成交额 */
    public double dealAmount = 0.0;
    /** 市盈率 */
    public double peRatio = 0.0;
    /** 市净率 */
    public double pbRatio = 0.0;
    /** 总市值 */
    public double totalMarketValue = 0.0;
    /** 流通市值 */
    public double circulationMarketValue = 0.0;
    /** 内盘 */
    public long insideVol = 0;
    /** 外盘 */
    public long outsideVol = 0;
    /** 上涨数 */
    public int riseCount = 0;
    /** 下降数 */
    public int fallCount = 0;
    /** 是否有融资标识 */
    public boolean hasMarginMark = false;
    /** 是否有融券标识 */
    public boolean hasSecuritiesMark = false;
    /** 涨跌停标记 */
    public byte limitUpDownMark = 0;
    /** 交易状态标记 */
    public byte tradeStatusMark = 0;
    /** 收到报价日期 */
    public int tradeDate = 0;
    /** 收到报价时间 */
    public int tradeTime = 0;
    /** 领涨股股票代码(仅在查询板块数据时) */
    public String headCode = "";
    /** 领涨股股票名称(仅在查询板块数据时) */
    public String headName = "";
    /** 领涨股股票现价(仅在查询板块数据时) */
    public double headNowPrice = 0.0;
    /** 领涨股股票涨跌幅(仅在查询板块数据时) */
    public double headChangeRatio = 0.0;
    /** 板块上涨数(仅在查询板块数据时) */
    public int blockRiseCount = 0;
    /** 板块下跌数(仅在查询板块数据时) */
    public int blockFallCount = 0;
    /** 板块平盘数(仅在查询板块数据时) */
    public int blockNormalCount = 0;
    /** 各档买价 */
    public double buyOrderPrice[] = null;
    /** 各档买报量 */
    public long buyOrderVol[] = null;
    /** 各档卖价 */
    public double sellOrderPrice[] = null;
    /** 各档卖报量 */
    public long sellOrderVol[] = null;
    /** 带回的匹配信息 */
    public MatchInfo matchInfo = null;

    /**
     * 股票数据匹配信息类型
     */
    public static final class MatchInfo {
        /** 匹配类型 */
        public byte matchType = 0;
        /** 匹配起始位置 */
        public int matchStart = -1;
        /** 匹配结束位置 */
        public int matchEnd = -1;
        /** 匹配度 */
        public  int matchPercent = 0;
    }
}
