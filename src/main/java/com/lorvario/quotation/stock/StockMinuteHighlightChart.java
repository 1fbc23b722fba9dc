/*
 * A minute-chart variant that draws the price, fill and average lines only up to selectedPosition
 * and colours them by that point's change percent. It replaces drawMinuteLines and keeps the
 * parent's loading, layout and touch behaviour.
 */
package com.lorvario.quotation.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.lorvario.quotation.chart.ChartPoint;
import com.lorvario.quotation.chart.QuoteUtils;

public class StockMinuteHighlightChart extends StockMinuteChart {
	/**
	 * Kept across frames; when no point is visited, it keeps the previous frame's value.
	 */
	private ChartPoint highlightPoint;
	public int selectedPosition;

	public StockMinuteHighlightChart(Context context) {
		super(context);
	}

	/**
	 * 绘制以昨收盘坐标为中心的分时线(现价线、均价线)
	 * 
	 * @param canvas
	 */
	@Override
	protected void drawMinuteLines(Canvas canvas) {
		lastPriceX = 0;
		lastPriceY = 0;
		lastAvgX = 0;
		lastAvgY = 0;
		firstPricePoint = true;
		firstAvgPoint = true;
		fillPath.reset();
		pricePath.reset();
		avgPath.reset();
		fillPath.moveTo(-2, chartHeight);
		fillPath.lineTo(-2, chartHeight / 2);
		int size = points.size();
		for (int i = 0; i < size; i++) {
			ChartPoint point = points.get(i);
			if (point.y <= chartHeight && point.y >= 0) {
				if (point.x != 0 && lastPriceX != 0 && point.y != 0) {
					if (firstPricePoint) {
						pricePath.moveTo(lastPriceX, lastPriceY);
						firstPricePoint = false;
					} else {
						pricePath.lineTo(point.x, point.y);
					}
				}
				fillPath.lineTo(point.x, point.y);
				lastPriceX = point.x;
				lastPriceY = point.y;
			}
			if (point.avgY <= chartHeight && point.avgY >= 0) {
				if (point.x != 0 && lastAvgX != 0 && point.avgY != 0) {
					if (firstAvgPoint) {
						avgPath.moveTo(lastAvgX, lastAvgY);
						firstAvgPoint = false;
					} else {
						avgPath.lineTo(point.x, point.avgY);
					}
				}
				lastAvgX = point.x;
				lastAvgY = point.avgY;
			}
			// Unlike the parent, this uses volumeHeight without the volume-gap scale.
			if (point.volumeHeight != 0)
				canvas.drawLine(point.x, chartHeight + volumeGap + point.volumeHeight, point.x, viewHeight, volumePaint);

			// When selectedPosition is past the last index, the last point becomes the highlight
			// and every point is drawn. Example: five points with selectedPosition 9 highlight
			// point 4.
			if (selectedPosition > size - 1 && selectedPosition >= i) {
				if (i == size - 1)
					highlightPoint = point;
			}

			// Stops after the point at selectedPosition, so later points are not drawn;
			// selectedPosition 2 draws points 0 to 2, and zero or a negative value stops after
			// point 0.
			if (selectedPosition <= i) {
				highlightPoint = point;
				break;
			}
		}
		fillPath.lineTo(lastPriceX, chartHeight);

		canvas.drawPath(avgPath, avgPaint);

		// With no highlight point, the fill, the price line and the end dot are skipped.
		if (null != highlightPoint) {
			int fillColor = QuoteUtils.fillForSign(highlightPoint.changePercent);
			Shader shader = new LinearGradient(0, 0, 0, chartHeight, fillColor, fillColor, Shader.TileMode.MIRROR);
			setFillShader(shader);
			canvas.drawPath(fillPath, fillPaint);
			int lineColor = QuoteUtils.colorForSign(highlightPoint.changePercent);
			pricePaint.setColor(lineColor);
			canvas.drawPath(pricePath, pricePaint);
			textPaint.setColor(lineColor);
			if (lastPriceY == 0)
				lastPriceY = chartHeight / 2 - 10;
			canvas.drawCircle(lastPriceX, lastPriceY, 3, textPaint);
		}

	}

}
