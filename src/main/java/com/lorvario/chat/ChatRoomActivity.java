/*
 * Runs a private chat for one topic and the signed-in user. onCreate checks the topic, builds the
 * input bar with its face, voice and more panels, registers the clear receiver and posts the first
 * load; older history pages come from DatabaseManager and are put in front as the user reaches the
 * top. Every outgoing message is first added as a local row with a random 7-character verifyInfo
 * and kept in pendingMessages, then sent as a push command or by SendFileTask. onReceiveMessage
 * matches the server's echo by verifyInfo, takes it out of the map and replaces the local row, and
 * pendingTimer is left with whatever stays unmatched.
 */
package com.lorvario.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.chat.entity.ChatInfo;
import com.lorvario.circle.adapter.CircleChatAdapter;
import com.lorvario.circle.entity.ChatMenuItem;
import com.lorvario.circle.entity.CircleChat;
import com.lorvario.circle.fragment.FaceFragment;
import com.lorvario.circle.fragment.MoreFragment;
import com.lorvario.circle.util.CircleChatTypeEnum;
import com.lorvario.circle.util.TjrSoftkeyBoardStateEnum;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model.User;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.keyboard.StockKeyboard;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;
import com.lorvario.quotation.popup.KeyboardPopupHelper;
import com.lorvario.square.util.RecordButton;
import com.lorvario.subpush.PushManager;
import com.lorvario.subpush.RandomStringGenerator;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.task.QuotationTask;
import com.lorvario.ui.TjrBaseSoftKeyBoardActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;
import com.lorvario.util.TimeUtil;
import com.zenribex.chat.util.ChatHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One-to-one chat room of a chat topic ("chatTopic" extra, or inside "params"). Messages come from
 * the local chat records and from the push channel (private_chat_record); text and stock quotes go
 * out over the push channel, pictures and voice clips as uploads. A message that the server does
 * not echo within about 12 seconds is marked failed and can be resent from its row.
 */
public class ChatRoomActivity extends TjrBaseSoftKeyBoardActivity implements View.OnClickListener,
		StockKeyboard.KeyboardListener, CircleChatAdapter.Resender {

	/**
	 * Shared by every instance of the class and keyed by verifyInfo; an entry leaves the map when
	 * onReceiveMessage gets its echo.
	 */
	static final Map<String, CircleChat> pendingMessages = new ConcurrentHashMap<String, CircleChat>();

	String chatTopic;
	User currentUser;
	DatabaseManager chatDb;
	CircleChatAdapter messageAdapter;
	ListView messageList;
	View emptyView;
	View newMessageTip;
	EditText inputEdit;
	Button sendButton;
	ViewGroup rootView;
	ChatHelper emojiHelper;
	/**
	 * Tells which panel stands in for the keyboard; in this class showPanel is the only writer,
	 * and togglePanel and onBackPressed decide from it.
	 */
	volatile TjrSoftkeyBoardStateEnum softKeyboardState = TjrSoftkeyBoardStateEnum.getDefault();
	boolean inited;
	/**
	 * True once pendingTimer has been posted, so watchPending does not post a second copy while
	 * one is waiting.
	 */
	boolean timerRunning;
	int firstVisibleIndex;
	int lastVisiblePos;
	/**
	 * sendMessage sends a voice clip only when recordPath and recordFileName are both non-empty,
	 * and recordTime goes out as the clip's seconds.
	 */
	String recordPath;
	String recordFileName;
	int recordTime;

	private View panel, facePanel, voicePanel, morePanel;
	private RecordButton recordButton;
	/**
	 * Set by loadHistory when a page comes back short; after that loadMessages stops asking the
	 * database.
	 */
	private boolean noMoreHistory;
	private final Runnable pendingTimer = new PendingMessageTimerTask(this);
	private final BroadcastReceiver clearReceiver = new ClearPrivateChatReceiver(this);
	private KeyboardPopupHelper stockPopup;
	private StockInfoQuoteParser quoteParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			parseParams(extras, new ChatRoomBundleSaver(this));
			chatTopic = extras.getString("chatTopic");
		}
		// Without a topic the room can neither query nor send, so it closes before any view or
		// receiver is set up.
		if (TextUtils.isEmpty(chatTopic)) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		currentUser = getApp().getCurrentUser();
		chatDb = getApp().getDatabaseManager();
		emojiHelper = ChatHelper.getInstance(this);
		setContentView(R.layout.chat_room);
		rootView = (ViewGroup) findViewById(R.id.llChatRoot);
		messageList = (ListView) findViewById(R.id.lvChat);
		emptyView = findViewById(R.id.tvEmpty);
		newMessageTip = findViewById(R.id.tvNewMessage);
		inputEdit = (EditText) findViewById(R.id.etInput);
		sendButton = (Button) findViewById(R.id.btnSend);
		panel = findViewById(R.id.flPanel);
		facePanel = findViewById(R.id.flFace);
		voicePanel = findViewById(R.id.llVoice);
		morePanel = findViewById(R.id.flMore);
		recordButton = (RecordButton) findViewById(R.id.ibRecord);
		// The panel area takes the keyboard's height, so swapping between the keyboard and a panel
		// keeps the input bar where it is.
		panel.getLayoutParams().height = softKeyboardHeight;
		messageAdapter = new CircleChatAdapter(this, currentUser, 0);
		messageList.setAdapter(messageAdapter);
		messageList.setOnScrollListener(new ChatListScrollListener(this));
		messageList.setOnTouchListener(new ChatListTouchListener(this));
		newMessageTip.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		findViewById(R.id.ivFace).setOnClickListener(this);
		findViewById(R.id.ivVoice).setOnClickListener(this);
		findViewById(R.id.ivMore).setOnClickListener(this);
		inputEdit.setOnFocusChangeListener(new InputFocusChangeListener(this));
		// Text input is watched against a limit of 5000 characters.
		inputEdit.addTextChangedListener(new TextLengthWatcher(5000, new TextLengthListener(this)));
		recordButton.setUserId(currentUser.getUserId());
		recordButton.setRecordStateListener(new ChatRoomRecordListener(this));
		initSoftKeyboard(rootView, panel, inputEdit);

		// All faces go on one face page, since the count passed is the full size of the list.
		List<String> faces = emojiHelper.getFaceNames();
		MoreFragment more = MoreFragment.newInstance();
		more.setItems(buildMenu(), new PlusMenuItemClickListener(this));
		getSupportFragmentManager().beginTransaction()
				.add(R.id.flFace, FaceFragment.newInstance(0, faces, faces.size(), emojiHelper,
						new EmojiItemClickListener(this), new FaceSelectListener(this)))
				.add(R.id.flMore, more).commit();

		// The title is the stored chat name, or the fixed fallback when the row or its name is
		// missing.
		ChatInfo info = chatDb.queryChatInfo(currentUser.getUserId(), chatTopic);
		actionBar.setTitle(info != null && !TextUtils.isEmpty(info.name) ? info.name : "私信");
		IntentFilter filter = new IntentFilter("clear_private_chat");
		registerReceiver(clearReceiver, filter);
		// Both are posted rather than run here, so they start after onCreate returns; the second
		// follows about 300 ms later.
		handler.post(new DeferredLoadRunnable(this));
		handler.postDelayed(new ChatInitRunnable(this), 300L);
	}

	private List<ChatMenuItem> buildMenu() {
		List<ChatMenuItem> items = new ArrayList<ChatMenuItem>();
		items.add(new ChatMenuItem("图片", R.drawable.ic_circle_chat_fragment_more_pic, 0));
		items.add(new ChatMenuItem("股票", R.drawable.ic_circle_chat_fragment_more_stock, 1));
		items.add(new ChatMenuItem("打赏", R.drawable.ic_circle_chat_fragment_more_areward, 2));
		items.add(new ChatMenuItem("名片", R.drawable.ic_circle_chat_fragment_more_visitingcard, 3));
		return items;
	}

	/** The newest page of the topic, scrolled to the end. */
	final void loadInitialMessages() {
		// 20 is both the size of the first page and the size that decides noMoreHistory for it.
		loadHistory(0, 20);
		handler.post(new ListScrollToEndRunnable(this));
	}

	/**
	 * Puts up to count stored messages with a mark below firstMark (0: the newest) above the
	 * rows; the list shows the empty view while it has none.
	 */
	final void loadHistory(int firstMark, int count) {
		ResultList<CircleChat> page = chatDb.queryChatRecords(currentUser.getUserId(), chatTopic, firstMark, count);
		int size = page == null ? 0 : page.size();
		// A short page means nothing older is stored: with count 20 and 13 rows back,
		// noMoreHistory turns true and later trips to the top load nothing.
		noMoreHistory = size < count;
		if (size > 0) {
			// Rows go in front of the existing ones, so the oldest sits at index 0, where
			// loadMessages reads its mark.
			messageAdapter.prependAll(page);
			messageAdapter.notifyDataSetChanged();
		}
		// Checked after every load, so the empty view follows the whole adapter and not just this
		// page.
		emptyView.setVisibility(messageAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/** At the top of the list: the next older page, keeping the row that was on top in view. */
	final void loadMessages(int count, boolean toEnd) {
		// The top row's chatMark bounds the next older page; an empty list gives 0.
		int mark = messageAdapter.getCount() == 0 ? 0 : messageAdapter.getItemAt(0).chatMark;
		// A mark of 0 or below, or an earlier short page, ends the paging here.
		if (noMoreHistory || mark <= 0) {
			return;
		}
		int before = messageAdapter.getCount();
		loadHistory(mark, count);
		if (toEnd) {
			handler.post(new ListScrollToEndRunnable(this));
		} else {
			// Keeps the old top row in view: with 20 rows and 20 more put in front, the count is
			// 40 and selection 20 is the row that was at index 0.
			messageList.setSelection(messageAdapter.getCount() - before);
		}
	}

	final void scrollToBottomDelayed() {
		// Delayed 300 ms so the scroll comes after the list and the input area have laid out
		// again.
		handler.postDelayed(new ListScrollToEndRunnable(this), 300L);
	}

	final void hideNewMessageBar() {
		newMessageTip.setVisibility(View.GONE);
	}

	/** Hides the soft keyboard; the panels are closed by resetInputState. */
	final void hideAllPanels() {
		hideKeyboard();
	}

	/** Closes the panel under the input and lets the window resize for the keyboard again. */
	final void resetInputState() {
		showPanel(TjrSoftkeyBoardStateEnum.showNothing);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void showPanel(TjrSoftkeyBoardStateEnum show) {
		// One state shows at most one of the face, voice and more panels, and shows the panel
		// frame only while one of them is open.
		panel.setVisibility(show == TjrSoftkeyBoardStateEnum.showNothing ? View.GONE : View.VISIBLE);
		facePanel.setVisibility(show == TjrSoftkeyBoardStateEnum.showFace ? View.VISIBLE : View.GONE);
		voicePanel.setVisibility(show == TjrSoftkeyBoardStateEnum.showVoice ? View.VISIBLE : View.GONE);
		morePanel.setVisibility(show == TjrSoftkeyBoardStateEnum.showMore ? View.VISIBLE : View.GONE);
		// In the voice state the text field becomes INVISIBLE rather than GONE, so it keeps its
		// space in the input bar.
		inputEdit.setVisibility(show == TjrSoftkeyBoardStateEnum.showVoice ? View.INVISIBLE : View.VISIBLE);
		softKeyboardState = show;
		// Opening a panel shrinks the list, so the list is scrolled to its end to keep the last
		// message in view.
		if (show != TjrSoftkeyBoardStateEnum.showNothing) {
			scrollToBottomDelayed();
		}
	}

	/** A panel button opens its panel instead of the keyboard; tapped again it goes back to the keyboard. */
	private void togglePanel(TjrSoftkeyBoardStateEnum show) {
		// Tapping the button of the panel already open returns to the keyboard; any other tap
		// swaps the keyboard or the current panel for this one.
		if (softKeyboardState == show) {
			resetInputState();
			showKeyboard();
		} else {
			hideKeyboard();
			// The window pans instead of resizing while a panel stands in for the keyboard;
			// resetInputState puts resize back.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			showPanel(show);
		}
	}

	/** The delete key of the face panel removes one character or face. */
	final void sendDeleteKey() {
		// A synthetic key-down of KEYCODE_DEL lets the field delete as a real delete key would;
		// flags 6 are FLAG_SOFT_KEYBOARD and FLAG_KEEP_TOUCH_MODE.
		inputEdit.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6));
	}

	final void queryStock(View anchor) {
		if (stockPopup == null) {
			// The popup helper is built on first use and then reused.
			stockPopup = new KeyboardPopupHelper();
		}
		stockPopup.showPopup(this, this, anchor);
	}

	@Override
	public void onStockSelected(StockInfo information) {
		if (information != null) {
			if (quoteParser == null) {
				quoteParser = new StockInfoQuoteParser();
			}
			// The quote is fetched for the code from getCodeD; a null selection sends nothing.
			new QuotationTask(quoteParser, new QuotationCallback(this)).start(new String[] { information.getCodeD() });
		}
	}

	/** A stock card: name, code, low and price. */
	final void sendStockQuote(String name, String code, String low, String price) {
		// Example: name A, code 600000, low 9.80 and price 10.12 give "A,600000,9.80,10.12". The
		// local row puts the SAY_FDM type in front, while the server gets the bare string with the
		// same verify.
		String say = name + "," + code + "," + low + "," + price;
		String verify = RandomStringGenerator.generateRandomString(7);
		messageAdapter.addMessage(createMessage(CircleChatTypeEnum.SAY_FDM.type + say, verify));
		scrollToBottomDelayed();
		subscribe(TjrCircleApi.getInstance().sendPrivateFdm(currentUser.getUserId(), chatTopic, say, verify));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnSend) {
			sendMessage();
		} else if (id == R.id.ivFace) {
			togglePanel(TjrSoftkeyBoardStateEnum.showFace);
		} else if (id == R.id.ivVoice) {
			togglePanel(TjrSoftkeyBoardStateEnum.showVoice);
		} else if (id == R.id.ivMore) {
			togglePanel(TjrSoftkeyBoardStateEnum.showMore);
		} else if (id == R.id.tvNewMessage) {
			handler.post(new ListScrollToEndRunnable(this));
		}
	}

	/** In the voice panel a finished recording is sent, else the text of the input. */
	private void sendMessage() {
		// The verify string is drawn before the branch, so one is made even when nothing ends up
		// sent.
		String verify = RandomStringGenerator.generateRandomString(7);
		if (softKeyboardState == TjrSoftkeyBoardStateEnum.showVoice) {
			// While the voice panel is open the text input is never sent, even when no recording
			// is ready.
			if (!TextUtils.isEmpty(recordPath) && !TextUtils.isEmpty(recordFileName)) {
				recordButton.setState(RecordButton.RecordState.INITIALISE);
				// The row content is the path, a comma, then the seconds, the layout that
				// resendMessage splits again.
				messageAdapter.addMessage(createMessage(CircleChatTypeEnum.SAY_VOICE.type + recordPath + "," + recordTime, verify));
				scrollToBottomDelayed();
				// Voice uploads pass 0 for height and width.
				new SendFileTask("voice", recordTime, 0, 0, recordPath, verify).start();
			}
			return;
		}
		// Text is trimmed, so input of only spaces sends nothing and stays in the field.
		String say = inputEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(say)) {
			inputEdit.setText("");
			messageAdapter.addMessage(createMessage(CircleChatTypeEnum.SAY_TEXT.type + say, verify));
			scrollToBottomDelayed();
			subscribe(TjrCircleApi.getInstance().sendPrivateChat(currentUser.getUserId(), chatTopic, say, verify));
		}
	}

	/** Sends a command over the push channel; offline it stays pending until it times out. */
	private void subscribe(String command) {
		try {
			// Any failure in reaching the push service is only logged, and the row stays in
			// pendingMessages.
			PushManager.getInstance(this).getRemoteService().subscribe(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** An own message waiting for the server's echo, which carries the same verifyInfo. */
	private CircleChat createMessage(String say, String verifyInfo) {
		CircleChat chat = new CircleChat();
		chat.userId = currentUser.getUserId();
		chat.circleNum = chatTopic;
		chat.name = currentUser.getName();
		chat.headurl = currentUser.getHeadurl();
		// State 1 marks a row that is being sent; resendMessage sets it again.
		chat.state = 1;
		chat.say = say;
		chat.verifyInfo = verifyInfo;
		chat.createTime = TimeUtil.format(TimeUtil.now());
		// The first message hides the empty view at once, before any echo arrives.
		emptyView.setVisibility(View.GONE);
		watchPending(chat);
		return chat;
	}

	private void watchPending(CircleChat chat) {
		// overtime goes back to 0 so that a resent row starts a fresh wait.
		chat.overtime = 0;
		// An existing entry with the same verifyInfo is overwritten, so a resent message keeps a
		// single entry.
		pendingMessages.put(chat.verifyInfo, chat);
		if (!timerRunning) {
			timerRunning = true;
			// watchPending posts pendingTimer only while timerRunning is false, with a wait of 6
			// seconds.
			handler.postDelayed(pendingTimer, 6000L);
		}
	}

	@Override
	public void resendMessage(CircleChat chat) {
		chat.state = 1;
		messageAdapter.updateMessage(chat);
		watchPending(chat);
		String[] parts = CircleChatTypeEnum.getContent(chat.say).split(",");
		try {
			switch (CircleChatTypeEnum.getEnum(chat.say)) {
			case SAY_VOICE:
				new SendFileTask("voice", Integer.parseInt(parts[1]), 0, 0, parts[0], chat.verifyInfo).start();
				break;
			case SAY_IMG:
				new SendFileTask("img", 0, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
						Uri.parse(parts[0]).getPath(), chat.verifyInfo).start();
				break;
			case SAY_FDM:
				subscribe(TjrCircleApi.getInstance().sendPrivateFdm(currentUser.getUserId(), chatTopic,
						CircleChatTypeEnum.getContent(chat.say), chat.verifyInfo));
				break;
			default:
				subscribe(TjrCircleApi.getInstance().sendPrivateChat(currentUser.getUserId(), chatTopic,
						CircleChatTypeEnum.getContent(chat.say), chat.verifyInfo));
				break;
			}
		} catch (Exception e) {
			// Content that does not split as expected throws before anything is sent and is only
			// logged, so the row stays pending with state 1.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request 3 / result 327: the picture picked for sending, under "uri"
		if (requestCode == 3 && resultCode == 327 && data != null && data.getExtras() != null) {
			String uri = data.getExtras().getString("uri");
			if (TextUtils.isEmpty(uri)) {
				return;
			}
			// Closes any open panel before the picture row is added.
			resetInputState();
			Bitmap src = AppUtils.decodeSampledBitmap(Uri.parse(uri).getPath(), true);
			// The file name joins the current millis and the user id: time 123 and user 42 give
			// "12342.jpg.bm".
			File file = getApp().getFileCache().getFile(System.currentTimeMillis() + "" + currentUser.getUserId() + ".jpg.bm");
			getApp().getFileCache().saveBitmap(file, src, true);
			// Only a decoded picture that was written to disk is sent; its row content is the file
			// URI, then height and width.
			if (src != null && file.exists()) {
				String verify = RandomStringGenerator.generateRandomString(7);
				messageAdapter.addMessage(createMessage(CircleChatTypeEnum.SAY_IMG.type + "file://" + file.getAbsolutePath()
						+ "," + src.getHeight() + "," + src.getWidth(), verify));
				scrollToBottomDelayed();
				new SendFileTask("img", 0, src.getHeight(), src.getWidth(), file.getAbsolutePath(), verify).start();
			}
		}
	}

	/** Uploads a picture or voice clip of the topic; the server's echo confirms it. */
	class SendFileTask extends BaseAsyncTask<Void, Void, String> {
		/**
		 * type is "voice" or "img"; voice uses second, pictures use height and width, and the
		 * unused values are 0.
		 */
		private final String type, path, verify;
		private final int second, height, width;

		SendFileTask(String type, int second, int height, int width, String path, String verify) {
			this.type = type;
			this.second = second;
			this.height = height;
			this.width = width;
			this.path = path;
			this.verify = verify;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				File file = new File(path);
				// The result string is never read, since the task has no onPostExecute; success
				// shows only through the echo.
				return TjrCircleApi.getInstance().sendPrivateChatFile(currentUser.getUserId(), chatTopic, type, second,
						height, width, verify, file, file.getName());
			} catch (Exception e) {
				// A failed upload returns null quietly, and the row is left to pendingTimer.
				return null;
			}
		}
	}

	@Override
	protected void onReceiveMessage(ReceiveMessage message) {
		// Only private chat records that carry a ResultList are handled; every other push is
		// ignored here.
		if (ReceiveModelTypeEnum.getReceiveModelTypeEnum(message.type) != ReceiveModelTypeEnum.private_chat_record
				|| !(message.data instanceof ResultList)) {
			return;
		}
		// Taken before any row is added: with 30 rows, lastVisiblePos 30 counts as being at the
		// end and 25 does not.
		boolean atEnd = lastVisiblePos >= messageAdapter.getCount();
		for (Object item : (ResultList<?>) message.data) {
			CircleChat chat = (CircleChat) item;
			// Records for other topics in the same push are skipped.
			if (!chatTopic.equals(chat.circleNum)) {
				continue;
			}
			// The echo of an own pending message replaces that message's row; anything else is new
			// and is appended.
			if (chat.verifyInfo != null && pendingMessages.remove(chat.verifyInfo) != null) {
				messageAdapter.updateMessage(chat);
			} else {
				messageAdapter.addMessage(chat);
				if (!atEnd) {
					// Away from the end the list does not move, and the tip lets the user jump
					// down.
					newMessageTip.setVisibility(View.VISIBLE);
				}
			}
			emptyView.setVisibility(View.GONE);
		}
		if (atEnd) {
			// At the end, the list follows the new rows.
			handler.post(new ListScrollToEndRunnable(this));
		}
	}

	@Override
	public void onBackPressed() {
		// With a panel open, back only closes it, and a second back leaves the screen.
		if (softKeyboardState != TjrSoftkeyBoardStateEnum.showNothing) {
			resetInputState();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// A null chatTopic means onCreate stopped before the receiver was registered and the views
		// were built, so the release steps are skipped.
		if (chatTopic != null) {
			// Removes pending scrolls, the deferred loads and pendingTimer, so none of them runs
			// against the destroyed screen.
			handler.removeCallbacksAndMessages(null);
			unregisterReceiver(clearReceiver);
			messageAdapter.release();
			recordButton.release();
		}
		super.onDestroy();
	}
}
