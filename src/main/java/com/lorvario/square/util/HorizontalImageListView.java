/*
 * Frame layout that shows up to three thumbnails taken from the "min" array of a JSON picture
 * string. When there are more than three, a count label sits over the bottom-right corner, and
 * tapping a thumbnail opens a photo viewer at that index. bindImages chooses between this path and
 * a single chart thumbnail for moments of type "fsr", "ds" or "as"; that thumbnail comes from the
 * moment's params and time. Each constructor inflates the child layout first, so bind calls can
 * rely on the three image views being present.
 */
package com.lorvario.square.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.friendscircle.model.Moment;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.hotnews.ViewPagerPhotoViewActivity;
import com.lorvario.quotation.kline.KlineImageLoader;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HorizontalImageListView extends FrameLayout {

	/**
	 * A single listener is shared by all three image views and is reused across rebinds, with only
	 * its picture string updated.
	 */
	private PhotoClickListener clickListener;// 图片点击事件
	
	/**
	 * 第一张图片
	 */
	private ImageView firstImage;
	/**
	 * 第二张图片
	 */
	private ImageView secondImage;
	/**
	 * 第三张图片
	 */
	private ImageView thirdImage;
	/**
	 * 图片数量指示
	 */
	private TextView countLabel;

    /**
     * @param context context
     * @param attrs attr
     * @param defStyle defStyle
     */
	public HorizontalImageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
    	initViews();
	}

    /**
     * @param context context
     * @param attrs attr
     */
	public HorizontalImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
    	initViews();
	}

    /**
     * @param context context
     */
	public HorizontalImageListView(Context context) {
		super(context);
    	initViews();
	}

    /**
     * 初始化视图
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.square_horizontal_image_list, this, true);
        firstImage = (ImageView) this.findViewById(R.id.ivRecord1);
        secondImage = (ImageView) this.findViewById(R.id.ivRecord2);
        thirdImage = (ImageView) this.findViewById(R.id.ivRecord3);
    }
    
    /**
     * @param picString picstring
     * @param adapter adapter
     * @param bindClickEvent 是否绑定图片点击事件
     * @param moment 分时图动态
     */
	public void bindImages(String picString, BaseImageListAdapter<?> adapter, boolean bindClickEvent,Moment moment) {
		// Without a moment, the plain image path is used.
		if(moment==null){
			showImages(picString, adapter, bindClickEvent);
		}else{
			// These types use only the first slot. The other slots and the count label are cleared
			// because an earlier bind of this view may have shown them.
			if("fsr".equals(moment.msgType)||"ds".equals(moment.msgType) ||"as".equals(moment.msgType) ){
				secondImage.setVisibility(View.INVISIBLE);
				thirdImage.setVisibility(View.INVISIBLE);
				if (countLabel != null) {
					countLabel.setVisibility(View.GONE);
				}
				// 分享的股票
				loadThumbnail(firstImage, moment);
			}else{
				showImages(picString, adapter, bindClickEvent);
			}
		}

	}
    /**
     * 
     * 展现图片
     * @param picString json格式的图片路径字符串
     * @param adapter 父adapter
     * @param bindClickEvent 是否绑定图片点击事件
     */
	public void showImages(String picString, BaseImageListAdapter<?> adapter, boolean bindClickEvent) {
		// A null list (bad JSON or no "min" key) or an empty one changes nothing, so the images
		// and visibility from the previous bind remain.
		List<String> imgUrls = parseImageUrls(picString);
        if (imgUrls != null && imgUrls.size() > 0) {
        	// When no click binding is requested, any listener set by an earlier bind stays
        	// attached.
        	if (bindClickEvent) {
                if (clickListener == null) {
                    clickListener = new PhotoClickListener(picString);
                } else {
                    clickListener.setPicString(picString);
                }
                firstImage.setOnClickListener(clickListener);
                secondImage.setOnClickListener(clickListener);
                thirdImage.setOnClickListener(clickListener);
            }
            if (imgUrls.size() == 1) {// 只有一张图片
                secondImage.setVisibility(View.INVISIBLE);
                thirdImage.setVisibility(View.INVISIBLE);
                adapter.loadImage(imgUrls.get(0), firstImage);

            } else if (imgUrls.size() == 2) {// 两张图片
                adapter.loadImage(imgUrls.get(0), firstImage);
                adapter.loadImage(imgUrls.get(1), secondImage);

                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.INVISIBLE);
            } else {// 三张以上（最大显示三张，多出的在图片上标注）
                adapter.loadImage(imgUrls.get(0), firstImage);
                adapter.loadImage(imgUrls.get(1), secondImage);
                adapter.loadImage(imgUrls.get(2), thirdImage);

                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
            }
            // For example, five URLs load the first three into the slots and set the label to
            // "共5张".
            if (imgUrls.size() > 3) {// 三张以上（最大显示三张，多出的在图片上标注）
                showImageCount(imgUrls.size());
            } else {
                // 隐藏图片数量指示
                if (countLabel != null) {
                    countLabel.setVisibility(View.GONE);
                }
            }
        }
	}
	
    /**
     * 
     * 加载分时缩略图
     * @param image
     * @param moment
     */
    private void loadThumbnail(ImageView image, Moment moment) {
    	 // If "fullcode" is missing, null or unparsable, the method leaves the image untouched and
    	 // attaches no click listener.
    	 String fullcode = null;
         try {
             JSONObject obj = new JSONObject(moment.params);
             fullcode = obj.has("fullcode") && !obj.isNull("fullcode") 
             		? obj.getString("fullcode") : null;
         } catch (Exception e) {
         	
         }
         
    	if (null != fullcode) {
            
    		// The URL is the full code followed by msgTime and "min.png.bm" joined together, with
    		// no separators.
    		StringBuilder sb = new StringBuilder();
            sb.append(fullcode);
            sb.append(moment.msgTime);
            sb.append("min.png.bm");
            String imgurl = sb.toString();
            
            // When image loading is disabled in the application, the thumbnail is skipped but the
            // click listener below is still attached.
            if (((MainApplication) getContext().getApplicationContext()).isLoadImageEnabled()) {
            	KlineImageLoader.getInstance().loadImage(180, 150, imgurl, image, fullcode, 30,TimeUtil.formatDay(TimeUtil.parse(moment.msgTime)));
            }
    		image.setOnClickListener(new MomentLaunchClickListener(this, moment));
    	}
    }
    
    /**
     * 
     * 展现图片数量
     * @param amount
     */
	private void showImageCount(int amount) {
        // The label is created once and added as an overlay at the bottom-right of this frame. Its
        // background alpha of 180 out of 255 leaves the image partly visible.
        if (countLabel != null) {
            countLabel.setVisibility(View.VISIBLE);
        } else {
            countLabel = new TextView(getContext());
            countLabel.setBackgroundResource(R.drawable.xml_square_top_text);
            countLabel.getBackground().setAlpha(180);
            countLabel.setTextColor(Color.WHITE);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);

            this.addView(countLabel, lp);
        }
        countLabel.setText("共" + amount + "张");
	}
	
    /**
     * 
     * 解析图片地址，读取"min"数组
     * @param picString json格式的图片地址字符串
     * @return List<String>
     */
    public List<String> parseImageUrls(String picString) {
        try {
            JSONObject jsonObj = new JSONObject(picString);
            
            if (JsonParamUtil.hasNonEmptyString(jsonObj, "min")) {
                JSONArray images = jsonObj.getJSONArray("min");
                List<String> result = new ArrayList<String>();
                for (int i = 0; i < images.length(); i++) {
                    String imgUrl = images.getString(i);
                    result.add(imgUrl);
                }
                return result;
            }

        } catch (JSONException e) {

        }

        return null;
    }
	
	/**
	 * 图片点击事件
	 *
	 */
	class PhotoClickListener implements View.OnClickListener{

		/**
		 * Persists between clicks, so a view id other than the three slots reuses the last index
		 * (0 before any click).
		 */
		int position;// 点击的图片位置
		String picString;// 全部伪json格式的图片地址字符串
		
		public PhotoClickListener(String picString) {
			this.picString = picString;
		}

        public void setPicString(String picString) {
            this.picString = picString;
        }

        @Override
		public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ivRecord1:
                position = 0;
                break;
            case R.id.ivRecord2:
                position = 1;
                break;
            case R.id.ivRecord3:
                position = 2;
                break;

            default:
                break;
            }

            Bundle bundle = new Bundle();
            bundle.putString("picString", picString);
            bundle.putInt("defaultPos", position);
            bundle.putInt("pageType", 2);
			// The context must be an Activity, or this cast fails. The viewer receives the full
			// picture string and opens at the tapped index.
			IntentUtil.startActivity((Activity) getContext(),
					ViewPagerPhotoViewActivity.class, bundle);
		}
		
	}
}
