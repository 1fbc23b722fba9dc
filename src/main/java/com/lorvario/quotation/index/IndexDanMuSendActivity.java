/*
 * Shows a dimmed, transparent dialog-style screen for typing a bullet comment of at most 15 units,
 * as counted by TextLengthWatcher. On send, it returns result 819 with the text in the "content"
 * extra. Cancel and back return 546 with no data. The clipboard is emptied each time the screen
 * resumes.
 */
package com.lorvario.quotation.index;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.ui.NoMenuEditText;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;

/**
 *  发弹幕
 */
@SuppressLint("NewApi")
public class IndexDanMuSendActivity extends TJRBaseActionBarActivity implements TextLengthWatcher.RemainingLengthListener {

	private TextView sendView;
	private TextView cancelView;
	private NoMenuEditText messageEdit;

	private TextLengthWatcher wordLimitWatcher;
	private TextView countView;

	@Override
	public void onBackPressed() {
		// 546 tells the caller the input was cancelled; it is set before finishing hands the
		// result on.
		this.setResult(546, null);
		super.onBackPressed();
	}

	@Override
	public void onRemainingChanged(int remaining) {
		if (remaining < 0) {
			countView.setText(Html.fromHtml(String.format(getString(R.string.textwaring), remaining, 15)));
		} else {
			countView.setText("剩余字数:" + remaining + "/15");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SendClickListener listener = new SendClickListener();
		// The watcher reports through onRemainingChanged and answers isWithinLimit when the user
		// presses send.
		wordLimitWatcher = new TextLengthWatcher(15, this);
		actionBar.hide();
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Dimming what lies behind, together with the transparent background and the hidden action
		// bar, makes the screen sit over the previous one.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.setContentView(R.layout.index_danmu_send);
		this.cancelView = (TextView)this.findViewById(R.id.tvCancel);
		this.sendView = (TextView)this.findViewById(R.id.tvSend);
		this.countView = (TextView)this.findViewById(R.id.tvNum);
		this.sendView.setOnClickListener(listener);
		this.cancelView.setOnClickListener(listener);
		this.messageEdit = (NoMenuEditText) this.findViewById(R.id.edSay);
		messageEdit.addTextChangedListener(wordLimitWatcher);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		// Both branches put an empty value on the clipboard. The ClipData API is used from
		// HONEYCOMB onward, and the older text clipboard before that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(null, "");
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText("");
		}
	}

	/**
	 * 监听具体点击事件
	 */
	private class SendClickListener extends BaseClickListener {
		@Override
		public void onViewClick(View v) {
			switch (v.getId()) {
			case R.id.tvSend:
				// The length limit is checked before emptiness, so overlong text gets the limit
				// toast, not the empty-input toast.
				if (!wordLimitWatcher.isWithinLimit()) {
					AppUtils.showShortToast("输入内容超过15个中文字符(30个英文字符)!" , IndexDanMuSendActivity.this);
					return;
				}
				if (TextUtils.isEmpty(messageEdit.getText().toString())) {
					AppUtils.showShortToast("请输入内容" , IndexDanMuSendActivity.this);
					return;
				}
				Intent data = new Intent();
				data.putExtra("content", messageEdit.getText().toString());
				// The text is the raw EditText content, unchanged, including any leading or
				// trailing spaces.
				setResult(819, data);
				IndexDanMuSendActivity.this.finish();
				break;
			case R.id.tvCancel:
				// Cancel goes through onBackPressed, so it sets the same 546 result as the back
				// key.
				IndexDanMuSendActivity.this.onBackPressed();
				break;
			}
		}
	};
}
