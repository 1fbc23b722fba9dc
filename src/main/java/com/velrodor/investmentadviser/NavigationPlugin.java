/*
 * Handles navigation requests from scripts. "userLogin" only stores its callback. "showImage"
 * splits a comma-separated imgList into URLs and starts ImagePagerActivity, passing the URLs and
 * curIndex in an ImageListData under "maximg". "openUrl" hands a URL to the hosting
 * UpWebViewActivity. All three return true even when their arguments are missing; any other action
 * returns false.
 */
package com.velrodor.investmentadviser;

import android.content.Intent;
import android.text.TextUtils;

import com.velrodor.android.uphybrid.JsCallback;
import com.velrodor.android.uphybrid.PluginBase;
import com.velrodor.investmentadviser.data.ImageListData;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationPlugin extends PluginBase {

    public static final String SERVICE_NAME = "Navigation";

    public static final int RETURN_FROM_LOGIN = 1;

    /**
     * Set by "userLogin". This class never resolves it.
     */
    private JsCallback mLoginCallback;

    @Override
    public boolean execute(String action, JSONObject args, JsCallback callbackContext) throws JSONException {
        boolean ret = false;
        String imgList = null;
        int curIndex = 0;
        String url = null;

        if (TextUtils.equals(action, "userLogin")) {
            this.mLoginCallback = callbackContext;
            ret = true;

        } else if (TextUtils.equals(action, "showImage")) {
            if (args.has("imgList")) {
                imgList = args.getString("imgList");
            }
            if (args.has("curIndex")) {
                // Defaults to 0 when absent. It is sent on as text because ImageListData stores
                // the index as a String and ImagePagerActivity parses it back.
                curIndex = args.getInt("curIndex");
            }
            if (!TextUtils.isEmpty(imgList)) {
                // For example, "a.jpg,b.jpg" becomes two URLs. Trailing empty entries are dropped
                // by split, so "a.jpg," also yields one URL.
                String[] imgListDatas = imgList.split(",");
                if (imgListDatas != null) {
                    ImageListData imageListData = new ImageListData();
                    imageListData.setImageUrls(imgListDatas);
                    imageListData.setCurIndex(String.valueOf(curIndex));
                    Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                    intent.putExtra("maximg", imageListData);
                    getContext().startActivity(intent);
                }
            }
            ret = true;
        } else if (TextUtils.equals(action, "openUrl")) {
            if (args.has("url")) {
                url = args.getString("url");
            }

            // Requires the plugin's context to be an UpWebViewActivity. An empty or absent url
            // does nothing.
            if (!TextUtils.isEmpty(url)) {
                ((UpWebViewActivity) getContext()).openUrl(getContext(), url, true);
            }
            ret = true;
        }

        return ret;
    }
}
