/*
 * Posts to the chat file endpoint from TjrBaseApi.mApiChatFileUri through one HttpRequester held
 * by a lazily created shared instance, either as a single form field or as a file upload described
 * by an ApiRequestParam, returning the requester's response string.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;
import com.lorvario.http.api.ApiRequestParam;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 聊天文件上传接口
 */
public class ChatFileApi {
    private static volatile ChatFileApi instance;
    private final HttpRequester client = new HttpRequester();

    /**文件上传接口*/
    private final String mChatFileUri = TjrBaseApi.mApiChatFileUri.uri();

    public static ChatFileApi getInstance() {
        // The first check skips locking once the instance exists; the check inside the lock stops
        // two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ChatFileApi.class) {
                if (instance == null) {
                    instance = new ChatFileApi();
                }
            }
        }
        return instance;
    }
    /***
     * 提交单个参数
     * @param value 参数值
     * @param key 参数名
     * @return 服务器返回数据
     */
    public String postFormField(String value, String key) {
        // Arguments arrive value-first, but BasicNameValuePair takes the name first, so the pair
        // is built as key=value.
        NameValuePair pair = new BasicNameValuePair(key, value);
        return client.request(mChatFileUri, pair);
    }

    /***
     * 上传文件
     * @param apiRequestParam 文件上传参数
     * @param type 文件类型
     */
    public String postFile(ApiRequestParam apiRequestParam, String type) {

        return client.uploadFile(apiRequestParam, type);

    }
}
