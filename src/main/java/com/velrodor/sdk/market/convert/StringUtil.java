package com.velrodor.sdk.market.convert;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Module: 字符串辅助类。
 * <p>该类里面有许多关于字符串处理用的小工具方法。</p>
 */
public final class StringUtil {
    /**
     * 根据指定的分隔符，将传入的字符串数组转换为一个大字符串，并返回。
     *
     * @param items 输入的字符串数组，如果数组里面包含了空字符串或者空指针，它们会被忽略。
     *              如果字符串数组为空(null值或者长度为0的数组),返回空指针。
     * @param sep   分隔符
     * @return 合并好的带有分隔符的字符串。
     */
    public static String join(String[] items, String sep) {
        String text = null;
        if (items != null && items.length != 0) {
            StringBuilder builder = new StringBuilder();

            for (String item : items) {
                if (TextUtils.isEmpty(item)) continue;

                if (builder.length() > 0) builder.append(sep);
                builder.append(item);
            }
            text = builder.toString();
        }
        return text;
    }

    /**
     * 判断某字符是否为中文。
     *
     * @param ch 需要判断的字符
     * @return 如果为中文字符，返回 true。否则，返回 false
     */
    public static boolean isChinese(char ch) {
        return ch >= 0x4E00 && ch <= 0x9FA5;
    }

    /**
     * 判断输入的字符串是否为数字。
     *
     * @param text 输入的字符串
     * @return 如果为数字，返回 true，否则，返回 false
     */
    public static boolean isDigits(String text) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(text).matches();
    }

    /**
     * 从给定的字符串中（忽略半角及全角空格），获得第 startCount 个字符到第 endCount 个字符（均从 0 开始计数）的字符位置索引。<br/>
     * 例如，假设 text = "a汉字"，startCount = 1，endCount = 2，那么该方法返回的索引数据应当为 {@code new int[]{1,2}}。<br/>
     * 返回的整型数组大小为2，第一个整型值表示第 startCount 个字符的位置索引，第二个整型值表示第 endCount 个字符的位置索引。
     *
     * @param text       给定的输入字符串
     * @param startCount 开始字符的计数。如果超出字符串中字符的数目，对应的索引为 -1。
     * @param endCount   结束字符的计数。如果超出字符串中字符的数目，对应的索引为 -1。
     * @return 从 startCount 到 endCount 的字符出现在字符串的索引位置；text 为 null 或计数为负时返回 null。
     */
    public static int[] findCharRange(String text, int startCount, int endCount) {
        if (text == null || startCount < 0 || endCount < 0) return null;

        int[] range = new int[]{-1, -1};

        // 从左到右查找字符串指定范围的字符串
        char[] chs = text.toCharArray(); // 获取文本的字符数组
        int count = -1;
        for (int i = 0; i < chs.length; i++) {
            if (chs[i] == ' ' || chs[i] == '\u3000') continue;

            count++;

            if (range[0] == -1 && count >= startCount) {
                range[0] = i;
            }

            if (count >= endCount) {
                range[1] = i;
                break;
            }
        }

        return range;
    }

    /**
     * 根据给定的分隔符，将某字符串切分成字符串数组。<br/>
     * 支持正则表达式的分隔内容。
     *
     * @param text  给定的输入字符串
     * @param regex 分隔内容
     * @return 按照分隔符切分成的字符串数组。
     */
    public static String[] split(String text, String regex) {
        return text == null ? null : text.split(regex);
    }

    /**
     * 检测输入的内容中是否包含汉字。
     *
     * @param text 输入的内容
     * @return 如果包含汉字，返回 true，否则，返回 false。
     */
    public static boolean containsChinese(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (isChinese(text.charAt(i))) return true;
            }
        }

        return false;
    }

    /**
     * 将输入的内容进行规范化：去掉半角及全角空格，全角字符转为半角，大写字母转为小写。
     *
     * @param input 输入的内容。
     * @return 进行规范化之后的内容。
     */
    public static String normalize(String input) {
        if (input == null) return null;

        StringBuilder builder = new StringBuilder();
        char[] chs = input.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            if (chs[i] == ' ' || chs[i] == '\u3000') continue;
            if (chs[i] >= 0xFF01 && chs[i] <= 0xFF5E) chs[i] -= 0xFEE0;
            if (Character.isUpperCase(chs[i])) chs[i] = Character.toLowerCase(chs[i]);
            builder.append(chs[i]);
        }
        return builder.toString();
    }
}
