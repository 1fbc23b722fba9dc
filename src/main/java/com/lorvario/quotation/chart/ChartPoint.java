/*
 * Carries one point from parsing to drawing: records fill the value fields, then a chart's layout
 * writes the pixel fields into the same object.
 */
package com.lorvario.quotation.chart;

/**
 * One point of a minute chart: its time (hhmm, or hhmmss for tick charts), the values read from the
 * server and the pixel positions the chart works out for them.
 */
public class ChartPoint {
	public int time;
	public float price;
	public float avgPrice;
	public float volume;
	public float totalVolume;
	public float changePercent;
	public String timeLabel;
	/**
	 * x and the y fields stay 0 until a chart lays the point out.
	 */
	public float x;
	public float y;
	public float avgY;
	public float volumeHeight;
	/** Index charts: y of the price, of the shares (average) line and of the volume bar's top. */
	public float priceY;
	public float sharesY;
	public float volumeY;
	/** Change from the base price; its sign picks the colours. */
	public float sign;

	public ChartPoint() {
	}

	public ChartPoint(int time, float price) {
		this.time = time;
		this.price = price;
	}
}
