/*
 * Drives the hosting flow one screen at a time against canned backend replies. Each screen is
 * opened by hand from the intent that the previous screen started. The test then checks the extras
 * passed along, the parameters the backend received and the result codes handed back. The recorder
 * is driven with raw touch events on its record button, and a few bytes written to the cached
 * tempFile.mp3 are the audio that gets sent. Separate tests cover a failed send followed by a new
 * take, a cancelled press, the guest picker and a member without a column.
 */
package com.lorvario.microinterviews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.zenribex.friend.database.FriendDatabase;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A circle member hosts a talk from the circle's menu: he picks one of his columns (SelectedTalktActivity), names the
 * new issue (CreateNewProgramActivity), records it (RecordActivity) and lands in its voice room, the issue synced to
 * the circle. Without a column of his own he is offered to create one (CreateColumnActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class HostTalkTest extends TalkScreenTest {

    /** The recording screen for a new issue, as the program screen opens it, with shared storage mounted. */
    private RecordActivity openIssueRecorder() {
        // Storage is marked mounted before the screen is created, so the recorder starts in that
        // state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bundle b = new Bundle();
        b.putString("type", "createIssue");
        b.putString("talkId", "5");
        b.putString("userIds", "");
        b.putString("issueTitle", "开盘前瞻");
        return open(RecordActivity.class, b);
    }

    /**
     * Opens the column picker the way the circle's menu does, for circle c1 named 价值圈, with the
     * role value passed as it stands.
     */
    private SelectedTalktActivity pickColumn() {
        Bundle b = new Bundle();
        b.putString("circleNum", "c1");
        b.putString("circleName", "价值圈");
        b.putInt("role", 1);
        return open(SelectedTalktActivity.class, b);
    }

    /**
     * Builds a bare MotionEvent (time 0, point 0,0, no meta state) and hands it straight to the
     * view, so the view's own touch handling runs without a real gesture.
     */
    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void picksAColumnNamesRecordsAndOpensTheNewIssue() throws Exception {
        // The member owns exactly one column, id 5, so the list has one data row.
        backend.put(RADIO + "/talkView.do", "findMyTalkList", "{\"myTalkList\":["
                + "{\"talkId\":5,\"talkName\":\"价值投资\",\"talkDesc\":\"长线\",\"talkLogo\":\"http://img/5.png\"}]}");
        SelectedTalktActivity columns = pickColumn();
        ListView list = columns.talkListView.getRefreshableView();
        // The count includes the list's header and footer views, so it only exceeds them once at
        // least one column row has arrived.
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The column list is asked for user 42's columns.
        assertEquals("42", last("findMyTalkList").params.get("userId"));
        // A position equal to the header count is the first data row, here column 5.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent program = shadowOf(columns).getNextStartedActivity();
        assertEquals(CreateNewProgramActivity.class.getName(), program.getComponent().getClassName());
        assertEquals("5", program.getStringExtra("talkId"));
        assertEquals("价值投资", program.getStringExtra("talkName"));

        // Robolectric records a started activity but does not create it, so the program screen is
        // built from the recorded intent's extras.
        CreateNewProgramActivity create = open(CreateNewProgramActivity.class, program.getExtras());
        // Clears whatever the screen started while opening, so the checks below see only what the
        // create button starts.
        shadowOf(create).clearNextStartedActivities();
        assertEquals("价值圈", ((TextView) create.findViewById(R.id.tvCircleNames)).getText().toString());
        View createButton = create.actionBar.getCustomView().findViewById(R.id.btnCreateIssue);
        createButton.performClick();
        // With the name left empty, the button only shows the length hint and starts nothing.
        assertEquals("请输入1-20个字符", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivityForResult());
        ((EditText) create.findViewById(R.id.etIssueName)).setText("开盘前瞻");
        createButton.performClick();
        // The recorder is started for a result; this intent is kept so the result can be delivered
        // back to the program screen later.
        ShadowActivity.IntentForResult record = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(RecordActivity.class.getName(), record.intent.getComponent().getClassName());
        assertEquals("createIssue", record.intent.getStringExtra("type"));

        // Mounted again because this recorder is opened from the program screen's intent, not
        // through openIssueRecorder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The backend answers the issue upload with issue id 300, which must come back in the room
        // intent and the circle sync.
        backend.put(RADIO + "/issueOpp.do", "createIssue", "{\"success\":true,\"issueId\":\"300\"}");
        RecordActivity recorder = open(RecordActivity.class, record.intent.getExtras());
        View recordButton = recorder.findViewById(R.id.btnRecord);
        View send = recorder.findViewById(R.id.btnSend);
        touch(recordButton, MotionEvent.ACTION_DOWN);
        // Pressing down starts a recording, and the test waits until the send button has been
        // enabled before releasing.
        waitUntil(send::isEnabled);
        touch(recordButton, MotionEvent.ACTION_UP);
        // What the microphone took down.
        try (FileOutputStream out = new FileOutputStream(((MainApplication) RuntimeEnvironment.getApplication())
                .getFileCache().getFile("tempFile.mp3"))) {
            // These bytes are written after the release, so they are the file content the send
            // uploads.
            out.write(new byte[] { 1, 2, 3 });
        }
        send.performClick();
        // A successful send finishes the recorder.
        waitUntil(recorder::isFinishing);
        assertEquals("5", last("createIssue").params.get("talkId"));
        assertEquals("开盘前瞻", last("createIssue").params.get("issueTitle"));
        // The length is sent as whole seconds and must be at least one.
        assertTrue(Integer.parseInt(last("createIssue").params.get("second")) >= 1);
        assertEquals(1, last("createIssue").uploads.size());
        // The recorder hands back code 1929, the same code the column screen returns after a
        // successful create.
        assertEquals(1929, shadowOf(recorder).getResultCode());

        backend.put("/circle.service.example/tjrcircle/infoFlowOpp.do", "synRadioToCircle", "{\"success\":true}");
        // Delivers the recorder's result to the program screen as if it had returned, which makes
        // it open the room and sync the issue.
        shadowOf(create).receiveResult(record.intent, 1929, shadowOf(recorder).getResultIntent());
        Intent room = shadowOf(create).getNextStartedActivity();
        assertEquals(VoiceRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("300", room.getStringExtra("issueId"));
        assertEquals("5", room.getStringExtra("talkId"));
        // The circle sync is sent in the background, so the test polls for it.
        waitUntil(() -> last("synRadioToCircle") != null);
        assertEquals("c1", last("synRadioToCircle").params.get("circleNum"));
        assertEquals("300", last("synRadioToCircle").params.get("issueId"));
    }

    @Test
    public void aRecordingMadeAfterAFailedSendIsTheOneSent() throws Exception {
        RecordActivity recorder = openIssueRecorder();
        View recordButton = recorder.findViewById(R.id.btnRecord);
        View send = recorder.findViewById(R.id.btnSend);
        java.io.File temp = ((MainApplication) RuntimeEnvironment.getApplication()).getFileCache().getFile("tempFile.mp3");
        // Every send in this test fails, so each take leaves the recorder open with the failure
        // toast.
        backend.put(RADIO + "/issueOpp.do", "createIssue", "{\"success\":false,\"retCode\":-1,\"msg\":\"发送失败\"}");
        // Two takes: take i writes the single byte i, so the uploaded byte shows which take was
        // sent.
        for (byte i = 1; i <= 2; i++) {
            // A final copy of the loop counter, so the lambda below can read it.
            final byte take = i;
            touch(recordButton, MotionEvent.ACTION_DOWN);
            waitUntil(send::isEnabled);
            touch(recordButton, MotionEvent.ACTION_UP);
            try (FileOutputStream out = new FileOutputStream(temp)) {
                out.write(new byte[] { take });
            }
            send.performClick();
            // The nth take is done once the backend has seen n createIssue requests.
            waitUntil(() -> requests("createIssue") == take);
            waitUntil(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The second send uploads the second take, not the first one that the failed send renamed.
        assertEquals(2, last("createIssue").uploads.values().iterator().next()[0]);
    }

    @Test
    public void aCancelledPressStopsTheRecording() throws Exception {
        RecordActivity recorder = openIssueRecorder();
        View recordButton = recorder.findViewById(R.id.btnRecord);
        touch(recordButton, MotionEvent.ACTION_DOWN);
        // Pressing down starts the recording at once, without waiting for the looper.
        assertTrue(recorder.audioRecorder.isRecording());
        touch(recordButton, MotionEvent.ACTION_CANCEL);
        assertFalse(recorder.audioRecorder.isRecording());
    }

    @Test
    public void theGuestPickerCancelsOrConfirmsItsChoice() throws Exception {
        // The friend store is a file that outlives the test: user 42's friend 9 is written afresh.
        FriendDatabase friends = FriendDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Deleting first keeps the insert below from adding a second row for the same friend.
        friends.deleteFriend(42L, 9L);
        User wang = new User();
        wang.setUserId(9L);
        wang.setName("王五");
        friends.insertFriend(wang, 42L);
        Bundle b = new Bundle();
        b.putString("talkId", "5");
        b.putString("talkName", "价值投资");
        b.putString("circleNum", "c1");
        b.putString("circleName", "价值圈");
        CreateNewProgramActivity create = open(CreateNewProgramActivity.class, b);
        View guests = create.findViewById(R.id.llInvateGuest);
        guests.performClick();
        // The picker is a PopupWindow, found as the latest one the application shadow has
        // recorded.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Back closes the picker without touching the guest text.
        picker.getContentView().findViewById(R.id.btnBack).performClick();
        assertFalse(picker.isShowing());

        // The picker starts in single select: a tapped friend is the choice.
        guests.performClick();
        // The test keeps using the first window it found, so the second tap must show that same
        // PopupWindow again.
        ListView list = (ListView) picker.getContentView().findViewById(R.id.lvFriend);
        // Friends load after the picker opens; waiting for a row past the headers means user 42's
        // friend is listed.
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        TextView guestText = (TextView) create.findViewById(R.id.tvGuest);
        assertEquals("王五", guestText.getText().toString());
        // Confirming with none selected reports an empty choice, which replaces the old one.
        guests.performClick();
        // btnMenu is the picker's confirm button; it closes the picker with whatever is selected.
        picker.getContentView().findViewById(R.id.btnMenu).performClick();
        assertFalse(picker.isShowing());
        assertEquals("", guestText.getText().toString());
    }

    @Test
    public void withoutAColumnOfHisOwnHeCreatesOne() throws Exception {
        backend.put(RADIO + "/talkView.do", "findMyTalkList", "{\"myTalkList\":[]}");
        SelectedTalktActivity columns = pickColumn();
        // With an empty list, the picker raises a dialog offering to create a column, and the test
        // waits for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's OK button comes from the http module's resources, not the app's.
        ShadowDialog.getLatestDialog().findViewById(com.lorvario.http.R.id.btnOk).performClick();
        Intent intent = shadowOf(columns).getNextStartedActivity();
        assertEquals(CreateColumnActivity.class.getName(), intent.getComponent().getClassName());
        // The create screen is opened with type 1.
        assertEquals(1, intent.getIntExtra("type", 0));

        backend.put(RADIO + "/talkOpp.do", "createMyTalk", "{\"success\":true,\"msg\":\"创建成功\"}");
        CreateColumnActivity create = open(CreateColumnActivity.class, intent.getExtras());
        View button = create.findViewById(R.id.btnCreate);
        button.performClick();
        // An empty name only shows a toast; no request is made.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);
        ((EditText) create.findViewById(R.id.etColumnName)).setText("价值投资");
        ((EditText) create.findViewById(R.id.etColumnInfo)).setText("只谈长线");
        button.performClick();
        waitUntil(create::isFinishing);
        assertNotNull(last("createMyTalk"));
        assertEquals("价值投资", last("createMyTalk").params.get("talkName"));
        assertEquals("只谈长线", last("createMyTalk").params.get("talkDesc"));
        // One file is uploaded with the new column, even though no picture was picked here.
        assertEquals(1, last("createMyTalk").uploads.size());
        assertEquals(1929, shadowOf(create).getResultCode());
    }
}
