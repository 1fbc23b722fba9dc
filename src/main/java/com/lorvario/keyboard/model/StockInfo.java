/*
 * String-only JsonEntity for one stock record, filled either by the nine-argument constructor or
 * by setters after the no-argument constructor. The alias getters return stored fields under the
 * meanings described in the comment above them. No field is validated or defaulted, so any getter
 * may return null. toString prints every field for logging.
 */
package com.lorvario.keyboard.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * PACKAGE_NAME: com.lorvario.keyboard.model
 * <p/>
 * 输入法股票信息实体类
 */
public class StockInfo implements JsonEntity {
    //股票编号
    private String stockId;
    //股票板块编号
    private String stockPlateId;
    //市场代码
    private String marketCode;
    //fdm代码
    private String fdm;
    //代码D
    private String codeD;
    //代码E
    private String codeE;
    //代码F
    private String codeF;
    //股票所属市场
    private String type;
    //股票记录变更的时间
    private String time;

    /**
     * Used by StockInfoParser, which then sets only the fields present in the JSON.
     */
    public StockInfo() {
        super();
    }

    /**
     * Parameter order differs from field order: stockPlateId comes seventh, after codeF.
     * Positional calls must follow this signature, not the field list.
     */
    public StockInfo(String stockId, String marketCode, String fdm,
                     String codeD, String codeE, String codeF, String stockPlateId,
                     String type, String time) {
        super();
        this.stockId = stockId;
        this.stockPlateId = stockPlateId;
        this.marketCode = marketCode;
        this.fdm = fdm;
        this.codeD = codeD;
        this.codeE = codeE;
        this.codeF = codeF;
        this.type = type;
        this.time = time;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getFdm() {
        return fdm;
    }

    public void setFdm(String fdm) {
        this.fdm = fdm;
    }

    public String getCodeD() {
        return codeD;
    }

    public void setCodeD(String codeD) {
        this.codeD = codeD;
    }

    public String getCodeE() {
        return codeE;
    }

    public void setCodeE(String codeE) {
        this.codeE = codeE;
    }

    public String getCodeF() {
        return codeF;
    }

    public void setCodeF(String codeF) {
        this.codeF = codeF;
    }

    public String getStockPlateId() {
        return stockPlateId;
    }

    public void setStockPlateId(String stockPlateId) {
        this.stockPlateId = stockPlateId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    // StockDatabase fills a row's full code (fdm) into marketCode, its name (jc) into fdm, its quote
    // key (sfdm) into codeD, its pinyin (py) into codeE and its code (dm) into codeF; callers also
    // read them under these names.
    public String getFullCode() {
        // Same value as getCode(); both read marketCode.
        return marketCode;
    }

    public String getCode() {
        return marketCode;
    }

    public String getStockName() {
        // getStockName() and getName() both return fdm, and getPinyin() and getPinYin() both
        // return codeE.
        return fdm;
    }

    public String getName() {
        return fdm;
    }

    public String getStockReals() {
        return codeD;
    }

    public String getPinyin() {
        return codeE;
    }

    public String getPinYin() {
        return codeE;
    }

    @Override
    public String toString() {
        return "StockInformation{" +
                "stockId='" + stockId + '\'' +
                ", stockPlateId='" + stockPlateId +
                "" + marketCode + "" + fdm + "" + codeD + "" +
                codeE + "" + codeF + '\'' +
                ", type='" + type + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
