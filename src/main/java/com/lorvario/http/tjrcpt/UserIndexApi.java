/*
 * Fetches a user's index game info from the shareContent endpoint under
 * TjrBaseApi.mApiTjrIndexGameUri, using one HttpRequester held by a lazily created shared
 * instance. The request names its action through a method parameter and carries the user id plus a
 * SignUtil-signed value.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;
import com.lorvario.http.crypto.SignUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 指数游戏接口
 */
public class UserIndexApi {

    private static UserIndexApi instance;
    private final HttpRequester client = new HttpRequester();

    private final String mUserIndexUrl = TjrBaseApi.mApiTjrIndexGameUri.uri();
    private UserIndexApi() {

    }
    public static UserIndexApi getInstance() {
        if (instance == null) {
            synchronized (UserIndexApi.class) {
                instance= new UserIndexApi();
            }
        }
        return instance;
    }
    private String getUrl(String requestMethod) {
        // Example: getUrl("/shareContent") gives mUserIndexUrl + "/shareContent.do".
        return mUserIndexUrl + requestMethod + ".do";
    }
    /**
     * 获取用户指数游戏信息
     * @param userId user的userId
     * @param sign 签校验
     * @return 服务器返回数据
     */
    public String fetchUserIndexInfo(String userId, String sign) {
        String url = getUrl("/shareContent");
        NameValuePair pair1 = new BasicNameValuePair("method", "getUserIndexInfo");
        NameValuePair pair2 = new BasicNameValuePair("userId", userId);
        // SignUtil.sign is applied before posting, so the value sent is its output rather than the
        // raw argument.
        NameValuePair pair3 = new BasicNameValuePair("sign", SignUtil.sign(sign));
        return client.request(url, pair1, pair2, pair3);
    }
}
