/*
 * Sends the two requests of this group to /talkSend under the TjrBaseApi.mApiTjrcptv1Uri base,
 * through the singleton's own HttpRequester. One uploads a file with its details in the URL; the
 * other posts a single id.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import java.io.File;

import org.apache.http.message.BasicNameValuePair;

/**
 * 接唱接口
 *
 */
public class TalkSendApi {
    private static TalkSendApi mTalkSendApi = null;
    private final HttpRequester mClient = new HttpRequester();
    private final String mBaseApiUrl = TjrBaseApi.mApiTjrcptv1Uri.uri();

    private TalkSendApi() {

    }

    public static TalkSendApi getInstance() {
        if (mTalkSendApi == null) {
            synchronized (TalkSendApi.class) {
                if (mTalkSendApi == null) {
                    mTalkSendApi = new TalkSendApi();
                }
            }
        }
        return mTalkSendApi;
    }

    private String getApiUrl(String s) {
        return mBaseApiUrl + s + ".do";
    }

    /**
     * 发布接唱
     */
    public String sendContent(String useId, String issueId, int second, String type, String formField, String filePath, String isGuest) {
        // The ids, isGuest, type and second (as decimal text) go into the URL through buildUrl,
        // and then the file at filePath is uploaded with formField; a null filePath makes new File
        // throw first.
        String url = getApiUrl("/talkSend");
        url =mClient.buildUrl(url,
                new BasicNameValuePair("method", "sendContent"),
                new BasicNameValuePair("userId", useId),
                new BasicNameValuePair("issueId", issueId),
                new BasicNameValuePair("isGuest", isGuest),
                new BasicNameValuePair("second", String.valueOf(second)),
                new BasicNameValuePair("type", type)
        );
        return mClient.uploadFile(url, new File(filePath), formField);
    }

    /**
     * 获取分享信息
     */
    public String getShare(String issueId) {
        // Plain POST with only the getShare action and issueId, which is sent as given.
        return mClient.doPost(getApiUrl("/talkSend"),
                new BasicNameValuePair("method", "getShare"),
                new BasicNameValuePair("issueId", issueId));
    }

}
