/*
 * Records a short video from the front or back camera while the user reads prompt texts, then
 * uploads it as a multipart file and passes the outcome to a JavaScript callback. onCreate opens
 * the camera through initViews, and the SurfaceHolder callbacks later attach the preview and store
 * the holder that prepareRecorder hands to MediaRecorder. startRecording, stopRecording and
 * abortRecording share recordState, recording and mediaRecorder, moving the screen between idle
 * (0), recording (1) and recorded (2). Upload target, cookie values and prompt texts live in
 * static fields, and a failed upload is retried automatically twice before the user is asked.
 */
package com.torvora.app.sjkh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;
import com.torvora.app.sjkh.net.AlertUtil;
import com.torvora.app.sjkh.net.FileUploader;
import com.torvora.app.sjkh.upload.MultipartParams;
import com.torvora.app.sjkh.utils.ResourceHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.client.CookieStore;

/**
 * 单视频
 */
@SuppressLint("NewApi")
public class SingleVideoActivity extends BaseFileUploadCallbackActivity
		implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback {

	/**
	 * These are static, so every instance shares them; uploadVideo and retryUpload read
	 * cookieDomain and cookiePath when they build the cookie store.
	 */
	public  static String cookieName = "";
	public  static String cookieValue = "";
	public  static String cookieDomain = "";
	public  static String cookiePath = ""; 
    /**
     * Read at upload time, so the value in place when the user confirms the upload is the one used
     * by the first attempt and by every retry.
     */
    public  static String  uploadUrl = "";
    /**
     * initViews replaces a null or empty array with a one-item placeholder and derives the
     * chronometer label from its length.
     */
    public  static   String[]  promptTexts = null;  //阅读文字
	private SurfaceView surfaceView ;
	private MediaRecorder mediaRecorder;
	SurfaceHolder surfaceHolder;
	Camera camera;
	Chronometer chronometer;

	private ImageView startButton;
	ImageView timeBackground;
	private ImageView promptImage;
	private ImageView promptImage2;
	private ImageView overturnButton;
	TextView reRecordText;
	private TextView promptText;
	private FrameLayout textLayout;

    private FileUploader uploader;
    private  SingleVideoActivity instance;

	private int pendingState = 0;
	private boolean canTakePic = false; // 是否能够拍照
	boolean recording = false;

	/**
	 * openCamera overwrites this to match the camera it actually selected; cameraId holds the
	 * index given to Camera.open, or -1 when no camera with the searched facing exists.
	 */
	int cameraType = 0; // 0:FRONT; 1:BACK
	private long startTime = 0;
	public final Handler handler = new Handler();
	String videoPath = ""; // 视频存储路径
	int recordState = 0; // 0:原始；1: 录制ing, 2: 录制完成
	/**
	 * onUploadResult retries automatically while this is below 2, and retryUpload increments it.
	 */
	int retryCount = 0; // 失败重传计数
	int cameraId = 0;
    /**
     * One listener serves both buttons of the upload confirmation dialog.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(ResourceHelper.getResourceId("layout",
				"svideo_activity_main"));
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		initViews();
        this.uploader = new FileUploader(this);
        if(instance == null){
            instance = new SingleVideoActivity() ;
        }

    }

	private void initViews() {
		// 初始化相机；
		camera = openCamera(1);

		promptImage = (ImageView) findViewById(ResourceHelper.getResourceId(
				"id", "imageView_video_prompt")); // 系统蒙板
		promptImage2 = (ImageView) findViewById(ResourceHelper.getResourceId(
				"id", "imageView_video_prompt2")); // 视频正面蒙板
		timeBackground = (ImageView) findViewById(ResourceHelper.getResourceId(
				"id", "imageView_timebg"));
		startButton = (ImageView) findViewById(ResourceHelper.getResourceId(
				"id", "imageView_start"));
		overturnButton = (ImageView) findViewById(ResourceHelper.getResourceId(
				"id", "imageView_overturn"));
		chronometer = (Chronometer) findViewById(ResourceHelper.getResourceId(
				"id", "chronometer1"));
		reRecordText = (TextView) findViewById(ResourceHelper.getResourceId(
				"id", "textView_reRecord")); // 重新录制

		promptText = (TextView) findViewById(ResourceHelper.getResourceId("id",
				"video_one_textView1")); // 朗读文字
		textLayout = (FrameLayout) findViewById(ResourceHelper.getResourceId(
				"id", "linearLayoutText"));

		surfaceView = (SurfaceView) findViewById(ResourceHelper.getResourceId(
				"id", "surfaceView1"));
		// This local variable shadows the field, which is set only in surfaceCreated and
		// surfaceChanged; prepareRecorder relies on that field.
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Keeps the array length at least 1, so the label below never shows zero seconds.
		if (promptTexts == null || promptTexts.length == 0) {
			promptTexts = new String[1];
			promptTexts[0] = "无阅读文字";
		}
		// Five seconds per prompt text: three texts give the format "15秒计时：%s", and the
		// placeholder alone gives 5.
		chronometer.setFormat(promptTexts.length * 5 + "秒计时：%s");
		String _promptText = "";
		// The texts are joined with no separator between them.
		for (String tmp : promptTexts)
			_promptText += tmp;
		promptText.setText(_promptText);

		// 系统开启启动。录制或关闭
		startButton
				.setOnClickListener(new StartClickListener(
						this));
		// 切换前后置摄像头
		overturnButton
				.setOnClickListener(new OverturnClickListener(
						this));

		chronometer
				.setOnChronometerTickListener(new ChronometerTickListener(
						this));
		// 重新录制
		reRecordText
				.setOnClickListener(new ReRecordClickListener(
						this));
	}

	final void startRecording() {
		// 进入录制阶段
		recordState = 1;
		recording = true;
		textLayout.setVisibility(View.GONE);
		overturnButton.setVisibility(View.GONE);
		// 遮挡图片隐藏
		promptImage.setVisibility(View.GONE);
		promptImage2.setVisibility(View.GONE);
		// 计时背景隐藏
		timeBackground.setVisibility(View.GONE);
		// 计时器启动
		chronometer.setVisibility(View.VISIBLE);
		chronometer.animate();
		// Setting the base to the current elapsed time makes the display count up from zero.
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();

		// If start() throws, the recording is abandoned and the screen returns to its initial
		// state.
		if (prepareRecorder()) {
			try {
				Log.i("TAG-SingleVideoActivity",
						">>>>>>>>>>>>>>>>>>>> 开始录制视频 >>>>>>>>>>>>>>>>>>>>>>>>>>");
				mediaRecorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				abortRecording();
				return;
			}
			startButton.setImageResource(ResourceHelper.getResourceId(
					"drawable", "crh_end"));
			recording = true;
		} else {
			abortRecording();
		}
	}

	final void stopRecording() {

		// 录制完成
		recordState = 2;
		recording = false;
		// stop() throws RuntimeException if no valid data was recorded, e.g. when stopped
		// immediately after start; the recording is then abandoned.
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
			abortRecording();
			// lock returns the camera from the recorder to this activity, reversing the unlock in
			// prepareRecorder; both the failure path and the normal path do this.
			camera.lock();
			return;
		}
		releaseRecorder();
		camera.lock();
		startButton.setImageResource(ResourceHelper.getResourceId("drawable",
				"crh_upload"));
		// Stopping the live preview leaves the surface free while the recorded clip waits for
		// playback or upload.
		camera.stopPreview();
		// 视频预览状态
		timeBackground.setImageResource(ResourceHelper.getResourceId(
				"drawable", "crh_video_play"));
		timeBackground.setVisibility(View.VISIBLE);
		// 播放监听
		timeBackground
				.setOnClickListener(new PlayClickListener(
						this));
		// 重录
		reRecordText.setVisibility(View.VISIBLE);
	}

	/** Release the MediaRecorder */
	final void releaseRecorder() {
		// Checking for null and then clearing the field lets abortRecording, onPause and the
		// failure paths call this repeatedly without harm.
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * Resets the screen to state 0: it releases the recorder, stops and hides the chronometer,
	 * shows every view startRecording hid, and restores the start icon. It runs when prepare or
	 * start fails or when stop throws.
	 */
	private void abortRecording() {
		releaseRecorder();
		recordState = 0;
		recording = false;
		chronometer.stop();
		chronometer.setVisibility(View.GONE);
		textLayout.setVisibility(View.VISIBLE);
		overturnButton.setVisibility(View.VISIBLE);
		promptImage.setVisibility(View.VISIBLE);
		promptImage2.setVisibility(View.VISIBLE);
		timeBackground.setVisibility(View.VISIBLE);
		startButton.setImageResource(ResourceHelper.getResourceId("drawable", "crh_start"));
	}

	@SuppressLint("NewApi")
	private boolean prepareRecorder() {

		try {
			// A new recorder is built for each attempt, because releaseRecorder clears the field
			// on every exit path.
			mediaRecorder = new MediaRecorder();
			mediaRecorder.reset();
			// 设置录制时的视频角度
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int rotation = display.getRotation();
			if (cameraId == 1) {
				if (rotation == 270
						|| rotation == 90
						|| rotation == 180) {
					mediaRecorder.setOrientationHint(180);
				} else {
					mediaRecorder.setOrientationHint(270);
				}
			} else if (rotation == 180) {
				mediaRecorder.setOrientationHint(180);
			} else {
				mediaRecorder.setOrientationHint(90);
			}
			// unlock lets MediaRecorder take over the camera and must come before setCamera;
			// stopRecording calls lock afterwards to take it back.
			camera.unlock();
			mediaRecorder.setCamera(camera);

			// 限制视频文件最大1分钟
			mediaRecorder.setMaxDuration(60 * 1000);
			// Step 2: Set sources
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

			// The output is 320x240 pixels at 100000 bits per second.
			mediaRecorder.setVideoSize(320, 240);
			mediaRecorder.setVideoEncodingBitRate(100000);

			mediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder
					.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

			// Step 5: Set the preview output
			mediaRecorder
					.setPreviewDisplay(surfaceHolder.getSurface());

			// Step 6: Set the output file
			mediaRecorder.setOutputFile(getOutputFile(
					MediaRecorder.OutputFormat.MPEG_4).toString());

			// Step 7: Prepare configured MediaRecorder
			mediaRecorder.prepare();
		} catch (Exception e) {
			// Every configuration failure ends here, and each one shows the same
			// microphone-permission alert.
			e.printStackTrace();
			Log.d("TAG-SingleVideoActivity",
					"IllegalStateException preparing MediaRecorder: "
							+ e.getMessage());
			releaseRecorder();
            AlertUtil
                    .showAlert(
                            this,
                            "您未允许系统访问您的麦克风，视频操作无法继续进行，请到手机设置中打开相关设置进行视频");
            return false;
		}
		return true;
	}

	private Camera openCamera(int type) {
		Camera camera = null;
		try {
			// Type 1 prefers the front camera and falls back to the back camera when
			// findFrontCamera returns -1; any other type does the reverse. cameraType records
			// which one was chosen.
			if (type == 1) {
				this.cameraType = 0;
				this.cameraId = findFrontCamera();
				if (this.cameraId == -1) {
					this.cameraType = 1;
					this.cameraId = findBackCamera();
				}
			} else {
				this.cameraType = 1;
				this.cameraId = findBackCamera();
				if (this.cameraId == -1) {
					this.cameraType = 0;
					this.cameraId = findFrontCamera();
				}
			}
			camera = Camera.open(cameraId);
			camera.cancelAutoFocus();

			// 设置预览方向
			setCameraDisplayOrientation(this, this.cameraId, camera);

		} catch (Exception e) {
			// A failure in choosing, opening or orienting the camera lands here and retries with
			// the back camera. If that also fails, an alert is shown and null is returned, which
			// the surface callbacks check for.
			e.printStackTrace();
			// 调用系统前置摄像头失败后，直接调用后置摄像头。
			try {
				this.cameraType = 1;
				this.cameraId = findBackCamera();
				camera = Camera.open(cameraId);
				setCameraDisplayOrientation(this, this.cameraId, camera);
			} catch (Exception ex) {
                ex.printStackTrace();
                AlertUtil
                        .showAlert(
                                this,
                                "您未允许系统访问您的相机，视频操作无法继续进行，请到手机设置中打开相关设置进行视频");
            }

		}

		return camera;
	}

	/** Create a File for saving the video */
	private File getOutputFile(int type) {
		File mediaFile = null;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// The directory and the file name svideo_temp.mp4 are fixed, so each new recording
			// overwrites the previous one.
			File baseDir = Environment.getExternalStorageDirectory();
			String dir = baseDir.getPath() + '/' + "SJKH_VIDEO";
			// 判断文件夹是否存在,如果不存在就创建一个
			File fileBase = new File(dir);
			if (!fileBase.exists()) {
				fileBase.mkdirs();
			}
			Log.i("TAG-SingleVideoActivity",
					">>>>>>>>>>>>>>>>>path>>>>>>>>>>>>>>>>>>>" + videoPath);
			mediaFile = new File(dir, "svideo_temp.mp4");
			// uploadVideo and retryUpload read the file from this field, not from the return
			// value.
			videoPath = mediaFile.getAbsolutePath();
		}
		return mediaFile;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private int findFrontCamera() {
		int cameraId = -1;
		Camera.CameraInfo info = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		// The first camera with a matching facing wins; the result is -1 when none matches,
		// including on a device that reports zero cameras.
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				break;
			}
		}
		return cameraId;
	}

	private int findBackCamera() {
		int cameraId = -1;
		// Search for the back facing camera
		// get the number of cameras
		Camera.CameraInfo info = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		// for every camera check
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
			}
		}
		return cameraId;
	}

	public void setCameraDisplayOrientation(Activity activity, int cameraId,
			android.hardware.Camera camera) {

		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Each rotation constant maps to degrees; any value not listed leaves degrees at 0.
		switch (wm.getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		int result;
		// Example for a front camera with orientation 270 and rotation 0: (270+0)%360 = 270, then
		// (360-270)%360 = 90, which compensates for the mirrored front preview. For a back camera
		// with orientation 90 and rotation 90: (90-90+360)%360 = 0, where adding 360 keeps the
		// value non-negative.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);

	}

	// Implement SurfaceHolder.Callback
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The holder is stored here as well, so prepareRecorder always sees the current surface.
		this.surfaceHolder = holder;
		// Autofocus is skipped when openCamera failed and returned null.
		if (camera != null) {
			camera.autoFocus(new AutoFocusCallback(this));
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;
		try {
			if (camera != null) {
				// The preview can only start once a surface exists; on IOException the trace is
				// printed and the preview stays off.
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The camera is released together with its surface, and the view and holder references
			// are cleared so they are not used afterwards.
			camera.release();
		}
		surfaceView = null;
		surfaceHolder = null;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseRecorder();
		// finish ends the activity whenever it loses the foreground, so an unfinished recording is
		// dropped instead of resumed.
		finish();// 退出
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.onPause();
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	//确认是否上传
	public void showUploadConfirmDialog() {
		//先提示是否上传
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("温馨提示");
		alertDialog.setMessage("上传后将不能再重新录制，你确定已经录制好并开始上传吗？");
		// Both buttons use the same listener.
		alertDialog.setButton("确定", dialogClickListener);
		alertDialog.setButton2("取消",  dialogClickListener);
		// Passing false keeps the dialog open when the user touches outside it, so a button has to
		// be chosen.
		alertDialog.setCanceledOnTouchOutside(false);//Dismiss when touching outside Dialog
		alertDialog.show();

	}
	//上传视频
	final void uploadVideo(){
		instance.showProgressDialog(this,"正在上传视频，由于视频文件较大，请耐心等待");
		String url = uploadUrl;
		MultipartParams params = new MultipartParams();
		// If addFile throws FileNotFoundException, the exception is only printed and the upload is
		// still sent with the params as they stand.
		File imgFile = new File(videoPath);
		try {
			params.addFile("myFiles", imgFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		CookieStore cookieStore = FileUploader.createCookieStore(this,
				cookieDomain, "/", cookiePath);
		uploader.upload(this, url, params, cookieStore);
	}

    //上传成功
    @Override
    public void onUploadProgress(int code, String desc) {
        instance.dismissProgressDialog();
        // Builds the call string finishSVideo(code,'desc','path',''), escaping desc and videoPath
        // so that quotes or line breaks cannot end the JavaScript string literal early; the fourth
        // argument is always empty.
        MainActivity.getA().callJSFunc("finishSVideo("+code+",'"+escapeJs(desc)+"','"+escapeJs(videoPath)+"','"+"')");
        this.finish();//退出
    }

    @Override
    public void onUploadResult(int code, String desc) {
        // Example: the first failure sees 0 and retries, leaving 1; the second sees 1 and retries,
        // leaving 2; the third sees 2 and shows the dialog. That makes three attempts in all,
        // counting the first.
        if( retryCount <  2) {
            retryUpload();
        } else {
            instance.dismissProgressDialog();
            //alert -> 是否需要重试
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("上传失败");
            builder.setMessage(new StringBuilder().append(desc)
                    .append("\n是否重新上传？").toString());
            builder.setPositiveButton("确定",new UploadRetryListener(this));
            builder.setNegativeButton("取消",new UploadCancelListener(this,code,desc));
            builder.create().show();
        }
    }

    private void retryUpload() {
        // The counter is increased before sending, so the log and the next onUploadResult see the
        // attempt that is now running.
        retryCount++;
        Log.i("FaceVerify", "重新上传 -->"+"第" + retryCount + "次");
        String url = uploadUrl;
        File imgFile = new File(videoPath);
        MultipartParams params = new MultipartParams();
        try {
            params.addFile("myFiles", imgFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        CookieStore cookieStore = FileUploader.createCookieStore(this,
                cookieDomain, "/", cookiePath);
        uploader.upload(this, url, params, cookieStore);
    }

    // 转义后放入 JS 单引号字符串
    private static String escapeJs(String text) {
        // Backslashes are doubled first, so the backslashes added later for quotes and line breaks
        // are not doubled again; for example, it's becomes it\'s. String.valueOf turns null into
        // the text "null".
        return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

}
