/*
 * Turns quote message text into ChartPoint lists and merges them per period. Each parse method
 * scans the whole message with a regex for comma-separated numeric fields that end in an integer
 * time, skips matches with a time below 930 or an empty value field, and fills different
 * ChartPoint fields for each format. mergeRecords then sorts such a list, keeps one point per
 * period from QuoteUtils.calcPeriodValue, and appends them to a list that the caller owns.
 */
package com.lorvario.quotation.chart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecordParser {
    /**
     * Records are sorted by time and then keyed by period, so for each period the latest point
     * wins. LinkedHashMap.values() keeps the order in which periods first appear, so recordResult
     * is sorted by time. rawRecord is emptied afterwards.
     */
    public static void mergeRecords(float timeInterval, List<ChartPoint> rawRecord, List<ChartPoint> recordResult) {
        // A null rawRecord leaves recordResult untouched; recordResult is appended to, not
        // cleared, so its earlier entries stay in front.
        if (rawRecord != null) {
            Collections.sort(rawRecord, new RecordTimeComparator());
            Map recordMap = new LinkedHashMap();
            for (ChartPoint chartPoint : rawRecord) {
                // Putting a point under an existing period key replaces the point but keeps the
                // key's first position.
                recordMap.put(QuoteUtils.calcPeriodValue(timeInterval, String.valueOf(chartPoint.time)), chartPoint);
            }

            for (ChartPoint recordItem : (Collection<ChartPoint>) recordMap.values()) {
                recordResult.add(recordItem);
            }
            // The caller's input list is consumed and is empty after the merge.
            rawRecord.clear();
            recordMap.clear();
        }
    }

    public static List<ChartPoint> parseFullRecords(String message) {
        // Flag 32 is Pattern.DOTALL. Each value group can match an empty string, since its digits
        // and dot are optional; an empty group fails the later checks and the match is skipped.
        Pattern fullField = Pattern.compile("([0-9]*[.]??[0-9]*),([0-9]*[.]??[0-9]*),([0-9]*[.]??[0-9]*),([0-9]+)", 32);

        Matcher matcher = fullField.matcher(message);
        List rawRecord = new ArrayList();
        while (matcher.find()) {
            // The pattern puts only digits into group 4, which becomes the time; points before 930
            // are dropped.
            if ((matcher.groupCount() == 4) && (matcher.group(4).matches("[-0-9E]+$"))) {
                int time = Integer.parseInt(matcher.group(4));
                if ((time >= 930) && (matcher.group(1).matches("[-]?[0-9.E]+$"))) {
                    ChartPoint chartPoint = new ChartPoint();
                    chartPoint.time = time;
                    chartPoint.price = (float)Double.parseDouble(matcher.group(1));

                    // The third field divided by the second becomes avgPrice only when the second
                    // is non-zero, and the second divided by 100 becomes volume:
                    // "10.5,2000,21000,1000" gives price 10.5, avgPrice 10.5 and volume 20.
                    if ((matcher.group(2).matches("[-]?[0-9.E]+$")) && (matcher.group(3).matches("[-]?[0-9.E]+$"))) {
                        float price = (float)Double.parseDouble(matcher.group(2));
                        float avg = (float)Double.parseDouble(matcher.group(3));
                        if (price != 0.0F)
                        {
                            chartPoint.avgPrice = (avg / price);
                        }
                        chartPoint.volume = (price / 100.0F);
                        rawRecord.add(chartPoint);
                    }
                }
            }
        }
        return rawRecord;
    }

    /**
     * Uses the same scan as parseFullRecords; the second field must be numeric but is not used,
     * and the third divided by 10000 becomes volume, so "12.5,0,300,1000" gives price 12.5 and
     * volume 0.03.
     */
    public static List<ChartPoint> parseRateRecords(String message) {
        Pattern fullField = Pattern.compile("([0-9]*[.]??[0-9]*),([0-9]*[.]??[0-9]*),([0-9]*[.]??[0-9]*),([0-9]+)", 32);

        Matcher matcher = fullField.matcher(message);
        List rawRecord = new ArrayList();
        while (matcher.find()) {
            if ((matcher.groupCount() == 4) && (matcher.group(4).matches("[-0-9E]+$"))) {
                int time = Integer.parseInt(matcher.group(4));
                if ((time >= 930) && (matcher.group(1).matches("[-]?[0-9.E]+$"))) {
                    ChartPoint chartPoint = new ChartPoint();
                    chartPoint.time = time;
                    chartPoint.price = (float)Double.parseDouble(matcher.group(1));

                    if ((matcher.group(2).matches("[-]?[0-9.E]+$")) && (matcher.group(3).matches("[-]?[0-9.E]+$"))) {
                        float rate = (float)Double.parseDouble(matcher.group(3));

                        chartPoint.volume = (rate / 10000.0F);
                        rawRecord.add(chartPoint);
                    }
                }
            }
        }
        return rawRecord;
    }

    /**
     * Reads value,time pairs and stores the value in avgPrice, leaving price unset; "10.2,935"
     * gives avgPrice 10.2 at time 935.
     */
    public static List<ChartPoint> parseTwoFieldRecords(String message) {
        Pattern doubleField = Pattern.compile("([0-9]*[.]??[0-9]*),([0-9]+)", 32);
        Matcher matcher = doubleField.matcher(message);
        List rawRecord = new ArrayList();
        while (matcher.find()) {
            if ((matcher.groupCount() == 2) && (matcher.group(2).matches("[-0-9E]+$")))
            {
                int time = Integer.parseInt(matcher.group(2));

                if ((time >= 930) && (matcher.group(1).matches("[-]?[0-9.E]+$"))) {
                    ChartPoint chartPoint = new ChartPoint();
                    chartPoint.time = time;
                    chartPoint.avgPrice = (float)Double.parseDouble(matcher.group(1));
                    rawRecord.add(chartPoint);
                }
            }
        }
        return rawRecord;
    }

    /**
     * Reads the same pairs but stores the value in price; the message "10.2,900;10.3,945" yields
     * only the point at time 945.
     */
    public static List<ChartPoint> parseSimpleRecords(String message) {
        Pattern doubleField = Pattern.compile("([0-9]*[.]??[0-9]*),([0-9]+)", 32);
        Matcher matcher = doubleField.matcher(message);
        List rawRecord = new ArrayList();
        while (matcher.find()) {
            if ((matcher.groupCount() == 2) && (matcher.group(2).matches("[-0-9E]+$"))) {
                int time = Integer.parseInt(matcher.group(2));
                if ((time >= 930) && (matcher.group(1).matches("[-]?[0-9.E]+$"))) {
                    ChartPoint chartPoint = new ChartPoint();
                    chartPoint.time = time;
                    chartPoint.price = (float)Double.parseDouble(matcher.group(1));
                    rawRecord.add(chartPoint);
                }
            }
        }
        return rawRecord;
    }
}
