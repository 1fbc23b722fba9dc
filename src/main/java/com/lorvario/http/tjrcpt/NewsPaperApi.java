/*
 * Wraps the remote paper service: every public method turns its arguments into HTTP name-value
 * pairs and sends them, through one shared HttpRequester, to either the newsPaper or the
 * newsPaperOpp endpoint. The "method" pair chooses the server-side action, and the response body
 * comes back to the caller as an unparsed String. The class adds no state of its own beyond the
 * requester and the base URL, so calls need no set order. Two review methods switch to a multipart
 * file upload when a voice clip is given, and two lookup methods attach a signature computed by
 * SignUtil.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.TjrBaseApi;
import com.lorvario.http.HttpRequester;
import com.lorvario.http.crypto.SignUtil;

import java.io.File;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsPaperApi {
    /**
     * One requester per instance is reused by every call; how it sends requests and whether it can
     * be shared across threads depends on HttpRequester.
     */
    private final HttpRequester requester = new HttpRequester();
    /**
     * Read once when the instance is built, so later changes to mApiPaperUri do not reach an
     * existing NewsPaperApi.
     */
    private final String baseUrl = TjrBaseApi.mApiPaperUri.uri();

    private String buildUrl(String path) {
        return baseUrl + path + ".do";
    }

    /**
     * String.valueOf on a null Long yields the text "null", which is sent as the userId value
     * rather than being left out.
     */
    public String getMyPapers(Long userID) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "myPaper"),
                new BasicNameValuePair("userId", String.valueOf(userID)));
    }

    /**
     * Asks the newsPaper endpoint to run "scanPaperOfOne" for one paper on behalf of the given
     * user.
     */
    public String scanPaper(Long userID, Long paperId) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "scanPaperOfOne"),
                new BasicNameValuePair("userId", String.valueOf(userID)),
                new BasicNameValuePair("paperId", String.valueOf(paperId)));
    }

    /**
     * Sends the viewing user and the owner (hisUserId) separately, so the server can tell whose
     * categories are requested from who is asking.
     */
    public String getOtherPaperCategories(Long userID, Long paperID, Long hisUserId) {
        return requester.request(buildUrl("/component/newsPaperOpp"),
                new BasicNameValuePair("method", "getOtherPaperCategory"),
                new BasicNameValuePair("userId", String.valueOf(userID)),
                new BasicNameValuePair("hisUserId", String.valueOf(hisUserId)),
                new BasicNameValuePair("paperId", String.valueOf(paperID)));
    }

    /**
     * Runs any newsPaper action the caller names, with userId and paperId as its only parameters;
     * the caller is responsible for passing an action string the server accepts.
     */
    public String requestPaperMethod(Long userID, Long paperId, String method) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", method),
                new BasicNameValuePair("userId", String.valueOf(userID)),
                new BasicNameValuePair("paperId", String.valueOf(paperId)));
    }

    /**
     * The action is fixed to "mySubscriptions", and the method argument goes out as the "type"
     * filter, not as the action name.
     */
    public String getMySubscriptions(Long userID, String method, int currentPage) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("userId", String.valueOf(userID)),
                new BasicNameValuePair("method", "mySubscriptions"),
                new BasicNameValuePair("type", method),
                new BasicNameValuePair("page", String.valueOf(currentPage)));
    }
    /**
     * Page numbers are sent exactly as given; this class applies no base or bounds check.
     */
    public String getArticleList(Long paperId, int mCurrentPage) {
        return requester.request(buildUrl("/component/newsPaperOpp"),
                new BasicNameValuePair("method", "getArticleListByPaperId"),
                new BasicNameValuePair("page", String.valueOf(mCurrentPage)),
                new BasicNameValuePair("paperId", String.valueOf(paperId)));
    }

    /**
     * The id sent is the paper-to-article link id (paperRelArticleId), so deleting here removes
     * the article from that paper entry.
     */
    public String deleteArticle(Long articleId) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "deleteArticle"),
                new BasicNameValuePair("paperRelArticleId", String.valueOf(articleId)));
    }

    /**
     * The paperId argument is sent unchanged as "sortNums", so its format (for example a list of
     * ids) must already match what the server expects.
     */
    public String updateSort(String paperId) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "updateSort"),
                new BasicNameValuePair("sortNums", paperId));
    }

    /**
     * The action is taken from fastSort, and only type and page go with it; userID does not appear
     * in the request.
     */
    public String queryPaperList(Long userID, String fastSort, int classify, int currentPage) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", fastSort),
                new BasicNameValuePair("type", String.valueOf(classify)),
                new BasicNameValuePair("page", String.valueOf(currentPage)));
    }

    /**
     * Same shape as queryPaperList but against newsPaperOpp, and here userId is included.
     */
    public String queryPaperOppList(Long userID, String sort, int classify, int currentPage) {
        return requester.request(buildUrl("/component/newsPaperOpp"),
                new BasicNameValuePair("method", sort),
                new BasicNameValuePair("type", String.valueOf(classify)),
                new BasicNameValuePair("userId", String.valueOf(userID)),
                new BasicNameValuePair("page", String.valueOf(currentPage)));
    }

    /**
     * The isOriginal value is sent under the key "isTop"; title and content are passed as raw
     * strings with no length check here.
     */
    public String publishArticle(long paperId, String title, String content, int isOriginal) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "publishArticle"),
                new BasicNameValuePair("paperId", String.valueOf(paperId)),
                new BasicNameValuePair("articleTitle", title),
                new BasicNameValuePair("articleContent", content),
                new BasicNameValuePair("isTop", String.valueOf(isOriginal)));
    }

    /**
     * The search text goes out unchanged as "condition"; a null condition is handed to
     * BasicNameValuePair as it stands.
     */
    public String searchPaper(Long userId, String condition, int currentPage) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "searchPaper"),
                new BasicNameValuePair("userId", String.valueOf(userId)),
                new BasicNameValuePair("condition", condition),
                new BasicNameValuePair("page", String.valueOf(currentPage)));
    }

    /**
     * Sends the same action and parameters as findOtherCategory further down, so both return the
     * same response for the same page.
     */
    public String findOtherCategories(int currentPage) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "findOtherCategory"),
                new BasicNameValuePair("page", String.valueOf(currentPage)));
    }

    /**
     * categoryId is always sent as 11, whatever the input, and only the second-level category name
     * varies.
     */
    public String definePaperCategory(String otherCatergories) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "definePaperCategory"),
                new BasicNameValuePair("categoryId", String.valueOf(11)),
                new BasicNameValuePair("secondCategoryName", otherCatergories));
    }

    /**
     * Arguments map to wire keys by position, not by name: articleReviewIdTemp goes out as
     * paperId, userIdTem as myPaperId, paperIdTemp as articleId and replyId as userId, so callers
     * must order their values to match these keys.
     */
    public String favoriteMyPaper(long userIdTem, long paperIdTemp, long paperRelArticleIdTemp,
                                  String reviewContent, int isAddReview, Long articleReviewIdTemp,
                                  Long replyId) {
        return requester.request(buildUrl("/component/newsPaperOpp"),
                new BasicNameValuePair("method", "favolitenMyPaper"),
                new BasicNameValuePair("paperId", String.valueOf(articleReviewIdTemp)),
                new BasicNameValuePair("myPaperId", String.valueOf(userIdTem)),
                new BasicNameValuePair("paperRelArticleId", String.valueOf(paperRelArticleIdTemp)),
                new BasicNameValuePair("articleId", String.valueOf(paperIdTemp)),
                new BasicNameValuePair("userId", String.valueOf(replyId)),
                new BasicNameValuePair("isAddReview", String.valueOf(isAddReview)),
                new BasicNameValuePair("reviewContent", reviewContent));
    }

    /**
     * The action name "MyPaperIntroduction" is sent with a capital first letter, exactly as
     * written.
     */
    public String getMyPaperIntroduction(Long userid, long paperid) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "MyPaperIntroduction"),
                new BasicNameValuePair("userId", String.valueOf(userid)),
                new BasicNameValuePair("paperId", String.valueOf(paperid)));
    }

    /**
     * Removes a single review by its articleReviewId through the newsPaperOpp endpoint.
     */
    public String deleteReview(Long commentId) {
        return requester.request(buildUrl("/component/newsPaperOpp"),
                new BasicNameValuePair("method", "deleteReview"),
                new BasicNameValuePair("articleReviewId", String.valueOf(commentId)));
    }

    /**
     * Identifies the thread by three ids at once (article, paper-to-article link and paper) plus
     * the page to fetch.
     */
    public String getReplyList(int mCurrentPageMy, Long paperId, Long articleID,long paperRelArticleId) {
        return requester.request(buildUrl("/component/newsPaperOpp"),
                new BasicNameValuePair("page", String.valueOf(mCurrentPageMy)),
                new BasicNameValuePair("method", "getReplyList"),
                new BasicNameValuePair("articleId", String.valueOf(articleID)),
                new BasicNameValuePair("paperRelArticleId", String.valueOf(paperRelArticleId)),
                new BasicNameValuePair("paperId", String.valueOf(paperId)));
    }

    /**
     * Posts a review on an article; a null voiceName selects a plain text request, and any other
     * value, even an empty string, selects a voice upload.
     */
    public String submitReview(Long userID, String articleID, String paperId,
                               String reviewContent, String myPaperId, String paperRelArticleId, String voiceName,
                               String mVoicePath, String fileNamePic, int lengthTime) {
        // In this branch mVoicePath, fileNamePic and lengthTime are ignored.
        if (voiceName == null) {
            return requester.request(buildUrl("/component/newsPaperOpp"),
                    new BasicNameValuePair("method", "addReview"),
                    new BasicNameValuePair("userId",String.valueOf(userID)),
                    new BasicNameValuePair("articleId", articleID),
                    new BasicNameValuePair("reviewContent", reviewContent),
                    new BasicNameValuePair("myPaperId", myPaperId),
                    new BasicNameValuePair("paperRelArticleId", paperRelArticleId),
                    new BasicNameValuePair("paperId", String.valueOf(paperId)));
        } else {
            // The upload call takes only a URL, a file and a name, so every review field, plus
            // type "voice" and the clip length in "second", is built into the URL first by
            // appendParams.
            String url = requester.appendParams(buildUrl("/component/newsPaperOpp"),
                    new BasicNameValuePair("method", "addReview"),
                    new BasicNameValuePair("userId", String.valueOf(userID)),
                    new BasicNameValuePair("articleId", articleID),
                    new BasicNameValuePair("reviewContent", reviewContent),
                    new BasicNameValuePair("myPaperId", myPaperId),
                    new BasicNameValuePair("paperRelArticleId", paperRelArticleId),
                    new BasicNameValuePair("paperId", String.valueOf(paperId)),
                    new BasicNameValuePair("type", "voice"),
                    new BasicNameValuePair("second", String.valueOf(lengthTime)));

            // The file is opened from mVoicePath, which must be non-null here, because new
            // File(null) throws NullPointerException; fileNamePic is passed as the upload's name.
            return requester.uploadFile(url, new File(mVoicePath), fileNamePic);
        }
    }

    /**
     * Same two-way split as submitReview, but for a reply to an existing review, identified by
     * articleReviewId and replyId, with the sender sent as "myUserId".
     */
    public String replyToReview(Long userID, String articleID, String paperId, String reviewContent,
                                String myPaperId, String paperRelArticleId, String articleReviewId, String replyId,
                                String voiceName,String mVoicePath,String fileNamePic, int lengthTime) {
        // Text-only reply: the voice arguments are not used.
        if (voiceName == null) {
            return requester.request(buildUrl("/component/newsPaperOpp"),
                    new BasicNameValuePair("method", "reply"),
                    new BasicNameValuePair("myUserId", String.valueOf(userID)),
                    new BasicNameValuePair("articleReviewId",articleReviewId),
                    new BasicNameValuePair("articleId", String.valueOf(articleID)),
                    new BasicNameValuePair("reviewContent", reviewContent),
                    new BasicNameValuePair("myPaperId", myPaperId),
                    new BasicNameValuePair("paperRelArticleId", paperRelArticleId),
                    new BasicNameValuePair("replyId", replyId),
                    new BasicNameValuePair("paperId", paperId));
        } else {
            // Voice reply: the same fields as the text branch go into the URL, with type "voice"
            // and the length in seconds added.
            String url = requester.appendParams(buildUrl("/component/newsPaperOpp"),
                    new BasicNameValuePair("method", "reply"),
                    new BasicNameValuePair("myUserId", String.valueOf(userID)),
                    new BasicNameValuePair("articleReviewId",articleReviewId),
                    new BasicNameValuePair("articleId", String.valueOf(articleID)),
                    new BasicNameValuePair("reviewContent", reviewContent),
                    new BasicNameValuePair("myPaperId", myPaperId),
                    new BasicNameValuePair("paperRelArticleId", paperRelArticleId),
                    new BasicNameValuePair("paperId", paperId),
                    new BasicNameValuePair("replyId", replyId),
                    new BasicNameValuePair("type","voice"),
                    new BasicNameValuePair("second", String.valueOf(lengthTime)));

            return requester.uploadFile(url, new File(mVoicePath), fileNamePic);
        }
    }

    /**
     * Replaces name, introduction and category in a single call, so every field must be supplied
     * even when only one changes.
     */
    public String updatePaper(long paperId, String distruction, int mCategoryId, String paperNames) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "updatePaper"),
                new BasicNameValuePair("paperIntroduction", distruction),
                new BasicNameValuePair("categoryId", String.valueOf(mCategoryId)),
                new BasicNameValuePair("paperName", paperNames),
                new BasicNameValuePair("paperId", String.valueOf(paperId)));
    }
    /**
     * The category pair is sent as strings together with "fullcode"; the numeric userId and page
     * are converted here.
     */
    public String findByCategory(String categoryCode, String secondCategoryCode, Long mUserId, int mCurrentPage, String fullCode) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "findByCategory"),
                new BasicNameValuePair("fullcode", fullCode),
                new BasicNameValuePair("categoryId", categoryCode),
                new BasicNameValuePair("userId", String.valueOf(mUserId)),
                new BasicNameValuePair("page", String.valueOf(mCurrentPage)),
                new BasicNameValuePair("secondCategoryId", secondCategoryCode));
    }
    /**
     * Lists second-level categories under one parent, paged for the given user.
     */
    public String findSecondCategory(Long categoryId, Long uuid, int mCurrentPage) {
        return requester.request(buildUrl("/component/newsPaperOpp"),
                new BasicNameValuePair("method", "findSecondCategory"),
                new BasicNameValuePair("categoryId", String.valueOf(categoryId)),
                new BasicNameValuePair("userId", String.valueOf(uuid)),
                new BasicNameValuePair("page", String.valueOf(mCurrentPage)));
    }

    /**
     * Deletes a whole paper by id through newsPaperOpp, unlike deleteArticle, which removes a
     * single article link through newsPaper.
     */
    public String deletePaper(long paperId) {
        return requester.request(buildUrl("/component/newsPaperOpp"),
                new BasicNameValuePair("method", "deletePaper"),
                new BasicNameValuePair("paperId", String.valueOf(paperId)));
    }

    /**
     * Sends the same request as findOtherCategories above.
     */
    public String findOtherCategory(int currentPage) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "findOtherCategory"),
                new BasicNameValuePair("page", String.valueOf(currentPage)));
    }
    /**
     * mDescription is sent as "paperName" and mPaperIntroduction as "paperIntroduction"; the
     * category codes go out as given strings alongside "fullcode".
     */
    public String createPaper(Long mUserId, String mCategoryCode, String mSecondCategoryCode,
                              String mDescription, String mPaperIntroduction, String fullCode) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "createPaper"),
                new BasicNameValuePair("fullcode", fullCode),
                new BasicNameValuePair("userId", String.valueOf(mUserId)),
                new BasicNameValuePair("categoryId", mCategoryCode),
                new BasicNameValuePair("paperName", mDescription),
                new BasicNameValuePair("paperIntroduction", mPaperIntroduction),
                new BasicNameValuePair("secondCategoryId", mSecondCategoryCode));
    }


    /**
     * Needs nothing beyond the page number; the action "findPlate" carries no user or paper id.
     */
    public String findPlate(int currentpage) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "findPlate"),
                new BasicNameValuePair("page", String.valueOf(currentpage)));
    }
    /**
     * paperId is a String here and is sent without conversion.
     */
    public String findSubscriberInfo(String paperId, int page){
        return requester.request(buildUrl("/component/newsPaperOpp"),
                new BasicNameValuePair("method", "findSubscriberInfo"),
                new BasicNameValuePair("paperId", paperId),
                new BasicNameValuePair("page", String.valueOf(page)));
    }

    /**
     * flagIsTop is sent unchanged as "isTop" for the given paper-to-article link id.
     */
    public String updateIsTop(String articleId,String flagIsTop){
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "updateIsTop"),
                new BasicNameValuePair("paperRelArticleId", articleId),
                new BasicNameValuePair("isTop", flagIsTop));
    }
    /**
     *看空文章
     */
    public String addBear(Long uid,Long articleId){
        // Concatenating "" with a null uid or articleId produces the text "null", the same as
        // String.valueOf.
        return requester.request(buildUrl("/component/newsPaperOpp"),
                new BasicNameValuePair("method", "addBear"),
                new BasicNameValuePair("userId",""+uid),
                new BasicNameValuePair("paperRelArticleId", "" + articleId));
    }
    /**
     *看多文章
     */
    public String addBull(Long uid,Long articleId){
        // Mirrors addBear, with only the action name changed to "addBull".
        return requester.request(buildUrl("/component/newsPaperOpp"),
                new BasicNameValuePair("method", "addBull"),
                new BasicNameValuePair("userId",""+uid),
                new BasicNameValuePair("paperRelArticleId", "" + articleId));
    }

    /**
     * The second argument is never sent on its own; only SignUtil.sign of it travels, as "sign",
     * beside the plain userId.
     */
    public String findMySubPaper(String userId, String BASE64Encoder) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("method", "findMySubPaper"),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("sign", SignUtil.sign(BASE64Encoder)));
    }

    /**
     * myPaperId reaches the server only through its signature, as String.valueOf(myPaperId) passed
     * to SignUtil.sign; there is no separate myPaperId field.
     */
    public String findMySubPaperMore(long userId, long myPaperId) {
        return requester.request(buildUrl("/component/newsPaper"),
                new BasicNameValuePair("userId",String.valueOf(userId)),
                new BasicNameValuePair("method", "findMySubPaperMore"),
                new BasicNameValuePair("sign", SignUtil.sign(String.valueOf(myPaperId))));
    }

}
