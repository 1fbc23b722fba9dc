/*
 * Plain holder of a rate and a turnover value; toString prints turnover under the label zjcj.
 */
package com.lorvario.home.entity.model;

public class StockPriceRateBean {

    public double rate;
    public double turnover;

    @Override
    public String toString() {
        return "StockPriceRateBean{" +
                "rate=" + rate +
                ", zjcj=" + turnover +
                '}';
    }
}
