/*
 * Routes a WebView's page events back to the WebViewHelper that set it up. When a page finishes,
 * it takes the image URLs the collector gathered, stores them on the helper and starts a new image
 * download task. Taps on links are either handled by the intent helper and logged, or opened in a
 * separate web activity, so the view itself never navigates. Page start and finish are also passed
 * on to the optional listener.
 */
package com.lorvario.hotnews.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvario.social.StatHelper;
import com.lorvario.util.IntentUtil;
import com.lorvario.web.CommonWebViewActivity;

import org.jboss.netty.handler.codec.http.QueryStringDecoder;

class HelperWebViewClient extends WebViewClient {
	
	final WebViewHelper helper;
	final ImageUrlCollector imageTask;
	final WebViewHelper.PageListener listener;
	
	HelperWebViewClient(WebViewHelper helper, ImageUrlCollector imageTask, WebViewHelper.PageListener listener) {
		this.helper = helper;
		this.imageTask = imageTask;
		this.listener = listener;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// Nothing starts once the owning activity is closing. helper.context must be an Activity,
		// or this cast throws.
		if(((Activity) helper.context).isFinishing()) {
			return;
		}
		
		// A new task is built for each finished page. The URL lists are kept on the helper so that
		// the JavaScript image-tap handler can look up an index.
		helper.imageTask = helper.new ImageUrlTask();
		helper.imageUrls = imageTask.getImageUrls();
		helper.fallbackUrls = imageTask.getFallbackUrls();
		
		// The array is one slot longer than the list, so its last element stays null;
		// downloadImages counts such empty entries down without loading them.
		final String[] imageUrls = new String[helper.imageUrls.size() + 1];
		helper.imageUrls.toArray(imageUrls);
		
		helper.imageTask.executeTask(imageUrls);
		
		if(listener != null) {
			listener.onPageFinish();
			// Network images were blocked in configureWebView; they are unblocked only here, after
			// the listener hears of the finish.
			helper.webView.getSettings().setBlockNetworkImage(false);
		}
	}
    
    @Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		if (IntentUtil.handleUrl(helper.context, url)) {
			
			QueryStringDecoder p = new QueryStringDecoder(url);
			
			String pviewStr=IntentUtil.getParameter("pview", p.getParameters());//获取参数值pview,如果为空则默认用空白
			
			// An empty pview is replaced by a single space before the event is tracked.
			if(TextUtils.isEmpty(pviewStr)){
				pviewStr=" ";
			}
			StatHelper.trackEvent(helper.context,pviewStr,"MTAHotspotToClick");
			
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("urls", url);
			IntentUtil.startActivity(helper.context, CommonWebViewActivity.class, bundle);
		}
		// Returning true for every URL keeps the WebView on its current page.
		return true;
	}
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        
        if(listener != null) {
    		listener.onPageStart();
    	}
    }
}
