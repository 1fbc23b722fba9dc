/*
 * Builds HTTP calls for talks, issues, comments and attachments against one server base. Each
 * public method picks an endpoint path, turns its arguments into name/value pairs with a fixed
 * "method" pair naming the server action, and hands them to a shared HttpRequester. Plain calls go
 * through doGet or doPost and return the string that call gives back. Calls that carry a file
 * first fold the pairs into the URL with buildUrl and then send the file with uploadFile. Callers
 * reach the single instance through getInstance, and the object keeps no state between calls
 * beyond the client and the base URLs fixed at construction.
 */
package com.lorvario.http.tjrcpt;

import android.text.TextUtils;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;
import com.lorvario.http.crypto.SignUtil;

import java.io.File;

import org.apache.http.message.BasicNameValuePair;

public class TalkApi {
   /**
    * Holds the one shared instance, created lazily by getInstance.
    */
   private static TalkApi mTalkApi = null;

    /**
     * One client serves every request this object makes, for all callers that share the singleton.
     */
    private final HttpRequester mClient = new HttpRequester();
    /**
     * Read from TjrBaseApi once, when the singleton is built, so every endpoint URL below starts
     * with this value; mBaseApiUrl on the next line is read the same way.
     */
    private final String mBaseUrl = TjrBaseApi.mApiTjrMicrointerViewWithBeanUri.uri();
    private final String mBaseApiUrl = TjrBaseApi.mApiBaseUri.uri();

    /**
     * Private so instances come only from getInstance.
     */
    private TalkApi() {

    }

    /**
     * The second null check inside the lock on the class stops a thread that waited on the lock
     * from building a second instance after another thread already built one; once set, later
     * calls skip the lock.
     */
    public static TalkApi getInstance() {
        if (mTalkApi == null) {
            synchronized (TalkApi.class) {
                if (mTalkApi == null) {
                    mTalkApi = new TalkApi();
                }
            }
        }
        return mTalkApi;
    }


    /**
     * Joins base, path and suffix with no separator added: "/talkHome" gives base +
     * "/talkHome.do", so every caller passes a path with a leading slash.
     */
    private String getApiUrl(String url) {
        return mBaseUrl + url + ".do";

    }

    /**
     * 我的id红单数量
     */
    public String findTalkHomeRed(String userId) {
        // GET to /talkHome with the action findTalkHomeRed; the user id string is sent as given,
        // with no conversion.
        return mClient.doGet(getApiUrl("/talkHome"), new BasicNameValuePair("method", "findTalkHomeRed")
                , new BasicNameValuePair("userId", userId)
        );
    }

    /**
     * 热门
     */
    public String findTalkHomeHot(String userId) {
        return mClient.doGet(getApiUrl("/talkHome"),
                new BasicNameValuePair("method", "findTalkHomeHot"),
                new BasicNameValuePair("userId", userId)

        );
    }

    /**
     * 最新
     */
    public String findTalkHomeNew(long issueId, String time, int uptodown, long userId) {
        // The numeric arguments become decimal text before sending, e.g. issueId 42 becomes "42";
        // the uptodown argument goes out under the name "updown".
        return mClient.doPost(getApiUrl("/talkHome"),
                new BasicNameValuePair("method", "findTalkHomeNew"),
                new BasicNameValuePair("issueId", String.valueOf(issueId)),
                new BasicNameValuePair("time", time),
                new BasicNameValuePair("updown", String.valueOf(uptodown)),
                new BasicNameValuePair("userId", String.valueOf(userId))
        );
    }

    public String intoMyTalkToView(long userId, long issueId, String talkId , String time ,  int uptodown) {
        // talkId is already a String, so String.valueOf returns it as is, except that a null
        // talkId is sent as the text "null".
        return mClient.doPost(getApiUrl("/talkView"),
                new BasicNameValuePair("method", "intoMyTalkToView"),
                new BasicNameValuePair("issueId", String.valueOf(issueId)),
                new BasicNameValuePair("talkId", String.valueOf(talkId)),
                new BasicNameValuePair("time", time), new BasicNameValuePair("updown", String.valueOf(uptodown)),
                new BasicNameValuePair("userId", String.valueOf(userId))

        );
    }

    public String intoMyTalkToEdit(long userId, long issueId, String talkId , String time ,  int uptodown) {
        // Same request as intoMyTalkToView except for the action name intoMyTalkToEdit in the
        // method pair.
        return mClient.doPost(getApiUrl("/talkView"),
                new BasicNameValuePair("method", "intoMyTalkToEdit"),
                new BasicNameValuePair("issueId", String.valueOf(issueId)),
                new BasicNameValuePair("talkId", String.valueOf(talkId)),
                new BasicNameValuePair("time", time), new BasicNameValuePair("updown", String.valueOf(uptodown)),
                new BasicNameValuePair("userId", String.valueOf(userId))

        );
    }
    /**
     * 我的唱副列表
     */
    public String findTalkHomeMy(long userId) {

        // GET with only the action and the user id, converted from long to decimal text.
        return mClient.doGet(getApiUrl("/talkHome"),
                new BasicNameValuePair("method", "findTalkHomeMy"),
                new BasicNameValuePair("userId", String.valueOf(userId))
        );
    }

    /**
     * 订阅的唱副列表
     */
    public String viewMyFriendTalk(long userId) {
        // Uses the /talkView path rather than /talkHome, with the same two pairs as
        // findTalkHomeMy.
        return mClient.doGet(getApiUrl("/talkView"),
                new BasicNameValuePair("method", "viewMyFriendTalk"),
                new BasicNameValuePair("userId", String.valueOf(userId))
        );
    }

    /**
     * 唱单详情
     * 本人是客人查看唱单
     */
    public String findIssueMyIsGuest(long userId, long issueId, String time, int updown) {
        // GET to /issueView; userId, issueId and updown are converted to text while time is sent
        // as given.
        return mClient.doGet(getApiUrl("/issueView"),
                new BasicNameValuePair("method", "findIssueMyIsGuest"),
                new BasicNameValuePair("userId", String.valueOf(userId)),
                new BasicNameValuePair("issueId", String.valueOf(issueId)),
                new BasicNameValuePair("time", time),
                new BasicNameValuePair("updown", String.valueOf(updown))
        );
    }

    /**
     * 别人查看唱单
     */
    public String findIssueListenList(String userId, String talkId, String issueId, String time, String updown) {
        // Argument names and sent names differ: the talkId argument goes out as issueId and the
        // issueId argument as listenId, so callers must pass values in that order.
        return mClient.doPost(getApiUrl("/issueListen"),
                new BasicNameValuePair("method", "findIssueListenList"),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("issueId", talkId),
                new BasicNameValuePair("listenId", issueId),
                new BasicNameValuePair("time", time),
                new BasicNameValuePair("updown", updown)
        );
    }

    /**
     * 搜索唱副
     * 关键字
     */
    public String searchTalkHome(String userId, String key) {
        // POST of the search key as given, with the action searchTalkHome on /talkHome.
        return mClient.doPost(getApiUrl("/talkHome"),
                new BasicNameValuePair("method", "searchTalkHome"),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("key", key)
        );
    }

    /**
     * 唱堂
     */
    public String findTalkOrderList(String userId, String talkId, String sTalkId, String time, String updown) {
        // sTalkId goes out as orderId; all values are strings and are sent without conversion.
        return mClient.doPost(getApiUrl("/issueListen"),
                new BasicNameValuePair("method", "findTalkOrderList"),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("talkId", talkId),
                new BasicNameValuePair("orderId", sTalkId),
                new BasicNameValuePair("time", time),
                new BasicNameValuePair("updown", updown)
        );
    }

    /**
     * 唱厅
     */
    public String findTalkListenList(String userId, String talkId, String sTalkId, String time, String updown) {
        // Same pairs as findTalkOrderList except the action and sTalkId, which here goes out as
        // listenId.
        return mClient.doPost(getApiUrl("/issueListen"),
                new BasicNameValuePair("method", "findTalkListenList"),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("talkId", talkId),
                new BasicNameValuePair("listenId", sTalkId),
                new BasicNameValuePair("time", time),
                new BasicNameValuePair("updown", updown)
        );
    }


    public String createMyTalk(String userId, String name, String desc,
                               String formField, String filePath) {
        String url = getApiUrl("/talkOpp");
        // The text fields ride in the URL built by buildUrl, so uploadFile receives only that URL,
        // the file and formField.
        url = mClient.buildUrl(url,
                new BasicNameValuePair("method", "createMyTalk"),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("talkDesc", desc),
                new BasicNameValuePair("talkName", name)
        );
        // new File throws NullPointerException when filePath is null, before any request is sent;
        // whether the file exists is not checked here.
        return mClient.uploadFile(url, new File(filePath), formField);
    }

    /**
     * 订阅/退订广播
     * ret =0 退订
     */
    public String subOrUnsubTalk(int ret, long userId, String talkId) {
        // Only ret equal to 0 chooses unSubTalk; any other value, e.g. 1 or -1, chooses subTalk.
        return mClient.doGet(getApiUrl("/talkOpp"),
                new BasicNameValuePair("method", ret == 0 ? "unSubTalk" : "subTalk"),
                new BasicNameValuePair("talkId", talkId),
                new BasicNameValuePair("userId", String.valueOf(userId))
        );
    }

    public String updateMyTalk(String userId, String talkId, String talkName, String talkDesc, String formField, String filePath) {
        // The upload branch is taken only when both formField and filePath are non-null; empty
        // strings still count as present here, unlike the TextUtils checks in addIssueSay.
        if (formField != null && filePath != null) {
            String newUrl = getApiUrl("/talkOpp");
            // The upTalkLogo pair set to "1" is sent only in this upload branch.
            newUrl = mClient.buildUrl(newUrl,
                    new BasicNameValuePair("method", "updateMyTalk"),
                    new BasicNameValuePair("userId", userId),
                    new BasicNameValuePair("talkId", talkId),
                    new BasicNameValuePair("upTalkLogo", "1"),
                    new BasicNameValuePair("talkDesc", talkDesc),
                    new BasicNameValuePair("talkName", talkName)
            );
            return mClient.uploadFile(newUrl, new File(filePath), formField);
        } else {
            String newUrl = getApiUrl("/talkOpp");
            // Without a file the same fields go by doPost with no upTalkLogo pair; newUrl then
            // holds the string doPost returns, not a URL, and that string is the result.
            newUrl = mClient.doPost(newUrl,
                    new BasicNameValuePair("method", "updateMyTalk"),
                    new BasicNameValuePair("userId", userId),
                    new BasicNameValuePair("talkId", talkId),
                    new BasicNameValuePair("talkDesc", talkDesc),
                    new BasicNameValuePair("talkName", talkName)
            );
            return newUrl;
        }
    }

    public String deleteIssue(String userId, String talkId, String issueId) {
        // userId is already a String, so String.valueOf passes it through unchanged, sending
        // "null" if it is null.
        return mClient.doGet(getApiUrl("/issueOpp"), new BasicNameValuePair("method", "deleteIssue"),
                new BasicNameValuePair("talkId", talkId),
                new BasicNameValuePair("issueId", issueId),
                new BasicNameValuePair("userId", String.valueOf(userId))
        );
    }

    public String createIssue(String userId, String talkId, String title, String guest, String ambience
            , String second, String formField, String filePath, String extType, String extContent) {
        String url = getApiUrl("/issueOpp");
        // Every text field, including extType and extContent, is placed in the URL; guest goes out
        // as guestIds and ambience as bgMusic.
        url = mClient.buildUrl(url,
                new BasicNameValuePair("method", "createIssue"),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("talkId", talkId),
                new BasicNameValuePair("extType", extType),
                new BasicNameValuePair("extContent", extContent),
                new BasicNameValuePair("issueTitle", title),
                new BasicNameValuePair("bgMusic", ambience),
                new BasicNameValuePair("second", second),
                new BasicNameValuePair("guestIds", guest)
        );
        // Unlike addIssueSay there is no branch for a missing file: a null filePath makes new File
        // throw before any request.
        return mClient.uploadFile(url, new File(filePath), formField);
    }

    /**
     * 删除唱副
     */
    public String deleteMyTalk(String userId, String talkId) {
        // Sends talkId and userId as given with the deleteMyTalk action on /talkOpp.
        return mClient.doPost(getApiUrl("/talkOpp"),
                new BasicNameValuePair("method", "deleteMyTalk"),
                new BasicNameValuePair("talkId", talkId),
                new BasicNameValuePair("userId", userId)
        );
    }

    /**
     * 判断是否可以创建唱副
     */
    public String isCreateMyTalk(String userId) {
        // GET that only asks the server; its answer is returned as doGet gives it, with no parsing
        // here.
        return mClient.doGet(getApiUrl("/talkOpp"),
                new BasicNameValuePair("method", "isCreateMyTalk"),
                new BasicNameValuePair("userId", userId)
        );
    }

    /**
     * 进入唱单
     */
    public String intoIssueHome(String userId, String talkId, String issueId) {
        // The talkId argument is sent under the name issueId and the issueId argument under
        // talkId; findIssueSpeak, findIssueSay and addIssueSay map them the same way.
        return mClient.doPost(getApiUrl("/issueView"),
                new BasicNameValuePair("method", "intoIssueHome"),
                new BasicNameValuePair("issueId", talkId),
                new BasicNameValuePair("talkId", issueId),
                new BasicNameValuePair("userId", userId)
        );
    }

    /**
     * 查询唱单发言
     */
    public String findIssueSpeak(String userId, String talkId, String issueId, String floor) {
        // floor is sent as given, alongside the same crossed id mapping as intoIssueHome.
        return mClient.doPost(getApiUrl("/issueSpeak"),
                new BasicNameValuePair("method", "findIssueSpeak"),
                new BasicNameValuePair("issueId", talkId),
                new BasicNameValuePair("talkId", issueId),
                new BasicNameValuePair("floor", floor),
                new BasicNameValuePair("userId", userId)
        );
    }

    /**
     * 唱单唱副之间的聊天
     */
    public String findIssueSay(String userId, String talkId, String issueId, String sayId, String time, int uptodown) {
        // sayId goes out as commentId and uptodown as updown, converted to decimal text.
        return mClient.doPost(getApiUrl("/issueComment"),
                new BasicNameValuePair("method", "findIssueSay"),
                new BasicNameValuePair("issueId", talkId),
                new BasicNameValuePair("talkId", issueId),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("commentId", sayId),
                new BasicNameValuePair("time", time),
                new BasicNameValuePair("updown", String.valueOf(uptodown))
        );
    }

    /**
     * 发送唱单发言（上传文件）
     */
    public String sendIssueSpeak(String userId, String issueId, String talkId, int second, String filedName, String filePath) {
        String url = getApiUrl("/issueSpeak");
        // This call sends issueId and talkId under their own names; second becomes decimal text,
        // e.g. 15 becomes "15".
        url = mClient.buildUrl(url,
                new BasicNameValuePair("method", "sendIssueSpeak"),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("issueId", issueId),
                new BasicNameValuePair("talkId", talkId),
                new BasicNameValuePair("second", String.valueOf(second))
        );
        return mClient.uploadFile(url, new File(filePath), filedName);
    }

    /**
     * 唱单下面点击回复按钮
     */
    public String addIssueSay(String userId, String talkId, String issueId, String type, String content, int second, String filedName, String filePath) {
        // TextUtils.isEmpty is true for null or zero-length text, so uploading needs both a
        // non-empty field name and a non-empty path; otherwise the reply goes as a plain POST.
        if (!TextUtils.isEmpty(filedName) && !TextUtils.isEmpty(filePath)) {
            String url = getApiUrl("/issueComment");
            // The upload branch sends no content pair, only the file, while the POST branch below
            // sends content and no file.
            url = mClient.buildUrl(url,
                    new BasicNameValuePair("method", "addIssueSay"),
                    new BasicNameValuePair("userId", userId),
                    new BasicNameValuePair("issueId", talkId),
                    new BasicNameValuePair("talkId", issueId),
                    new BasicNameValuePair("type", type),
                    new BasicNameValuePair("second", String.valueOf(second))
            );
            return mClient.uploadFile(url, new File(filePath), filedName);
        } else {
            String url = getApiUrl("/issueComment");
            // url ends up holding the string doPost returns, which is the method's result.
            url = mClient.doPost(url,
                    new BasicNameValuePair("method", "addIssueSay"),
                    new BasicNameValuePair("issueId", talkId),
                    new BasicNameValuePair("talkId", issueId),
                    new BasicNameValuePair("type", type),
                    new BasicNameValuePair("content", content),
                    new BasicNameValuePair("second", String.valueOf(second)),
                    new BasicNameValuePair("userId", userId)

            );
            return url;
        }
    }

    /**
     * 唱单歌手追问
     */
    public String findIssueSayFollow(String userId, String issueId, String talkId, String commentId, String time, int updown, String commont) {
        // The commont argument goes out as secondId; issueId and talkId keep their own names here.
        return mClient.doPost(getApiUrl("/issueComment"),
                new BasicNameValuePair("method", "findIssueSayFollow"),
                new BasicNameValuePair("issueId", issueId),
                new BasicNameValuePair("talkId", talkId),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("commentId", commentId),
                new BasicNameValuePair("time", time),
                new BasicNameValuePair("updown", String.valueOf(updown)),
                new BasicNameValuePair("secondId", commont)
        );
    }


    /**
     * 唱单回复按钮回复
     */
    public String addIssueSayFollow(String userId, String issueId, String talkId, String commentId, String songerId, String type, String content, String filedName, String filePath, int second) {
        // Same branch rule as addIssueSay: both filedName and filePath must be non-empty to
        // upload; otherwise content is posted as text.
        if (!TextUtils.isEmpty(filedName) && !TextUtils.isEmpty(filePath)) {
            String url = getApiUrl("/issueComment");
            // songerId goes out as replyId in both branches; content is sent only by the POST
            // branch.
            url = mClient.buildUrl(url,
                    new BasicNameValuePair("method", "addIssueSayFollow"),
                    new BasicNameValuePair("userId", userId),
                    new BasicNameValuePair("issueId", issueId),
                    new BasicNameValuePair("talkId", talkId),
                    new BasicNameValuePair("commentId", commentId),
                    new BasicNameValuePair("replyId", songerId),
                    new BasicNameValuePair("type", type),
                    new BasicNameValuePair("second", String.valueOf(second))
            );
            return mClient.uploadFile(url, new File(filePath), filedName);
        } else {
            String url = getApiUrl("/issueComment");
            url = mClient.doPost(url,
                    new BasicNameValuePair("method", "addIssueSayFollow"),
                    new BasicNameValuePair("issueId", issueId),
                    new BasicNameValuePair("talkId", talkId),
                    new BasicNameValuePair("type", type),
                    new BasicNameValuePair("commentId", commentId),
                    new BasicNameValuePair("replyId", songerId),
                    new BasicNameValuePair("content", content),
                    new BasicNameValuePair("second", String.valueOf(second)),
                    new BasicNameValuePair("userId", userId)
            );
            return url;
        }
    }

    /**
     * enclosure 附件
     * 查看唱单附件
     */
    public String findIssueAttach(String userId, String isGuest, String issueId) {
        // The argument named isGuest is sent as issueId and the one named issueId as talkId;
        // addIssueAttach and deleteIssueAttach use the same mapping.
        return mClient.doPost(getApiUrl("/issueAttach"),
                new BasicNameValuePair("method", "findIssueAttach"),
                new BasicNameValuePair("issueId", isGuest),
                new BasicNameValuePair("talkId", issueId),
                new BasicNameValuePair("userId", userId)
        );
    }

    /**
     * 添加附件
     */
    public String addIssueAttach(String userId, String isGuest, String issueId, String formfield, String filePath) {
        String url = getApiUrl("/issueAttach");
        // Only the ids and the action go into the URL; the attachment itself is the file at
        // filePath, uploaded with formfield.
        url = mClient.buildUrl(url,
                new BasicNameValuePair("method", "addIssueAttach"),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("issueId", isGuest),
                new BasicNameValuePair("talkId", issueId)

        );
        return mClient.uploadFile(url, new File(filePath), formfield);
    }

    /**
     * 删除附件
     */
    public String deleteIssueAttach(String userId, String isGuest, String issueId, String talkId) {
        // Here the talkId argument is sent as attachId, after the same isGuest-as-issueId and
        // issueId-as-talkId mapping.
        return mClient.doPost(getApiUrl("/issueAttach"),
                new BasicNameValuePair("method", "deleteIssueAttach"),
                new BasicNameValuePair("issueId", isGuest),
                new BasicNameValuePair("talkId", issueId),
                new BasicNameValuePair("attachId", talkId),
                new BasicNameValuePair("userId", userId)
        );
    }

    /**
     * 删除唱单之间的对话
     */
    public String deleteIssueComment(String userId, String talkId, String issueId, String stringUrl, int son) {

        // stringUrl goes out as commentId and the int son as follow in text, e.g. 1 becomes "1";
        // talkId and issueId are crossed as in findIssueSay.
        return mClient.doPost(getApiUrl("/issueComment"),
                new BasicNameValuePair("method", "deleteIssueComment"),
                new BasicNameValuePair("issueId", talkId),
                new BasicNameValuePair("talkId", issueId),
                new BasicNameValuePair("commentId", stringUrl),
                new BasicNameValuePair("follow", String.valueOf(son)),
                new BasicNameValuePair("userId", userId)
        );
    }

    /**
     * 按扩展类型查询唱单
     */
    public String findIssueExtType(String userId, String issueId, int talkId) {
        // The issueId argument is sent as extType and the int talkId as more, in decimal text.
        return mClient.doPost(getApiUrl("/issueView"),
                new BasicNameValuePair("method", "findIssueExtType"),
                new BasicNameValuePair("extType", issueId),
                new BasicNameValuePair("more", String.valueOf(talkId)),
                new BasicNameValuePair("userId", userId)
        );
    }

    /**
     * 我的唱副列表
     */
    public String findMyTalkList(String userId) {
        // Same action-and-user shape as findTalkHomeMy, but a POST to /talkView with the user id
        // as a string.
        return mClient.doPost(getApiUrl("/talkView"),
                new BasicNameValuePair("method", "findMyTalkList"),
                new BasicNameValuePair("userId", userId)
        );
    }

    /**
     * 查看TA订阅的更多唱副
     */
    public String viewTaSubTalkMore(long userId, long listUserId) {

        // listUserId is not sent itself: its decimal text goes to SignUtil.sign, and only the
        // result goes out as sign, while userId is sent as plain text.
        return mClient.doPost(getApiUrl("/talkView"),
                new BasicNameValuePair("method", "viewTaSubTalkMore"),
                new BasicNameValuePair("sign", SignUtil.sign(String.valueOf(listUserId))),
                new BasicNameValuePair("userId", String.valueOf(userId))
        );


    }

    /**
     * 查看TA订阅的唱副
     */
    public String viewTaSubTalk(String talkId, String talkUserId) {
        // talkId is sent under the name userId, and talkUserId only as the value SignUtil.sign
        // returns for it.
        return mClient.doPost(getApiUrl("/talkView"),
                new BasicNameValuePair("method", "viewTaSubTalk"),
                new BasicNameValuePair("userId", talkId),
                new BasicNameValuePair("sign", SignUtil.sign(talkUserId))
        );
    }

}
