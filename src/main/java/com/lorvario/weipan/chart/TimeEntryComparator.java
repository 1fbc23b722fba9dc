/*
 * Orders ChartPoints ascending by their hhmm time, where hours after midnight carry 2400, so 1:30
 * (2530) sorts after 23:59. compare casts both arguments to ChartPoint.
 */
package com.lorvario.weipan.chart;

import com.lorvario.quotation.chart.ChartPoint;

import java.util.Comparator;

class TimeEntryComparator
    implements Comparator
{
    final MinuteLineChart chart;
    
    TimeEntryComparator(MinuteLineChart minutelinechart)
    {
        chart = minutelinechart;
    }
    
    @Override
    public int compare(Object left, Object right)
    {
        return compareTime((ChartPoint)left, (ChartPoint)right);
    }
    
    public int compareTime(ChartPoint first, ChartPoint second)
    {
        return first.time - second.time;
    }
}
