package com.lorvario.circle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lorvario.chat.stock.DoodleLayout;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

/**
 * Doodle on the picture passed as PNG bytes in "bitmap", then share it to a circle through
 * CircleShareActivity with the caller's "type".
 */
public class CircleDragpicDoodleActivity extends TJRBaseActionBarSwipeBackActivity implements
		DoodleLayout.SaveCallback {
	DoodleLayout doodleView;
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.actionBar.hide();
		Bundle extras = getIntent().getExtras();
		byte[] bytes = extras == null ? null : extras.getByteArray("bitmap");
		Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bitmap == null) {
			finish();
			return;
		}
		type = extras.getInt("type");
		doodleView = new DoodleLayout(this, bitmap, true);
		doodleView.initView();
		setContentView(doodleView);
		doodleView.setCallback(this);
	}

	@Override
	public void onSave(Bitmap bitmap) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putByteArray("bitmap", AppUtils.bitmapToPngBytes(bitmap));
		IntentUtil.startActivity(this, CircleShareActivity.class, bundle);
		finish();
	}

	@Override
	public void onCancel() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (doodleView != null) {
			doodleView.recycle();
		}
	}
}
