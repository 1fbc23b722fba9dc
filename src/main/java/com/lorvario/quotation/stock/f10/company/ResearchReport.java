/*
 * Holds one analyst research report: security code and name, title, type, date, issuing agency,
 * researcher, link and summary, all as strings. ResearchReportParser fills it and calls a setter
 * only for keys that are present and not JSON null, so absent fields stay null. No setter converts
 * or checks its value. The report date in particular is kept as the source's text and never
 * parsed.
 */
package com.lorvario.quotation.stock.f10.company;

import com.lorvario.http.model2.JsonEntity;

/**
 * 研究报告
 */
public class ResearchReport implements JsonEntity {
    /**
     * fullcode	证券代码
     */
    private String fullcode;
    /**
     * stockName	证券名称
     */
    private String stockName;

    /**
     * reportTitle	报告标题
     */
    private String reportTitle;
    /**
     * reportType	报告类型
     */
    private String reportType;
    /**
     * reportDate	报告日期
     */
    private String reportDate;
    /**
     * agency	机构
     */
    private String agency;
    /**
     * researcher	研究员
     */
    private String researcher;
    /**
     * reportUrl	网址
     */
    private String reportUrl;

    /**
     * brief	摘要
     */
    private String brief;

    public String getFullcode() {
        return fullcode;
    }

    public void setFullcode(String fullcode) {
        this.fullcode = fullcode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportDate() {
        return reportDate;
    }

    /**
     * The date arrives as text in whatever format the server sends. Callers that sort or compare
     * reports by date must parse it themselves.
     */
    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setResearcher(String researcher) {
        this.researcher = researcher;
    }

    public String getBrief() {
        return brief;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }
}
