/*
 * Exercises StockKeyboard inside a bare Robolectric activity. setUp builds the keyboard with a
 * listener that records every pick, sizes it to the full screen and shows it. Each test then
 * presses keys by id and reads market codes back from the result ListView. The expected codes and
 * counts come from the rows of the shipped stock database. picked starts empty in every test
 * because JUnit creates a new instance per test.
 */
package com.lorvario.keyboard;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.lorvario.keyboard.model.StockInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock keyboard as the quote screens open it (KeyboardPopupHelper): it searches the shipped
 * stock database (res/raw/stock.db) as keys are typed and hands the picked stock to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class StockKeyboardTest {
	private final List<StockInfo> picked = new ArrayList<StockInfo>();
	private StockKeyboard keyboard;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View root = activity.findViewById(android.R.id.content);
		keyboard = new StockKeyboard(activity, false, new StockKeyboard.KeyboardListener() {
			@Override
			public void onStockSelected(StockInfo stock) {
				picked.add(stock);
			}
		}, true, true, true, root);
		keyboard.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		keyboard.showKeyboard(root, Gravity.BOTTOM, 0, 0);
		// Idling the main looper runs anything posted while the keyboard was shown, so every test
		// starts from a settled popup.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the keys in the order given, within the popup's own view tree. An id the popup
	 * doesn't hold gives null here, and so a NullPointerException.
	 */
	private void press(int... ids) {
		for (int id : ids)
			keyboard.popupWindow.findViewById(id).performClick();
	}

	/**
	 * Reads the adapter rather than the child views, so rows that are off screen still count. Each
	 * item is cast to StockInfo and reduced to its market code, such as sz000001.
	 */
	private List<String> results() {
		ListView list = (ListView) keyboard.popupWindow.findViewById(R.id.lvSreach);
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			codes.add(((StockInfo) list.getAdapter().getItem(i)).getMarketCode());
		return codes;
	}

	@Test
	public void findsByCodeAndHandsThePickToTheCaller() {
		assertTrue(keyboard.isKeyboardShowing());
		// btn000 types three zeros at once, so these four presses give the six digits 000001.
		press(R.id.btn000, R.id.btn0, R.id.btn0, R.id.btn1);
		assertEquals("000001", keyboard.searchInput.getText().toString());
		// Both the Shenzhen stock and the Shanghai index carry the code 000001.
		assertEquals(2, results().size());
		assertTrue(results().contains("sz000001") && results().contains("sh000001"));

		// Three backspaces take 000001 back to 000, which widens the search to five codes.
		press(R.id.btnBackspace, R.id.btnBackspace, R.id.btnBackspace);
		// Codes that start with 000 come first, then those that hold it (600000, 600036).
		assertEquals(5, results().size());
		assertEquals("sh600036", results().get(4));

		// Picking through the list must call onStockSelected exactly once and also close the
		// keyboard.
		ListView list = (ListView) keyboard.popupWindow.findViewById(R.id.lvSreach);
		int i = results().indexOf("sz000002");
		list.performItemClick(null, i, i);
		assertEquals(1, picked.size());
		assertEquals("sz000002", picked.get(0).getMarketCode());
		assertEquals("万科A", picked.get(0).getFdm());
		assertFalse(keyboard.isKeyboardShowing());
		// Opened again with nothing typed, it lists the stocks picked before.
		keyboard.showKeyboard(null, Gravity.BOTTOM, 0, 0);
		assertEquals("[sz000002]", results().toString());
	}

	@Test
	public void findsByPinyinLetters() {
		// btnEnglish switches the pad to letters first, and the search box shows the letters in
		// upper case.
		press(R.id.btnEnglish, R.id.eng_key_Z, R.id.eng_key_S);
		assertEquals("ZS", keyboard.searchInput.getText().toString());
		// zsyh (招商银行) and szzs (上证指数) both hold the letters; the one that starts with them first.
		assertEquals("sh600036", results().get(0));
		assertEquals(2, results().size());
		// Adding Y leaves only the stock whose letters hold ZSY.
		press(R.id.eng_key_Y);
		assertEquals(1, results().size());
		// btnOk picks the result shown, so the listener receives sh600036.
		press(R.id.btnOk);
		assertEquals("sh600036", picked.get(0).getMarketCode());
	}

	@Test
	public void aCodeThatMatchesNothingPicksNothing() {
		// 9999 matches no stock in the database.
		press(R.id.btn9, R.id.btn9, R.id.btn9, R.id.btn9);
		assertEquals(0, results().size());
		// btnOk on an empty list still closes the keyboard but must not call the listener.
		press(R.id.btnOk);
		assertFalse(keyboard.isKeyboardShowing());
		assertTrue(picked.isEmpty());
	}

	@Test
	public void voiceKeyReportsThatNoSpeechServiceIsThere() {
		press(R.id.btnSpeak);
		// The toast is read only after the looper is idled. Its text must be the NO_SERVICE
		// constant written as a number, not as a message.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.valueOf(com.iflytek.cloud.SpeechRecognizer.NO_SERVICE), ShadowToast.getTextOfLatestToast());
		// A voice start that fails leaves the keyboard open.
		assertTrue(keyboard.isKeyboardShowing());
	}
}
