/*
 * Translates the SDK's internal category, stock-type and detail-flag codes into the numbers the
 * quote protocol expects, and builds the CommonHeader attached to requests. The header carries a
 * GUID and an XUA string obtained from TAFManager, and both values are cached in static fields
 * shared by every caller. Any code without a mapping falls through to 0.
 */
package com.velrodor.sdk.market.convert;

import android.content.Context;

import com.tormetra.network.android.TAFManager;
import com.tormetra.protocol.quote.CommonHeader;
import com.tormetra.protocol.quote.StockNote;

/**
 * Module: taf头工具辅助类
 * <p>
 * taf头封装辅助.
 */
public final class TafHeaderUtil {

    /**
     * Filled lazily by getGuid and getXua on first use and reused for every header after that.
     */
    private static byte[] guid = null;
    private static String xua = null;

    /**
     * 将内部分类转换为行情服务器协议定义的分类号
     *
     * @param type 内部分类号
     * @return 协议分类ID
     */
    public static int toProtocolType(int type) {
        // For example, internal 4 gives protocol 1 and internal 2 gives 7; 1 and every unlisted
        // value give 0.
        switch (type) {
            case 4:
                return 1;
            case 5:
                return 2;
            case 6:
                return 3;
            case 7:
                return 4;
            case 8:
                return 5;
            case 2:
                return 7;
            case 3:
                return 8;
        }
        return 0;
    }

    /**
     * 获取行情服务器协议分类号对应的模块字段。
     *
     * @param categoryId 协议分类号
     * @return 模块字段
     */
    public static int getFixedCode(int categoryId) {
        // The category argument is ignored, so every id yields 14.
        return 14;
    }

    /**
     * 补全模块字段。
     *
     * @param categoryId 协议分类号
     * @param simple     是否简要获取
     * @return 模块
     */
    public static int getRequestMask(int categoryId, boolean simple) {
        int mask = 0x01;
        // A non-simple request gets 0xFFF whatever the category. A simple request gets 0x05 for
        // categories 1 to 4 and stays at 0x01 otherwise.
        if (!simple) {
            mask = 0xFFF;
        } else if (categoryId == 1
                || categoryId == 2
                || categoryId == 3
                || categoryId == 4) {
            mask = 0x05;
        }
        return mask;
    }

    /**
     * 将内部证券类型转换为服务器协议能识别的类型
     *
     * @param stockType 内部证券类型
     * @return 服务器协议能识别的类型
     */
    public static int toSubType(int stockType) {
        // Only 1 and 2 pass through unchanged; every other stock type becomes 0.
        switch (stockType) {
            case 1:
                return 1;
            case 2:
                return 2;
        }
        return 0;
    }

    /**
     * 将内部股票明细数据请求字段转换为服务器协议能识别的数据请求字段
     *
     * @param flag 内部股票明细数据请求字段
     * @return 服务器协议能识别的数据请求字段
     */
    public static int toProtocolFlag(int flag) {
        // Flags 1 to 6 map to fixed protocol values; any other flag yields 0.
        switch (flag) {
            case 1:
                return 0x20;
            case 2:
                return 0x21;
            case 3:
                return 0x1F;
            case 4:
                return 0x1E;
            case 5:
                return 0x18;
            case 6:
                return 0x19;
        }
        return 0;
    }

    /**
     * 创建通用的 taf 头。
     *
     * @param context 准备创建 taf 头的上下文对象。
     * @return 返回创建好的 taf 头。
     */
    public static CommonHeader buildHeader(Context context) {
        // Uses -1 as the version, which the short cast in the overload keeps as -1.
        return buildHeader(context, -1);
    }

    /**
     * 创建通用的 Taf 头
     *
     * @param context 上下文环境
     * @param version 版本信息
     * @return 通用的 Taf 头
     */
    public static CommonHeader buildHeader(Context context, int version) {
        StockNote header = new StockNote();
        header.key = getGuid(context);
        header.value = getXua(context);

        CommonHeader head = new CommonHeader();
        head.note = header;
        // The cast keeps only the low 16 bits, so a version such as 65536 is sent as 0.
        head.version = (short) version;
        return head;
    }

    private static byte[] getGuid(Context context) {
        // The unlocked check avoids locking once the value is cached. The second check inside the
        // lock stops a thread that waited from fetching again after another thread filled the
        // cache. A null result leaves the cache empty, so the next call asks TAFManager again.
        if (guid == null) {
            synchronized (TafHeaderUtil.class) {
                if (guid == null) {
                    guid = TAFManager.getGUID(context);
                }
            }
        }
        return guid;
    }

    private static String getXua(Context context) {
        // Follows the same double-checked caching as getGuid, sharing the class lock.
        if (xua == null) {
            synchronized (TafHeaderUtil.class) {
                if (xua == null) {
                    xua = TAFManager.getXUA(context);
                }
            }
        }
        return xua;
    }
}
