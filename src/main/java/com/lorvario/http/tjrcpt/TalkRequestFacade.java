/*
 * Passes each call straight to a NewsPaperApi and returns the string it gives back, adding no
 * parameters, checks or conversions of its own. Every method forwards its arguments, in the order
 * received, to one NewsPaperApi method. The facade's method names do not say which method that is,
 * so the target call is the only guide: for example, loadTalkFeed calls deleteArticle and
 * loadTalkByKey calls updateSort.
 */
package com.lorvario.http.tjrcpt;

public class TalkRequestFacade {
    /**
     * Set by getInstance on first use; the class has no private constructor, so new can still
     * create further instances, each with its own NewsPaperApi.
     */
    private static TalkRequestFacade mInstance;
    /**
     * Created with each facade instance and used by every forwarding method below.
     */
    private NewsPaperApi newsPaperApi = new NewsPaperApi();

    /**
     * Builds the shared instance on the first call, rechecking null inside a lock on the class so
     * that a thread that waited on the lock does not build a second one.
     */
    public static TalkRequestFacade getInstance() {
        if (mInstance == null) {
            synchronized (TalkRequestFacade.class) {
                if (mInstance == null) {
                    mInstance = new TalkRequestFacade();
                }
            }
        }
        return mInstance;
    }

    /**
     * loadTalkSummary below makes the same getMyPapers call with the same argument.
     */
    public String loadTalkByUser(Long id) {
        return newsPaperApi.getMyPapers(id);
    }

    public String loadTalkPair(Long id, Long otherId) {
        return newsPaperApi.scanPaper(id, otherId);
    }

    public String loadTalkTriple(Long id, Long secondId, Long thirdId) {
        return newsPaperApi.getOtherPaperCategories(id, secondId, thirdId);
    }

    public String loadTalkWithText(Long id, Long otherId, String text) {
        return newsPaperApi.requestPaperMethod(id, otherId, text);
    }

    public String loadTalkWithCount(Long id, String text, int count) {
        return newsPaperApi.getMySubscriptions(id, text, count);
    }

    public String loadTalkByIndex(Long id, int index) {
        return newsPaperApi.getArticleList(id, index);
    }

    public String loadTalkFeed(Long id) {
        return newsPaperApi.deleteArticle(id);
    }

    public String loadTalkByKey(String key) {
        return newsPaperApi.updateSort(key);
    }

    public String loadTalkPage(Long id, String text, int value, int otherValue) {
        return newsPaperApi.queryPaperList(id, text, value, otherValue);
    }

    public String loadTalkPageAlt(Long id, String text, int value, int otherValue) {
        return newsPaperApi.queryPaperOppList(id, text, value, otherValue);
    }

    public String loadTalkSummary(Long id) {
        return newsPaperApi.getMyPapers(id);
    }

    /**
     * Takes a primitive long id, unlike most methods here, which take Long.
     */
    public String loadTalkDetail(long id, String text, String otherText, int value) {
        return newsPaperApi.publishArticle(id, text, otherText, value);
    }

    public String loadTalkList(Long id, String text, int value) {
        return newsPaperApi.searchPaper(id, text, value);
    }

    public String loadTalkByType(int type) {
        return newsPaperApi.findOtherCategories(type);
    }

    public String loadTalkByName(String name) {
        return newsPaperApi.definePaperCategory(name);
    }

    /**
     * The first three ids are primitive long and the last two are Long; all seven values are
     * passed through in order.
     */
    public String loadTalkFull(long id, long secondId, long thirdId, String text, int value, Long fourthId, Long fifthId) {
        return newsPaperApi.favoriteMyPaper(id, secondId, thirdId, text, value, fourthId, fifthId);
    }

    public String loadTalkStats(Long id) {
        return newsPaperApi.deleteReview(id);
    }

    public String loadTalkWithOffset(Long id, long offset) {
        return newsPaperApi.getMyPaperIntroduction(id, offset);
    }

    public String loadTalkChannel(int value, Long id, Long otherId, long thirdId) {
        return newsPaperApi.getReplyList(value, id, otherId, thirdId);
    }

    /**
     * Ten values pass through unchanged, with id first and the int value last.
     */
    public String loadTalkExtended(Long id, String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, int value) {
        return newsPaperApi.submitReview(id, first, second, third, fourth, fifth, sixth, seventh, eighth, value);
    }

    /**
     * Like loadTalkExtended but with twelve values, forwarded to replyToReview instead of
     * submitReview.
     */
    public String loadTalkExtendedFull(Long id, String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth, String tenth, int value) {
        return newsPaperApi.replyToReview(id, first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, value);
    }

    public String loadTalkRange(long id, String text, int value, String otherText) {
        return newsPaperApi.updatePaper(id, text, value, otherText);
    }

    public String loadTalkMixed(String text, String otherText, Long id, int value, String thirdText) {
        return newsPaperApi.findByCategory(text, otherText, id, value, thirdText);
    }

    public String loadTalkIndexed(Long id, Long otherId, int value) {
        return newsPaperApi.findSecondCategory(id, otherId, value);
    }

    public String loadTalkById(long id) {
        return newsPaperApi.deletePaper(id);
    }

    public String loadTalkByCode(int code) {
        return newsPaperApi.findOtherCategory(code);
    }

    public String loadTalkFiltered(Long id, String first, String second, String third, String fourth, String fifth) {
        return newsPaperApi.createPaper(id, first, second, third, fourth, fifth);
    }

    public String loadTalkByFlag(int flag) {
        return newsPaperApi.findPlate(flag);
    }

    public String loadTalkByKeyCount(String key, int count) {
        return newsPaperApi.findSubscriberInfo(key, count);
    }

    public String loadTalkByKeys(String key, String otherKey) {
        return newsPaperApi.updateIsTop(key, otherKey);
    }

    /**
     * addBear here and addBull below take the same two ids; only the target method differs.
     */
    public String loadTalkSecond(Long id, Long otherId) {
        return newsPaperApi.addBear(id, otherId);
    }

    public String loadTalkThird(Long id, Long otherId) {
        return newsPaperApi.addBull(id, otherId);
    }

    public String loadTalkNamed(String text, String otherText) {
        return newsPaperApi.findMySubPaper(text, otherText);
    }

    /**
     * Forwards to findMySubPaperMore with two primitive longs; loadTalkNamed above reaches
     * findMySubPaper with two strings instead.
     */
    public String loadTalkByPair(long id, long otherId) {
        return newsPaperApi.findMySubPaperMore(id, otherId);
    }
}
