/*
 * Orders ChartPoints by ascending time for the chart's sortPoints. It returns the difference of
 * the two times, so a negative result means the first point is earlier.
 */
package com.lorvario.home;

import java.util.Comparator;

import com.lorvario.quotation.chart.ChartPoint;

class PointComparator implements Comparator {
   final HomeTrendChartView chart; 
   PointComparator(HomeTrendChartView mchart){
	   chart = mchart;
   }
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareTime((ChartPoint)lhs, (ChartPoint)rhs);
	}
	public int compareTime(ChartPoint point1, ChartPoint point2){
		return (point1.time - point2.time);
	}
}
