/*
 * Wraps the shared Universal Image Loader singleton to show avatar images, either with rounded
 * corners or plain. The constructor builds both option sets once from a single fallback drawable.
 * Every display method then passes one option set and a loading listener either to the loader
 * itself or to an AddVImageView, which receives the loader and options and does its own display.
 */
package com.lorvario.http.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.http.R;
import com.lorvario.http.widget.view.AddVImageView;

/**
 * 头像显示帮助类（圆角和普通样式）
 */
public class HeadImageLoader {
    protected ImageLoader imageLoader;
    /**
     * Has the same caching, EXIF and RGB_565 settings as plainOptions, plus a
     * RoundedBitmapDisplayer with a corner radius argument of 10.
     */
    protected DisplayImageOptions roundOptions;
    protected DisplayImageOptions plainOptions;
    /**
     * One instance is shared by every display call except displayWithDisplayer, so it serves all
     * views shown through this helper.
     */
    protected com.nostra13.universalimageloader.core.listener.ImageLoadingListener displayer = new com.lorvario.http.model.adapter.FadeInDisplayListener();


    /**
     * Both option sets use defaultImageResId for an empty URI and for a failed load, so a null or
     * failing URL still shows that drawable.
     */
    public HeadImageLoader(int defaultImageResId) {
        initOptions(defaultImageResId);
    }

    public HeadImageLoader() {
        this(R.drawable.ic_head_default_photo);
    }

    /**
     * Must run before any display method, because those methods read imageLoader and the options
     * without null checks; both constructors ensure this.
     */
    private void initOptions(int defaultImageResId) {
        imageLoader = ImageLoader.getInstance();
        // 圆角显示参数
        roundOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImageResId).showImageOnFail(defaultImageResId).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // 普通显示参数
        plainOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImageResId).showImageOnFail(defaultImageResId).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }


    /**
     * 显示加V认证的普通头像
     * @param imageView
     * @param headphotoUrl
     * @param userType
     * @param authentication
     */
    public void displayVImage(AddVImageView imageView, String headphotoUrl, int userType, final String authentication) {
        imageView.displayHeadImage(imageLoader, plainOptions, displayer, headphotoUrl, userType, authentication);
    }

    /**
     * 显示加V认证的圆角头像
     * @param imageView
     * @param headphotoUrl
     * @param userType
     * @param authentication
     */
    public void displayVImageRounded(AddVImageView imageView, String headphotoUrl, int userType, final String authentication) {
        imageView.displayHeadImage(imageLoader, roundOptions, displayer, headphotoUrl, userType, authentication);
    }

    /**
     * 显示圆角头像
     *
     * @param headphotoUrl
     * @param imageView
     */
    public void displayRounded(String headphotoUrl, ImageView imageView) {
        imageLoader.displayImage(headphotoUrl, imageView, roundOptions, displayer);
    }

    /**
     * 显示普通头像
     * @param headphotoUrl
     * @param imageView
     */
    public void displayPlain(String headphotoUrl, ImageView imageView) {
        imageLoader.displayImage(headphotoUrl, imageView, plainOptions, displayer);
    }

    /**
     * 使用指定的加载监听显示普通头像
     *
     * @param headphotoUrl
     * @param imageView
     * @param displayer
     */
    public void displayWithDisplayer(String headphotoUrl, ImageView imageView, com.nostra13.universalimageloader.core.listener.ImageLoadingListener displayer) {
        // The displayer parameter hides the field, so the caller's listener is used here instead
        // of the shared one, always with plain options.
        imageLoader.displayImage(headphotoUrl, imageView, plainOptions, displayer);
    }

}
