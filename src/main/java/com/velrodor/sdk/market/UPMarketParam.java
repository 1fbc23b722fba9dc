package com.velrodor.sdk.market;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票行情请求参数，本类包括发起行情请求所需的参数
 */
public final class UPMarketParam {
    /**
     * The two lists are filled together and kept the same length, so an index addresses the same
     * stock in both.
     */
    private final List<Integer> setCodeList = new ArrayList<>(1);
    private final List<String> codeList = new ArrayList<>(1);
    private int type = 0;
    private int startNo = 0;
    /**
     * Defaults to -1 unless the caller sets a count.
     */
    private int wantNum = -1;
    private int sortColumn = 0;
    private int sortOrder = 0;
    private boolean isSimpleData = false;
    private Object tag;

    /**
     * 构造方法，添加一个待请求股票的请求信息
     * @param setCode 待请求股票的市场（当前固定按UPMarketConstant.SETCODE_SHJ处理）
     * @param code 待请求股票的代码
     */
    public UPMarketParam(int setCode, String code) {
        // The setCode argument is ignored; every entry is stored with SETCODE_SHJ (8).
        setCodeList.add(UPMarketConstant.SETCODE_SHJ);
        codeList.add(code);
    }

    /**
     * 默认构造方法
     */
    public UPMarketParam() {}

    /**
     * 添加待请求股票的信息
     * @param setCode 待请求股票的市场（当前固定按UPMarketConstant.SETCODE_SHJ处理）
     * @param code 待请求股票的代码
     */
    public void add(int setCode, String code) {
        // Same rule as the constructor: the market is always stored as SETCODE_SHJ, whatever
        // setCode is passed.
        setCodeList.add(UPMarketConstant.SETCODE_SHJ);
        codeList.add(code);
    }

    /**
     * 请求参数中的股票个数
     * @return 返回请求的股票个数
     */
    public int size() {
        // Is 0 for a param built with the no-argument constructor until add is called.
        return setCodeList.size();
    }

    /**
     * 获取指定索引对应的股票代码
     * @param index 股票索引
     * @return 指定索引的股票代码
     */
    public String getCode(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size()-1.
        return codeList.get(index);
    }

    /**
     * 获取股票列表中第一个股票对应的股票代码
     * @return 第一个股票对应的股票代码
     */
    public String getCode() {
        // Throws if no stock was added.
        return getCode(0);
    }

    /**
     * 获取指定索引对应的股票的市场代码
     * @param index 股票索引
     * @return 股票的市场代码
     */
    public int getSetCode(int index) {
        return setCodeList.get(index);
    }

    /**
     * 获取股票列表中第一个股票对应的股票市场代码
     * @return 第一个股票对应的股票市场代码
     */
    public int getSetCode() {
        // Throws if no stock was added.
        return getSetCode(0);
    }

    /**
     * 获取请求类型
     * @return 请求类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置请求类型
     * @param type 请求类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取开始条数
     * @return 开始条数
     */
    public int getStartNo() {
        return startNo;
    }

    /**
     * 设置开始条数
     * @param startNo 开始条数
     */
    public void setStartNo(int startNo) {
        this.startNo = startNo;
    }

    /**
     * 获取期望条数
     * @return 期望条数
     */
    public int getWantNum() {
        return wantNum;
    }

    /**
     * 设置期望条数
     * @param wantNum 期望条数
     */
    public void setWantNum(int wantNum) {
        this.wantNum = wantNum;
    }

    /**
     * 获取排序列
     * @return 排序列
     */
    public int getSortColumn() {
        return sortColumn;
    }

    /**
     * 设置排序列
     * @param sortColumn 排序列
     */
    public void setSortColumn(int sortColumn) {
        this.sortColumn = sortColumn;
    }

    /**
     * 获取排序方向
     * @return 排序方向
     */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * 设置排序方向
     * @param sortOrder 排序方向
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * 获取标签
     * @return 标签
     */
    public Object getTag() {
        return tag;
    }

    /**
     * 设置标签
     * @param tag 标签
     */
    public void setTag(Object tag) {
        // UPMarketMonitorAgent overwrites this with its key when it monitors the param.
        this.tag = tag;
    }

    /**
     * 获取是否为简单数据
     * @return 是否为简单数据
     */
    public boolean isSimpleData() {
        return isSimpleData;
    }

    /**
     * 设置是否为简单数据
     * @param isSimpleData 是否为简单数据
     */
    public void setSimpleData(boolean isSimpleData) {
        this.isSimpleData = isSimpleData;
    }

}
