/*
 * Lets the user create a column with a name, an introduction and a square cover image, then
 * submits it through TalkApi.createMyTalk. Tapping the cover area offers camera or album. Both
 * paths end in the system crop activity, which writes a 128 by 128 JPEG to tempImageFile, and the
 * crop result decodes that file into headBitmap. The create button checks both text fields against
 * their length watchers, saves headBitmap or a default drawable into the file cache, and runs
 * CreateColumnTask. On success that task sets a result code chosen by the type extra and finishes.
 */
package com.lorvario.microinterviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ImageFileCache;
import com.lorvario.util.TextLengthWatcher;

import java.io.File;

import org.json.JSONObject;

/**
 * 创建专栏
 *
 */
public class CreateColumnActivity extends TJRBaseActionBarSwipeBackActivity implements DialogInterface.OnClickListener {
	
	/** 整个界面需要显示的控件 */
	private LinearLayout talkBgLayout;		//专栏封面
	private ImageView headImage;			//专栏封面显示图
	private EditText nameInput;				//专栏名称显示框
	private EditText introInput;			//专栏简介显示框
	private Button createButton;			//创建按钮
	/**
	 * One listener serves the cover area and the create button, switching on the clicked view's
	 * id.
	 */
	private ColumnClickListener clickListener;
	/**
	 * Limits of 10 and 140 are set in createView; isWithinLimit is checked only when create is
	 * tapped.
	 */
	private TextLengthWatcher nameLengthWatcher;
	private TextLengthWatcher introLengthWatcher;
	
	private File tempImageFile;				//临时存放图片文件
	private CreateColumnTask createTask;
	private Bitmap headBitmap;
	
	/**
	 * File cache where the cover is written before its path is sent with the create request.
	 */
	private ImageFileCache fileStore;

    private InputMethodManager inputMethodManager;      //获取EditText，样式达到focus后让软件盘消失
    
    private final String mimeType = "image/*";
    /**
     * Matches case 3 in onActivityResult, where the cropped cover is decoded.
     */
    public final int cropRequestCode = 3;
    
    /**
     * Taken from the type extra, defaulting to 0; it decides which result code a successful
     * creation returns.
     */
    private int columnType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().getExtras() != null){
			columnType = getIntent().getExtras().getInt("type", 0);
		}
		// One fixed path serves as both camera output and crop output, so each new photo or crop
		// overwrites the previous one.
		tempImageFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(createView());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 创建视图，并对视图内部各个控件进行初始化
	 * @return 视图对象
	 */
	private View createView(){
		View view = View.inflate(this, R.layout.mv_create_column, null);
		clickListener = new ColumnClickListener();
		talkBgLayout = (LinearLayout) view.findViewById(R.id.llTalkBg);
		headImage = (ImageView) view.findViewById(R.id.ivTalkHead);
		nameInput = (EditText) view.findViewById(R.id.etColumnName);
		introInput = (EditText) view.findViewById(R.id.etColumnInfo);
		nameLengthWatcher = new TextLengthWatcher(10, new CreateColumnNameLengthListener(this));
		nameInput.addTextChangedListener(nameLengthWatcher);
		introLengthWatcher = new TextLengthWatcher(140, new CreateColumnIntroLengthListener(this));
		introInput.addTextChangedListener(introLengthWatcher);
		createButton = (Button) view.findViewById(R.id.btnCreate);
		
		talkBgLayout.setOnClickListener(clickListener);
		createButton.setOnClickListener(clickListener);
		
		// Assigned while the view is built, before any click can save a cover through it.
		fileStore = getApp().getFileCache();
		return view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the item tapped in the dialog built by ColumnClickListener: 0 is
		// the camera and 1 is the album.
		switch (which) {
		case 0:
			if(getApp().hasSdCard()){
				try {
					// The camera writes the full photo into tempImageFile, and request 2 later
					// crops that file; a failed launch only shows a toast.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
					IntentUtil.startActivityForResult(CreateColumnActivity.this,  intent, 2);
				} catch (Exception e) {
					AppUtils.showToastWithGravity(CreateColumnActivity.this, "请确认是否有摄相功能!", Gravity.BOTTOM);
				}
			}else{
				AppUtils.showToastWithGravity(CreateColumnActivity.this, "SD卡不存在,您可以不上传图片创建", Gravity.BOTTOM);
			}
			break;
		case 1:
			if(getApp().hasSdCard()){
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeType); 
				IntentUtil.startActivityForResult(this, intent, 1);
			}else{
				AppUtils.showToastWithGravity(CreateColumnActivity.this, "SD卡不存在,您可以不上传图片创建", Gravity.BOTTOM);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * params arrive in the order creatorId, name, intro, fileName, path, the same order
	 * createColumn passes them to executeTask.
	 */
	class CreateColumnTask extends BaseAsyncTask<String, Object, Boolean>{

        private Exception error;
        private boolean succeeded;
        private String message = "";
		
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("Loading");
        }
		
		@Override
		protected Boolean doInBackground(String... params) {
            try {
                String result = TalkApi.getInstance().createMyTalk(
                		params[0], params[1], params[2], params[3], params[4]);
                Log.d("reuslt", "result==" + result);
                if(result != null){
                	JSONObject jsonObject = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")){
                        succeeded = jsonObject.getBoolean("success");
                    }
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
                    	message = jsonObject.getString("msg");
                    }
                }
            } catch (Exception e) {
                error = e;
            }
            return succeeded;
		}
		
		@Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            if (result) {
            	AppUtils.showShortToast(message, CreateColumnActivity.this);
            	// Type 0 returns result code 1110 and any other type returns 1929; swipe-back is
            	// disabled before finish.
            	if(columnType == 0){
            		setResult(1110);
            	}else{
            		setResult(1929);
            	}
            	setSwipeBackEnable(false);
                finish();
            } else {
            	if(!TextUtils.isEmpty(message)){
            		AppUtils.showShortToast(message, CreateColumnActivity.this);
            	}
            	if(error!=null)
            		HttpErrorHandler.handleError(CreateColumnActivity.this, error);
            }
        }
	}
	
	/**
	 * Cancels any earlier create task and sends the trimmed name and introduction with the current
	 * user's id.
	 */
	public void createColumn(String fileName, String path){
		String creatorId = String.valueOf(getApp().getCurrentUser().getUserId());
		AppUtils.cancelTask(createTask);
		createTask = (CreateColumnTask) new CreateColumnTask().executeTask(creatorId, nameInput.getText().toString().trim(), 
				introInput.getText().toString().trim(), fileName, path);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A gallery pick crops the returned URI; only null data is treated as a failure, and
		// resultCode is not checked.
		case 1:
			if(data == null){
				AppUtils.showToastWithGravity(CreateColumnActivity.this, "获取图片失败", Gravity.BOTTOM);
			}else{
				startCrop(data.getData());
			}
			break;
		case 2:
			// The photo is in tempImageFile rather than in data, so this case checks only
			// RESULT_OK before cropping that file.
			if (resultCode == RESULT_OK) {
				AppUtils.logMessage(Log.VERBOSE, "===拍照==");
				startCrop(Uri.fromFile(tempImageFile));
			}
			break;
		case 3:
            // Both keyboards are hidden each time the crop returns, even when it was cancelled.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            }
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(introInput.getWindowToken(), 0);
            }
			if (resultCode != RESULT_OK) {
				break;
			}
			try {
				// Decoding null or running out of memory shows a toast and keeps any earlier
				// headBitmap.
				Bitmap head = BitmapFactory.decodeFile(tempImageFile.getAbsolutePath());
				if(head != null) {
                    headBitmap = head;
                    headImage.setImageBitmap(headBitmap);
                } else {
                    AppUtils.showShortToast("图片生成出错", this);
                }
			} catch (OutOfMemoryError e) {
				 AppUtils.showShortToast("图片生成出错", this);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The extras ask for a 1:1 crop scaled to 128 by 128 and written back into tempImageFile as
	 * JPEG, with the result returned under cropRequestCode.
	 */
	public void startCrop(Uri uri){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, mimeType);
		
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		IntentUtil.startActivityForResult(this, intent, cropRequestCode);
	}
	
	class ColumnClickListener extends BaseClickListener {
		@Override
		public void onViewClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.llTalkBg:
				AlertDialog.Builder builder = new AlertDialog.Builder(CreateColumnActivity.this);
				builder.setTitle("选择方式").setItems(new String[]{"拍照", "从相册中选取"}, CreateColumnActivity.this).create().show();
				break;
			case R.id.btnCreate:
				// The checks run in order, and the first failure shows its toast and returns
				// before anything is saved or sent.
				if(TextUtils.isEmpty(nameInput.getText().toString().trim())){
					AppUtils.showShortToast("请输入名称", CreateColumnActivity.this);
					return;
				}
				if(!nameLengthWatcher.isWithinLimit()){
					AppUtils.showShortToast("名称不能超过10个字符", CreateColumnActivity.this);
					return;
				}
				if(TextUtils.isEmpty(introInput.getText().toString().trim())){
					AppUtils.showShortToast("请输入简介", CreateColumnActivity.this);
					return;
				}
				if(!introLengthWatcher.isWithinLimit()){
					AppUtils.showShortToast("简介不能超过140个字符", CreateColumnActivity.this);
					return;
				}
                // Without a chosen cover the default drawable is uploaded, so a file is always
                // sent.
                if(headBitmap == null){
                    headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mv_head_column_default_bg);
                }
				try {
					// The current time followed by the user id keeps each saved cover's name
					// distinct.
					String fileName = "" + System.currentTimeMillis() + getApp().getCurrentUser().getUserId() + ".jpg.bm";
		            File file = fileStore.getFile(fileName);
		            fileStore.saveBitmap(file, headBitmap, false);
					createColumn(fileName, file.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * Returns true without adding any items.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
