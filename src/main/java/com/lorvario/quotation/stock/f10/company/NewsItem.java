/*
 * Holds one news or newspaper-article entry: ids, title, media name, content, time, security code
 * and name, summary, plus article and page ids. NewsItemParser fills it from two JSON shapes. It
 * maps article-style keys onto the same newsId, newsContent, newsTime and newsTitle fields as the
 * news-style keys, so both kinds are read through the same getters. The long ids are 0 when their
 * key is absent, and the string fields stay null.
 */
package com.lorvario.quotation.stock.f10.company;

import com.lorvario.http.model2.JsonEntity;

public class NewsItem implements JsonEntity {
    /**
     * 新闻id
     */
    private long newsId;

    /**
     * newsTitle	新闻标题
     */
    private String newsTitle;

    /**
     * mediaName	媒体名称
     */
    private String mediaName;

    /**
     * newsContent	新闻内容
     */
    private String newsContent;

    /**
     * newsTime	新闻时间
     */
    private String newsTime;

    /**
     * fullcode	证券代码
     */
    private String fullcode;

    /**
     * stockName	证券名称
     */
    private String stockName;

    /**
     * brief	摘要
     */
    private String brief;
    /**
     * 文章id
     */
    private long articleId;
    /**
     * 版面id
     */
    private long paperId;

    /**
     * Filled from the articleTitle key. That same key also overwrites newsTitle, so for an article
     * both fields hold the same text.
     */
    private String articleTitle;

    public long getArticleId() {
        return articleId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getNewsContent() {
        return newsContent;
    }


    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getNewsTime() {
        return newsTime;
    }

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

    /**
     * Carries either the newsId key or paperRelArticleId. When both are present, paperRelArticleId
     * wins because the parser reads it second.
     */
    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

}
