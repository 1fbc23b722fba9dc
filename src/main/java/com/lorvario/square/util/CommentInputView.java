/*
 * Builds and runs a comment composer: one inflated layout holding the text box, a send bar, an
 * emoji page grid and a voice-recording panel. The constructor wires everything through initView.
 * Separate listener classes each receive this object and call back into it, reading its
 * package-visible fields. Toggling the face or voice panel hides the soft keyboard first. If the
 * keyboard had been open, the panel appears after a delay, and skipNextResize stops the resulting
 * keyboard change from resetting the panels again. When a CommentSender is set, sending passes it
 * the trimmed text, or the recorded clip when there is no text.
 */
package com.lorvario.square.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthLimiter;
import com.zenribex.chat.ui.adapter.FaceGridAdapter;
import com.zenribex.chat.util.ChatHelper;
import com.lorvario.social.util.ResizeLayout;
import com.lorvario.social.util.ScrollLayoutFace;

import java.io.File;
import java.util.List;

public class CommentInputView {

	private static final int INPUT_MODE_ADVANCED = 1;
	private static final int INPUT_MODE_SIMPLE = 2;

	RecordButton record_button;

	/**
	 * Set from hideSoftInputFromWindow, which returns true only when a keyboard was actually
	 * hidden. The panel toggles read it once and clear it to choose a delayed or an immediate
	 * show.
	 */
	private boolean keyboardWasOpen;

	/**
	 * Holds INPUT_MODE_ADVANCED or INPUT_MODE_SIMPLE. Any other value gets neither the padding nor
	 * the simple-mode limiter listener, and hides the send bar on reset.
	 */
	private int inputMode;

	AlertDialog alertDialog;

	/**
	 * Passed to resetInputState on each keyboard-shown report; when true, that reset also clears
	 * the hint and the recording.
	 */
	boolean forceReset;
	Context context;
	EditText inputEditText;
	private ResizeLayout resizeLayout;
	private ListView stockListView;
	private View sendLayout;

	FrameLayout facePanelContainer;

	private RelativeLayout addPanel;
	RelativeLayout facePanel;
	LinearLayout voicePanel;
	Button sendButton;

	private ImageButton faceButton, voiceButton;
	private TextLengthLimiter lengthLimiter;
	InputMethodManager inputMethodManager;
	private ArrayAdapter<String> daZhangAdapter, delStockAdapter, addStockAdapter;
	/**
	 * Number of emoji pages, set by buildFacePages and used by updatePageIndicator as the number
	 * of dots.
	 */
	private int pageCount;
	private ScrollLayoutFace faceScrollLayout;
	private LinearLayout pageIndicatorBar;
	private ImageView pageDot;
	ChatHelper emojiParser;
	PanelStateListener panelStateListener;
	/**
	 * Set after a toolbar panel toggle so KeyboardStateListener ignores the next keyboard change.
	 * Without it, that change would call resetInputState and hide the panel that was just opened.
	 */
	boolean skipNextResize;

	private AlertDialog deleteRecordDialog;

	private AlertDialog clearTextDialog;

	private CommentSender commentSender;

	ListView hintListView;

	public interface PanelStateListener {
		public void onPanelStateChanged(boolean panelVisible);
	}

	public interface CommentSender {
		public void sendText(String text);

		public void sendVoice(String mp3Path, String VoiceName, int RecordTime);
	}

	public void setPanelStateListener(PanelStateListener panelStateListener) {
		this.panelStateListener = panelStateListener;
	}

	public FrameLayout getFacePanelContainer() {
		return facePanelContainer;
	}

	public void setCommentSender(CommentSender commentSender) {
		this.commentSender = commentSender;
	}

	/**
	 * The order matters here. emojiParser must exist before initView builds the emoji pages, and
	 * new Handler() binds to the calling thread's looper, so construct this object on a looper
	 * thread.
	 */
	public CommentInputView(Context context, EditText inputBox, int inputMode, boolean forceReset) {
		this.context = context;
		this.inputEditText = inputBox;
		this.inputMode = inputMode;
		this.forceReset = forceReset;
		handler = new Handler();
		emojiParser = ChatHelper.getInstance(context);
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
	}

	public CommentInputView(Context context, int inputMode) {
		this(context, inputMode, false);
	}

	public CommentInputView(Context context, int inputMode, boolean forceReset) {
		this(context, null, inputMode, forceReset);
	}

	public View getSendLayout() {
		return sendLayout;
	}

	private void initView() {
		// Runs only once, because a second call finds the layout already inflated.
		if (resizeLayout == null) {
			resizeLayout = (ResizeLayout) inflateView(R.layout.square_send_comment_ui);
			resizeLayout.setListen(new KeyboardStateListener(this));
			ToolbarClickListener toolbarClickListener = new ToolbarClickListener();

			stockListView = (ListView) resizeLayout.findViewById(R.id.lvStock);
			hintListView = (ListView) resizeLayout.findViewById(R.id.lvStockHint);
			sendLayout = resizeLayout.findViewById(R.id.rlSend);
			facePanelContainer = (FrameLayout) resizeLayout.findViewById(R.id.flFaceAndVoice);
			faceButton = (ImageButton) resizeLayout.findViewById(R.id.ibPop);
			faceButton.setOnClickListener(toolbarClickListener);
			voiceButton = (ImageButton) resizeLayout.findViewById(R.id.ibVoice);
			voiceButton.setOnClickListener(toolbarClickListener);
			addPanel = (RelativeLayout) resizeLayout.findViewById(R.id.llAdd);
			facePanel = (RelativeLayout) resizeLayout.findViewById(R.id.rlFace);
			voicePanel = (LinearLayout) resizeLayout.findViewById(R.id.rlVoice);
			sendButton = (Button) resizeLayout.findViewById(R.id.btnSend);
			sendButton.setOnClickListener(toolbarClickListener);
			// A caller-supplied EditText is used instead of the layout's own etSay box.
			if (inputEditText == null) {
				inputEditText = (EditText) resizeLayout.findViewById(R.id.etSay);
			}
			inputEditText.setOnKeyListener(new EnterKeyListener(this));
			inputEditText.setOnTouchListener(new InputTouchListener(this));

			lengthLimiter = new TextLengthLimiter(context, stockListView, inputEditText, 140, new InputLimitCallback(this));

			// Simple mode gives the add panel no bottom padding, while advanced mode reserves 50
			// dp there.
			if (inputMode == INPUT_MODE_SIMPLE) {
				lengthLimiter.setListener(new SimpleModeListener(this));
				addPanel.setPadding(0, 0, 0, 0);
			} else if (inputMode == INPUT_MODE_ADVANCED) {
				addPanel.setPadding(0, 0, 0, AppUtils.dpToPx(context.getResources(), 50.0F));
			}
			inputEditText.addTextChangedListener(lengthLimiter);

			faceButton.setOnClickListener(toolbarClickListener);
			faceScrollLayout = (ScrollLayoutFace) resizeLayout.findViewById(R.id.gvFace);
			faceScrollLayout.setPageListener(new FacePageListener(this));
			// pageIndicatorBar must be found before buildFacePages runs, because its
			// updatePageIndicator call fills that bar.
			pageIndicatorBar = (LinearLayout) resizeLayout.findViewById(R.id.llCurPoint);
			buildFacePages();

			// Needs sendButton already found, and the application context must be a
			// MainApplication with a current user.
			initRecordButton();

			// Starts collapsed: keyboard hidden, lists and panels gone, and any text kept.
			resetInputState(false);

		}
	}

	private void initRecordButton() {
		record_button = (RecordButton) resizeLayout.findViewById(R.id.ibRecord);
		record_button.setTvBmplitude_left_max((BmplitudeText) resizeLayout.findViewById(R.id.tvBmplitude_left_max));
		record_button.setTvBmplitude_left_mid((BmplitudeText) resizeLayout.findViewById(R.id.tvBmplitude_left_mid));
		record_button.setTvBmplitude_left_min((BmplitudeText) resizeLayout.findViewById(R.id.tvBmplitude_left_min));
		record_button.setTvBmplitude_right_max((BmplitudeText) resizeLayout.findViewById(R.id.tvBmplitude_right_max));
		record_button.setTvBmplitude_right_mid((BmplitudeText) resizeLayout.findViewById(R.id.tvBmplitude_right_mid));
		record_button.setTvBmplitude_right_min((BmplitudeText) resizeLayout.findViewById(R.id.tvBmplitude_right_min));
		record_button.setRpb((RoundProgressBar) resizeLayout.findViewById(R.id.roundProgressBar));
		record_button.setBtnRecordAgain((Button) resizeLayout.findViewById(R.id.btnRecordAgain));
		record_button.setTvRecordState((TextView) resizeLayout.findViewById(R.id.tvRecordState));
		record_button.setTvRecordTime((TextView) resizeLayout.findViewById(R.id.tvRecordTime));
		record_button.setTvTimeWarn((TextView) resizeLayout.findViewById(R.id.tvTimeWarn));
		record_button.setBtnSend(sendButton);
		record_button.setUserId(getApp().getCurrentUser().getUserId());
	}

	/**
	 * Collapses the composer to its resting state. The send bar stays visible only in advanced
	 * mode. In every mode, the shared face and voice container, both hint lists and both toolbar
	 * selections are cleared.
	 */
	public void resetInputState(boolean forceReset) {
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(inputEditText.getApplicationWindowToken(), 0);
		}
		if (forceReset) {
			inputEditText.setText("");
			inputEditText.setHint("");
			record_button.setState(RecordButton.RecordState.INITIALISE);
		}
		faceButton.setSelected(false);
		voiceButton.setSelected(false);
		hintListView.setVisibility(View.GONE);
		stockListView.setVisibility(View.GONE);
		switch (inputMode) {
		case INPUT_MODE_ADVANCED:
			sendLayout.setVisibility(View.VISIBLE);
			facePanelContainer.setVisibility(View.GONE);
			break;
		case INPUT_MODE_SIMPLE:
			sendLayout.setVisibility(View.GONE);
			facePanelContainer.setVisibility(View.GONE);
			break;
		default:
			sendLayout.setVisibility(View.GONE);
			facePanelContainer.setVisibility(View.GONE);
			break;
		}
	}

	public void toggleVoicePanel() {
		// Any non-blank text means switching to voice first asks to clear it. The dialog is built
		// once and reused, and its confirm handler decides what follows.
		if (!TextUtils.isEmpty(inputEditText.getText().toString().trim())) {

			if (clearTextDialog == null) {
				clearTextDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("将会清除文字").setPositiveButton("确定", new ClearTextConfirmListener(this)).setNegativeButton("取消", null).create();
			}
			clearTextDialog.show();
		} else {
			if (inputMethodManager.isActive()) {
				keyboardWasOpen = inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
			}
			// The voice and face panels share facePanelContainer, so the other panel is hidden
			// first. Tapping an already selected button closes the container instead.
			facePanel.setVisibility(View.GONE);
			if (!voiceButton.isSelected()) {
				voiceButton.setSelected(true);
				faceButton.setSelected(false);

				// Wait for the keyboard to close before showing the panel
				if (keyboardWasOpen) {
					keyboardWasOpen = false;
					handler.postDelayed(new ShowVoicePanelTask(this), 200);
				} else {
					voicePanel.setVisibility(View.VISIBLE);
					facePanelContainer.setVisibility(View.VISIBLE);
				}

			} else {
				hidePanelsIfShown();
			}

		}
	}


	public void toggleFacePanel() {
		if (inputMethodManager.isActive()) {
			keyboardWasOpen = inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		}
		voicePanel.setVisibility(View.GONE);
		if (!faceButton.isSelected()) {
			faceButton.setSelected(true);
			voiceButton.setSelected(false);
			// Same timing as in toggleVoicePanel: the panel shows 200 ms after an open keyboard is
			// hidden, and at once otherwise.
			if (keyboardWasOpen) {
				keyboardWasOpen = false;
				handler.postDelayed(new ShowFacePanelTask(this), 200);
			} else {
				facePanel.setVisibility(View.VISIBLE);
				facePanelContainer.setVisibility(View.VISIBLE);
			}
		} else {
			hidePanelsIfShown();
		}
	}

	public View getRootView() {
		return resizeLayout;
	}

	public RelativeLayout getAddPanel() {
		return addPanel;
	}

	public EditText getInputEditText() {
		return inputEditText;
	}

	/** Counts the input against the 140-unit limit. */
	public TextLengthLimiter getLengthLimiter() {
		return lengthLimiter;
	}

	public View inflateView(int resource) {
		return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);
	}

	/**
	 * The page count is the ceiling of faces / 18, and each page is a 6-column grid holding 3 rows
	 * of 6. For example, 40 faces give 40 / 18 = 2 with remainder 4, so 3 pages. With no faces, no
	 * page and no dot is built.
	 */
	public void buildFacePages() {
		List facesList = emojiParser.getFaceNames();
		int faceSize = facesList.size();
		// 18 faces per page
		int row = faceSize % 18 == 0 ? faceSize / 18 : faceSize / 18 + 1;
		this.pageCount = row;

		// pageCount was just set, so this draws one dot per page with the first dot selected.
		updatePageIndicator(0);

		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		for (int p = 0; p < row; p++) {
			GridView gvFace = new GridView(context);
			gvFace.setGravity(Gravity.CENTER);
			gvFace.setSelector(R.drawable.face_item_bg);
			gvFace.setPadding(AppUtils.dpToPx(context.getResources(), 10.0F), AppUtils.dpToPx(context.getResources(), 10.0F), AppUtils.dpToPx(context.getResources(), 10.0F), AppUtils.dpToPx(context.getResources(), 10.0F));
			gvFace.setNumColumns(6);
			gvFace.setVerticalSpacing(AppUtils.dpToPx(context.getResources(), 2.0F));
			// Each page's adapter gets the full list together with its page index p and the page
			// size 18.
			gvFace.setAdapter(new FaceGridAdapter(context, facesList, p, 18, emojiParser));
			gvFace.setOnItemClickListener(new FaceItemClickListener(this));
			faceScrollLayout.addView(gvFace, mParams);
		}

	}

	/**
	 * Rebuilds the whole dot row instead of restyling the dots. An index outside 0 to pageCount -
	 * 1 leaves every dot unselected. The 10 margins are raw pixels, not dp.
	 */
	public void updatePageIndicator(int selectedIndex) {
		if (pageIndicatorBar.getChildCount() > 0) {
			pageIndicatorBar.removeAllViews();
		}

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(10, 0, 10, 0);

		for (int i = 0; i < pageCount; i++) {
			pageDot = new ImageView(context);
			pageDot.setLayoutParams(mParams);

			if (i == selectedIndex) {
				pageDot.setBackgroundResource(R.drawable.ic_curpage);
			} else {
				pageDot.setBackgroundResource(R.drawable.ic_page);
			}
			pageIndicatorBar.addView(pageDot);
		}
	}

	final void sendComment() {

		// Trimming makes whitespace-only text count as empty, so it falls through to the voice
		// path.
		String content = inputEditText.getText().toString().trim();

		if (TextUtils.isEmpty(content)) {
			if (commentSender != null) {
				// getMp3Path() is empty until a clip is recorded, so then nothing is sent.
				File content_file = new File(record_button.getMp3Path());
				// A voice clip is sent only when its file exists and its recorded time is
				// positive.
				if (content_file.exists() && record_button.getRecordTime() > 0) {
					commentSender.sendVoice(record_button.getMp3Path(), record_button.getRealVoiceName(), record_button.getRecordTime());
				}
			}
		} else {
			if (content.length() >= 1) {
				inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
				if (commentSender != null) {
					try {
						if (content != null && content.length() > 0) {
							// Over the limit, a toast is shown and the text stays in the box
							// unsent.
							if (lengthLimiter.isWithinLimit()) {
								commentSender.sendText(content);
							} else {
								AppUtils.showToastWithGravity(context, "内容字数超过140个中文字符,或280个英文字符!", Gravity.CENTER);
							}
						} else {
							AppUtils.showToastWithGravity(context, "内容不能全为空!", Gravity.CENTER);
						}
					} catch (Exception e) {
					}
				}
			} else {
				AppUtils.showToastWithGravity(context, "内容不能为空", Gravity.BOTTOM);
			}
		}
	}

	private MainApplication getApp() {
		return (MainApplication) context.getApplicationContext();
	}

	public void clearInput() {
		inputEditText.setText("");
	}

	/**
	 * Returns true only when the shared container was visible and is now hidden, with both toolbar
	 * selections cleared. False means nothing changed.
	 */
	public boolean hidePanelsIfShown() {
		if (facePanelContainer.getVisibility() == View.VISIBLE) {
			facePanelContainer.setVisibility(View.GONE);
			faceButton.setSelected(false);
			voiceButton.setSelected(false);
			return true;
		}
		return false;
	}

	/**
	 * Shows the keyboard at once, unlike showReplyInput, which delays it 200 ms. Send is enabled
	 * only when text is already present.
	 */
	public void showCommentInput() {

		sendLayout.setVisibility(View.VISIBLE);
		inputEditText.setFocusable(true);
		inputEditText.setFocusableInTouchMode(true);
		inputEditText.requestFocus();
		inputEditText.setHint("发表评论");

		sendButton.setEnabled(!TextUtils.isEmpty(inputEditText.getText()));

		inputMethodManager.showSoftInput(inputEditText, 0);
	}

	/**
	 * Created in the constructor; runs the 200 ms delayed panel and keyboard tasks.
	 */
	Handler handler;

	public void showReplyInput(final String jsonString, String userName, AdapterView.OnItemClickListener onItemClickListener) {

		sendLayout.setVisibility(View.VISIBLE);
		inputEditText.setFocusable(true);
		inputEditText.setFocusableInTouchMode(true);
		inputEditText.requestFocus();
		// An empty userName gives a plain comment hint, and any other name gives a reply-to hint.
		inputEditText.setHint("".equals(userName) ? "评论" : "回复@" + userName + ":");

		sendButton.setEnabled(!TextUtils.isEmpty(inputEditText.getText()));

		handler.postDelayed(new ShowKeyboardTask(this), 200);

		// Suggestions appear only while the stock list is hidden and jsonString is one of three
		// codes. Each code's adapter is built from its string array on first use and then cached.
		// An unmatched non-empty code leaves the adapter unchanged but still sets the click
		// listener.
		if (stockListView.getVisibility() != View.VISIBLE) {

			if (jsonString != null && !"".equals(jsonString)) {

				if ("fsr".equals(jsonString)) {
					if (daZhangAdapter == null) {
						daZhangAdapter = new ArrayAdapter<String>(context, R.layout.friends_circle_lv_hint_item, R.id.tvText, context.getResources().getStringArray(R.array.lvHint_daZhang));
					}
					hintListView.setAdapter(daZhangAdapter);
					hintListView.setVisibility(View.VISIBLE);
				} else if ("ds".equals(jsonString)) {

					if (delStockAdapter == null) {
						delStockAdapter = new ArrayAdapter<String>(context, R.layout.friends_circle_lv_hint_item, R.id.tvText, context.getResources().getStringArray(R.array.lvHint_delStock));
					}

					hintListView.setAdapter(delStockAdapter);
					hintListView.setVisibility(View.VISIBLE);

				} else if ("as".equals(jsonString)) {

					if (addStockAdapter == null) {
						addStockAdapter = new ArrayAdapter<String>(context, R.layout.friends_circle_lv_hint_item, R.id.tvText, context.getResources().getStringArray(R.array.lvHint_addStock));
					}

					hintListView.setAdapter(addStockAdapter);
					hintListView.setVisibility(View.VISIBLE);
				}

				hintListView.setOnItemClickListener(onItemClickListener);
			}
		}
	}

	public void playRecord() {
		record_button.play();
	}

	public void stopRecord() {
		record_button.stop();
	}

	public void hideVoiceButton() {
		if (voiceButton != null) {
			voiceButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Routes clicks from the face, voice and send buttons. Each panel toggle sets skipNextResize
	 * after it runs.
	 */
	class ToolbarClickListener implements View.OnClickListener {

		private ToolbarClickListener() {
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {
			case R.id.ibPop:
				// The face button checks the recorder first, switching state code 3 to RECORDEND.
				// While the code is 2 or more, the delete dialog (built once, then reused) shows
				// and the face panel is not toggled.
				if (record_button.getState().getState() == 3) {
					record_button.setState(RecordButton.RecordState.RECORDEND);
				}
				// A recording exists: confirm deleting it before switching panels
				if (record_button.getState().getState() >= 2) {
					if (deleteRecordDialog == null) {
						deleteRecordDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("将会删除刚才的录音").setPositiveButton("确定", new DeleteRecordConfirmListener(CommentInputView.this)).setNegativeButton("取消", null).create();
					}
					deleteRecordDialog.show();
				} else {
					toggleFacePanel();
					skipNextResize = true;
				}
				break;
			// Voice needs no recording check here; toggleVoicePanel runs its own text check.
			case R.id.ibVoice:
				toggleVoicePanel();
				skipNextResize = true;
				break;
			case R.id.btnSend:
				sendComment();
				break;
			default:
				break;
			}
		}
	}
}
