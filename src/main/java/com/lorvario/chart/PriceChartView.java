/*
 * Paints a price chart on black: a grid, framed fully or only top and bottom, with an optional
 * volume band under the price area. It also draws high, base and low price labels and a
 * percent-change label, then the subclass series in drawChart. onMeasure sets the width and
 * heights, giving the price area two thirds of the height when volume is shown. onDraw recomputes
 * priceScale and amountScale from the public fields. Callers set basePrice, maxPrice and minPrice
 * and call updateRange to make the range symmetric around the base before a redraw.
 */
package com.lorvario.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.math.BigDecimal;

public abstract class PriceChartView extends View {
	// 最高价格
	public float maxPrice;
	
	// 基础价格
	public float basePrice;
	// 最低价格
	public float minPrice;
	// 单位像素间隔代表的价格
	public float priceScale;
	// 单位像素间隔代表的成交金额
	public float amountScale;
	// 成交金额
	public float amount;
	// 均价
	public float averagePrice;

	/**
	 * drawGrid sets xStep and yStep, and drawBaseLabel reads yStep, so the grid must be drawn
	 * first.
	 */
	private float xStep;
	private float yStep;
	private float changePercent;
	private float upRange;
	private float downRange;

	/**
	 * Decimal places for price labels when useDecimal is set; setDecimal changes it.
	 */
	private int decimalDigits = 2;
	private int columnCount = 4;
	private int rowCount = 4;
	// 绘制高度
	public int plotHeight = 0;
	// 绘制宽度
	public int plotWidth = 0;
	// 包括交易量的绘制高度
	public int totalHeight = 0;

	// 是否绘制分时线
	private boolean lineMode;
	// 价格标签是否显示小数
	private boolean useDecimal;
	// 是否显示交易量图
	private boolean hasVolume;

	// 绘图相关的对象
	private Paint gridPaint;

	/**
	 * A rowCount or columnCount of 0 makes drawGrid return at once, leaving both steps unchanged.
	 */
	public PriceChartView(Context context, int columnCount, int rowCount, boolean lineMode, boolean useDecimal,
			boolean hasVolume) {
		super(context);
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		this.lineMode = lineMode;
		this.useDecimal = useDecimal;
		this.hasVolume = hasVolume;
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setAntiAlias(true);
		gridPaint.setTextSize(12f);
	}

	// 重置
	public void reset() {
		// Clears prices, scales and ranges, but not sizes, steps or flags.
		maxPrice = 0;
		basePrice = 0;
		minPrice = 0;
		priceScale = 0;
		amountScale = 0;
		amount = 0;
		averagePrice = 0;
		upRange = 0;
		downRange = 0;
	}

	public abstract void drawChart(Canvas canvas);

	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		
		// 绘制网格
		drawGrid(canvas);
		
		// 绘制价格坐标轴
		if (plotHeight != 0)
			priceScale = (maxPrice - minPrice) / plotHeight;
		// totalHeight differs from plotHeight only when hasVolume, so amountScale is set only when
		// a volume band exists.
		if (totalHeight != plotHeight)
			amountScale = amount / (totalHeight - plotHeight);
		drawHighLabel(canvas);
		drawBaseLabel(canvas);
		drawLowLabel(canvas);
		drawChangeLabel(canvas);
		drawChart(canvas);
	}

	public void updateRange() {
		// Min or max unset (0) or above 999999 falls back to ±1% of the base: base 100 gives 99 to
		// 101.
		if (minPrice == 0 || maxPrice == 0 || minPrice > 999999 || maxPrice > 999999) {
			minPrice = basePrice - basePrice * 0.01f;
			maxPrice = basePrice + basePrice * 0.01f;
			return;
		}
		// Ranges are relative to the base: base 100, max 103 and min 98 give up 0.03 and down
		// 0.02, so the range becomes 97 to 103.
		upRange = (Math.abs(maxPrice - basePrice) / basePrice);
		downRange = (Math.abs(basePrice - minPrice) / basePrice);
		// When both moves stay within 1%, the range is widened to ±1% so the chart never gets
		// flatter than that.
		if (upRange <= 0.01 && downRange <= 0.01) {
			minPrice = basePrice - basePrice * 0.01f;
			maxPrice = basePrice + basePrice * 0.01f;
		} else {
			if (upRange >= downRange) {
				maxPrice = basePrice + basePrice * upRange;
				minPrice = basePrice - basePrice * upRange;
			} else {
				minPrice = basePrice - basePrice * downRange;
				maxPrice = basePrice + basePrice * downRange;
			}
		}
	}

	public void drawGrid(Canvas canvas) {
		if (rowCount == 0 || columnCount == 0 || canvas == null)
			return;
		yStep = plotHeight / (float) rowCount;
		xStep = plotWidth / (float) columnCount;
		gridPaint.setColor(Color.rgb(25, 25, 25));
		canvas.drawColor(Color.BLACK);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(1.4f);
		// lineMode draws only the top and bottom borders; otherwise a full rectangle is drawn. The
		// bottom edge is at totalHeight when volume is shown.
		if (lineMode) {
			if (hasVolume) {
				canvas.drawLine(0.5f, 0.5f, plotWidth, 0.5f, gridPaint);
				canvas.drawLine(0.5f, totalHeight, plotWidth, totalHeight, gridPaint);
			} else {
				canvas.drawLine(0.5f, 0.5f, plotWidth, 0.5f, gridPaint);
				canvas.drawLine(0.5f, plotHeight, plotWidth, plotHeight, gridPaint);
			}
		} else {
			if (hasVolume) {
				canvas.drawRect(0.5f, 0.5f, plotWidth, totalHeight, gridPaint);
			} else {
				canvas.drawRect(0.5f, 0.5f, plotWidth, plotHeight, gridPaint);
			}
		}
		// With volume the loop reaches i == rowCount and draws the line at plotHeight that
		// separates price from volume; without volume that edge is the border. With four rows, the
		// second line is drawn thicker as the middle line.
		if (hasVolume) {
			for (int i = 1; i <= rowCount ; i++) {
				if (rowCount == 4 && i == 2) {
					gridPaint.setStrokeWidth(1.4f);
				} else {
					gridPaint.setStrokeWidth(1f);
				}
				canvas.drawLine(0, yStep * i, plotWidth, yStep * i, gridPaint);
			}
		} else {
			for (int i = 1; i < rowCount; i++) {
				if (rowCount == 4 && i == 2) {
					gridPaint.setStrokeWidth(1.4f);
				} else {
					gridPaint.setStrokeWidth(1f);
				}
				canvas.drawLine(0, yStep * i, plotWidth, yStep * i, gridPaint);
			}
		}
		for (int i = 1; i < columnCount; i++) {
			if (hasVolume) {
				canvas.drawLine(xStep * i, 0, xStep * i, totalHeight, gridPaint);
			} else {
				canvas.drawLine(xStep * i, 0, xStep * i, plotHeight, gridPaint);
			}
		}
		// Volume band mid-line: totalHeight 300 and plotHeight 200 give y = 250.
		if (hasVolume) {
			gridPaint.setStrokeWidth(1.4f);
			canvas.drawLine(0.5f, totalHeight - (totalHeight - plotHeight) / 2, plotWidth, totalHeight
					- (totalHeight - plotHeight) / 2, gridPaint);
		}
	}

	private void drawText(Canvas canvas, String text, float x, float y, int color, boolean leftAlign) {
		// Fake bold applies only to this text, because the flags are reset afterward. Text size
		// and fill style stay changed, but drawGrid resets style and width itself.
		gridPaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(color);
		gridPaint.setStyle(Paint.Style.FILL);
		gridPaint.setStrokeWidth(1);
		gridPaint.setTextSize(20);
		if (leftAlign)
			gridPaint.setTextAlign(Paint.Align.LEFT);
		else
			gridPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(text, x, y, gridPaint);
		gridPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	public void drawHighLabel(Canvas canvas) {
		if (useDecimal) {
			// Baseline 17 keeps the text inside the top row.
			drawText(canvas, formatNumber(decimalDigits, maxPrice), 0, 17f, QuoteUtils.RED, true);
		} else {
			drawText(canvas, formatNumber(0, maxPrice), 0, 17f, QuoteUtils.RED, true);
		}
	}

	public void drawBaseLabel(Canvas canvas) {
		if (useDecimal) {
			// yStep * 2 is the middle of the price area only when rowCount is 4.
			drawText(canvas, formatNumber(decimalDigits, basePrice), 0, yStep * 2 + 4f, Color.WHITE, true);
		} else {
			drawText(canvas, formatNumber(0, basePrice), 0, yStep * 2 + 4f, Color.WHITE, true);
		}
	}

	public void drawLowLabel(Canvas canvas) {
		if (useDecimal) {
			drawText(canvas, formatNumber(decimalDigits, minPrice), 0, plotHeight - 1.5f, QuoteUtils.GREEN, true);
		} else {
			drawText(canvas, formatNumber(0, minPrice), 0, plotHeight - 1.5f, QuoteUtils.GREEN, true);
		}
	}

	public void drawChangeLabel(Canvas canvas) {
		// With no base price, a fixed 1.00% is shown at top and bottom.
		if (basePrice == 0) {
			drawText(canvas, "1.00%", plotWidth, 17f, QuoteUtils.RED, false);
			drawText(canvas, "1.00%", plotWidth, plotHeight - 1.5f, QuoteUtils.GREEN, false);
		} else {
			// One percentage serves both labels because updateRange makes the range symmetric:
			// base 100 and max 103 give "3.00%".
			changePercent = Math.abs(maxPrice - basePrice) * 100 / basePrice;
			drawText(canvas, formatNumber(2, changePercent) + "%", plotWidth, 17f, QuoteUtils.RED, false);
			drawText(canvas, formatNumber(2, changePercent) + "%", plotWidth, plotHeight - 1.5f, QuoteUtils.GREEN,
					false);
		}
	}

	protected void onMeasure(int widthMeasure, int heightMeasure) {
		super.onMeasure(widthMeasure, heightMeasure);
		plotWidth = measureSize(widthMeasure);
		if (hasVolume) {
			// The same shrink-only rule as in measurement. Example: totalHeight 450 gives
			// plotHeight 300.
			if (totalHeight > 100 && plotHeight > 100) {
				totalHeight = Math.min(totalHeight, measureSize(heightMeasure));
				plotHeight = totalHeight * 2 / 3;
			} else {
				totalHeight = measureSize(heightMeasure);
				plotHeight = totalHeight * 2 / 3;
			}
		} else {
			if (totalHeight > 100) {
				totalHeight = Math.min(totalHeight, measureSize(heightMeasure));
				plotHeight = totalHeight;
			} else {
				totalHeight = measureSize(heightMeasure);
				plotHeight = totalHeight;
			}
		}
		// Fits 240 bars across the width: 720 px gives 3 px each.
		barWidth = plotWidth / 240f;
		setMeasuredDimension(plotWidth, totalHeight);
	}

	private int measureSize(int measureSpec) {
		return MeasureSpec.getSize(measureSpec);
	}

	public void setDecimal(int newDecimal) {
		decimalDigits = newDecimal;
	}

	/**
	 * NaN gives "0", and a BigDecimal failure such as Infinity is caught and also gives "0";
	 * otherwise the value is rounded half-up to pos decimals.
	 */
	public String formatNumber(int pos, double value) {
		String value2 = "";
		try {
			if ("".equals(value) || "nan".equals(String.valueOf(value).toLowerCase()))
				return "0";
			return new BigDecimal(Double.toString(value)).setScale(pos, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			value2 = "0";
		}
		return value2;
	}

	// 每根K线柱的宽度
	public float barWidth;
}
