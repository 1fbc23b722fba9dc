/*
 * onCreate limits the decoder to QR codes and waits for the preview surface; the camera is opened
 * when the surface is created and released when it is destroyed. Frames arrive one at a time
 * through a one-shot preview callback. A frame without a code asks for the next one, while a
 * decoded one is handled and the screen finishes. The preview size read at open tells
 * onPreviewFrame how to read each frame's bytes.
 */
package com.lorvario.zxing.client;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorvario.R;
import com.lorvario.util.IntentUtil;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code with the camera. A web address found is opened in the app's web page screen;
 * other text is shown. Without a usable camera the screen says so and closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private final MultiFormatReader reader = new MultiFormatReader();
	private Camera camera;
	private int previewWidth;
	private int previewHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_capture);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		reader.setHints(hints);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// Only the on-screen preview turns; frames handed to onPreviewFrame keep the sensor's
			// orientation, which QR decoding does not mind.
			camera.setDisplayOrientation(90);
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			camera.startPreview();
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			Toast.makeText(this, R.string.qrcode_camera_error, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Decodes one preview frame; without a code in it, asks for the next one. */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The first previewWidth × previewHeight bytes of a default NV21 frame are its luminance
		// plane, which is all the decoder reads.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight, 0, 0,
				previewWidth, previewHeight, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			handleResult(result.getText());
		} catch (ReaderException e) {
			if (cam != null) {
				cam.setOneShotPreviewCallback(this);
			}
		} finally {
			reader.reset();
		}
	}

	private void handleResult(String text) {
		if (text.startsWith("http://") || text.startsWith("https://")) {
			IntentUtil.navigate(this, null, 0, text, false);
		} else {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
