/*
 * Holds one stock's descriptive fields as strings and implements JsonEntity so it can be passed
 * where that type is expected. The three constructors fill progressively more of the fields, and
 * any field a constructor skips stays null until its setter is called; getters return the stored
 * values unchanged.
 */
package com.lorvario.keyboard.entity;

import com.lorvario.http.model2.JsonEntity;

public class StockInformation implements JsonEntity{
	private String stockId, dm, fdm, jc, s_fdm, py, stockPlateId, type, time;

	/**
	 * Leaves every field null, for callers that fill it through the setters.
	 */
	public StockInformation() {
	}

	/**
	 * stockPlateId, type and time stay null with this constructor.
	 */
	public StockInformation(String stockId, String dm, String fdm, String jc,
			String s_fdm, String py) {
		this.stockId = stockId;
		this.dm = dm;
		this.fdm = fdm;
		this.jc = jc;
		this.s_fdm = s_fdm;
		this.py = py;
	}
	
	/**
	 * Only stockPlateId stays null here.
	 */
	public StockInformation(String stockId, String dm, String fdm, String jc,
			String s_fdm, String py, String type, String time) {
		this.stockId = stockId;
		this.dm = dm;
		this.fdm = fdm;
		this.jc = jc;
		this.s_fdm = s_fdm;
		this.py = py;
		this.type = type;
		this.time = time;
	}

	public StockInformation(String stockId, String dm, String fdm, String jc,
			String s_fdm, String py, String stockPlateId, String type,
			String time) {
		this.stockId = stockId;
		this.dm = dm;
		this.fdm = fdm;
		this.jc = jc;
		this.s_fdm = s_fdm;
		this.py = py;
		this.stockPlateId = stockPlateId;
		this.type = type;
		this.time = time;
	}

	public String getDm() {
		return dm;
	}

	public String getFdm() {
		return fdm;
	}

	public String getJc() {
		return jc;
	}

	public String getPy() {
		return py;
	}

	public String getS_fdm() {
		return s_fdm;
	}

	public String getStockId() {
		return stockId;
	}

	public String getStockPlateId() {
		return stockPlateId;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public void setDm(String dm) {
		this.dm = dm;
	}

	public void setFdm(String fdm) {
		this.fdm = fdm;
	}

	public void setJc(String jc) {
		this.jc = jc;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public void setS_fdm(String s_fdm) {
		this.s_fdm = s_fdm;
	}

	public void setStockId(String stockId) {
		this.stockId = stockId;
	}

	public void setStockPlateId(String stockPlateId) {
		this.stockPlateId = stockPlateId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

}
