package com.lorvario.circle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lorvario.R;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.zxing.client.QrCodeEncoder;

import java.util.Timer;

public class CircleQrcodeActivity extends Activity {

	private String circleName;
	private String headUrl;

	private TextView circleNameText;
	private TextView userNameText;
	private ImageView userHead;
	private ImageView qrImage;
	private String userName;

	private HeadImageLoader imageLoader;

	private Bundle extras;

	private String circleId;
	private Bitmap qrBitmap;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			extras = getIntent().getExtras();
			if (extras.containsKey("circleName")) {
				circleName = extras.getString("circleName");
			}
			if (extras.containsKey("headurl")) {
				headUrl = extras.getString("headurl");
			}
			if (extras.containsKey("name")) {
				userName = extras.getString("name");
			}
			if (extras.containsKey("circleId")) {
				circleId = extras.getString("circleId");
			}
		}

		setContentView(R.layout.circle_qrcode);

		imageLoader = new HeadImageLoader();
		
		circleNameText = (TextView) findViewById(R.id.tvCircleName);
		userNameText = (TextView) findViewById(R.id.tvCircleUserName);
		userHead = (ImageView) findViewById(R.id.ivCircleUserHead);
		qrImage = (ImageView) findViewById(R.id.iv_qr_image);
		// 加载头像
		imageLoader.displayPlain(headUrl, userHead);

		// 显示圈子名称
		circleNameText.setText(circleName);

		// 显示圈子成员名称
		userNameText.setText(userName);

		// 每分钟刷新一次二维码
		timer = new Timer();
		// A delay of 0 draws the first code at once. The period of 60 * 1000 = 60000 ms then
		// repeats it on the timer's own thread.
		timer.scheduleAtFixedRate(new CircleQrcodeRefreshTask(this), 0, 60 * 1000);
		
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			finish();
			break;

		default:
			break;
		}
		// super is never called and false is returned, so touches never reach child views. Any
		// press just closes the screen.
		return false;
	}

	final void generateQrCode() {
		try {
			// The current time in milliseconds is appended so each refresh encodes a different
			// URL, and so a different code.
			String lastPart = System.currentTimeMillis() + "";
			String url = "http://www.circle-share.example/cn/" + circleId + "/" + lastPart;
			// With no circleId, nothing is encoded and the image keeps its previous content.
			if(circleId != null) {
				qrBitmap = QrCodeEncoder.createQrCode(url, 500);
				qrImage.setImageBitmap(qrBitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler != null) {
			handler.removeCallbacks(null);
		}
		if(timer != null) {
			// Cancelling first stops further refreshes from creating a bitmap after it is recycled
			// below.
			timer.cancel();
			timer = null;
		}
		// The view is cleared before recycling so it never draws a recycled bitmap.
		qrImage.setImageBitmap(null);
		if(qrBitmap != null && !qrBitmap.isRecycled()) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
	}

	Handler handler = new CircleQrcodeHandler(this);
}
