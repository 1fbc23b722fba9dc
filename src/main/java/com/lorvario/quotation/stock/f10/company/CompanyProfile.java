/*
 * Holds a listed company's profile as strings: name, business scope, total and tradable share
 * capital, former name, legal representative, issue price, listing date, secretary phone and
 * website. CompanyProfileParser builds it, calling each setter only for keys it finds. Every
 * setter except setSecretaryTel stores its value as given. setSecretaryTel rewrites the phone text
 * into one number per line, so getSecretaryTel returns that cleaned form rather than the raw
 * input.
 */
package com.lorvario.quotation.stock.f10.company;

import com.lorvario.http.model2.JsonEntity;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公司简介
 */
public class CompanyProfile implements JsonEntity {

    /**
     * 公司名称
     */
    private String companyName;
    /**
     * 经营范围
     */
    private String businessScope;
    /**
     * 总股本
     */
    private String totalCapital;
    /**
     * 流通A股
     */
    private String currCapital;
    /**
     * 原公司名称
     */
    private String companyBefname;
    /**
     * 法人代表
     */
    private String legalRepresentative;
    /**
     * 首发价格
     */
    private String issuePrice;
    /**
     * 上市日期
     */
    private String marketTime;
    /**
     * 董秘电话
     */
    private String secretaryTel;
    /**
     * 公司网址
     */
    private String companyWebsite;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getTotalCapital() {
        return totalCapital;
    }

    public void setTotalCapital(String totalCapital) {
        this.totalCapital = totalCapital;
    }

    public String getCurrCapital() {
        return currCapital;
    }

    public void setCurrCapital(String currCapital) {
        this.currCapital = currCapital;
    }

    public String getCompanyBefname() {
        return companyBefname;
    }

    public void setCompanyBefname(String companyBefname) {
        this.companyBefname = companyBefname;
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    public String getIssuePrice() {
        return issuePrice;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public String getSecretaryTel() {
        return secretaryTel;
    }

    /**
     * 提取其中的号码，多个号码按行分隔
     */
    public void setSecretaryTel(String secretaryTel) {
        // Each run of digits and hyphens is kept as one number; spaces, slashes, letters and any
        // other characters only separate runs. A run made only of hyphens also matches.
        String pattern = "([0-9-]+)";
        Pattern r = Pattern.compile(pattern, Pattern.DOTALL);
        Matcher m = r.matcher(secretaryTel);
        // Because the text starts as null, input with no digit or hyphen leaves the field null
        // rather than an empty string.
        String text = null;
        // Example: "0755-1234567 / 13800000000" yields two matches and becomes
        // "0755-1234567\n13800000000". A newline goes only between matches, never before the first
        // one.
        while (m.find()) {
            if (text == null) {
                text = m.group(1);
            } else {
                text = text + "\n" + m.group(1);
            }
        }

        this.secretaryTel = text;
    }

    public String getCompanyWebsite() {
        return companyWebsite;
    }

    public void setCompanyWebsite(String companyWebsite) {
        this.companyWebsite = companyWebsite;
    }
}
