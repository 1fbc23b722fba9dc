/*
 * Holds total sell and buy order volumes, filled by VolumeParser.
 */
package com.lorvario.quotation.entity;

import com.lorvario.http.model2.JsonEntity;

//委托买入卖出
public class VolumeInfo implements JsonEntity {

	public long sellVolumes;//卖出
	public long buyVolumes;//买入
}
