/*
 * Asks the server whether a stock PK is running for a given kartellId. It posts to the
 * component/stockPK endpoint under the base URI from TjrBaseApi.mApiTjrcptv1Uri, using one
 * HttpRequester held by a lazily created shared instance.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * PK检测
 */
public class StockPkApi {

    private static volatile StockPkApi instance;
    private final HttpRequester client = new HttpRequester();

    private final String mPkUrl = TjrBaseApi.mApiTjrcptv1Uri.uri();

    public static StockPkApi getInstance() {
        if (instance == null) {
            synchronized (StockPkApi.class) {
                if (instance == null) {
                    instance = new StockPkApi();
                }
            }
        }
        return instance;
    }
    private String getUrl(String requestMethod) {
        // Example: getUrl("/component/stockPK") gives mPkUrl + "/component/stockPK.do".
        return mPkUrl + requestMethod + ".do";
    }
    /***
     * 返回pk状态
     * @param kartellId 分组ID
     * @return String
     */
    public String isRunning(String kartellId) {
        String url = getUrl("/component/stockPK");
        // The method=isRun pair selects the server action, and the answer is returned as the raw
        // response string.
        NameValuePair pair1 = new BasicNameValuePair("method", "isRun");
        NameValuePair pair2 = new BasicNameValuePair("kartellId", kartellId);
        return client.request(url, pair1, pair2);
    }
}
