package com.lorvario.util;

import android.graphics.Paint;
import android.util.Log;

/**
 * 
 * 根据字数决定TextView字体大小的util类
 * 
 * 
 */
public class TextSizeUtil {

    /**
     * 
     * @param text 要显示的string
     * @param defaultSize 默认字体大小
     * @param screenWidth 当前屏幕的width
     * @return 返回计算后合理的文字大小
     */
    public static float computeTextSize(String text, float defaultSize, int screenWidth) {
        // 根据字数自动调整显示名字的字体大小
        AppUtils.logMessage(Log.VERBOSE, "DynamicTextSizeUtil--->(mSize * mLength) / text.length() = "
                + (defaultSize * screenWidth) / text.length());
        // An empty string divides by zero, giving an infinite float that the cap below reduces to
        // defaultSize.
        float currentSize = (defaultSize * screenWidth) / text.length();
        if (currentSize > defaultSize) {
            currentSize = defaultSize;
        }
        return currentSize;
    }

    /**
     * 按text与参考文字judgText的宽度比例缩放字号，结果不超过textWidth
     * 
     * @param paint 用于测量文字宽度的画笔
     * @param text 要显示的文字
     * @param textWidth 基准字号，同时是上限
     * @param judgText 参考文字
     * @return 计算后的字号，参数为空时返回10
     */
    public static float fitTextSize(Paint paint, String text, float textWidth, String judgText) {
        float size = 10;
        if (paint == null || text == null || judgText == null) {
            return size;
        }

        // 获取插值的文字宽度
        float textSize = paint.measureText(text);
        // 获取判断参考文字的width
        float judgSize = paint.measureText(judgText);
        // An empty judgText measures 0, making size infinite or NaN; infinity is capped below but
        // NaN is not.
        size = textSize * textWidth / judgSize;

        if (size > textWidth) {
            size = textWidth;
        }
        return size;
    }
}
