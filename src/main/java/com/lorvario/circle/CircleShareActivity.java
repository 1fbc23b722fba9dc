/*
 * Lets the current user pick one of their circles and share something into it: a stock, a text
 * topic, a circle card, an image handed in by the caller, or an image or text passed from the
 * system share sheet. onCreate reads the launch extras into fields such as shareType, circleNum
 * and privateChat, then starts LoadMyCirclesTask, which fills the list adapter. Each share path
 * cancels its previous task and starts a new BaseAsyncTask that calls TjrCircleApi and parses a
 * JSON reply with msg and success fields. A successful share shows the result dialog, except a
 * circle-card stock share, which toasts and finishes.
 */
package com.lorvario.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.circle.adapter.ShareCircleAdapter;
import com.lorvario.circle.entity.CircleBriefInfo;
import com.lorvario.circle.entity.parse.CircleBriefParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;
import com.lorvario.social.share.ShareAction;
import com.lorvario.util.AppUtils;
import com.lorvario.subpush.RandomStringGenerator;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ImageFileCache;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleShareActivity extends TJRBaseActionBarSwipeBackActivity {
	 private LoadMyCirclesTask loadCirclesTask;
	private ListView circleListView;
	private LinearLayout noCircleLayout;
	 private BaseDialog confirmDialog;
	ShareCircleAdapter circleAdapter;
	/**
	 * shareType selects the share path: 3 is a circle card, 101 an image stream from the system
	 * share sheet and 102 shared text; other values come straight from the type extra.
	 */
	int shareType;
	StockInfoQuoteParser stockInfo;
	long circleId,userId;
	 long shareUserId;
	 /**
	  * When true, circleNum holds the chatTopic extra instead of circleNum, stock shares go to
	  * sendPrivateShare, and the card-share exclusion filter is skipped.
	  */
	 private boolean privateChat;
	 String circleNum,circleName,shareContent, stockFdm;
	 String shareText;
	Bitmap shareBitmap;
    Uri streamUri;
    private ShareTopicTask shareTopicTask;
	private ShareToCircleTask shareToCircleTask;
    private BaseDialog resultDialog;
	private UploadImageTask uploadImageTask;
	/**
	 * Only records that a bitmap extra was present; it decides whether onCreate schedules the
	 * delayed handler message.
	 */
	private boolean hasBitmap;
	private ImageFileCache bitmapSaver;
	/**
	 * Writes the bitmap into the app file cache under a name made of the current millisecond time
	 * followed by userId, e.g. time 1000 and user 42 give 100042.jpg.bm. Returns null for a null
	 * bitmap or when no file exists after saving, so callers must check the result.
	 */
	private File saveBitmapToFile(Bitmap bitmap) {
		File newFile = null;
		if (bitmap != null) {
			String fileName = "" + System.currentTimeMillis() + userId
					+ ".jpg.bm";
			newFile = bitmapSaver.getFile(fileName);
			bitmapSaver.saveBitmap(newFile, bitmap, true);
			if (newFile == null || !newFile.exists()) {
				newFile = null;
			}
			return newFile;
		}
		return newFile;
	}

	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read first because saveBitmapToFile uses this field and the circle load at the end of
		// onCreate is given it.
		userId = this.getApp().getCurrentUser().getUserId();
		circleAdapter = new ShareCircleAdapter(this);
		extras = getIntent().getExtras();
		if (extras != null) {
			shareType = extras.getInt("type");
			privateChat = extras.getBoolean("isPrivateChat");
			if(extras.containsKey("bitmap")) {
				hasBitmap=true;
			}
			if(extras.containsKey("shareUserId")) {
				shareUserId=extras.getLong("shareUserId");
			}
			if (extras.containsKey("shareContent")) {
				shareContent = extras.getString("shareContent");
			}
			if (extras.containsKey("stock_fdm")) {
				stockFdm = extras.getString("stock_fdm");
			}

			// In private chat the target comes from chatTopic rather than circleNum, and both end
			// up in the circleNum field.
			if (!privateChat) {
				if (extras.containsKey("circleNum")) {
					circleNum = extras.getString("circleNum");
				}
			} else {
				if (extras.containsKey("chatTopic")) {
					circleNum = extras.getString("chatTopic");
				}
			}
			// 来自系统分享的图片
			if(extras.containsKey("android.intent.extra.STREAM")) {
				
				// An EXTRA_STREAM from a system share overrides whatever type extra was passed,
				// switching the path to 101.
				streamUri=(Uri)extras.get("android.intent.extra.STREAM");
				shareType=101;
			}
			// 来自系统分享的文本
			if(extras.containsKey(Intent.EXTRA_TEXT)) {
				// Checked after the stream, so when both extras are present text wins and
				// shareType ends as 102.
				shareText=extras.getString(Intent.EXTRA_TEXT);
				shareType=102;
			}
		}
		// The layout is inflated only after the extras are parsed, so the title choice below
		// already sees the final shareType.
		setContentView(R.layout.circle_activity_share2circle);
		circleListView = (ListView) findViewById(R.id.lvCircle);
		noCircleLayout = (LinearLayout) findViewById(R.id.llNoCircle);
		circleListView.setAdapter(circleAdapter);
		circleListView.setOnItemClickListener(new CircleShareItemClickListener(this));
		if (shareType == 3) {
			actionBar.setTitle("分享圈子名片");
		}
		// Set before the delayed message is scheduled; saveBitmapToFile dereferences it without a
		// null check.
		bitmapSaver=getApp().getFileCache();
		scheduleBitmapShare();
		loadMyCircles(userId);
	}
	
	/**
	 * Builds a fresh non-cancelable confirmation on each call; circleName must already hold the
	 * picked circle's name, otherwise string concatenation puts "null" into the message. A card
	 * share uses a fixed text without the name.
	 */
	protected void showConfirmDialog() {
		confirmDialog=new CircleShareDialog(this,CircleShareActivity.this);
		confirmDialog.setCancelable(false);
		confirmDialog.setTitleText("提示");
		String shareStr;
		if (shareType == 3) {
			shareStr = "分享该圈子名片";
		} else {
			shareStr = "确定分享到圈子《" + circleName + "》?";
		}
		confirmDialog.setMessageText(shareStr);
		confirmDialog.setNegativeText("取消");
		confirmDialog.setPositiveText("确定");
		// The isFinishing guard keeps the dialog from being attached to a window that is going
		// away.
		if(!this.isFinishing()&&!confirmDialog.isShowing()){
			confirmDialog.show();
		}	
	}

	  private ShareAction shareCardResult;

	/**
	 * Cancels any card share still running and starts a CircleShareSocialCallback task; the userId
	 * parameter shadows the field, so both user id arguments passed on carry the caller's value.
	 */
	public void shareUserCard(Activity activity,
			long userId, String headUrl, String nickName,
			String signature, String qrcodeUrl) {

		AppUtils.cancelTask(shareCardResult);
		
		shareCardResult = (ShareAction) new CircleShareSocialCallback(
				this, activity, userId, headUrl, nickName, signature,
				qrcodeUrl, userId).executeTask();
	}

	/**
	 * Called on success by the upload, topic and circle tasks, and by stock shares other than type
	 * 3; the dialog offers a back button and a go-to-circle button.
	 */
	protected void showSuccessDialog() {
		resultDialog =  new CircleShareChatDialog(this,CircleShareActivity.this);
		resultDialog.setCancelable(false);
		resultDialog.setTitleText("提示");
		resultDialog.setMessageText("分享成功!");
		resultDialog.setNegativeText("返回");
		resultDialog.setPositiveText("去圈子看看");
		if(!this.isFinishing()&&!resultDialog.isShowing()){
			resultDialog.show();
		}
	}

	/**
	 * Runs only when a bitmap extra arrived; the empty message reaches CircleShareHandler after
	 * 500 ms, after onCreate has finished and the layout is set.
	 */
	private void scheduleBitmapShare() {
		if (hasBitmap) {
			// 延迟500毫秒
			handler.sendMessageDelayed(handler.obtainMessage(), 500);
		}
	}

	/**
	 * A null bitmap means the image is not ready yet, so the user is asked to wait and nothing is
	 * sent. Otherwise the bitmap is written to a file when the app reports an SD card and uploaded
	 * with its pixel size, using a random seven-character string as the upload session key. Any
	 * exception is printed and shown as a failure toast.
	 */
	void shareImage(String title, Bitmap bitmap) {
		if(bitmap==null){
			AppUtils.showShortToast("正在获取数据,请稍等",this);
		}else{
		try {
			if (getApp().hasSdCard()) {
				// 还是保存到文件吧
				File bitmapFile = saveBitmapToFile(bitmap);
				// If the save produced no file, the method ends here with no toast.
				if (bitmapFile != null && bitmapFile.exists()) {
					Log.d("onActivityResult", "filePath=="+ bitmapFile.getAbsolutePath());
					Log.d("onActivityResult", "f.name=="+ bitmapFile.getName());
					String fileName = RandomStringGenerator
							.generateRandomString(7);
					uploadImage(title,"img",bitmap.getHeight(),bitmap.getWidth(),bitmapFile.getAbsolutePath(),bitmapFile.getName(),fileName);
				}
			} else {
				AppUtils.showShortToast("分享失败,请确定有插入sd卡",this);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			AppUtils.showShortToast("分享失败",this);
		}
		}
		}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Cancels a running load before starting another, so loadCirclesTask tracks at most one load.
	 */
	private void loadMyCircles(long userId) {
		AppUtils.cancelTask(loadCirclesTask);
		loadCirclesTask = (LoadMyCirclesTask) new LoadMyCirclesTask(userId).execute();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new CircleShareHandler(this);
	
	class LoadMyCirclesTask extends BaseAsyncTask<Void, Void, Boolean> {
		private String response;
		private ResultList<CircleBriefInfo> circleList;
		private String message;
		private Exception error;
		private long userId;

		public LoadMyCirclesTask(long userId) {
			this.userId = userId;
		}

		@Override
		protected void onPreExecute() {
			CircleShareActivity.this.showProgressDialog("");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				response = TjrCircleApi.getInstance().findMySubCircle(
						String.valueOf(userId));
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = new JSONObject(response);
					if (JsonFieldChecker.hasField(jsonObject, "msg")) {
						message = jsonObject.getString("msg");
					}
					if (JsonFieldChecker.hasField(jsonObject, "success")) {
						if (jsonObject.getBoolean("success")) {
							if (JsonFieldChecker.hasField(jsonObject, "myCircleList")) {
								JSONArray circleJsonArray = jsonObject
										.getJSONArray("myCircleList");
								// For a non-private card share the circle being shared is left out
								// of the list. Long.parseLong throws on a non-numeric circleNum,
								// and the catch turns that into error and a false result.
								if (shareType == 3 && !TextUtils.isEmpty(circleNum) && !privateChat) {
									circleList = new CircleBriefParser()
											.parseArrayExcludingNum(
													circleJsonArray,
													Long.parseLong(circleNum));
									} else {
										circleList = new CircleBriefParser()
												.parseArray(circleJsonArray);
									}
								return true;
							}
						}
					}
				}
			} catch (Exception e) {
				error = e;
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			CircleShareActivity.this.dismissProgressDialog();
			if (success) {
				if (circleList == null || circleList.size() == 0) {
					noCircleLayout.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the empty-state layout's space reserved.
					noCircleLayout.setVisibility(View.INVISIBLE);
					circleAdapter.setItems(circleList);
				}
			} else {
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showToastWithGravity(CircleShareActivity.this,
							message, Gravity.CENTER);
				}
				if (error != null) {
					HttpErrorHandler.handleError(CircleShareActivity.this,
							error);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.cancelTask(loadCirclesTask);
	}

	private ShareStockTask shareStockTask;
	/**
	 * Posts a stock code and comment to the chosen circle; unlike the upload, topic and circle
	 * tasks, it shows no progress dialog.
	 */
	class ShareStockTask extends BaseAsyncTask<Void, Void, Boolean> {

		private String message;
		private Exception error;
		private String response;
		private long circleId;
		private String stockCode;
		private String comment;

		public ShareStockTask(long circleId, String stockCode, String comment) {
			this.circleId = circleId;
			this.stockCode = stockCode;
			this.comment = comment;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// privateChat picks the private-share endpoint; both endpoints take the same
				// circle id, stock code and comment.
				if (privateChat) {
					response = TjrCircleApi.getInstance().sendPrivateShare(circleId, stockCode, comment);
				} else {
					response = TjrCircleApi.getInstance().sendShare(circleId, stockCode, comment);
				}
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = new JSONObject(response);
					if (JsonFieldChecker.hasField(jsonObject, "msg")) {
						message = jsonObject.getString("msg");
					}
					if (JsonFieldChecker.hasField(jsonObject, "success")) {
						if (jsonObject.getBoolean("success")) {
							return true;
						}
					}
				}
			} catch (Exception e) {
				error = e;
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
				// A circle-card share ends the screen with a toast; other stock shares show the
				// success dialog and leave the activity open.
				if (shareType == 3) {
					AppUtils.showShortToast("分享成功", CircleShareActivity.this);
					IntentUtil.finishActivity(CircleShareActivity.this);
				}else{
					// 弹分享成功
					showSuccessDialog();
				}
			} else {
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showToastWithGravity(CircleShareActivity.this, message, Gravity.CENTER);
				} 
				if (error != null) {
					HttpErrorHandler.handleError(CircleShareActivity.this, error);
				}
			}
		}
	}
	/**
	 * Replaces any stock share in flight with a new task for the given circle, stock code and
	 * comment.
	 */
	final void shareStock(long circleId, String stockCode, String comment) {
		AppUtils.cancelTask(shareStockTask);
		shareStockTask = (ShareStockTask) new ShareStockTask(circleId, stockCode, comment).executeTask();
	}
	 /**
	  * uuId is passed on to the task as the upload session key.
	  */
	 private void uploadImage(String title,String content,int imageHeight,int imageWidth,String filePathOrUrl,String filename,String uuId) {
    	//把之前的图片上传先取消掉好了
		AppUtils.cancelTask(uploadImageTask);
    	uploadImageTask=(UploadImageTask) new UploadImageTask(title,content,imageHeight,imageWidth,filePathOrUrl,filename,uuId).executeTask();
    }
	 /**
	  * mediaType is never assigned, so the upload always sends the int default 0.
	  */
	 class UploadImageTask extends BaseAsyncTask<Void, Void, Boolean>{
		private String title,content,message;
		private int imageHeight, imageWidth,mediaType;
		private File imageFile;
		private String fileName,sessionKey;
		private Exception error;
		public UploadImageTask(String title, String content, int imageHeight, int imageWidth,
				String filePathOrUrl2,String fileName,String sessionKey) {
			super();
			this.title = title;
			this.content = content;
			this.imageHeight = imageHeight;
			this.imageWidth = imageWidth;
			// The path is wrapped in a File right away; shareImage has already checked that the
			// file exists.
			this.imageFile = new File(filePathOrUrl2);
			this.fileName = fileName;
			this.sessionKey = sessionKey;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CircleShareActivity.this.showProgressDialog();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String result = TjrCircleApi.getInstance().sendChatFileLogged(getCurrentUserId(), title,content,mediaType,imageHeight,imageWidth,sessionKey,imageFile,fileName);
				Log.d("result", "result=="+ result);
				if(!TextUtils.isEmpty(result)){
					JSONObject jsonObject=new JSONObject(result);
					// Fields are read only when hasNonEmptyString accepts them; with no success
					// field the task falls through to false.
					if(JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
						message=jsonObject.getString("msg");
					}
					if(JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
					return jsonObject.getBoolean("success");
					}	
				}
			} catch (Exception e) {
				error=e;
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			CircleShareActivity.this.dismissProgressDialog();
			if(result) {
				// 弹分享成功
				showSuccessDialog();
			}else{
			 // A caught exception takes precedence, and in that case the server message is not
			 // shown.
			 if(error!=null) {
				 HttpErrorHandler.handleError(CircleShareActivity.this, error);
			 }else{
			 if(!TextUtils.isEmpty(message)) {
				AppUtils.showShortToast(message, CircleShareActivity.this);
			 }
			 }
		}
		}
		
	 }
	    /**
	     * Sends plain text to a circle chat through sendHttpChat; shareToCircle follows the same
	     * flow through sendHttpFdmChat.
	     */
	    void shareTopic(String content, String circleNum) {
	    		AppUtils.cancelTask(shareTopicTask);	
	    		shareTopicTask = (ShareTopicTask) new ShareTopicTask(content, circleNum).executeTask();
	    }
	    
	    class ShareTopicTask extends BaseAsyncTask<Void, Void, Boolean> {
	        private String content,message;
	        private Exception error;
	        private String circleNum;

	        public ShareTopicTask(String content, String circleNum) {
	            this.content = content;
	            this.circleNum = circleNum;
	        }

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            CircleShareActivity.this.showProgressDialog();
	        }

	        @Override
	        protected Boolean doInBackground(Void... params) {
	            try {
	                String result = TjrCircleApi.getInstance()
	                        .sendHttpChat(getCurrentUserId(), circleNum, content);
	                Log.d("result", "result=="+ result);
	                // A null, empty or non-JSON result makes this constructor throw, so the catch
	                // records the error and the task returns false.
	                JSONObject jsonObject = new JSONObject(result);
	                if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
	                    message = jsonObject.getString("msg");
	                }
	                if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
	                    return jsonObject.getBoolean("success");
	                }
	            } catch (Exception e) {
	                error = e;
	            }
	            return false;
	        }

	        @Override
	        protected void onPostExecute(Boolean result) {
	            super.onPostExecute(result);
	            CircleShareActivity.this.dismissProgressDialog();
	            if (result) {
	                // 弹分享成功
	            	showSuccessDialog();
	            } else {
	                if (error != null) {
	                    HttpErrorHandler.handleError(CircleShareActivity.this, error);
	                } else if (!TextUtils.isEmpty(message)) {
	                    AppUtils.showShortToast(message,
	                            CircleShareActivity.this);
	                }
	            }
	        }
	    }

	    /**
	     * Same cancel-then-start flow as shareTopic; only the API call inside the task differs.
	     */
	    void shareToCircle(String content, String circleNum) {
	    		AppUtils.cancelTask(shareToCircleTask);	
	    		shareToCircleTask = (ShareToCircleTask) new ShareToCircleTask(content, circleNum).executeTask();
	    	
	    }

	    class ShareToCircleTask extends BaseAsyncTask<Void, Void, Boolean> {
	        private String content,message;
	        private Exception error;
	        private String circleNum;

	        public ShareToCircleTask(String content, String circleNum) {
	            this.content = content;
	            this.circleNum = circleNum;
	        }

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            CircleShareActivity.this.showProgressDialog();
	        }

	        @Override
	        protected Boolean doInBackground(Void... params) {
	            try {
	                String result = TjrCircleApi.getInstance()
	                        .sendHttpFdmChat(getCurrentUserId(), circleNum, content);
	                Log.d("result", "result=="+ result);
	                JSONObject jsonObject = new JSONObject(result);
	                if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
	                    message = jsonObject.getString("msg");
	                }
	                if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
	                    return jsonObject.getBoolean("success");
	                }
	            } catch (Exception e) {
	                error = e;
	            }
	            return false;
	        }

	        @Override
	        protected void onPostExecute(Boolean result) {
	            super.onPostExecute(result);
	            CircleShareActivity.this.dismissProgressDialog();
	            if (result) {
	                // 弹分享成功
	            	showSuccessDialog();
	            } else {
	                // Failure handling matches ShareTopicTask: a caught exception is reported
	                // instead of the msg text.
	                if (error != null) {
	                    HttpErrorHandler.handleError(CircleShareActivity.this, error);
	                } else if (!TextUtils.isEmpty(message)) {
	                    AppUtils.showShortToast(message,
	                            CircleShareActivity.this);
	                }
	            }
	        }
	    }

	    
}
