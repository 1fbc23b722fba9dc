/*
 * Static theme lookups keyed on the app id stored in WebManager. Id 1004 gets one set of colours,
 * title size, bold flag, title text and back icons. Every other id, including the default 0 before
 * init, gets the other set. Values are read on each call, so they follow the current app id.
 * Callers such as BaseWebActivity and VoiceVolumeAnimView apply them while building views.
 */
package com.jaldelin.stock.component.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ThemeConfig {
    /**
     * Returns "#ffffff" for app id 1004 and "#fd7736" for any other id.
     */
    public static int getActionBarColor(){
        int color;
        switch (WebManager.getInstance().getAppId()){
            case 1004:
                color = Color.parseColor("#ffffff");
                break;
            default:
                color = Color.parseColor("#fd7736");
        };
        return color;
    }

    /**
     * Action bar title text chosen per app id, with one title for 1004 and another for all other
     * ids.
     */
    public static String getActionBarTitle(){
        String title;
        switch (WebManager.getInstance().getAppId()){
            case 1004:
                title = "理财助手";
                break;
            default:
                title = "行情助手";
        };
        return title;
    }
    public static int getTitleColor(){
        int color;
        switch (WebManager.getInstance().getAppId()){
            case 1004:
                color = Color.parseColor("#262626");
                break;
            default:
                color = Color.parseColor("#ffffff");
        };
        return color;
    }

    /**
     * Returns a plain number: 20 for app id 1004, otherwise 22. TextView.setTextSize reads it as
     * scaled pixels.
     */
    public static int getTitleSize(){
        int size;
        switch (WebManager.getInstance().getAppId()){

            case 1004:
                size = 20;
                break;
            default:
                size = 22;
        };
        return size;
    }
    public static int getDividerColor(){
        int color;
        switch (WebManager.getInstance().getAppId()){
            case 1004:
                color = Color.parseColor("#d9d9d9");
                break;
            default:
                color = Color.parseColor("#ffffff");
        };
        return color;
    }

    /**
     * Only app id 1004 gets a bold title.
     */
    public static boolean isTitleBold(){
        boolean isBold;
        switch (WebManager.getInstance().getAppId()){
            case 1004:
                isBold = true;
                break;
            default:
                isBold = false;
        };
        return isBold;
    }

    /**
     * Needs WebManager.init to have run first, because the context it reads is null until then.
     */
    public static Drawable getBackButtonDrawable(){
        Context context = WebManager.getInstance().getContext();
        StateListDrawable selector = new StateListDrawable();
        Drawable pressDrawable;
        Drawable normalDrawable;

        switch (WebManager.getInstance().getAppId()){
            case 1004:
                pressDrawable = context.getResources().getDrawable(R.drawable.back_pressed_lorvario);
                normalDrawable = context.getResources().getDrawable(R.drawable.back_normal_lorvario);
                break;
            default:
                pressDrawable = context.getResources().getDrawable(R.drawable.back_pressed);
                normalDrawable = context.getResources().getDrawable(R.drawable.back_normal);
        }
        // The pressed icon is listed first. The not-pressed entry uses the negated attribute,
        // meaning "state absent", so each touch state matches exactly one entry.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        selector.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

        return selector;
    }

    /**
     * Colour used for the volume animation bars. For ids other than 1004 it matches the action bar
     * colour.
     */
    public static int getLinkColor(){
        int color;
        switch (WebManager.getInstance().getAppId()){
            case 1004:
                color = Color.parseColor("#00a1f2");
                break;
            default:
                color = Color.parseColor("#fd7736");
        };
        return color;
    }
}
