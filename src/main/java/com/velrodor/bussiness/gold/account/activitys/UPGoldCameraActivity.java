/*
 * Camera screen that captures a photo framed by a centered box. onCreate reads the mType extra,
 * builds the views, sizes the preview to the full screen and opens the shared CameraManager after
 * a short delay. Once the manager reports the camera is open, onCameraOpened starts the preview
 * and places the frame on the mask; the frame's size later sets the capture size. The shutter
 * shows a processing popup and starts a capture, and onPictureTaken stores the path and hides the
 * popup. Confirming or pressing back returns the path with RESULT_OK, cancel restarts the preview,
 * and onDestroy closes the camera.
 */
package com.velrodor.bussiness.gold.account.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvario.R;
import com.velrodor.bussiness.gold.account.camera.CameraManager;
import com.velrodor.bussiness.gold.account.util.ScreenUtils;
import com.velrodor.bussiness.gold.account.views.UPGoldCameraSurfaceView;
import com.velrodor.bussiness.gold.account.views.UPGoldMaskView;

/**
 * 拍照的相关页面  需要传入参数mType（0或1）
 */
public class UPGoldCameraActivity extends Activity implements View.OnClickListener, CameraManager.CameraCallback {
    /** 用于相机 */
    private UPGoldCameraSurfaceView surfaceView = null;
    private ImageButton shutterButton;
    private UPGoldMaskView maskView = null;
    private TextView detailsText, botDetailsText, okText, cancelText, topDetailsText;
    TextView popupText;
    /** 屏幕显示比例 */
    private float ratio;
    private int picWidth, picHeight;
    // phone orientation
    private float rotation = -1;
    /** 拍照时使用的图片尺寸 */
    private Point rectPictureSize = null;
    private boolean isOrientationMismatch = false;
    /** 用于确定拍照图片用途 */
    private int cameraType = -1;
    Context context;
    PopupWindow processingPopup;
    /** 照片的地址路径 */
    private String picturePath = "";
    /** Posts the delayed camera open; cleared when the page is destroyed. */
    private Handler handler;

    /**
     * 计算照片尺寸
     * @param width  图片宽度
     * @param height 图片高度
     * @return       (x,y 坐标点)
     */
    private Point calcPictureSize(int width, int height) {
        // Converts a frame size in screen pixels into preview pixels, reading the preview size
        // with x and y swapped. Example: screen 1920x1080 and preview 1280x720 give previewX 720
        // and previewY 1280. A 1198x756 frame then becomes 720/1920*1198 = 449 by 1280/1080*756 =
        // 896.
        int screenWidth = ScreenUtils.getScreenSize((Context) this).x;
        int screenHeight = ScreenUtils.getScreenSize((Context) this).y;
        int previewX = CameraManager.getInstance().getPreviewSize().y;
        int previewY = CameraManager.getInstance().getPreviewSize().x;

        float x = (previewX / (float)screenWidth) * width;
        float y = (previewY / (float)screenHeight) * height;
        return new Point((int)x, (int)y);
    }

    /**
     * 获取屏幕中心方框信息
     * @param width     相机透视图的宽度
     * @param height    相机透视图的高度
     * @return          方框信息
     */
    private Rect centerRect(int width, int height) {
        int screenWidth = ScreenUtils.getScreenSize((Context) this).x;
        int screenHeigh = ScreenUtils.getScreenSize((Context) this).y;
        // Example: on a 1920x1080 screen, a 1198x756 frame gets left 960-599 = 361 and top 540-378
        // = 162, so the rect runs from 361,162 to 1559,918.
        int left = screenWidth / 2 - width / 2;
        int top = screenHeigh / 2 - height / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * 初始化页面元素
     */
    private void initViews() {
        surfaceView = (UPGoldCameraSurfaceView) findViewById(R.id.camera_surfaceview);
        shutterButton = (ImageButton) findViewById(R.id.btn_shutter);
        maskView = (UPGoldMaskView) findViewById(R.id.view_mask);
        okText = (TextView) findViewById(R.id.btn_ok);
        cancelText = (TextView) findViewById(R.id.btn_cancel);
        detailsText = (TextView) findViewById(R.id.details);
        botDetailsText = (TextView) findViewById(R.id.bot_details);
        topDetailsText = (TextView) findViewById(R.id.top_details);

        shutterButton.setOnClickListener(this);
        okText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        botDetailsText.setVisibility(View.VISIBLE);
        topDetailsText.setVisibility(View.VISIBLE);

        if (cameraType == 0) {
            detailsText.setText(R.string.up_gold_camera_text1);
        } else if (cameraType == 1) {
            detailsText.setText(R.string.up_gold_camera_text2);
        }
    }

    /**
     * 布局的初始化
     */
    private void initLayout() {
        ratio = ScreenUtils.getScale(this);
        // init the surfaceView layout
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Point screenSize = ScreenUtils.getScreenSize((Context) this);
        params.width = screenSize.x;
        params.height = screenSize.y;
        Log.i("CameraActivity", "screen: w = " + screenSize.x + " y = " + screenSize.y);

        if (ScreenUtils.getDisplayRotation(this) != ScreenUtils.getSensorOrientation(this)) {
            isOrientationMismatch = true;
        }
        // Stored for onCameraOpened, which hands it to the preview.
        rotation = ScreenUtils.getSensorOrientation(this);
        surfaceView.setLayoutParams(params);

        // init button layout
        ViewGroup.LayoutParams btnParams = shutterButton.getLayoutParams();
        // The shutter is made a 60dp square whatever size the layout gives it.
        btnParams.width = ScreenUtils.dpToPx(this, 60.0f);
        btnParams.height = ScreenUtils.dpToPx(this, 60.0f);
        shutterButton.setLayoutParams(btnParams);
    }

    /**
     * 关闭正在处理的相关弹窗
     */
    public void dismissProcessingPopup() {
        // Posting to the UI thread lets camera callbacks call this from any thread. A popup that
        // was never created or is already hidden is left alone.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (processingPopup != null && processingPopup.isShowing()) {
                    processingPopup.dismiss();
                }
            }
        });
    }

    /**
     * 显示正在处理的相关弹窗
     */
    public void showProcessingPopup(final String tips){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The popup is built on first use and reused afterwards. It is shown centered over
                // camera_body, takes focus and ignores outside touches.
                if (processingPopup == null) {
                    View contentView = LayoutInflater.from(context).inflate(R.layout.up_gold_pop_web_dialog, null);
                    contentView.setFocusable(true);
                    contentView.setFocusableInTouchMode(true);
                    popupText = (TextView) contentView.findViewById(R.id.text);
                    processingPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    processingPopup.setOutsideTouchable(false);
                    processingPopup.setFocusable(true);
                    processingPopup.showAtLocation((View) findViewById(R.id.camera_body), Gravity.CENTER, 0, 0);
                    // Tips are applied only when non-empty, so null or empty tips keep the last
                    // text shown.
                    if (popupText != null && tips != null && !tips.isEmpty()){
                        popupText.setText(tips);
                        popupText.setVisibility(View.VISIBLE);
                    }
                }else {
                    processingPopup.showAtLocation((View) findViewById(R.id.camera_body), Gravity.CENTER, 0, 0);
                    if (popupText != null && tips != null && !tips.isEmpty()){
                        popupText.setText(tips);
                        popupText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onCameraOpened() {
        Log.i("CameraActivity", "cameraHasOpened...");
        //屏幕宽高
        Point listSize = ScreenUtils.getScreenSize((Context) this);
        //预览界面
        SurfaceHolder surfaceHolder = surfaceView.getSurfaceHolder();
        //开启预览
        CameraManager.getInstance().startPreview(surfaceHolder, rotation);
        int moveX = 0;
        Log.i("CameraActivity","moveX..."+moveX);
        CameraManager.getInstance().previewOffsetX = moveX;

        // The frame height is 70% of the screen height, and its width is 1.585 times that. On a
        // 1920x1080 screen this gives 756 and (int)(756*1.585) = 1198.
        picHeight = (int) (listSize.y * 0.7);
        picWidth = (int) (picHeight * 1.585);
        //设置中心方框参数信息
        if (maskView != null) {
            Rect rect = centerRect(picWidth, picHeight);
            if (isOrientationMismatch) {
            }
            Log.i("CameraActivity", "mPicWidth = " + picWidth + "<===> mPicHigh =" + picHeight);
            //对准中心
            rect.left -= moveX;
            rect.right -= moveX;
            maskView.setCenterRect(rect);
        }
    }

    @Override
    public void onPictureTaken(String path) {
        picturePath = path;
        // The hints change only for a non-empty path, but the popup is hidden in every case, so a
        // capture that yields no path does not leave it on screen.
        if (picturePath != null && !picturePath.isEmpty()) {
            topDetailsText.setVisibility(View.GONE);
            botDetailsText.setVisibility(View.VISIBLE);
            botDetailsText.setText("拍照完成，请上传");
        }
        dismissProcessingPopup();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The path travels back as the data URI of the result Intent. Without a path, the caller
        // gets RESULT_CANCELED with an empty Intent.
        if (picturePath != null && !picturePath.isEmpty()) {
            intent.setData(Uri.parse(picturePath));
            setResult(RESULT_OK, intent);
        } else
            setResult(RESULT_CANCELED, intent);
        picturePath = null;
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == shutterButton) {
            // 判断当前界面是否是重新拍照界面
            if (picturePath == null || picturePath.isEmpty()){
                // 对准中心方块处理
                if (rectPictureSize == null) {
                    rectPictureSize = calcPictureSize(picWidth, picHeight);
                }
                Log.i("CameraActivity", "mRectPictureSize ---- X = " + rectPictureSize.x + "<===> Y =" + rectPictureSize.y);
                //拍照开始
                showProcessingPopup("照片正在处理中");
                // The popup is shown before the capture starts; onPictureTaken hides it again.
                CameraManager.getInstance().takePicture(rectPictureSize.x, rectPictureSize.y, (int) ratio);
            }else{
                Log.i("CameraActivity", "onClick - btn_shutter: else");
            }
        } else if (view == okText) {
            // Returns only when a photo was taken, going through onBackPressed so that the result
            // is set there.
            if (!picturePath.isEmpty())
                onBackPressed();
        } else if (view == cancelText) {
            // Discards the photo. If the manager reports the camera closed, the page just
            // finishes; otherwise the hints are reset and the preview restarts for a new shot.
            picturePath = "";
            if (CameraManager.getInstance().isClosed()) {
                finish();
            } else {
                botDetailsText.setText("请点击拍照按钮");
                topDetailsText.setVisibility(View.VISIBLE);
                CameraManager.getInstance().restartPreview();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // The open runs on the main thread 100 ms later, after onCreate has returned, so the views
        // and the rotation set below are already in place. If opening throws, a permission toast
        // is shown and the page finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    CameraManager.getInstance().open(UPGoldCameraActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(UPGoldCameraActivity.this, "访问摄像头权限被禁用，请开启后重试", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, 100);

        context = this;
        cameraType = getIntent().getIntExtra("mType", -1);
        setContentView(R.layout.up_gold_activity_camera);
        initViews();
        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page no longer needs the camera: a pending open is dropped and an open camera closed.
        handler.removeCallbacksAndMessages(null);
        CameraManager.getInstance().closeCamera();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.up_gold_camera, menu);
        return true;
    }
}
