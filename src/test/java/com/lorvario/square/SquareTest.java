/*
 * Robolectric tests for the square: the feed with its pinned posts and refresh, one post with its
 * follows, a follow's comments with a voice reply, a user profile, sending a post, and topic
 * pages. Each test starts a fresh Backend, points the app at it through the lorvario.backend
 * property and sets user 42 as current. Replies are registered by path and method name before the
 * activity is built. waitUntil then lets the backend thread answer and the main looper deliver the
 * result before views, intents and recorded requests are checked.
 */
package com.lorvario.square;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.square.fragment.SearchTopicFragment;
import com.lorvario.square.fragment.SquareFragment;
import com.lorvario.square.util.SquareTopicPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The square: its feed, one post with its follows, sending a post, and topics. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    private static final String SEARCH = "/www.service.example/tjr/squareSearch.do";
    private static final String TOPIC = "/www.service.example/tjr/squareTopic.do";
    private static final String EDIT = "/www.service.example/tjr/squareEdit.do";
    /**
     * Left without its closing brace so each test can append a topList or just close it; post 31
     * is the newer one and the only one with followNum.
     */
    private static final String POSTS = "{\"pageSize\":20,\"squareList\":["
            + "{\"squareId\":31,\"userId\":7,\"userName\":\"小李\",\"type\":\"text\",\"say\":\"今天满仓\",\"updateTime\":\"20150312093000\",\"createTime\":\"20150312093000\",\"followNum\":3},"
            + "{\"squareId\":30,\"userId\":8,\"userName\":\"老张\",\"type\":\"text\",\"say\":\"空仓过节\",\"updateTime\":\"20150311150000\",\"createTime\":\"20150311150000\"}]";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Polls at most 60 times, sleeping 100 ms of real time for the backend thread and then
     * advancing the main looper clock 100 ms so posted and delayed work runs. The final assert
     * fails the test if the condition never held, after about six seconds. SquarePostPagesTest
     * uses it too.
     */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first fragment of the type whose user-visible hint is set, which is the tab
     * being shown, since the neighbour tab is attached as well. It returns null until the pager
     * has added one, hence the waitUntil before it.
     */
    private static <T> T fragment(SquareActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint()) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void feedShowsPinnedAndPostsAndOpensOne() throws Exception {
        // The pinned post's squareId is sent as a string, yet it must come out as a long extra.
        backend.put(SEARCH, "getSquare", POSTS + ",\"topList\":[{\"squareId\":\"5\",\"title\":\"广场公约\"}]}");
        final SquareActivity a = Robolectric.buildActivity(SquareActivity.class,
                new Intent().putExtra("defaultPos", 0)).setup().get();
        waitUntil(() -> fragment(a, SquareFragment.class) != null);
        final SquareFragment feed = fragment(a, SquareFragment.class);
        final ListView list = (ListView) feed.getView().findViewById(android.R.id.list);
        // Five rows: the pull header, the pinned row, the two posts and the footer.
        waitUntil(() -> list.getAdapter().getCount() == 5);
        // The followed-users tab beside it loads too: the feed's request is picked by its method.
        Backend.Request load = first(backend, "getSquare");
        // The userId comes from the current user set in setUp, not from any extra.
        assertEquals("42", load.params.get("userId"));
        assertEquals("0", load.params.get("beginTime"));
        assertEquals("99999999999999", load.params.get("updateTime"));
        // The all-posts tab is marked selected when defaultPos is 0.
        assertTrue(a.findViewById(R.id.tvSquareAll).isSelected());

        // Rows: the pull header, the pinned posts, the two posts, the footer.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("小李", text(row, R.id.tvName));
        assertEquals("3", text(row, R.id.tvComment));
        // Position 3 is the second post, so the post opened is 30.
        list.performItemClick(null, 3, 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SquareInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(30, started.getLongExtra("squareId", 0));

        // A pinned post opens its post too.
        TextView pinned = (TextView) ((android.view.ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0);
        assertEquals("广场公约", pinned.getText().toString());
        pinned.performClick();
        // The string "5" from topList arrives as the long 5.
        assertEquals(5, shadowOf(a).getNextStartedActivity().getLongExtra("squareId", 0));
    }

    @Test
    public void refreshPutsNewPostsFirstWithoutDoubles() throws Exception {
        backend.put(SEARCH, "getSquare", POSTS + "}");
        final SquareActivity a = Robolectric.buildActivity(SquareActivity.class).setup().get();
        waitUntil(() -> fragment(a, SquareFragment.class) != null);
        final SquareFragment feed = fragment(a, SquareFragment.class);
        final ListView list = (ListView) feed.getView().findViewById(android.R.id.list);
        // Still five rows, though no topList is sent this time.
        waitUntil(() -> list.getAdapter().getCount() == 5);
        // The newer page holds a new post and a newer state of post 31.
        backend.put(SEARCH, "getSquare", "{\"squareList\":["
                + "{\"squareId\":32,\"userName\":\"小周\",\"say\":\"补仓\",\"updateTime\":\"20150312100000\"},"
                + "{\"squareId\":31,\"userName\":\"小李\",\"say\":\"今天满仓\",\"updateTime\":\"20150312095000\",\"followNum\":4}]}");
        ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) feed.getView()).setRefreshing();
        // One more row, not two: post 32 is added and post 31 is replaced rather than doubled.
        waitUntil(() -> list.getAdapter().getCount() == 6);
        // The refresh asks only for posts after the newest updateTime already held, which is post
        // 31's.
        assertEquals("20150312093000", last(backend, "getSquare").params.get("beginTime"));
        // The new post comes first, right after the pull header and the pinned row.
        assertEquals("小周", text(list.getAdapter().getView(2, null, list), R.id.tvName));
        // Post 31 now shows the followNum 4 from the refreshed copy, not the earlier 3.
        assertEquals("4", text(list.getAdapter().getView(3, null, list), R.id.tvComment));
        // The older post keeps its place after the refreshed ones.
        assertEquals("老张", text(list.getAdapter().getView(4, null, list), R.id.tvName));
    }

    @Test
    public void postShowsItsFollows() throws Exception {
        backend.put(SEARCH, "getSquareFollow", "{\"square\":{\"squareId\":31,\"userName\":\"小李\",\"say\":\"今天满仓\"},"
                + "\"followList\":[{\"squareFollowId\":1,\"floor\":1,\"userName\":\"老张\",\"say\":\"跟\"},"
                + "{\"squareFollowId\":2,\"floor\":2,\"userName\":\"小周\",\"say\":\"不跟\"}]}");
        final SquareInfoActivity a = Robolectric.buildActivity(SquareInfoActivity.class,
                new Intent().putExtra("squareId", 31L).putExtra("jumpType", 0).putExtra("fromComment", false)).setup().get();
        // getItems holds only the follows, so it has two entries once the reply is in.
        waitUntil(() -> a.adapter.getItems() != null && a.adapter.getItems().size() == 2);
        assertEquals("31", first(backend, "getSquareFollow").params.get("squareId"));
        assertEquals("不跟", a.adapter.getFollow(1).say);
        // The count is three because the post itself heads the list before its two follows.
        assertEquals(3, a.adapter.getCount());
    }

    @Test
    public void followShowsItsCommentsAndTakesAVoiceReply() throws Exception {
        backend.put(SEARCH, "getComment", "{\"follow\":{\"squareFollowId\":9,\"floor\":2,\"userName\":\"老张\",\"say\":\"跟\"},"
                + "\"commentList\":[{\"squareCommentId\":1,\"userName\":\"小李\",\"say\":\"好\",\"createTime\":\"20150312100000\"},"
                + "{\"squareCommentId\":2,\"userName\":\"小周\",\"say\":\"不好\",\"createTime\":\"20150312101000\"}]}");
        backend.put(EDIT, "addComment", "{\"comment\":{\"squareCommentId\":3,\"fUrl\":\"v.amr\",\"createTime\":\"20150312102000\"}}");
        final FollowInfoActivity a = Robolectric.buildActivity(FollowInfoActivity.class,
                new Intent().putExtra("followId", 9L).putExtra("FLOOR", 2).putExtra("fromComment", false)).setup().get();
        // The title is built from the FLOOR extra, so it shows before any reply arrives.
        assertEquals("2楼", a.actionBar.getTitle().toString());
        waitUntil(() -> a.adapter.getItems() != null && a.adapter.getItems().size() == 2);
        assertEquals("9", first(backend, "getComment").params.get("followId"));

        java.io.File voice = java.io.File.createTempFile("reply", ".amr");
        // Three bytes, so the upload size below can be traced to this file.
        java.nio.file.Files.write(voice.toPath(), new byte[] { 1, 2, 3 });
        // The last argument is the length in seconds, sent as the second param.
        new FollowInfoCommentListener(a).sendVoice(voice.getAbsolutePath(), "reply.amr", 4);
        waitUntil(() -> "评论发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Request add = last(backend, EDIT);
        assertEquals("voice", add.params.get("type"));
        assertEquals("4", add.params.get("second"));
        // The uploaded body is the file's three bytes.
        assertEquals(3, add.uploads.values().iterator().next().length);
        // The reply is shown once the last page is in.
        assertEquals(3, a.adapter.getItems().size());
        // The addComment reply carries no userName; the new item takes the current user's name.
        assertEquals("老王", a.adapter.getItemAt(2).userName);
    }

    @Test
    public void profileFollowsTheUser() throws Exception {
        String user = "/bar.service.example/tjrsquare/squareUser.do";
        backend.put(user, "getSquareTaInfo", "{\"squareUser\":{\"userId\":7,\"userName\":\"小李\",\"isAt\":0,"
                + "\"atMyCount\":5,\"selfDescription\":\" 价值投资 \"}}");
        backend.put("/bar.service.example/tjrsquare/squareAt.do", "addSquareAt", "{\"success\":true,\"recount\":6}");
        final SquareUserInfoActivity a = Robolectric.buildActivity(SquareUserInfoActivity.class,
                new Intent().putExtra("userId", 7L)).setup().get();
        waitUntil(() -> a.findViewById(R.id.tvName) != null);
        assertEquals("小李", text(a.getWindow().getDecorView(), R.id.tvName));
        assertEquals("价值投资", text(a.getWindow().getDecorView(), R.id.tvSelfDescription));
        assertEquals("TA的关注", text(a.getWindow().getDecorView(), R.id.tvUserConcern));
        a.findViewById(R.id.tvAddConcern).performClick();
        // Once addSquareAt succeeds, the unfollow button appears and the follow button is hidden.
        waitUntil(() -> a.findViewById(R.id.tvDelConcern).getVisibility() == View.VISIBLE);
        assertEquals("7", first(backend, "addSquareAt").params.get("atUid"));
        assertEquals(View.GONE, a.findViewById(R.id.tvAddConcern).getVisibility());

        a.findViewById(R.id.llUserSquare).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(UserSquareActivity.class.getName(), started.getComponent().getClassName());
        // The user's name is passed on from the loaded profile.
        assertEquals("小李", started.getStringExtra("UserName"));
    }

    @Test
    public void postWithoutIdFinishes() {
        // No intent extras, so there is no squareId and the page closes with the parameter-error
        // toast.
        SquareInfoActivity a = Robolectric.buildActivity(SquareInfoActivity.class).setup().get();
        assertTrue(a.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsATextPostAndRefusesAnEmptyOne() throws Exception {
        backend.put(EDIT, "addSquare", "{\"success\":true}");
        final SquareSendActivity a = Robolectric.buildActivity(SquareSendActivity.class).setup().get();
        // With no text and no picture the send is refused before any request, hence the count of
        // 0.
        shadowOf(a).clickMenuItem(R.id.action_send);
        assertEquals("输入文字或者选择图片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(backend, EDIT));

        ((EditText) a.findViewById(R.id.etTalkie)).setText("今天满仓");
        shadowOf(a).clickMenuItem(R.id.action_send);
        waitUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Request add = first(backend, EDIT);
        assertEquals("今天满仓", add.params.get("say"));
        assertEquals("text", add.params.get("type"));
        // userId is the current user's, not typed anywhere.
        assertEquals("42", add.params.get("userId"));
    }

    @Test
    public void topicShowsItsPosts() throws Exception {
        backend.put(TOPIC, "getTopicSquare", POSTS + "}");
        SearchTopicActivity a = Robolectric.buildActivity(SearchTopicActivity.class,
                new Intent().putExtra("TopicName", "#两会#")).setup().get();
        // The fragment is declared in the layout, so it is looked up by id and not through the
        // pager.
        SearchTopicFragment f = (SearchTopicFragment) a.getSupportFragmentManager().findFragmentById(R.id.topicFragment);
        final ListView list = (ListView) f.getView().findViewById(android.R.id.list);
        // The pull header, two posts, the footer.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        // The topicName param echoes the TopicName extra unchanged.
        assertEquals("#两会#", first(backend, "getTopicSquare").params.get("topicName"));
        assertEquals("#两会#", a.actionBar.getTitle().toString());
        // Position 2 is the second post, after the header and the first post.
        assertEquals("老张", text(list.getAdapter().getView(2, null, list), R.id.tvName));

        SearchTopicActivity none = Robolectric.buildActivity(SearchTopicActivity.class).setup().get();
        // Without a TopicName extra the page closes.
        assertTrue(none.isFinishing());
    }

    @Test
    public void hotTopicsPopupOpensATopic() throws Exception {
        // The middle topic has an empty name, so only two rows are expected.
        backend.put(TOPIC, "getHotTopic", "{\"topicList\":[{\"topicName\":\"#两会#\"},{\"topicName\":\"\"},{\"topicName\":\"#年报#\"}]}");
        SquareActivity a = Robolectric.buildActivity(SquareActivity.class).setup().get();
        SquareTopicPopup popup = new SquareTopicPopup(a, null);
        popup.show(a.findViewById(R.id.vpSquare), Gravity.BOTTOM, 0, 0);
        final ListView topics = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lvTopic);
        // A topic without a name is left out.
        waitUntil(() -> topics.getAdapter().getCount() == 2);
        // After the empty topic is dropped, position 1 is the third topic in the reply.
        topics.performItemClick(null, 1, 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchTopicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("#年报#", started.getStringExtra("TopicName"));
        // Picking a topic dismisses the popup, and only one activity is started.
        assertTrue(!popup.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
