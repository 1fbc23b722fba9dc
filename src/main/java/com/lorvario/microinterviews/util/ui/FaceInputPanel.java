/*
 * Builds a chat-style input bar from one inflated layout: a text field limited to 140 units, a
 * send button, a close button and a toggleable grid of face pages. Small listener classes in this
 * package hold the panel and reach back into its package-private fields and methods. The
 * ResizeLayout reports keyboard changes to onKeyboardChanged. togglePanel closes the keyboard
 * before showing faces, and waits 200 ms when the keyboard had been open. Sending trims the text,
 * checks the limiter and passes the result to the FaceInputListener, if one is set.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvario.R;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthLimiter;
import com.zenribex.chat.ui.adapter.FaceGridAdapter;
import com.zenribex.chat.util.ChatHelper;
import com.lorvario.social.util.ResizeLayout;
import com.lorvario.social.util.ScrollLayoutFace;

import java.util.List;

public class FaceInputPanel implements ResizeLayout.KeyboardListener {

	private ResizeLayout resizeLayout;
	private ListView stockList;
	/**
	 * Package-private, as are inputText, sendButton, faceManager and context, because the helper
	 * listener classes read them directly.
	 */
	RelativeLayout faceContainer;
	EditText inputText;
	private ScrollLayoutFace facePager;
	private LinearLayout pageIndicatorContainer;
	private ImageView pageIndicator;
	private TextLengthLimiter stockWatcher;
	private ImageButton closeButton;
	private ImageButton faceToggleButton;
	Button sendButton;

	ChatHelper faceManager;
	/**
	 * Number of 18-face pages; set by initFacePages before showPageIndicator reads it.
	 */
	private int pageCount;
	private FaceInputListener listener;
	private InputMethodManager inputMethodManager;
	/**
	 * Whether togglePanel's last hide call closed an open keyboard; reset once the delayed show is
	 * posted.
	 */
	private boolean keyboardWasShown;
	private Handler handler;

	Context context;

	public void setListener(FaceInputListener listener) {
		this.listener = listener;
	}

	public interface FaceInputListener {
		void onSend(String content);

		void onCloseRequested();

		void onVisibilityChanged(boolean visible);
	}

	/**
	 * Must be called on a thread with a Looper because of new Handler(); context and faceManager
	 * are set before initViews, which uses both.
	 */
	public FaceInputPanel(Context context) {
		this.context = context;
		faceManager = ChatHelper.getInstance(context);
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		handler = new Handler();
		initViews();
	}

	/**
	 * 键盘显示、隐藏
	 */
	@Override
	public void onKeyboardChanged(boolean isKeyboardShowing) {
		// Only a hidden keyboard clears the toggle's selected state; the listener hears every
		// change.
		if (!isKeyboardShowing) {
			faceToggleButton.setSelected(false);
		}
		if (listener != null) {
			listener.onVisibilityChanged(isKeyboardShowing);
		}
	}

	/**
	 * Shared by the toggle, send and close buttons and dispatched on view id.
	 */
	private class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			if (viewId == R.id.ibPop) {
				togglePanel();
			} else if (viewId == R.id.btnSend) {
				sendMessage();
			} else if (viewId == R.id.mackfen) {
				if (listener != null) {
					listener.onCloseRequested();
				}
			}
		}

	}

	private void initViews() {
		if (resizeLayout == null) {
			resizeLayout = (ResizeLayout) inflateLayout(R.layout.mv_record_edit);
			resizeLayout.setListen(this);
			ClickHandler clickHandler = new ClickHandler();

			faceContainer = (RelativeLayout) resizeLayout.findViewById(R.id.rlFace);
			
			closeButton = (ImageButton) resizeLayout.findViewById(R.id.mackfen);
			closeButton.setOnClickListener(clickHandler);
			
			faceToggleButton = (ImageButton) resizeLayout.findViewById(R.id.ibPop);
			inputText = (EditText) resizeLayout.findViewById(R.id.etSay);
			sendButton = (Button) resizeLayout.findViewById(R.id.btnSend);
			sendButton.setOnClickListener(clickHandler);
			stockList = (ListView) resizeLayout.findViewById(R.id.lvStock);
			// Enter sends, and touching the field hides the face panel.
			inputText.setOnKeyListener(new EnterKeyListener(this));
			inputText.setOnTouchListener(new PanelTouchListener(this));
			
			// Limits input to 140 and reports remaining length to InputLengthListener, which
			// enables or disables send.
			stockWatcher = new TextLengthLimiter(context, stockList, inputText, 140, new InputLengthListener(this));
			inputText.addTextChangedListener(stockWatcher);
			// Sets the first send state, since the watcher reports only after a text change.
			sendButton.setEnabled(inputText.length() > 0);
			faceToggleButton.setOnClickListener(clickHandler);

			pageIndicatorContainer = (LinearLayout) resizeLayout.findViewById(R.id.llCurPoint);
			facePager = (ScrollLayoutFace) resizeLayout.findViewById(R.id.gvFace);
			facePager.setPageListener(new PagePanelListener(this));
			initFacePages();
		}
	}

	public void initFacePages() {

		List<String> faces = faceManager.getFaceNames();

		int totalFaceCount = faces.size();
		// Rounds up: 40 faces give 2 full pages plus 4, so 3 pages; 36 give 2; none gives 0.
		pageCount = totalFaceCount % 18 == 0 ? totalFaceCount / 18 : totalFaceCount / 18 + 1;

		showPageIndicator(0);

		WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < pageCount; i++) {
			GridView gridView = new GridView(context);
			gridView.setGravity(Gravity.CENTER);
			gridView.setSelector(R.drawable.face_item_bg);
			gridView.setPadding(
					AppUtils.dpToPx(context.getResources(), 10.0F),
					AppUtils.dpToPx(context.getResources(), 10.0F),
					AppUtils.dpToPx(context.getResources(), 10.0F),
					AppUtils.dpToPx(context.getResources(), 10.0F));
			// Six columns with 18 faces per page makes three rows; the adapter gets the full list,
			// page index i and page size 18.
			gridView.setNumColumns(6);
			gridView.setVerticalSpacing(AppUtils.dpToPx(context.getResources(), 2.0F));
			gridView.setAdapter(new FaceGridAdapter(context, faces, i, 18, faceManager));
			gridView.setOnItemClickListener(new FaceItemClickListener(this));

			facePager.addView(gridView, layoutParam);
		}
	}

	public void togglePanel() {
		// Closes the keyboard first; the hide call's result records whether it had been open.
		if (inputMethodManager.isActive()) {
			keyboardWasShown = inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
		}
		if (!faceToggleButton.isSelected()) {
			faceToggleButton.setSelected(true);
			// After closing the keyboard, faces show 200 ms later via ShowPanelRunnable; otherwise
			// they show at once.
			if (keyboardWasShown) {
				keyboardWasShown = false;
				handler.postDelayed(new ShowPanelRunnable(this), 200);
			} else {
				faceContainer.setVisibility(View.VISIBLE);
			}
		} else {
			hidePanel();
		}
	}

	public boolean hidePanel() {
		if (faceContainer.getVisibility() == View.VISIBLE) {
			faceContainer.setVisibility(View.GONE);
			faceToggleButton.setSelected(false);
			return true;
		}
		return false;
	}

	public View getRootView() {
		return resizeLayout;
	}

	public EditText getInputText() {
		return inputText;
	}

	public View inflateLayout(int id) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(id, null);
	}
	/**
	 * 分屏点
	 */
	public void showPageIndicator(int curIndex) {
		// Rebuilds every dot each time: pageCount 3 and curIndex 1 gives plain, current, plain.
		if (pageIndicatorContainer.getChildCount() > 0) {
			pageIndicatorContainer.removeAllViews();
		}

		LinearLayout.LayoutParams parmet = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parmet.setMargins(10, 10, 10, 10);

		for (int i = 0; i < pageCount; i++) {
			pageIndicator = new ImageView(context);
			pageIndicator.setLayoutParams(parmet);
			if (i == curIndex) {
				pageIndicator.setBackgroundResource(R.drawable.ic_curpage);
			} else {
				pageIndicator.setBackgroundResource(R.drawable.ic_page);
			}
			pageIndicatorContainer.addView(pageIndicator);
		}
	}

	/**
	 * Package-private so EnterKeyListener can call it; the text field is not cleared here.
	 */
	final void sendMessage() {
		String content = inputText.getText().toString().trim();
		// Trimming makes whitespace-only input count as empty, which gets a bottom toast.
		if (!TextUtils.isEmpty(content)) {
			inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
			// Any exception from the limit check or onSend is caught and dropped.
			try {
				// Over the limit the listener is not called and a centred toast shows instead.
				if (stockWatcher.isWithinLimit()) {
					if (listener != null) {
						listener.onSend(content);
					}
				} else {
					HttpLogger.showToast(context, "内容字数超过140个中文字符,或280个英文字符!", Gravity.CENTER);
				}
			} catch (Exception e) {
			}
		} else {
			HttpLogger.showToast(context, "内容不能为空", Gravity.BOTTOM);
		}
	}

}
