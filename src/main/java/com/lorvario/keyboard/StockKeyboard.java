/*
 * Builds a stock keyboard inside a Dialog. Its keys type into a search field, and the constructor
 * wires the dialog's views to helper listeners. Results go through applySuggestions into one
 * KeyboardAdapter shared by the result list and the history grid, and on to an optional
 * OnSearchResultListener. A pick goes through onStockSelected, which records it, informs whichever
 * listener was given, empties the adapter and dismisses the dialog. Every dismissal runs
 * PopupDismissListener and then the PopDismissListener. showKeyboard sets the window's position
 * and waits to show until the anchor is attached.
 */
package com.lorvario.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;

import com.iflytek.cloud.SpeechRecognizer;
import com.lorvario.http.model2.ResultList;
import com.lorvario.keyboard.adapter.KeyboardAdapter;
import com.lorvario.keyboard.database.StockDatabase;
import com.lorvario.keyboard.model.StockInfo;

/**
 * 股票键盘: a dialog with a search field, a number pad (600, 000 ...) and a letter pad for
 * pinyin. It searches the local stock database (StockDatabase) as the user types; picking a stock
 * records it in the search history and tells the KeyboardListener. With an empty field the
 * history is shown.
 */
public class StockKeyboard implements View.OnClickListener {

	/** Told which stock the user picked. */
	public interface KeyboardListener {
		void onStockSelected(StockInfo stock);
	}

	/** Told when the keyboard has been closed. */
	public interface PopDismissListener {
		void onPopDismiss();
	}

	/** Told which stock the user picked, for callers that show the results themselves. */
	public interface OnStockClickListener {
		void onStockClick(StockInfo stock);
	}

	/** Handed the results of each search, for callers that show them in their own list. */
	public interface OnSearchResultListener {
		void onSearchResult(ResultList<StockInfo> results);
	}

	/** The list of quick codes (ExplainPopup); picking one types it into the search field. */
	class SuggestionPanel {
		final StockKeyboard keyboard = StockKeyboard.this;
	}

	/** Rows asked for when the caller gives no limit. */
	private static final int DEFAULT_SHOW_NUM = 50;

	/**
	 * Keys whose label is typed as it is: onClick's last branch appends the key's text, so every
	 * id here has to be a TextView.
	 */
	private static final int[] TEXT_KEYS = { R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3,
			R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn000,
			R.id.btn002, R.id.btn300, R.id.btn600, R.id.btn601 };

	final Context context;
	final View rootView;
	final StockDatabase searchEngine;
	KeyboardListener stockSelectListener;
	private OnStockClickListener stockClickListener;
	private OnSearchResultListener searchResultListener;
	private PopDismissListener popDismissListener;
	ExplainPopup explainPopup;
	/** Where the keyboard was last asked to show, and the height of the caller's root layout. */
	View anchorView;
	/**
	 * Stays 0 until it is set, and while it is 0, showKeyboard keeps the height given to
	 * setLayoutSize.
	 */
	int rootHeight;
	private int layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	/** OK picks the first result and closes the keyboard; otherwise it only closes it. */
	private boolean clickOKDismiss = true;

	/** 键盘区是否固定显示（滚动结果时不隐藏） */
	boolean suggestionsLocked;
	/**
	 * Mirrors the key pad's visibility; within this class only setSuggestionsShown changes it.
	 */
	boolean suggestionsShown = true;
	/** 关闭时结果只有一只股票则自动选中 */
	boolean autoSelectSingle;
	/** 输入为空时显示搜索历史 */
	boolean searchEnabled;
	/** 字母键盘（拼音搜索）优先 */
	boolean keywordMode;
	boolean pendingStockSearch;

	/** Search filters: with indexes, with boards, rows, wanted and unwanted code patterns. */
	boolean hasIndex;
	boolean hasAdvise;
	/**
	 * DEFAULT_SHOW_NUM when one of the shorter constructors is used.
	 */
	int showNum;
	String[] likeCodes;
	String[] notLikeCodes;

	final Dialog popupWindow;
	EditText searchInput;
	final AbsListView suggestionList;
	final KeyboardAdapter suggestionAdapter;
	final View hotStockList;
	final View hotStockTitle;
	final View hotStockHint;
	final View resultContainer;
	private final View keyPad;
	private final View numberKeys;
	private final View letterKeys;

	public StockKeyboard(Activity activity, boolean suggestionsLocked,
			KeyboardListener listener, boolean autoSelectSingle, boolean hasIndex,
			boolean hasAdvise, View rootView) {
		// Delegates with the default row count and with history shown for an empty field.
		this(activity, suggestionsLocked, listener, autoSelectSingle, hasIndex, hasAdvise,
				DEFAULT_SHOW_NUM, true, rootView);
	}

	public StockKeyboard(Activity activity, boolean suggestionsLocked,
			OnStockClickListener listener, boolean autoSelectSingle, boolean hasIndex,
			boolean hasAdvise, View rootView) {
		// No select listener is passed, and the click listener is set after the shared setup, so
		// picks reach only onStockClick.
		this(activity, suggestionsLocked, (KeyboardListener) null, autoSelectSingle, hasIndex,
				hasAdvise, DEFAULT_SHOW_NUM, true, rootView);
		this.stockClickListener = listener;
	}

	public StockKeyboard(Activity activity, boolean suggestionsLocked,
			KeyboardListener listener, boolean autoSelectSingle, boolean hasIndex,
			boolean hasAdvise, int showNum, boolean searchEnabled, View rootView) {
		this.context = activity;
		this.rootView = rootView;
		this.stockSelectListener = listener;
		this.suggestionsLocked = suggestionsLocked;
		this.autoSelectSingle = autoSelectSingle;
		this.hasIndex = hasIndex;
		this.hasAdvise = hasAdvise;
		this.showNum = showNum;
		this.searchEnabled = searchEnabled;
		this.searchEngine = StockDatabase.getInstance(activity.getApplicationContext());

		// The keyboard is a Dialog without a title; size, gravity and offset are set on its window
		// later.
		popupWindow = new Dialog(activity);
		popupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popupWindow.setContentView(R.layout.keyboard);
		popupWindow.getWindow().setWindowAnimations(R.style.PopupAnimation);
		// Created once and run on every dismissal, whatever closed the dialog, before the caller's
		// PopDismissListener.
		final PopupDismissListener singleResult = new PopupDismissListener(this);
		popupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				singleResult.onDismiss(dialog);
				// Read at dismiss time, so setCallPopDismiss can be called any time after
				// construction.
				if (popDismissListener != null) {
					popDismissListener.onPopDismiss();
				}
			}
		});

		searchInput = (EditText) popupWindow.findViewById(R.id.etStockValue);
		suggestionList = (AbsListView) popupWindow.findViewById(R.id.lvSreach);
		hotStockList = popupWindow.findViewById(R.id.gvHot);
		hotStockTitle = popupWindow.findViewById(R.id.indexHis);
		hotStockHint = popupWindow.findViewById(R.id.indexHot);
		resultContainer = popupWindow.findViewById(R.id.indexResult);
		keyPad = popupWindow.findViewById(R.id.tlKeyboard);
		numberKeys = popupWindow.findViewById(R.id.num_keyboard);
		letterKeys = popupWindow.findViewById(R.id.eng_keyboard);

		// The history list and the result list show the same adapter; only one is visible.
		suggestionAdapter = new KeyboardAdapter(activity);
		KeywordItemClickListener itemClick = new KeywordItemClickListener(this);
		suggestionList.setAdapter(suggestionAdapter);
		suggestionList.setOnItemClickListener(itemClick);
		suggestionList.setOnScrollListener(new ScrollStateListener(this));
		AbsListView history = (AbsListView) hotStockList;
		history.setAdapter(suggestionAdapter);
		history.setOnItemClickListener(itemClick);

		// Typed only through the keyboard's own keys, never the system input method.
		searchInput.setInputType(InputType.TYPE_NULL);
		// Every change to the built-in field, from any key, reaches SearchTextWatcher.
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnTouchListener(new TouchShowListener(this));
		popupWindow.findViewById(R.id.tvDismiss).setOnTouchListener(new TouchDismissListener(this));

		// Every id must exist in R.layout.keyboard, because each lookup's result is used directly.
		for (int id : TEXT_KEYS) {
			popupWindow.findViewById(id).setOnClickListener(this);
		}
		// Letter keys are looked up by resource name, eng_key_A to eng_key_Z, so the layout must
		// define all 26.
		for (char c = 'A'; c <= 'Z'; c++) {
			popupWindow.findViewById(activity.getResources().getIdentifier("eng_key_" + c, "id",
					activity.getPackageName())).setOnClickListener(this);
		}
		int[] others = { R.id.btnBackspace, R.id.eng_key_Del, R.id.btnEnglish, R.id.eng_key_Shift,
				R.id.btnHide, R.id.btnOk, R.id.btnClose, R.id.btnSpeak };
		for (int id : others) {
			popupWindow.findViewById(id).setOnClickListener(this);
		}
		// With no root view, nothing watches the caller's layout.
		if (rootView != null) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
		}
	}

	/**
	 * Stores the given arrays themselves, nulls included.
	 */
	public void setStockCodes(String[] codes, String[] excluded) { likeCodes = codes; notLikeCodes = excluded; }

	public void setChannelCodes(String[] codes, String[] excluded) { setStockCodes(codes, excluded); }

	/** A height of MATCH_PARENT covers the caller's root layout once it has been laid out. */
	public void setLayoutSize(int width, int height) {
		layoutWidth = width;
		layoutHeight = height;
		// Applied at once; a MATCH_PARENT height is replaced by rootHeight on each showKeyboard
		// once that is known.
		popupWindow.getWindow().setLayout(width, height);
	}

	public void setSize(int width, int height) { setLayoutSize(width, height); }

	public void setClickOKDismiss(boolean dismiss) { clickOKDismiss = dismiss; }

	public void setStockListVisibility(int visibility) { suggestionList.setVisibility(visibility); }

	public void setOtherKeyboardAdapter(OnSearchResultListener listener) { searchResultListener = listener; }

	/** The keys type into the caller's field (at most maxLength characters) instead of the keyboard's own. */
	public void bindInput(EditText input, int maxLength) {
		// Replaces every filter already on the caller's field with this single length limit.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		// The caller's field then drives the search the same way the built-in one did.
		input.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setVisibility(View.GONE);
		// Later key presses go to the caller's field, because onClick reads searchInput on each
		// press. The hidden built-in field keeps its own watcher.
		searchInput = input;
	}

	public void setCallPopDismiss(PopDismissListener listener) {
		this.popDismissListener = listener;
	}

	/**
	 * Opens the keyboard with an empty field (which shows the history) at the given gravity and
	 * offset of the window.
	 */
	public void showKeyboard(View anchor, int gravity, int x, int y) {
		Window window = popupWindow.getWindow();
		window.setGravity(gravity);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = x;
		lp.y = y;
		window.setAttributes(lp);
		anchorView = anchor;
		// A null anchor skips the wait, and the dialog is shown at once.
		if (anchor != null && anchor.getWindowToken() == null) {
			// Not attached yet (called from onCreate): shown once the anchor is in its window.
			anchor.post(new ShowKeyboardRunnable(this));
			return;
		}
		showKeyboard(anchor);
	}

	public void show(View anchor, int gravity, int x, int y) { showKeyboard(anchor, gravity, x, y); }

	public void showAt(View anchor, int gravity, int x, int y) { showKeyboard(anchor, gravity, x, y); }

	void showKeyboard(View anchor) {
		// Used only once the root's height is known: MATCH_PARENT with a 1600px root makes the
		// window 1600px high.
		if (layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT && rootHeight > 0) {
			popupWindow.getWindow().setLayout(layoutWidth, rootHeight);
		}
		// Each show starts from an empty field, the history state, and this clear reaches the text
		// watcher like any edit.
		searchInput.setText("");
		// Brings the key pad back even if btnHide hid it last time.
		setSuggestionsShown(true);
		popupWindow.show();
	}

	/** Closes the keyboard for good, when its screen finishes. */
	public void release() {
		if (explainPopup != null) {
			explainPopup.dismiss();
		}
		popupWindow.dismiss();
	}

	/** Hides the keyboard without closing it, so resumeKeyboard brings it back as it was. */
	public void hideKeyboard() {
		// Dialog.hide keeps the dialog and its state and does not run the dismiss listener, so
		// neither PopupDismissListener nor PopDismissListener is called.
		if (popupWindow.isShowing()) {
			popupWindow.hide();
		}
	}

	public void resumeKeyboard() {
		// Shows the same dialog again without clearing the field, unlike showKeyboard.
		popupWindow.show();
	}

	public boolean isKeyboardShowing() {
		return popupWindow.isShowing();
	}

	void dismissSuggestions() {
		popupWindow.dismiss();
	}

	/** Shows or hides the key pad, so that more rows of the result list can be seen. */
	void setSuggestionsShown(boolean shown) {
		suggestionsShown = shown;
		keyPad.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/** New results start at the top of the list. */
	void onSearchTextChanged() {
		suggestionList.setSelection(0);
	}

	/** Shows the given stocks; false when there are none. */
	boolean applySuggestions(ResultList<StockInfo> stocks) {
		// The adapter and the result listener get a new list, so later changes to the list passed
		// in do not reach them; null counts as no results.
		ResultList<StockInfo> copy = new ResultList<StockInfo>();
		if (stocks != null) {
			copy.addAll(stocks);
		}
		suggestionAdapter.setItems(copy);
		if (searchResultListener != null) {
			searchResultListener.onSearchResult(copy);
		}
		return copy.size() > 0;
	}

	/** Records the pick in the search history, tells the listener and closes the keyboard. */
	void onStockSelected(StockInfo stock) {
		// The pick is recorded before any listener runs.
		searchEngine.insertStock(stock);
		if (stockSelectListener != null) {
			stockSelectListener.onStockSelected(stock);
		}
		if (stockClickListener != null) {
			stockClickListener.onStockClick(stock);
		}
		// Emptied first so that closing does not pick a single remaining result again.
		suggestionAdapter.clear();
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Read on each press, so a field bound with bindInput gets the keys.
		Editable text = searchInput.getText();
		if (id == R.id.btnBackspace || id == R.id.eng_key_Del) {
			if (text.length() > 0) {
				// Removes the last character; an empty field is left as it is.
				text.delete(text.length() - 1, text.length());
			}
		} else if (id == R.id.btnEnglish || id == R.id.eng_key_Shift) {
			// btnEnglish switches to the letter pad and eng_key_Shift back to numbers; the two
			// pads are always given opposite visibilities.
			keywordMode = id == R.id.btnEnglish;
			numberKeys.setVisibility(keywordMode ? View.GONE : View.VISIBLE);
			letterKeys.setVisibility(keywordMode ? View.VISIBLE : View.GONE);
		} else if (id == R.id.btnHide) {
			setSuggestionsShown(false);
		} else if (id == R.id.btnSpeak) {
			// Voice search: the speech service reports through SpeechInitListener.
			SpeechRecognizer.createRecognizer(context, new SpeechInitListener(this));
		} else if (id == R.id.btnOk) {
			if (clickOKDismiss && suggestionAdapter.getCount() > 0) {
				// This goes through onStockSelected, so the top row is recorded and the list
				// emptied before the dialog closes, just as for a tap.
				onStockSelected(suggestionAdapter.getItemAt(0));
			} else {
				popupWindow.dismiss();
			}
		} else if (id == R.id.btnClose) {
			popupWindow.dismiss();
		} else {
			// Every other registered key is a digit, code-prefix or letter TextView, and its label
			// is appended to the end of the field.
			text.append(((android.widget.TextView) v).getText());
		}
	}
}
