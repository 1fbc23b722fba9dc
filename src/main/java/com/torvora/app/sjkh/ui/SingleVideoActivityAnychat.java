/*
 * Drives one-way video recording with the AnyChat SDK, then uploads the recorded file and reports
 * the outcome to the web page in MainActivity. Setup runs as a chain of callbacks: onCreate
 * initialises the SDK and connects; the connect callback logs in; the login callback enters
 * roomId; the enter-room callback turns on camera and microphone and shows the start button.
 * Recording starts and stops through listener classes that call startRecording and stopRecording.
 * The record callback stores the file path and shows upload and replay controls, and uploadVideo
 * posts that file with a cookie built from the static fields. Both upload callbacks call
 * finishSVideo through JavaScript and close the activity.
 */
package com.torvora.app.sjkh.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatRecordEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;
import com.torvora.app.sjkh.net.FileUploader;
import com.torvora.app.sjkh.net.TextCodec;
import com.torvora.app.sjkh.upload.MultipartParams;
import com.torvora.app.sjkh.utils.Logger;
import com.torvora.app.sjkh.utils.ResourceHelper;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.client.CookieStore;

/**
 * <b>录制单向视频</b>
 */
@SuppressLint("NewApi")
public class SingleVideoActivityAnychat extends BaseFileUploadCallbackActivity
		implements AnyChatBaseEvent, AnyChatRecordEvent,
		AnyChatVideoCallEvent {
    
	private SurfaceView surfaceView;
	
	// 录制计时
	private Chronometer chronometer;
	// 录制开始按钮
	private ImageView startButton;
	// 录制时钟背景
	private ImageView timeBackground;
	// 录制提示
	private ImageView promptImage;
	// 录制视频镜像 
	private ImageView overturnButton;
	//返回重新录制按钮
	TextView reRecordText;
	//链接视频服务器提示
	private TextView linkText;
	//播放的文字
	private TextView pageTextView;
	
	/**
	 * Static settings shared by every instance and read during connect, login, room entry, upload
	 * and text display; serverPort and roomId both default to 8906.
	 */
	public static String serverAddress="";
	public static int serverPort = 8906;
	public static int roomId = 8906;
	public static String sessionKey = "";
	public static String sessionToken="";
	public static String cookieDomain="";
	public static String cookieValue="";
	public static String uploadUrl="";
	public static String [] pageTexts = null;
	public static String snapshotPath = "";
	
	
	
	
	
	public AnyChatCoreSDK anyChatSdk;
	/**
	 * Stays empty until OnAnyChatRecordEvent stores the recorded file name, which uploadVideo and
	 * finishSVideo then use.
	 */
	String videoPath = "";
	/**
	 * 1 处于录制状态     2 处于回放状态
	 */
	int recordState = -1;
	/**
	 * The same flags go to every StreamRecordCtrlEx call, so starting and stopping a recording
	 * always use matching options.
	 */
	private int recordFlags = 2051;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceHelper.setContext(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 setContentView(ResourceHelper.getResourceId("layout", "svideo_activity_anychat"));
		 Log.i("TAG-SingleVideoActivity", ">>>>>>>>>>>>>> 启动单向视频>>>>>>>>>>>>>>>>>");
			initSdk();
			bindViews();
			uploader = new FileUploader(this);
		// The field is never set before this point, so a new object is always created here;
		// uploadVideo and the upload callbacks call the progress dialog through it.
		if (instance==null) {
			instance = new SingleVideoActivityAnychat();
		}
	}

	private SingleVideoActivityAnychat instance;
	
	private void initSdk() {
		// The null guard means only the first call registers handlers and connects. Handlers are
		// set before InitSDK and Connect so that the connect, login and record callbacks reach
		// this activity.
		if (anyChatSdk == null) {
			anyChatSdk = AnyChatCoreSDK.getInstance(this);
			anyChatSdk.SetBaseEvent(this);
			anyChatSdk.SetRecordSnapShotEvent(this);
			anyChatSdk.InitSDK(android.os.Build.VERSION.SDK_INT, 0);
			initPlaceholder();
			anyChatSdk.mSensorHelper.InitSensor(this);
			AnyChatCoreSDK.mCameraHelper.SetContext(this);  
			
			// 设置录像存储路径
			AnyChatCoreSDK.SetSDKOptionString(12,Environment.getExternalStorageDirectory() + "/sjkh/Recording/");
			AnyChatCoreSDK.SetSDKOptionInt(140, 0);
			//设置拍照存储路径
			AnyChatCoreSDK.SetSDKOptionString(13,Environment.getExternalStorageDirectory() + "/sjkh/Photo/");
			// 连接服务器
			 connectServer();
		}
	}

	// 找到各个控件，并注册用到的监听
	private void bindViews() {
		surfaceView=(SurfaceView) findViewById(ResourceHelper.getResourceId("id","surfaceView_anychat"));

		promptImage = (ImageView) findViewById(ResourceHelper.getResourceId("id","imageView_video_prompt"));
		timeBackground = (ImageView) findViewById(ResourceHelper.getResourceId("id","imageView_timebg"));
		startButton = (ImageView) findViewById(ResourceHelper.getResourceId("id","imageView_start"));
		
		overturnButton = (ImageView) findViewById(ResourceHelper.getResourceId("id","imageView_overturn"));
		chronometer = (Chronometer) findViewById(ResourceHelper.getResourceId("id","chronometer1"));
		reRecordText = (TextView) findViewById(ResourceHelper.getResourceId("id","textView_reRecord"));
		linkText = (TextView) findViewById(ResourceHelper.getResourceId("id","textView_link"));
		
		surfaceView=(SurfaceView) findViewById(ResourceHelper.getResourceId("id","surfaceView_anychat"));
		pageTextView = (TextView) findViewById(ResourceHelper.getResourceId("id","video_one_textView1"));
		RelativeLayout top_nav_alpha = (RelativeLayout) findViewById(ResourceHelper.getResourceId("id","top_nav_alpha"));
		top_nav_alpha.getBackground().setAlpha(70);
		
		// The length is read before the empty-text fallback below, so three page texts give
		// "15秒计时：%s" and a null array gives "0秒计时：%s".
		chronometer.setFormat(((pageTexts == null ? 0 : pageTexts.length)*5)+"秒计时：%s");
		
		if(pageTexts==null || pageTexts.length==0){
			pageTexts = new String[1];
			pageTexts[0]="无阅读文字";
		}
		String text = "";
		// Page texts are joined with no separator into a single block for reading.
		for (String txt : pageTexts) {
			text+=txt;
		}
		pageTextView.setText(text);

		startButton.setOnClickListener(new AnychatStartClickListener(this));
		overturnButton.setOnClickListener(new AnychatOverturnClickListener(this));
		chronometer.setOnChronometerTickListener(new AnychatChronometerTickListener(this));
		reRecordText.setOnClickListener(new AnychatReRecordClickListener(this));
		// When SDK option 95 returns 3, the preview surface is handed to the camera helper and the
		// front camera is chosen if there is more than one camera. Otherwise the device names are
		// listed and the first one containing "Front" is picked.
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			// 设置本地视频显示控件
			surfaceView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper); 
		}
				
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
				// 默认打开前置摄像头
				AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(AnyChatCoreSDK.mCameraHelper.CAMERA_FACING_FRONT);
			}
		} else {
			// 枚举本地视频设备，并选择使用前置摄像头采集视频
			String[] strVideoCaptures = anyChatSdk.EnumVideoCapture();
			if (strVideoCaptures != null && strVideoCaptures.length > 1) {
				for (int i = 0; i < strVideoCaptures.length; i++) {
					String strDevices = strVideoCaptures[i];
					if (strDevices.indexOf("Front") >= 0) {
						anyChatSdk.SelectVideoCapture(strDevices);
						break;
					}
				}
			}
		}
	}

	/**
	 * The chronometer base is set to the current time before start, so the count always begins at
	 * zero. A snapshot is taken together with the recording, and its file name arrives later in
	 * OnAnyChatSnapShotEvent.
	 */
	final void startRecording() {
		recordState = 1;
		anyChatSdk.StreamRecordCtrlEx(-1, 1, recordFlags, 0, "开始录制");
		// 本地拍照
		anyChatSdk.SnapShot(-1, 1024, 0);
		promptImage.setVisibility(View.GONE);
		timeBackground.setVisibility(View.GONE);
		startButton.setImageResource(ResourceHelper.getResourceId("drawable", "crh_end"));
		chronometer.setVisibility(View.VISIBLE);
		chronometer.animate();
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
	}

	final void stopRecording() {
		// recordState becomes 2 only later, when OnAnyChatRecordEvent delivers the finished file.
		anyChatSdk.StreamRecordCtrlEx(-1, 0, recordFlags, 0, "关闭录制");
		recordState = 0;
		chronometer.stop();
	}

	/**
	 * Needs anyChatSdk to be set, which initSdk does before calling this. The result arrives in
	 * OnAnyChatConnectMessage.
	 */
	public void connectServer() {
		anyChatSdk.Connect(serverAddress, serverPort);
		Logger.log("开始连接服务器 地址："+serverAddress+":"+serverPort);
	}

	private void initPlaceholder() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Sends camera and speak control with 1, the same values the enter-room handler uses, then
	 * closes recording and resets recordState to 0.
	 */
	private void stopVideoCapture() {
		anyChatSdk.UserCameraControl(-1, 1);
		anyChatSdk.UserSpeakControl(-1, 1);
		anyChatSdk.StreamRecordCtrlEx(-1, 0, recordFlags, 0, "关闭视频录制");
		recordState = 0;		
	}

	/**
	 * Closes recording, turns camera and speak off with 0, destroys the sensor, then leaves the
	 * room and logs out in that order. A null SDK skips all of this.
	 */
	public void releaseSession() {
		if (anyChatSdk != null) {
			onPause(); // 调用暂停方法
			anyChatSdk.StreamRecordCtrlEx(-1, 0, recordFlags, 0, "关闭视频录制");
			anyChatSdk.UserCameraControl(-1, 0);
			anyChatSdk.UserSpeakControl(-1, 0);
			anyChatSdk.mSensorHelper.DestroySensor();
			anyChatSdk.LeaveRoom(roomId);
			anyChatSdk.Logout();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println(">>>>>>>>>>>>>>>>>>>>onPause>>>>>>>>>>>>>>>>>>>>>>>>>>");
		// Leaving the foreground always finishes the activity, so a paused recording session is
		// not resumed.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println(">>>>>>>>>>>>>>>>>>>>onDestroy>>>>>>>>>>>>>>>>>>>>>>>>>>");
		releaseSession();
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 重新设置监听
		anyChatSdk.SetBaseEvent(this);
		anyChatSdk.SetRecordSnapShotEvent(this);
		
		stopVideoCapture();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr) {
	}

	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
		Logger.log("连接服务器结果  bSuccess："+bSuccess);
		// A failed connection only logs, and nothing further in this class retries it.
		if (bSuccess) {
			anyChatSdk.Login("user111", "123456");
		}
	}

	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
		// Only error code 0 continues to EnterRoom; any other code leaves the setup chain stopped
		// at login.
		if (dwErrorCode == 0) {
			anyChatSdk.EnterRoom(roomId, "123456");
			// 选择使用前置摄像头
			AnyChatCoreSDK.mCameraHelper.SelectCamera(1);
			Logger.log("系统登录成功开始进入房间，信息Id："+roomId);
		}
	}

	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
		Logger.log("进入房间成功，信息 dwRoomId："+dwRoomId+"   dwErrorCode:"+dwErrorCode);
		// On a non-zero error the link text stays visible and the start button stays hidden.
		if (dwErrorCode != 0) {
			return;
		}

		
		// recordState moves from its initial -1 to 0, meaning ready to record.
		recordState = 0;
		anyChatSdk.UserCameraControl(-1, 1);
		anyChatSdk.UserSpeakControl(-1, 1);
		
		linkText.setVisibility(View.GONE);
		startButton.setVisibility(View.VISIBLE);
		promptImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
		
	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
		
	}

	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		
	}

	/**
	 * Both dialog buttons share this listener, which tells them apart by the button identifier
	 * that DialogInterface.OnClickListener receives.
	 */
	DialogInterface.OnClickListener confirmListener = new ConfirmClickListener(this);
	public void showUploadDialog(){
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("温馨提示");
		dialog.setMessage("上传后将不能再重新录制，你确定已经录制好并开始上传吗？");
		dialog.setButton("确定", confirmListener);
		dialog.setButton2("取消", confirmListener);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	private FileUploader uploader;
	
	final void uploadVideo() {
		instance.showProgressDialog(this, "正在上传视频，由于视频文件较大，请耐心等待");
		String url=uploadUrl;
		
    	MultipartParams params = new MultipartParams();
        
    	// If the file is missing, the exception is only printed and the upload still goes ahead
    	// with whatever params contains.
    	File imageData = new File(videoPath);
        try {
			params.addFile("myFiles", imageData);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        
		// The cookie is scoped to cookieDomain with path "/" and carries cookieValue.
		CookieStore store= com.torvora.app.sjkh.net.FileUploader.createCookieStore(this,cookieDomain,"/", cookieValue);
        uploader.upload(this, url, params,store);
	}
	
	@Override
	public void onUploadProgress(int progress,String message) {
		instance.dismissProgressDialog();
		// The progress value takes the first argument slot that onUploadResult fills with the file
		// id. The last argument is always an empty string.
		MainActivity.getA().callJSFunc("finishSVideo("+progress+",'"+escapeJsString(message)+"','"+escapeJsString(videoPath)+"','')");
		finish();
	}

	@Override
	public void onUploadResult(int file_id,String message) {
		instance.dismissProgressDialog();
		MainActivity.getA().callJSFunc("finishSVideo("+file_id+",'"+escapeJsString(message)+"','"+escapeJsString(videoPath)+"','')");
		finish();
		
	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default:
				if (c < 0x20) {
					// Covers control characters below 0x20 other than newline, carriage return and
					// tab, which the cases above handle.
					sb.append(String.format("\\u%04X", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
	
	@Override
	public void OnAnyChatRecordEvent(int dwUserId, int dwErrorCode, String szRecordFileName, int dwElapse, int dwFlags, int dwParam, String szUserStr) {
		// The record event switches the start button to its upload image and shows the re-record
		// and play controls. recordState 2 marks that a finished file now exists.
		recordState = 2;
		System.out.println(">>>>>>>>>>>>>>>>>OnAnyChatRecordEvent>>>>>>>>>>>>>>>>>>>>"+ szRecordFileName);
		videoPath = szRecordFileName;
		startButton.setImageResource(ResourceHelper.getResourceId("drawable", "crh_upload"));
		reRecordText.setVisibility(View.VISIBLE);
		timeBackground.setImageResource(ResourceHelper.getResourceId("drawable", "crh_video_play"));
		timeBackground.setOnClickListener(new AnychatPlayClickListener(this));
		timeBackground.setVisibility(View.VISIBLE);
	}

	@Override
	public void OnAnyChatSnapShotEvent(int dwUserId, int dwErrorCode, String szFileName, int dwElapse, int dwFlags, String szUserStr) {
		System.out.println(">>>>>>>>>>>>>>>>>OnAnyChatSnapShotEvent>>>>>>>>>>>>>>>>>>>>"+ szFileName);
		// The file name is passed through TextCodec.encode and stored in the static snapshotPath,
		// not in an instance field.
		SingleVideoActivityAnychat.snapshotPath = TextCodec.encode(szFileName);
	}
}
