/*
 * Builds the screen for creating a circle: a logo picker, a name field capped at 8 by a length
 * watcher, an intro field capped at 140, and a row that opens a place picker. Before creating,
 * loadCircleInfo runs CircleInfoTask to ask the server whether the user may create a circle. An
 * oppType of 1 or more opens a confirm dialog, and 0 goes straight to createCircle. createCircle
 * runs UploadCircleTask, which sends the fields together with the sign from the check. The
 * location and logo fields are filled by onActivityResult and setImageUri, and the upload task
 * reads them when it runs. On success the new circle is saved to the local database and the
 * activity finishes with result 1929.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorvario.R;
import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.circle.entity.parse.CircleBasicInfoParser;
import com.lorvario.circle.util.ui.CheckCreateDialog;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model.User;
import com.lorvario.http.model.json.UserParser;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.myhome.MyHomeCropActivity;
import com.lorvario.myhome.MyhomeSelectImageActivity;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.util.AppUtils;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextLengthWatcher;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

import java.io.File;
import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateCircleActivity extends TJRBaseActionBarSwipeBackActivity {
	
	/**
	 * Called from onCreate to produce the content view. The photo and the location row share one
	 * CircleClickListener. Each text field gets its own TextLengthWatcher, 8 for the name and 140
	 * for the intro. The action bar is set up last.
	 */
	private View initContentView(){
		mCircleClickListener = new CircleClickListener();
		View contentView = ViewUtil.inflate(this, R.layout.circle_create_circle);
		mVHeadImageView = (AddVImageView) contentView.findViewById(R.id.ivPhoto);
		mVHeadImageView.setOnClickListener(mCircleClickListener);
		etCircleName = (EditText) contentView.findViewById(R.id.etCircleName);
		mNameLengthWatcher = new TextLengthWatcher(8, null);
		mLlGaode = (LinearLayout) contentView.findViewById(R.id.llGaode);
		mLlGaode.setOnClickListener(mCircleClickListener);
		etCircleName.addTextChangedListener(mNameLengthWatcher);
		etCircleInfo = (EditText) contentView.findViewById(R.id.etCircleIntroduce);
		mIntroLengthWatcher = new TextLengthWatcher(140, null);
		etCircleInfo.addTextChangedListener(mIntroLengthWatcher);
		mTvLocationInfo = (TextView) contentView.findViewById(R.id.tvLocationInfo);
		initActionBarView();
		return contentView;
	}
	
	/**
	 * Puts the create button in a custom action-bar view on the right. Its click handler is a
	 * CreateCircleClickListener built with this activity.
	 */
	private void initActionBarView(){
		final View customActionBarView = ViewUtil.inflate(this, R.layout.circle_create_circle_custom_view);
		mTvCreateIssue = (TextView) customActionBarView.findViewById(R.id.btnCreateIssue);
		mTvCreateIssue.setOnClickListener(new CreateCircleClickListener(this));
		final ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		actionBar.setCustomView(customActionBarView, params);
	}
	
	/**
	 * Chooses by view id. The photo opens the image picker with type "setHead" under
	 * IMAGE_REQUEST_CODE (3). The location row opens MoveLactionActivity with request code 1078.
	 * Any other id is ignored.
	 */
	private class CircleClickListener extends BaseClickListener{
		@Override
		public void onViewClick(View v) {
			switch(v.getId()){
			case R.id.ivPhoto:
				Intent intent = new Intent();
				intent.putExtra("type", "setHead");
				IntentUtil.startActivityForResult(CreateCircleActivity.this, MyhomeSelectImageActivity.class, intent, IMAGE_REQUEST_CODE);
				break;
			case R.id.llGaode:
				Intent intentPlace = new Intent();
				IntentUtil.startActivityForResult(CreateCircleActivity.this, MoveLactionActivity.class, intentPlace, 1078);
				break;
			}
		}
	}
	
	/**
	 * 
	 * 一个用来检测创建圈子 权限的task
	 *
	 */
	class CircleInfoTask extends BaseAsyncTask{
		/**
		 * These fields keep their defaults (0, null) when the response leaves out a key. So a
		 * response without "oppType" is treated as 0, and creation then proceeds without the
		 * dialog.
		 */
		private int oppType;
		private String message;
		private int isEnoughPay;
		private long tjrCoin;

		/**
		 * Instances are created in loadCircleInfo.
		 */
		private CircleInfoTask(){
			
		}
		
		@Override
		protected Object doInBackground(Object[] params) {
			// The cast matches the empty Void[] that loadCircleInfo passes to executeTask.
			return getCircleInfo((Void[])params);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onLoadFinished((String)result);
		}
		
		/**
		 * 获取创建圈子的权限信息
		 * @param voids  参数
		 * @return 返回的结果
		 */
		protected String getCircleInfo(Void... voids) {
			// Returns the raw response, or null when the request itself throws. If JSON parsing
			// fails after ret is set, the non-null string is still returned with only the fields
			// read so far.
			String ret = null;
			 try {
				 ret = TjrCircleApi.getInstance().checkCircle(String.valueOf(currentUser.getUserId()));
				 if(!TextUtils.isEmpty(ret)){
					 JSONObject json = new JSONObject(ret);
					 // Each key is read only when hasNonEmptyString accepts it. Otherwise the
					 // field keeps its previous value.
					 if(JsonParamUtil.hasNonEmptyString(json, "oppType")){
						 oppType = json.getInt("oppType");
					 }
					 if(JsonParamUtil.hasNonEmptyString(json, "msg")){
						 message = json.getString("msg");
					 }
					 if(JsonParamUtil.hasNonEmptyString(json, "isEnoughPay")){
						 isEnoughPay = json.getInt("isEnoughPay");
					 }
					 if(JsonParamUtil.hasNonEmptyString(json, "tjrCoin")){
						 tjrCoin = json.getLong("tjrCoin");
					 }
					 if(JsonParamUtil.hasNonEmptyString(json, "sign")){
						 // The sign stays on the task, and onLoadFinished passes it on to the
						 // upload request.
						 sign = json.getString("sign");
					 }
				 }
			 } catch(Exception e) {
				 e.printStackTrace();
			 }
			 return ret;
		}

		/**
		 * A null result only dismisses the progress dialog. oppType 1 or more shows the confirm
		 * dialog, and 0 creates the circle at once. A negative value does nothing further.
		 */
		protected void onLoadFinished(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if(result != null && oppType >= 1){
				if(mPayDialog == null){
					// The dialog is built once with this task and the activity, and then reused.
					// Its texts are refreshed on every check; for example, tjrCoin 50 gives the
					// balance label followed by 50.
					mPayDialog = new CreateCircleConfirmDialog(this,CreateCircleActivity.this);
				}
				mPayDialog.content = message;
				mPayDialog.coinText = "路币余额:" + tjrCoin;
				mPayDialog.coins = isEnoughPay;
				// Skips showing the dialog when it is already visible or the activity is
				// finishing.
				if(!mPayDialog.isShowing() && !isFinishing()){
					mPayDialog.show();
				}
			}else if(result != null && oppType == 0){
				// Both field texts are trimmed before they are sent.
				createCircle(etCircleName.getText().toString().trim(),etCircleInfo.getText().toString().trim(),sign);
			}
		}
		
		String sign;
	}
	
	/**
	 * Any earlier check task is cancelled first, so results from two checks cannot overlap.
	 */
	final void loadCircleInfo() {
		AppUtils.cancelTask(infoTask);
		infoTask = (CircleInfoTask) new CircleInfoTask().executeTask(new Void[0]);
	}
	
	/**
	 * Cancels any upload still in progress before starting a new one with the given name, intro
	 * and sign.
	 */
	final void createCircle(String name,String brife,String sign) {
		AppUtils.cancelTask(uploadTask);
		uploadTask = (UploadCircleTask) new UploadCircleTask(name,brife,sign).executeTask(new Void[0]);
	}
	
	/**
	 * 用于创建圈子的后台请求
	 *
	 */
	class UploadCircleTask extends BaseAsyncTask{
		/**
		 * success stays false unless the response carries a "success" value. failMessage is the
		 * toast text when the server sends no "msg".
		 */
		private  boolean success;
		private String failMessage = "上传文件失败";
		/**
		 * 圈子名称
		 */
		private String circleName;
		private String brief;
		private String sign;
		
		public UploadCircleTask(String name, String brife,String sign) {
			 this.circleName = name;
			 this.brief = brife;
			 this.sign = sign;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return uploadCircle((Void[])params);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onUploadFinished((String)result);
		}
		
		/**
		  * 创建圈子的请求
		  * @param params  参数
		  * @return 返回的结果
		  */
			protected String uploadCircle(Void... params) {
			// Reads activity fields at run time. Location fields stay null if no place was picked,
			// and hasLogo stays 0 with a null bitmapFile if no logo was set. The method returns
			// null in every case, so onUploadFinished relies on success and failMessage instead.
			String ret = null;
			try {
				ret = TjrCircleApi.getInstance().addCircleWithLogo(String.valueOf(getApp().getCurrentUser().getUserId()), circleName, 
			   			locationSnippet, brief, longitude, latitude, sign, hasLogo,bitmapFile, imageName);
				AppUtils.logMessage(2, "CreateCircleActivity--->hasLogo is ====== " + hasLogo 
				   			+ "    bitmapFile is ====== " + bitmapFile + "     strImageName is ====== " + imageName);
				AppUtils.logMessage(2, "CreateCircleActivity--->create circle result is ====== " + ret);
				if (!TextUtils.isEmpty(ret)) {
			   		JSONObject json = new JSONObject(ret);
			   		if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
			   			failMessage = json.getString("msg");
			   		}
					if(JsonParamUtil.hasNonEmptyString(json, "success")){
						success = json.getBoolean("success");
					}
					// role defaults to 0 when the response omits it. It is stored in the relation
					// between the circle and the current user.
					int role = 0;
					if (JsonParamUtil.hasNonEmptyString(json, "role")) {
						role = json.getInt("role");			
					}
					
					if(JsonParamUtil.hasNonEmptyString(json, "receive")){
	  					JSONArray receive = json.getJSONArray("receive");
	  					if(receive != null){
	  						AppUtils.logMessage(2, "CreateCircleActivity--->receive key's content is ===== " + receive );
	  						CircleBasicInfoParser mParser = new CircleBasicInfoParser();
	  						// Only the first entry of "receive" is parsed into the circle record.
	  						CircleBasicInfo circleBasicInformation = mParser.parse(receive.getJSONObject(0));
	  						// The member list JSON is replaced by comma-joined user ids before the
	  						// record is inserted.
	  						circleBasicInformation.memberList = joinUserIds(circleBasicInformation.memberList);
	  						long res =  circleDao.insertMyCircle(circleBasicInformation);
	  						// Any existing relation for this circle and user is deleted before it
	  						// is saved again with the returned role.
	  						circleDao.deleteCircleRel(circleBasicInformation.circleNum, currentUser.getUserId());
	  						circleDao.saveCircleRel(circleBasicInformation.circleNum, currentUser.getUserId(), role);
	  						AppUtils.logMessage(2, "CreateCircleActivity--->insertMyCircle = " + res +  "   circleBasicInformation ===== " + circleBasicInformation);
	  					}
	  				}
				}
	     	} catch (Exception e) {
	     	}
	     	return null;
	    }

		/**
		 * The toast is always shown, with the server message or the default text. Only on success
		 * does the activity set result 1929 and finish.
		 */
		protected void onUploadFinished(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			AppUtils.showShortToast(failMessage, CreateCircleActivity.this);
			if(success){
				setResult(1929);
				IntentUtil.finishActivity(CreateCircleActivity.this);
			}
		}
		/**
		 * Parses a JSON array of users and saves each non-null one through circleDao.saveUser. It
		 * returns their ids joined by commas; for example, users with ids 7 and 9 give "7,9". An
		 * empty or blank list, an empty array, or a JSONException gives "".
		 */
		protected String joinUserIds(String memberList){
			if(!TextUtils.isEmpty(memberList)){
				try {
					JSONArray mJsonArray = new JSONArray(memberList);
					User user;
					UserParser mParser = new UserParser();
					StringBuilder builder = null;
					for(int i = 0; i < mJsonArray.length(); i++){
						JSONObject mJsonObject = mJsonArray.getJSONObject(i);
						user = mParser.parse(mJsonObject);
						if(user != null){
							circleDao.saveUser(user.getUserId(), user.getName(), user.getHeadurl());
						}
						// The first id starts the builder, and each later id is added with a
						// leading comma.
						if(i == 0){
							builder = new StringBuilder(String.valueOf(user.getUserId()));
						}else{
							builder.append("," + user.getUserId());
						}
					}
					return builder ==null?"":builder.toString();
				} catch (JSONException e) {
					return "";
				}
			}
			return "";
		}
	}

	/**
	 * 用来创建圈子的按钮
	 */
	private TextView mTvCreateIssue;
	/**
	 * 编辑圈子的名字
	 */
	EditText etCircleName;
	/**
	 * 编辑圈子的简介
	 */
	EditText etCircleInfo;
	/**
	 * 编辑圈子的logo图片是否存在
	 */
	int hasLogo;
	/**
	 * 仅仅图片名称
	 */
	String imageName;
	/**
	 * 图片的file
	 */
	File bitmapFile;
	/**
	 * Shared by the photo and the location row. It is attached to the photo again after a cropped
	 * image is shown.
	 */
	private CircleClickListener mCircleClickListener;
	/** 加Ｖ用户的头像
	 * */
	private AddVImageView mVHeadImageView;
	/**
	 * 头像选中
	 */
	private final int IMAGE_REQUEST_CODE = 3;
	
	private LinearLayout mLlGaode;
	/**
	 * 当前user
	 */
	private User currentUser;
	/**
	 * 圈子名称的监听
	 */
	TextLengthWatcher mNameLengthWatcher;
	/**
	 * 简介的监听
	 */
	TextLengthWatcher mIntroLengthWatcher;
	/**
	 * 用于创建圈子的task
	 */
	private UploadCircleTask uploadTask;
	/**
	 * 显示位置
	 */
	TextView mTvLocationInfo;
	/**
	 * 定位信息
	 */
    String locationSnippet;
    /**
     * Longitude and latitude are kept as the strings from the place picker's extras and passed
     * unchanged to addCircleWithLogo.
     */
    String longitude;
    String latitude;
    /**
     * 是否显示定位dialog
     */
    private boolean isShowLocationDialog;
    /**
     * 圈子数据库Dao
     */
    private DatabaseManager circleDao;
    /**
     * 检测权限的task
     */
    private CircleInfoTask infoTask;
	/**
	 * The database manager and current user are captured before the content view is built. The
	 * tasks and onActivityResult rely on both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		circleDao = getApp().getDatabaseManager();
		currentUser = getApp().getCurrentUser();
		setContentView(initContentView());
	}
	/**
	 * isShowLocationDialog lets the location prompt appear only the first time the window gains
	 * focus. The prompt is posted 300 ms later.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		/**
		 * 显示定位的dialog
		 */
		if (hasFocus && !isShowLocationDialog) {
			isShowLocationDialog = true;
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					showLocationPermissionDialog();
				}
			}, 300);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * 尝试检查手机定位权限
	 */
	private BaseDialog permissionDialog;
	/**
	 * show permission dialog
	 */
	protected void showLocationPermissionDialog() {
		// A new dialog is built on each call. It is made non-cancelable and asks whether to allow
		// location, with a disagree button and an agree button.
		permissionDialog = new CreateCircleDialog(this,this);
		permissionDialog.setCancelable(false);
		permissionDialog.setTitleText("提示");
		permissionDialog.setMessageText("是否同意获取地理位置");
		permissionDialog.setNegativeText("不同意");
		permissionDialog.setPositiveText("同意");
		if (!permissionDialog.isShowing()) {
			permissionDialog.show();
		}
	}
	
	public AMapLocationClient locationClient = null;
	
	public AMapLocationClientOption locationOption = null;
	
	/**
	 * Created when the activity object is built, so it exists before startLocation registers it.
	 */
	public AMapLocationListener locationListener = new CreateCircleLocationListener(this);
	
	/**
	 * start location
	 */
	protected void startLocation(){
		// Sets up the location client with the application context. It requests repeated
		// high-accuracy fixes every 2000 ms, with addresses and Wi-Fi scanning on and mock
		// locations off. A progress dialog is shown once location starts.
		locationClient = new AMapLocationClient(getApp());
		locationClient.setLocationListener(locationListener);
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationOption.setNeedAddress(true);
		locationOption.setOnceLocation(false);
		locationOption.setWifiActiveScan(true);
		locationOption.setMockEnable(false);
		locationOption.setInterval(2000L);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
		showProgressDialog();
	}
	
	
	@Override
	protected void onDestroy() {
		// locationClient is null unless startLocation ran, so the client is stopped and destroyed
		// only when one exists.
		if(locationClient != null){
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		super.onDestroy();
	}
	
	private CheckCreateDialog mPayDialog;

	/**
	 * Results with null data are ignored. Location extras are read whenever the result code is
	 * 1078, whatever the request code. For the image flow, request 3 forwards the "uri" extra as
	 * "bitmap" to the crop screen under 290, and request 290 stores and shows the returned Uri.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null == data) {
			return;
		}
		//解析位置信息字符串
		switch(resultCode){
			case 1078:
				locationSnippet = data.getStringExtra("Snippet");
				longitude = data.getStringExtra("longitude");
				latitude = data.getStringExtra("latitude");
				mTvLocationInfo.setText(locationSnippet);
			break;
		}
		switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				String strImage = data.getStringExtra("uri");
				if (!TextUtils.isEmpty(strImage)) {
					Intent intent = new Intent();
					intent.putExtra("bitmap", data.getStringExtra("uri"));
					IntentUtil.startActivityForResult(this, MyHomeCropActivity.class, intent, 290);
				}
				break;
			case 290:
				Uri uri = data.getData();
				setImageUri(uri);
				new HeadImageLoader().displayVImage(mVHeadImageView, uri.toString(), currentUser.getIsVip(), null);
			    mVHeadImageView.setOnClickListener(mCircleClickListener);
				break;
		}
	}
	
	private void setImageUri(Uri uri) {
		if (uri != null) {
			try {
				imageName = TimeUtil.format(TimeUtil.now()) + "_" 
						+ getApp().getCurrentUser().getUserId() + ".png.bm";
				 bitmapFile = new File(new URI(uri.toString()));
				 hasLogo = 1;
			} catch (Exception e) {
				hasLogo = 0;
				e.printStackTrace();
			}
		}
	}
}
