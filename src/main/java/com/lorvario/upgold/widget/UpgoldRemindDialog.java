/*
 * Shows a list of bulletins one at a time, with back and forward buttons. The constructor builds
 * the views, and setBulletins supplies the list and draws the current entry. The click listener
 * moves currentIndex and toggles button visibility before redrawing, so setBulletins has to be
 * called before the buttons are used. Dismissing the dialog also clears a stored bulletin-query
 * flag.
 */
package com.lorvario.upgold.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.util.ViewUtil;
import com.lorvario.util.config.UpGoldPrefs;
import com.velrodor.tradesdk.moudle.UPGoldBulletin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class UpgoldRemindDialog extends BaseDialog {
	/**
	 * btnClose steps back and btnOk steps forward. The back button is hidden on the first entry
	 * and the forward button on the last. With 3 bulletins, moving from index 0 to 1 shows the
	 * back button, and moving on to 2 hides the forward button.
	 */
	private class BulletinClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnClose) {
				if (currentIndex > 0) {
					currentIndex--;
					if (okButton.getVisibility() == View.INVISIBLE) {
						okButton.setVisibility(View.VISIBLE);
					}
					if (currentIndex == 0) {
						closeButton.setVisibility(View.INVISIBLE);
					}
					updateBulletin();
				} else {
					// Already on the first entry: stay there and hide the back button.
					currentIndex = 0;
					closeButton.setVisibility(View.INVISIBLE);
				}
				
			} else if (v.getId() == R.id.btnOk) {
				if (currentIndex < bulletins.size() - 1) {
					if (closeButton.getVisibility() == View.INVISIBLE) {
						closeButton.setVisibility(View.VISIBLE);
					}
					currentIndex++;
					if (currentIndex == bulletins.size() - 1) {
						okButton.setVisibility(View.INVISIBLE);
					}
					
					updateBulletin();
				} else {
					// Already on the last entry: only hide the forward button.
					okButton.setVisibility(View.INVISIBLE);
				}
			} else if (v.getId() == R.id.ivClose) {
				dismiss();
			}

		}

	}

	private TextView titleView;
	private TextView messageTitleView;
	private TextView messageView;
	private TextView dateView;
	private Button closeButton;
	private Button okButton;
	private List<UPGoldBulletin> bulletins;
	/**
	 * Index of the bulletin on screen; setBulletins does not reset it.
	 */
	private int currentIndex = 0;
	private ImageView closeIcon;
	private LinearLayout buttonLayout;

	public UpgoldRemindDialog(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Both callbacks are empty; this dialog reacts only through its own listener and dismiss.
	 */
	@Override
	public void onConfirm() {

	}

	@Override
	public void onCancel() {

	}

	private void initView(Context context) {
		BulletinClickListener listener = new BulletinClickListener();
		View mainView = ViewUtil.inflate(context, R.layout.upgold_remind_dialog);
		messageTitleView = (TextView) mainView
				.findViewById(R.id.tvMessageTitle);
		titleView = (TextView) mainView.findViewById(R.id.tvTitle);
		messageView = (TextView) mainView.findViewById(R.id.tvMessage);
		dateView = (TextView) mainView.findViewById(R.id.tvMessageDate);
		messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
		closeIcon = (ImageView) mainView.findViewById(R.id.ivClose);
		buttonLayout = (LinearLayout) mainView.findViewById(R.id.llBtn);
		okButton = (Button) mainView.findViewById(R.id.btnOk);
		closeButton = (Button) mainView.findViewById(R.id.btnClose);
		
		closeButton.setOnClickListener(listener);
		okButton.setOnClickListener(listener);
		closeIcon.setOnClickListener(listener);
		closeButton.setText("");
		okButton.setText("");
		// The back button starts hidden because the list opens on its first entry.
		closeButton.setVisibility(View.INVISIBLE);
		setContentView(mainView);
	}

	@Override
	public void dismiss() {
		// Any call to dismiss, including the one from the close icon, clears the bulletin query
		// flag after closing.
		super.dismiss();
		UpGoldPrefs.setQueryBull(getContext(), false);
	}

	/**
	 * Draws the entry at currentIndex only if that index is within the list. The title shows the
	 * position over the size, so index 1 of 3 shows 2/3. Content is URL-decoded as UTF-8; if
	 * decoding throws, the message view is set to null.
	 */
	private void updateBulletin() {
		if (currentIndex < bulletins.size()) {
			UPGoldBulletin bulletin = bulletins.get(currentIndex);
			titleView.setText("" + (currentIndex + 1) + "/" + bulletins.size()
					+ ")");
			messageTitleView.setText(bulletin.title);
			String decodeContent = null;
			try {
				decodeContent = URLDecoder.decode(bulletin.content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			messageView.setText(decodeContent);
			dateView.setText(bulletin.pDate);
		}
	}

	/**
	 * A list of zero or one entries hides the navigation row. A null list is stored but nothing is
	 * drawn.
	 */
	public void setBulletins(List<UPGoldBulletin> bulletins) {
		this.bulletins = bulletins;
		if (this.bulletins != null) {
			if (bulletins.size() <= 1) {
				buttonLayout.setVisibility(View.GONE);
			} else {
				buttonLayout.setVisibility(View.VISIBLE);
			}
			updateBulletin();
		}
	}
}
