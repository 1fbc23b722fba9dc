/*
 * Builds page addresses by appending query parameters to a base url in a fixed order: uid, type
 * and the app's package name always, then openplat and the date or contentId only when they are
 * non-empty. Example: base plus uid "u1", type "n" and no extras gives
 * base?uid=u1&type=n&pkg=<package>.
 */
package com.velrodor.investmentadviser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 投顾页面的地址：用户、资讯类型、应用包名，及可选的平台、日期或锦囊内容
 */
final class UrlBuilder {

    private UrlBuilder() {
    }

    static String buildArticleUrl(String url, String uid, String type, Context context, String openPlat, String queryDate) {
        return optional(build(url, uid, type, context, openPlat), "date", queryDate).toString();
    }

    static String buildSmartContentUrl(String url, String uid, String type, Context context, String openPlat, String contentId) {
        return optional(build(url, uid, type, context, openPlat), "contentId", contentId).toString();
    }

    private static Uri.Builder build(String url, String uid, String type, Context context, String openPlat) {
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("uid", uid)
                .appendQueryParameter("type", type).appendQueryParameter("pkg", context.getPackageName());
        return optional(builder, "openplat", openPlat);
    }

    private static Uri.Builder optional(Uri.Builder builder, String name, String value) {
        // Both null and "" leave the parameter out entirely.
        return TextUtils.isEmpty(value) ? builder : builder.appendQueryParameter(name, value);
    }
}
