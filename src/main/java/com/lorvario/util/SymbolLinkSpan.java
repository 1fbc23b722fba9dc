/*
 * Styles a span of text as a link and, on a tap, opens a screen chosen by the link type: $ opens a
 * stock or index screen, # opens a topic search, and @ opens a friend page or box detail driven by
 * JSON data. Each constructor fills only the fields its type uses. A tap is acted on only when the
 * host activity has window focus and no accepted tap on any span came within the last second.
 */
package com.lorvario.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import org.json.JSONObject;

public class SymbolLinkSpan extends ClickableSpan {

    private final String linkType;
    private String linkData; // json数据源
    private String fullCode;
    private String stockName;
    private String topic;
    /**
     * -1 tells updateDrawState to use the paint's own link color.
     */
    private int linkColor = -1;
    private boolean underlined;
    private String params;
    private int paramType;
    private final int minClickInterval = 1000;

    public SymbolLinkSpan(String linkType, String stockName, String fullCode, int color) {
        this(linkType, stockName, fullCode, color, true);
    }

    /**
     * Static, so the one-second throttle is shared by every instance: a tap on one link blocks
     * taps on all others for that time.
     */
    private static long lastClickTime;

    public SymbolLinkSpan(String linkType, String stockName, String fullCode, int color, boolean underlined) {
        this.fullCode = fullCode;
        this.linkType = linkType;
        this.stockName = stockName;
        this.linkColor = color;
        this.underlined = underlined;
    }

    public SymbolLinkSpan(String linkType, String topic, int color, boolean underlined) {
        this.linkType = linkType;
        this.topic = topic;
        this.linkColor = color;
        this.underlined = underlined;
    }

    /**
     * Used for @ links. If parsing fails or a key is missing, params stays null and paramType
     * stays 0, so a tap does nothing. underlined is left false here.
     */
    public SymbolLinkSpan(String linkType, String linkData, int linkColor) {
        this.linkType = linkType;
        this.linkData = linkData;
        this.linkColor = linkColor;
        if (!TextUtils.isEmpty(this.linkData)) {
            try {
                JSONObject obj = new JSONObject(this.linkData);
                if (JsonParamUtil.hasNonEmptyString(obj, "params")) {
                    this.params = obj.getString("params");
                }
                if (JsonParamUtil.hasNonEmptyString(obj, "type")) {
                    this.paramType = obj.getInt("type");
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onClick(View widget) {

        if (!isFastClick()) {
            Context ctx = widget.getContext();
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                if (activity.hasWindowFocus()) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    ComponentName componentName = null;
                    if ("$".equals(linkType)) {
                        b.putString("stockName", stockName);
                        b.putString("fullcode", fullCode);
                        // The four codes listed open IndexActivity; any other code opens
                        // StockActivity with isArrow set to false.
                        if (!fullCode.equals("sh000001") && !fullCode.equals("sz399001")
                                && !fullCode.equals("sz399005") && !fullCode.equals("sz399006")) {
                            b.putBoolean("isArrow", false);
                            componentName = new ComponentName("com.lorvario", "com.lorvario.quotation.stock.StockActivity");
                        } else {
                            componentName = new ComponentName("com.lorvario", "com.lorvario.quotation.index.IndexActivity");
                        }
                    } else if ("#".equals(linkType)) {
                        b.putString("TopicName", topic);
                        componentName = new ComponentName("com.lorvario", "com.lorvario.square.SearchTopicActivity");
                    } else if ("@".equals(linkType)) {
                        // Every @ path returns, so the shared launch below serves only $ and #.
                        // Type 1 passes params to the friend page helper, type 2 starts the box
                        // detail screen with params as an extra, and any other type does nothing.
                        if (paramType == 1 && !TextUtils.isEmpty(params)) {
                            AppUtils.openFriendHomeByParams(ctx, params);
                            return;
                        } else if (paramType == 2 && !TextUtils.isEmpty(params)) {
                            componentName = new ComponentName("com.lorvario",
									"com.lorvario.circle.LuckyBoxDetailActivity");
							intent.setComponent(componentName);
							intent.putExtra("params", params);
							IntentUtil.startActivity(ctx, intent);
						}
						return;

					}
					intent.putExtras(b);
					intent.setComponent(componentName);
					intent.setAction("android.intent.action.VIEW");
					IntentUtil.startActivity(ctx, intent);
                }
            }
        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (linkColor == -1) {
            ds.setColor(ds.linkColor);
        } else {
            ds.setColor(linkColor);
        }
        ds.setUnderlineText(underlined);
    }

    /**
     * A tap counts as fast when 0 < d < 1000 ms since the last accepted tap, and only accepted
     * taps move lastClickTime. After a tap accepted at 5000, a tap at 5600 is dropped and one at
     * 6100 (d = 1100) is accepted.
     */
    private boolean isFastClick() {
        long t = System.currentTimeMillis();
        long d = t - lastClickTime;
        boolean fastClick = false;// 是否快速点击
        if (0 < d && d < 1000) {
            fastClick = true;
        } else {
            lastClickTime = t;
        }
        return fastClick;
    }
}
