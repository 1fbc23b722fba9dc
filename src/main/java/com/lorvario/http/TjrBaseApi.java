/*
 * Lists the base addresses of the backend services the client calls, each constant holding a
 * production value and a debug value. Callers get an address through uri(), which picks one of the
 * two by the compile-time isDebug flag, so switching environments means changing that one
 * constant. Most entries are full base URLs with scheme and path, a few are bare host names, and
 * some end in a slash while others do not, so the returned strings do not share one format.
 */
package com.lorvario.http;

public enum TjrBaseApi {
	/**
	 * Host-only entries carry no scheme, port or path, unlike the URL entries below.
	 */
	dammakuUri("danmaku.service.example", "192.168.0.223"), // 弹幕POST接口
    pushHomeUri("push.service.example", "push.service.example"), // 客户端专用(推送域名)
    klineGameHomeUri("kline.service.example", "192.168.0.223"), // PC端专用
	/**
	 * Production and debug values are identical here, so the debug flag has no effect on this
	 * entry; the same holds for others such as the game, chat file, stock F10 and trend entries.
	 */
	mApiBasePushUri("http://push.service.example:8096/tjrserverpn", "http://push.service.example:8096/tjrserverpn"), //推送传递ID
	mApiBaseUri("https://www.service.example/tjr","http://192.168.0.223/tjrapi"),// 个人主页
    /**************************************
     * 讲座服务系统
     ******************************************/
    mApiSquareBaseUrl("https://bar.service.example/tjrsquare","http://192.168.0.223/tjrsquare"), //开放式讲座动态获取列表接口

    mApiQaUri("https://qa.service.example/tjrqa", "http://voice.service.example:8086/tjrqa"), // 语音问答系统
    mApiPaperUri("https://paper.service.example/tjr","http://192.168.0.223/tjrapi"),// 在途文档
    mApiVsTeamUri("http://game.service.example:7071/tjrvsgame/", "http://game.service.example:7071/tjrvsgame/"),//双向pk获取数据

    /**
     *K线数据网络请求基础URI
     */
    mApiKLineGameUri("http://game.service.example:7070/tjrklinegame","http://game.service.example:7070/tjrklinegame"),

    /**
     *数据系统网络请求基础URI
     */
    mApiKLineGameSysUri("https://kline.service.example/tjrkgamesys","http://192.168.0.223/tjrkgamesys"),

    //H5分享的地址
    mApiTjrcptv1Uri("https://cptv1.service.example/tjrcptv1", "http://192.168.0.223/tjrcptv1"),

    /**
     * 聊天通道文件传输系统
     */
    mApiChatFileUri("http://share.service.example:9997/", "http://share.service.example:9997/"),


    /** 一键交易 **/

    //一键交易轮询资金流水
    mApiSub1Uri("https://sub1.service.example/v1/h81/", "http://192.168.0.223:8881/v1/h81/"),
    //一键交易轮询股票流水
    mApiSub2Uri("https://sub2.service.example/v1/h82/", "http://192.168.0.223:8882/v1/h82/"),
    //一键交易轮询查询条件单
    mApiSub3Uri("https://sub3.service.example/v1/h83/", "http://192.168.0.223:8883/v1/h83/"),
    /**
     * Same host and path as mApiSub3Uri with client_info/ appended.
     */
    mApiSub4Uri("https://sub3.service.example/v1/h83/client_info/", "http://192.168.0.223:8883/v1/h83/client_info/"),

    /**
     * 股票信息基础请求主页及其IP地址
     */
    stockHomeUri("stock.service.example", "203.0.113.41"), //PC端专用(包含k线和拆线)
    /**
     * 股票信息网络请求基础URI
     */
    mApiKLineUri("http://stock.service.example:8089/tjrrt", "http://203.0.113.41:8089/tjrrt"),
    /**
     * 股市实时数据网络请求基础URI
     */
    mApiStockRealUri("http://stock.service.example:9999/", "http://203.0.113.41:9999/"),
    /**
     * 股市F10网络请求基础URI
     */
    mApiStockF10Uri("http://info.service.example:8089/tjrrt", "http://info.service.example:8089/tjrrt"),
    mApiTjrthirdUri("http://third.service.example:8018/tjrthird", "http://192.168.0.94:8080/tjrthird"),


    /**
     * 微课Bean widget链接接口
     */
    mApiTjrMicrointerViewWithBeanUri("https://radio.service.example/tjrradio", "http://192.168.0.223/tjrradio"), //添加微课Bean接口

    mApiTjrPayUri("https://pay.service.example/tjrpaysys", "http://192.168.0.223:8047/tjrpaysys"),//支付接口

    /**
     * No path segment, unlike most URL entries, so the returned string is only scheme and host.
     */
    mApiTjrLiCaiUri("https://licai.service.example","http://192.168.0.199:8080"),

    mApiTjrSignUri("https://sign.service.example","http://192.168.0.223:8047"),//补签接口
    
   	mApiTjrUserUri("https://user.service.example","http://192.168.0.223:8047"),
    
    mApiTjrCircleUri("https://circle.service.example/tjrcircle","http://192.168.0.223:8047/tjrcircle"),//圈子接口
    
    mApiTjrCircleHome("circle.service.example","192.168.0.223"),//圈子接口

    mApiTjrTradeUri("https://trade.broker.example/xsdzq", "http://203.0.113.179:8823/xsdzq"),
   
    mApiTjrIndexGameUri("https://guess.service.example/tjrindexgame", "http://192.168.0.223/tjrindexgame"),//A股小游戏接口

    mApiTjrIndexGuessUri("https://kdpg.service.example/indexguess", "http://192.168.0.223:8047/indexguess"),//金指标蹦迪对赌

    mApiTjrTrendUri("https://stkrem.service.example/stockshare", "https://stkrem.service.example/stockshare"),//首屏，指数、量能和热门板块
    
    mApiUPGoldUri("https://gold.service.example/tjrgold", "https://gold.service.example/tjrgold"),//专家直播间礼品兑换接口
    
    
    ;

	/**
	 * Production address, returned while isDebug is false.
	 */
	private final String uri;

	private final String debugUri;

	/**
	 * As a compile-time constant set to false, this makes uri() return the production value for
	 * every entry.
	 */
	public final static boolean isDebug = false;

	public final static boolean isLog = true;

    /**
     * Arguments come production first, then debug, in every constant above.
     */
    private TjrBaseApi(String uri, String debugUri) {
			this.uri = uri;
			this.debugUri = debugUri;
		}

	/**
	 * For example, mApiBaseUri.uri() yields the https production value rather than the debug one
	 * while isDebug stays false.
	 */
	public String uri() {
		return isDebug ? this.debugUri : this.uri;
	}

}
