/*
 * Handles a click on ArticleContentActivity's promotion view by opening a target chosen from
 * promotionPosition. Type 0 opens ComponentWebViewActivity in the app's own package. Type 2 opens
 * either a package and class named in the JSON params or that same web view activity. Type 1 opens
 * CommonWebViewActivity with params as its urls. The activity's onPromotionClick callback and a
 * log line come first for any type.
 */
package com.lorvario.paper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvario.R;
import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.web.CommonWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

class PromotionClickListener implements android.view.View.OnClickListener
{
    private final ArticleContentActivity activity;

    PromotionClickListener(ArticleContentActivity articleContentActivity)
    {
        activity = articleContentActivity;        
    }

    public void onClick(View view)
    {
        label0:
        {
            // With no promotion loaded, the click does nothing at all, not even the callback.
            if(activity.promotionPosition == null)
                break label0;
            // This runs for every promotion type, including types other than 0, 1 and 2, which get
            // no screen opened.
            activity.onPromotionClick();
            AppUtils.logMessage(2, (new StringBuilder("promotionPosition.params ")).append(activity.promotionPosition.type).append(" ").append(activity.promotionPosition.params).toString());
            Bundle bundle;
            JSONObject jsonobject;
            if(activity.promotionPosition.type == 0)
            {
              // The raw params string is passed through to the launched screen.
              ComponentLauncher.launchSafely(activity, activity.getPackageName(), "com.lorvario.app.ComponentWebViewActivity", activity.promotionPosition.params);
            } else
            if(activity.promotionPosition.type == 2)
            {
                if(activity.promotionPosition.params != null)
                {
                    // If params is not valid JSON, the exception is swallowed and nothing is
                    // launched for this click.
                    try
                    {
                        jsonobject = new JSONObject(activity.promotionPosition.params);
                        // The JSON must hold non-empty strings under both cls and pkg to open that
                        // component. For example, a params object holding only cls falls back to
                        // the app's own web view activity.
                        if(JsonParamUtil.hasNonEmptyString(jsonobject, "cls") && JsonParamUtil.hasNonEmptyString(jsonobject, "pkg"))
                            ComponentLauncher.launchSafely(activity, jsonobject.getString("pkg"), jsonobject.getString("cls"), activity.promotionPosition.params);
                        else
                            ComponentLauncher.launchSafely(activity, activity.getPackageName(), "com.lorvario.app.ComponentWebViewActivity", activity.promotionPosition.params);
                    }
                    catch(JSONException e){}
                } else
                {
                    // With null params, the web view activity is still launched, and it receives
                    // null params.
                    ComponentLauncher.launchSafely(activity, activity.getPackageName(), "com.lorvario.app.ComponentWebViewActivity", activity.promotionPosition.params);
                }
            } else
            if(activity.promotionPosition.type == 1)
            {
                // For type 1, params is passed as the urls extra and the title comes from the
                // tuiguang string resource.
                bundle = new Bundle();
                bundle.putString("urls", activity.promotionPosition.params);
                bundle.putString("title", activity.getString(R.string.tuiguang));
                IntentUtil.startActivity((Context) activity, CommonWebViewActivity.class, bundle);
            }
        }
    }
}
