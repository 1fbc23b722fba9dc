/*
 * Sets up a WebView to show HTML with network images held back, then downloads the pictures in the
 * background and swaps them in through injected JavaScript. attachWebView must run before the page
 * loads: it configures the view and installs HelperWebViewClient, whose onPageFinished fills
 * imageUrls and fallbackUrls and starts an ImageUrlTask. As each image finishes, the task rewrites
 * the matching img elements; when all are done, it rewrites every img. A JavaScript interface lets
 * the page report a tapped image, which opens the photo viewer at that image's position in the
 * shared lists.
 */
package com.lorvario.hotnews.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.R;
import com.lorvario.hotnews.ViewPagerPhotoViewActivity;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

@TargetApi(11)
public class WebViewHelper {

	WebView webView;
	Context context;
	private DisplayImageOptions imageOptions;
	
	ImageUrlTask imageTask;
	private PageListener listener;
	ArrayList<String> fallbackUrls;
	ArrayList<String> imageUrls;

	public WebViewHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * 与webview绑定
	 */
	public void attachWebView(WebView view, ImageUrlCollector imageTask, PageListener listener) {
		webView = view;
		this.listener = listener;
		configureWebView();
		// Resets the collector passed in, clearing the URLs of an earlier page.
		imageTask.reset();
		
		// Downloaded images are cached on disk but not in memory.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false).cacheOnDisk(true).considerExifParams(false)
		.build();

		webView.setWebViewClient(new HelperWebViewClient(this, imageTask, listener));
	}
	
	/** Shows the config's HTML in view, its pictures loading after the page; callback hears of both. */
	public void load(WebView view, WebLoadConfig config, final Callback callback) {
		ImageUrlCollector collector = new ImageUrlCollector();
		attachWebView(view, collector, new PageListener() {
			@Override
			public void onPageStart() {
				callback.onLoadStart();
			}

			@Override
			public void onPageFinish() {
				callback.onLoadFinish();
			}
		});
		// The collector turns config.content into the HTML that is shown and gathers the image
		// URLs as it does so; the base URL passed is null.
		view.loadDataWithBaseURL(null, collector.collect(config.content), "text/html", "utf-8", null);
	}

	public void cancelImageTask() {
		// imageTask is set only after a page has finished loading.
		AppUtils.cancelTask(imageTask);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
		if(webView == null) {
			return;
		}
		
		/*
		 * 添加JS接口
		 */
		webView.addJavascriptInterface(new Js2JavaInterface(), ImageUrlCollector.jsInterfaceName);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true); // 支持javascript
		webView.getSettings().setBlockNetworkImage(true); // 屏蔽网络图片
		webView.getSettings().setUseWideViewPort(true);//适应手机屏幕
		webView.getSettings().setLoadWithOverviewMode(true);
		
		webView.getSettings().setBuiltInZoomControls(false); // 禁止放大缩小
		webView.getSettings().setSupportZoom(false);
		
		webView.setBackgroundColor(context.getResources().getColor(R.color.cfafafa));
	}
	
	public class Js2JavaInterface {
		@JavascriptInterface
		public void setImgSrc(String imgSrc) {
			Bundle bundle = new Bundle();
			bundle.putInt("pageType", 1); // 固定
			// The position comes from indexOfImage, so a src found in neither list opens the
			// viewer at 0.
			bundle.putInt("defaultPos", indexOfImage(imgSrc));
			bundle.putStringArrayList("imageUrls", imageUrls);
			bundle.putString("imgSrc", imgSrc);

			// context must be an Activity for this cast.
			IntentUtil.startActivity((Activity) context,
					ViewPagerPhotoViewActivity.class, bundle);
		}
	}

	/**
	 * 返回图片在列表中的位置，找不到时返回0
	 */
	public int indexOfImage(String url) {
		int index = -1;
		
		for (int i = 0; i < imageUrls.size(); i++) {
			if (url.equals(imageUrls.get(i))) {
				index = i;
				break;
			}
		}
		
		if (index == -1) {
			// 在候选url里面找
			for (int i = 0; i < fallbackUrls.size(); i++) {
				if (url.equals(fallbackUrls.get(i))) {
					index = i;
					break;
				}
			}
		}
		
		return Math.max(index, 0);
	}
	
	/**
	 * 转义为可放入javascript双引号字符串中的文本
	 */
	private static String toJsStringContent(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
					|| c == '%' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 图片url下载的异步处理类
	 */
	public class ImageUrlTask extends BaseAsyncTask {
		
		protected void loadImage(String... imgSrc) {
			// Calls the base progress hook first. Only imgSrc[0] is used, matching the single URL
			// that publish passes for each image.
			super.onProgressUpdate(imgSrc);
			
			// Does nothing when no URL came or the view is gone.
			if(imgSrc == null || imgSrc.length == 0 || webView == null) {
				return;
			}
			
			// 单张图片下载完成后直接进行显示，不等待全部下载结束
			webView.loadUrl("javascript:(function(){" +
					"var objs = document.getElementsByTagName(\"img\"); " +
					"for(var i=0;i<objs.length;i++)  " +
					"{" +
					"    var imgSrc = "
					+ "objs[i].getAttribute(\"src_link\"); " +
					"    var imgOriSrc = objs[i].getAttribute(\"ori_link\");" +
					"  if(imgOriSrc == \"" + toJsStringContent(imgSrc[0]) + "\""
					+ "){" +
					"     objs[i].setAttribute(\"src\",imgSrc);"
					+ "}" +
					"}" +
					"})()");
		}
		
		/**
		 * Sets every img's src to its src_link, which also covers images whose one-by-one swap
		 * never ran; the base post-execute hook runs afterwards.
		 */
		protected void applyImages(Void img) {
			if(webView != null) {
				// 全部下载完毕，读取图片信息，显示出来
				webView.loadUrl("javascript:(function(){" +
						"var objs = document.getElementsByTagName(\"img\"); " +
						"for(var i=0;i<objs.length;i++)  " +
						"{" +
						"    var imgSrc = objs[i].getAttribute(\"src_link\"); " +
						"     objs[i].setAttribute(\"src\",imgSrc);"
						+ "}" +
						"})()");
			}
			
			super.onPostExecute(img);
		}
		
		protected Void downloadImages(String... url) {
			if(url == null || url.length == 0) {
				return null;
			}
			
			try {
				// The latch gets one count per entry, empty entries included. Each loaded URL
				// counts down through its ImageLoadCallback, so await returns once every image has
				// completed, failed or been cancelled.
				CountDownLatch latch = new CountDownLatch(url.length);
				for(String imgUrl: url) {
					if(imgUrl != null && !"".equals(imgUrl)) {
						ImageLoader.getInstance().loadImage(imgUrl, imageOptions, new ImageLoadCallback(this, latch));
					} else {
						latch.countDown();
					}
				}
				latch.await();
			} catch (InterruptedException ignore) {
				;
			}
			
			return null;
		}
		
		void publish(String... values) {
			// The cast to Object[] passes the array through as the varargs list instead of as one
			// element.
			publishProgress((Object[]) values);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// params is the URL array that onPageFinished handed to executeTask.
			return downloadImages((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			applyImages((Void) result);
		}
		
		@Override
		protected void onProgressUpdate(Object[] values) {
			loadImage((String[])values);
		}
	}
	
	/** What load's caller hears: the page starts and finishes loading. */
	public interface Callback {
		void onLoadStart();

		void onLoadFinish();
	}

	/** 页面事件监听 **/
	public interface PageListener {
		/**
		 * 页面开始加载
		 */
		void onPageStart();
		/**
		 * 页面结束加载
		 */
		void onPageFinish();
	}
}
