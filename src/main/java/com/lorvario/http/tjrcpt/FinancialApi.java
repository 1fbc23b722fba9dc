/*
 * Sends wealth-management (理财) list and detail queries to the base URI from
 * TjrBaseApi.mApiTjrLiCaiUri. Both queries post to the same financialJson endpoint and differ only
 * in the method parameter. Results come back as the raw response string from one HttpRequester
 * held by a lazily created shared instance.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 理财模块
 */
public class FinancialApi {
    private static FinancialApi instance = null;
    private FinancialApi() {}
    public static FinancialApi getInstance() {
        if (instance == null) {
            synchronized (FinancialApi.class) {
                if(instance == null) {
                    instance = new FinancialApi();
                }
            }
        }
        return instance;
    }

    private final HttpRequester client = new HttpRequester();
    private String liCaiUri = TjrBaseApi.mApiTjrLiCaiUri.uri();
    private String buildUrl(String requestMethod) {
        // Example: buildUrl("/financialJson") gives liCaiUri + "/tjrwebunit/financialJson.do", so
        // requestMethod must carry its own leading slash.
        return liCaiUri + "/tjrwebunit" + requestMethod + ".do";
    }
    /**
     * 获取理财列表
     * @param userId 用户id
     * @param code 查询代码
     * @return object 理财产品列表的信息
     */
    public String fetchJhjrList(long userId, String code) {
        String url = buildUrl("/financialJson");
        NameValuePair pair1 = new BasicNameValuePair("method", "findJhjrList");
        NameValuePair pair2 = new BasicNameValuePair("code", code);
        NameValuePair pair3 = new BasicNameValuePair("userId", String.valueOf(userId));
        return client.request(url, pair1, pair2, pair3);
    }

    /**
     * 获取理财产品详情
     * @param userId user的userId
     * @param id 理财产品id
     * @return object 理财产品详情信息
     */
    public String fetchJhjrInfo(long userId, String id) {
        String url = buildUrl("/financialJson");
        NameValuePair pair1 = new BasicNameValuePair("method", "findJhjrInfo");
        // The product id goes out under the parameter name "code", the same name the list query
        // uses for its query code.
        NameValuePair pair2 = new BasicNameValuePair("code", id);
        NameValuePair pair3 = new BasicNameValuePair("userId", String.valueOf(userId));
        return client.request(url, pair1, pair2, pair3);
    }

}
