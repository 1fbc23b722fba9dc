/*
 * Holds one company executive's record: security code and name, member id, person's name, post,
 * start date, link and a type string. ExecutiveParser fills it. Every setter except setOfficeDate
 * stores its value as given, and only name, post and office date have getters.
 */
package com.lorvario.quotation.stock.f10.company;

import com.lorvario.http.model2.JsonEntity;

public class Executive implements JsonEntity {
    /**
     * fullcode	证券代码
     */
    private String fullcode;
    /**
     * stockName	证券名称
     */
    private String stockName;

    /**
     * memberId	高管信息id
     */
    private Long memberId;
    /**
     * name	高管姓名
     */
    private String name;
    /**
     * post	职务名称
     */
    private String post;
    /**
     * officeDate	上任日期
     */
    private String officeDate;
    /**
     * url	网址
     */
    private String url;

    private String type;

    public void setFullcode(String fullcode) {
        this.fullcode = fullcode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getOfficeDate() {
        return officeDate;
    }

    /**
     * 日期拆成两行显示，只接受 年-月-日 三段的格式
     */
    public void setOfficeDate(String officeDate) {
        // String.split drops trailing empty pieces, so "2015-06-" gives two parts. Only exactly
        // three parts are accepted: "2015-06-30" becomes "2015-\n06-30". "20150630" or a four-part
        // value leaves officeDate as it was, which is null if it was never set.
        String[] pics = officeDate.split("-");
        if (pics != null && pics.length == 3) {
            this.officeDate = pics[0] + "-\n" + pics[1] + "-" + pics[2];
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
