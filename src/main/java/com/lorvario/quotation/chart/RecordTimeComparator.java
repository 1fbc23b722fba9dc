/*
 * Orders ChartPoints by ascending time by subtracting their int time fields; mergeRecords sorts
 * with it.
 */
package com.lorvario.quotation.chart;

import java.util.Comparator;

final class RecordTimeComparator
  implements Comparator
{
  public int compare(Object first, Object second)
  {
    return compareByTime((ChartPoint)first, (ChartPoint)second);
  }

  public int compareByTime(ChartPoint first, ChartPoint second) {
    return first.time - second.time;
  }
}
