package com.lorvario.weipan.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * 建仓实体
 */

public class WeipanTrade implements JsonEntity {
    public long userId; //用户ID
    public String symbol;//品种标识
    public String name;//品种名称
    public String type;//证券类型
    public int count;//交易商品数量
    public double amount;//金额
    public double fee;//手续费
    public double margin;//保证金
    public double price;//余额
    public String status;// 订单状态
    public double profit;//盈亏利润
    public String remark;//备注
    public String account;//资金账户号
    public String source;
    public long time;
}
