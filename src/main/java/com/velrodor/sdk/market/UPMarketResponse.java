package com.velrodor.sdk.market;

import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.sdk.market.data.UPMarketTickData;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情请求返回结果类型
 */
public final class UPMarketResponse {
    /**
     * Each list stays null until it is filled, so a successful response can still return null from
     * the getters.
     */
    private List<UPMarketData> dataList;
    private List<UPMarketKLineData> kLineDataList;
    private List<UPMarketMinuteData> minuteDataList;
    private List<UPMarketTickData> tickDataList;

    private Object tag;
    private int errorCode = 0;

    /**
     * 构造方法
     * @param tag 标签
     */
    public UPMarketResponse(Object tag) {
        // The tag is passed back unchanged so the caller can match the response to its request;
        // errorCode stays 0, which counts as success.
        this.tag = tag;
    }

    /**
     * 构造方法
     * @param tag 标签
     * @param errorCode 错误代码，如UPMarketConstant.ERR_CODE_XXX
     */
    public UPMarketResponse(Object tag, int errorCode) {
        this.tag = tag;
        // Expects one of the ERR_CODE values; any value other than 0 makes isSuccessful return
        // false.
        this.errorCode = errorCode;
    }

    /**
     * 获取错误码
     * @return 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获取标签
     * @return 标签
     */
    public Object getTag() {
        return tag;
    }

    /**
     * 判断是否请求成功
     * @return true为请求成功，false为请求失败
     */
    public boolean isSuccessful() {
        // Only 0 (ERR_CODE_NONE) counts as success; every negative code is a failure.
        return errorCode == UPMarketConstant.ERR_CODE_NONE;
    }

    /**
     * 添加数据
     * @param data 数据
     */
    public void addData(UPMarketData data) {
        // Null entries are skipped, and the list is only created on the first non-null add.
        if (data != null) {
            if (dataList == null) {
               dataList = new ArrayList<>();
            }
            dataList.add(data);
        }
    }

    /**
     * 获取数据
     * @return 数据
     */
    public UPMarketData getData() {
        // Returns null when nothing was added, and never throws on an empty list.
        return dataList != null && dataList.size() > 0 ? dataList.get(0) : null;
    }

    /**
     * 获取数据列表
     * @return 数据列表
     */
    public List<UPMarketData> getDataList() {
        // May return null, not an empty list.
        return dataList;
    }

    /**
     * 获取K线数据列表
     * @return K线数据列表
     */
    public List<UPMarketKLineData> getKLineDataList() {
        return kLineDataList;
    }

    /**
     * 设置K线数据列表
     * @param dataList K线数据列表
     */
    public void setKLineDataList(List<UPMarketKLineData> dataList) {
        // Stores the caller's list as given, with no copy, so later changes to it show up here.
        kLineDataList = dataList;
    }

    /**
     * 获取分时数据列表
     * @return 分时数据列表
     */
    public List<UPMarketMinuteData> getMinuteDataList() {
        return minuteDataList;
    }

    /**
     * 设置分时数据列表
     * @param dataList 分时数据列表
     */
    public void setMinuteDataList(List<UPMarketMinuteData> dataList) {
        minuteDataList = dataList;
    }

    /**
     * 获取逐笔数据列表
     * @return 逐笔数据列表
     */
    public List<UPMarketTickData> getTickDataList() {
        return tickDataList;
    }

    /**
     * 设置逐笔数据列表
     * @param dataList 逐笔数据列表
     */
    public void setTickDataList(List<UPMarketTickData> dataList) {
        tickDataList = dataList;
    }

}
