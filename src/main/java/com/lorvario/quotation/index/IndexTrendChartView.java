/*
 * Draws the trend chart up to the highlighted index. It rebuilds the fill, average and volume
 * paths from trendPoints and sharesPoints, drawing volume bars along the way, and both passes stop
 * at highlightIndex. Colors follow the highlight point's sign, or stockData's sign when there is
 * none, and a dot marks the last drawn price. Inherited state such as lastX, the paths and the
 * first-point flags is reset on each call.
 */
package com.lorvario.quotation.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.lorvario.quotation.chart.ChartPoint;
import com.lorvario.quotation.chart.QuoteUtils;

public class IndexTrendChartView extends IndexChartView {
	/**
	 * Index of the last point to draw. Any value past the end draws the whole series.
	 */
	public int highlightIndex;

	private ChartPoint highlightPoint;

	public IndexTrendChartView(Context context) {
		super(context);
	}

	@Override
	protected void drawTrend(Canvas canvas) {
		lastX = 0;
		lastY = 0;
		volLastX = 0;
		volLastY = 0;
		firstTrendPoint = true;
		firstVolumePoint = true;

		fillPath.reset();
		avgPath.reset();
		volumePath.reset();
		LinearGradient gradient;
		// The fill outline starts just left of the chart, at the bottom and then mid-height, so
		// the shaded area is closed on the left.
		fillPath.moveTo(-2, chartHeight);
		fillPath.lineTo(-2, chartHeight / 2);
		for (int i = 0; i < trendPoints.size(); i++) {
			ChartPoint next = trendPoints.get(i);
			// Points with priceY outside 0 to chartHeight are left out of both price paths and do
			// not move lastX or lastY.
			if (next.priceY <= chartHeight && next.priceY >= 0) {
				// avgPath starts only once an earlier in-range point with nonzero x exists, and it
				// begins by moving to that earlier point.
				if (next.x != 0 && lastX != 0 && next.priceY != 0) {
					if (firstTrendPoint) {
						avgPath.moveTo(lastX, lastY);
						firstTrendPoint = false;
					} else {
						avgPath.lineTo(next.x, next.priceY);
					}
				}
				fillPath.lineTo(next.x, next.priceY);
				lastX = next.x;
				lastY = next.priceY;
			}


			// Each bar runs from volumeY, shifted down by chartHeight plus volumeGap, to
			// volumeBottom. A volumeY of 0 draws no bar.
			if (next.volumeY != 0) {
				canvas.drawLine(next.x, next.volumeY + (chartHeight + volumeGap), next.x, volumeBottom,
						barPaint);
			}
			// When highlightIndex is past the last point, the last point becomes the highlight.
			// For example, 300 with 240 points selects index 239.
			if (highlightIndex > trendPoints.size() - 1
					&& highlightIndex >= i) {
				if (i == trendPoints.size() - 1) {
					highlightPoint = next;
				}
			}
			// Otherwise the loop ends at i equal to highlightIndex, after that point has been
			// drawn. A negative index stops at the first point.
			if (highlightIndex <= i) {
				highlightPoint = next;
				break;
			}
		}
		for (int i = 0; i < sharesPoints.size(); i++) {
			ChartPoint next = sharesPoints.get(i);
			if (next.sharesY <= chartHeight
					&& next.sharesY >= 0) {
				if (next.x != 0 && volLastX != 0
						&& next.sharesY != 0) {
					if (firstVolumePoint) {
						volumePath
								.moveTo(volLastX, volLastY);
						firstVolumePoint = false;
					} else {
						volumePath.lineTo(next.x, next.sharesY);
					}
				}
				volLastX = next.x;
				volLastY = next.sharesY;
				// The break sits inside the range check, so this pass ends at the first in-range
				// point with i at or beyond highlightIndex.
				if (highlightIndex <= i) {
					break;
				}
			}
		}
		// Drops the outline back to the bottom at the last drawn x to close the shaded area.
		fillPath.lineTo(lastX, chartHeight);
		canvas.drawPath(volumePath, volumePaint);
		// Both gradient colors are the same value, so the fill is a single shade chosen by the
		// sign.
		if (highlightPoint != null) {
			gradient = new LinearGradient(0, 0,

					0, chartHeight, QuoteUtils.fillForSign(highlightPoint.sign),
					QuoteUtils.fillForSign(highlightPoint.sign),
					Shader.TileMode.MIRROR);
			setFillShader(gradient);
			canvas.drawPath(fillPath, fillPaint);
			avgPaint.setColor(QuoteUtils.colorForSign(highlightPoint.sign));
			canvas.drawPath(avgPath, avgPaint);
			labelPaint.setColor(QuoteUtils.colorForSign(highlightPoint.sign));
			// When no in-range price was drawn, the dot falls back to ten pixels above mid-height.
			if (lastY == 0) {
				lastY = chartHeight / 2 - 10;
			}
			canvas.drawCircle(lastX, lastY, 3, labelPaint);
		} else {
			// With neither a highlight point nor stockData, only the volume line and bars appear.
			if (stockData != null) {
				gradient = new LinearGradient(0, 0,

						0, chartHeight, QuoteUtils.fillForSign(stockData.sign),
						QuoteUtils.fillForSign(stockData.sign),
						Shader.TileMode.MIRROR);
				setFillShader(gradient);
				canvas.drawPath(fillPath, fillPaint);
				avgPaint.setColor(QuoteUtils.colorForSign(stockData.sign));
				canvas.drawPath(avgPath, avgPaint);
				labelPaint.setColor(QuoteUtils.colorForSign(stockData.sign));
				if (lastY == 0) {
					lastY = chartHeight / 2 - 10;
				}
				canvas.drawCircle(lastX, lastY, 3, labelPaint);
			}
		}
	}

}
