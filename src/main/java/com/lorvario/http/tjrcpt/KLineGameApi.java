/*
 * Sends K-line game requests through one HttpRequester held by a lazily created shared instance.
 * URLs are formed by appending a path constant and ".do" to the base URI from
 * TjrBaseApi.mApiKLineGameSysUri. The permission check posts the method name, the user id and a
 * value produced by SignUtil from the caller's sign argument, and returns the raw response string.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.lorvario.http.crypto.SignUtil;

/**
 * K线游戏
 */
public class KLineGameApi {

    private static KLineGameApi instance;

    private final HttpRequester client = new HttpRequester();
    private KLineGameApi() {

    }
    public static KLineGameApi getInstance() {
        if (instance == null) {
            synchronized (KLineGameApi.class) {
                instance = new KLineGameApi();
            }
        }
        return instance;
    }
    /**K线游戏KLineGameVS接口*/
    private final String BASE_URL_FOUR = "/klineGameVS";
    /**游戏记录GameRecord接口*/
    private final String BASE_URL_FIVE = "/gameRecord";
    /**讨论区GameDiscuss接口*/
    private final String BASE_URL_SIX = "/gameDiscuss";
    /**K线游戏首页接口*/
    private final String BASE_URL_SEVEN = "/klineHome";
    /**发言接口*/
    private final String BASE_URL_EIGHT = "/chatSend";
    /**查询发言接口*/
    private final String BASE_URL_NINE = "/chatView";

    /**BeanNode接口*/
    private final String BASE_URL_TEN = "/beanNode";
    /**排行榜首页RankHome接口*/
    private final String BASE_URL_ELEVEN = "/rankHome";
    /**排行榜记录RankRecord接口*/
    private final String BASE_URL_TWELVE = "/rankRecord";
    /**FriendOpp接口*/
    private final String BASE_URL_THIRTEEN = "/friendOpp";

    /**布告板Placard接口*/
    private final String BASE_URL_FOURTEEN = "/placard";
    /**好友首页FriendHome接口*/
    private final String BASE_URL_FIFTEEN = "/friendHome";
    /**K线游戏klineViewRank接口*/
    private final String BASE_URL_SIXTEEN = "/klineViewRank";
    /**K线游戏记录接口*/
    private final String BASE_URL_SEVENTEEN = "/klineRecord";

    /**K线游戏开关接口*/
    private final String BASE_URL_EIGHTEEN = "/gameSwitch";
    /**使用K线游戏接口*/
    private final String BASE_URL_NINETEEN  = "/viewKlineUser";
    /**训练接口*/
    private final String BASE_URL_TWENTY  = "/train";

    private final String  mKlineGameUri= TjrBaseApi.mApiKLineGameUri.uri();
    private final String  mTJRcptUri= TjrBaseApi.mApiTjrcptv1Uri.uri();
    /**K线游戏接口*/
    private final String  mKlineGameSysUri= TjrBaseApi.mApiKLineGameSysUri.uri();
    /**
     * Example: getUrl(BASE_URL_NINETEEN) gives mKlineGameSysUri + "/viewKlineUser.do"; no slash is
     * inserted here because the constants already start with one.
     */
    private String getUrl(String requestMethod) {
        return mKlineGameSysUri + requestMethod + ".do";
    }
    /**
     * 判断用户是否有使用K线游戏权限
     * @param userId userid
     * @param sign 签校验
     * @return data
     */
    public String fetchKlineUserLimit(String userId, String sign) {
        String url = getUrl(BASE_URL_NINETEEN);
        // The server action is chosen by this method value rather than by the URL path.
        NameValuePair pair1 = new BasicNameValuePair("method", "getKlineUserLimit");
        NameValuePair pair2 = new BasicNameValuePair("userId", userId);
        // SignUtil.sign is applied to the argument before posting, so the value sent is its output
        // rather than the string passed in.
        NameValuePair pair3 = new BasicNameValuePair("sign", SignUtil.sign(sign));
        return client.request(url, pair1, pair2, pair3);
    }
}
