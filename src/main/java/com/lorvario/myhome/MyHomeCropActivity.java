/*
 * Shows a picture in a zoomable PhotoView under a fixed frame view and, on confirm, saves the part
 * under the frame as a PNG in the app file cache. CropHelper holds the bitmap and tracks where
 * PhotoView draws it. confirmCrop turns the frame's position into PhotoView coordinates and passes
 * that to CropHelper.
 */
package com.lorvario.myhome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * Crops the picture given in "bitmap" (a file address) to the frame; the caller gets the cropped
 * PNG's file address as the result's data and in "uri".
 */
public class MyHomeCropActivity extends TJRBaseActionBarActivity {
	PhotoView cropImage;
	CropHelper helper;
	private View frameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhome_crop);
		String uri = getIntent().getStringExtra("bitmap");
		// A missing extra or a file that cannot be decoded closes the activity at once, without
		// setting a result.
		Bitmap bitmap = uri == null ? null : AppUtils.decodeSampledBitmap(Uri.parse(uri).getPath(), true);
		if (bitmap == null) {
			finish();
			return;
		}
		cropImage = (PhotoView) findViewById(R.id.ivCrop);
		frameView = findViewById(R.id.vFrame);
		helper = new CropHelper(findViewById(R.id.llTop), findViewById(R.id.llBottom), bitmap);
		findViewById(R.id.tvCancel).setOnClickListener(new CropCancelClickListener(this));
		findViewById(R.id.tvConfirm).setOnClickListener(new CropConfirmClickListener(this));
		// Posting on the view queues LayoutWaiter to run on the UI thread after onCreate returns.
		helper.topView.post(new LayoutWaiter(this));
	}

	void confirmCrop() {
		// getLeft and getTop are relative to each view's parent. Subtracting cropImage's offsets
		// therefore gives the frame in PhotoView coordinates only when both views share a parent.
		Bitmap cropped = helper.crop(new RectF(frameView.getLeft() - cropImage.getLeft(),
				frameView.getTop() - cropImage.getTop(), frameView.getRight() - cropImage.getLeft(),
				frameView.getBottom() - cropImage.getTop()));
		// A frame that misses the picture leaves the page open with no result.
		if (cropped == null) {
			return;
		}
		// The timestamp in the name gives each crop its own file.
		File file = getApp().getFileCache().getFile("crop_" + System.currentTimeMillis() + ".png");
		getApp().getFileCache().saveBitmap(file, cropped, false);
		Uri uri = Uri.fromFile(file);
		Intent data = new Intent();
		data.setData(uri);
		data.putExtra("uri", uri.toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
