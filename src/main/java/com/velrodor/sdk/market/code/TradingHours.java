/*
 * Holds the built-in trading sessions for each market code. MarketCodeCache.getTradingHours
 * returns this table while no hours have been stored through putTradingHours. Each value is an
 * array of {start, end} pairs in minutes from midnight, Beijing time, as
 * MarketManager.getTradingHours documents; for example, {570, 690} is 09:30 to 11:30.
 */
package com.velrodor.sdk.market.code;

import android.util.SparseArray;

/**
 * 交易时间数据
 *
 */
public final class TradingHours {
    /**
     * Filled once in the static initializer. The arrays are returned as they are, so every caller
     * shares the same instances.
     */
    static final SparseArray<short[][]> hoursByMarket = new SparseArray<>();

    static {
        // Markets 0 and 1 have two sessions: 570 to 690 is 09:30 to 11:30, and 780 to 900 is 13:00
        // to 15:00.
        hoursByMarket.put(0, new short[][]{{570, 690}, {780, 900}});
        hoursByMarket.put(1, new short[][]{{570, 690}, {780, 900}});
        hoursByMarket.put(2, new short[][]{{570, 720}, {780, 960}});
        hoursByMarket.put(3, new short[][]{{555, 690}, {780, 915}});
        // Ends above 1440, the number of minutes in a day, lie past midnight: 1260 to 1590 runs
        // from 21:00 to 02:30. Rows are not sorted by start, so this evening session is listed
        // before the morning ones.
        hoursByMarket.put(4, new short[][]{{1260, 1590}, {540, 615}, {630, 690}, {810, 900}});
        hoursByMarket.put(5, new short[][]{{1260, 1410}, {540, 615}, {630, 690}, {810, 900}});
        hoursByMarket.put(6, new short[][]{{1260, 1410}, {540, 615}, {630, 690}, {810, 900}});
        hoursByMarket.put(7, new short[][]{{1140, 1620}, {540, 690}, {810, 960}});
        hoursByMarket.put(8, new short[][]{{1200, 1590}, {540, 690}, {810, 930}});
        // A single-session market has one row, and its end may pass midnight: 1799 minus 1440
        // leaves 359, which is 05:59.
        hoursByMarket.put(9, new short[][]{{420, 1799}});
        hoursByMarket.put(10, new short[][]{{360, 1680}});
        hoursByMarket.put(11, new short[][]{{360, 1710}});
        hoursByMarket.put(12, new short[][]{{360, 1679}});
        hoursByMarket.put(13, new short[][]{{1350, 1740}});
        hoursByMarket.put(14, new short[][]{{1350, 1740}});
        hoursByMarket.put(15, new short[][]{{1350, 1740}});
        hoursByMarket.put(16, new short[][]{{570, 720}, {780, 960}});
        hoursByMarket.put(17, new short[][]{{1350, 1740}});
        hoursByMarket.put(18, new short[][]{{480, 630}, {690, 840}});
        hoursByMarket.put(19, new short[][]{{480, 840}});
        hoursByMarket.put(20, new short[][]{{540, 825}});
        hoursByMarket.put(21, new short[][]{{540, 750}, {840, 1020}});
        hoursByMarket.put(22, new short[][]{{540, 750}, {870, 1020}});
        hoursByMarket.put(23, new short[][]{{660, 810}, {930, 1050}});
        hoursByMarket.put(24, new short[][]{{600, 780}, {870, 1020}});
        hoursByMarket.put(25, new short[][]{{480, 840}});
        hoursByMarket.put(26, new short[][]{{420, 780}});
        hoursByMarket.put(27, new short[][]{{690, 1110}});
        hoursByMarket.put(28, new short[][]{{1290, 1680}});
        hoursByMarket.put(29, new short[][]{{360, 1725}});
        hoursByMarket.put(30, new short[][]{{960, 1470}});
        hoursByMarket.put(31, new short[][]{{960, 1470}});
        hoursByMarket.put(32, new short[][]{{960, 1470}});
        hoursByMarket.put(33, new short[][]{{960, 1440}});
        hoursByMarket.put(34, new short[][]{{960, 1470}});
        hoursByMarket.put(35, new short[][]{{960, 1470}});
        hoursByMarket.put(36, new short[][]{{1260, 1710}});
        hoursByMarket.put(37, new short[][]{{840, 1365}});
        hoursByMarket.put(38, new short[][]{{960, 1470}});
        hoursByMarket.put(39, new short[][]{{300, 1739}});
        hoursByMarket.put(40, new short[][]{{960, 1470}});
        hoursByMarket.put(41, new short[][]{{420, 1815}});
        hoursByMarket.put(42, new short[][]{{540, 1620}});
        hoursByMarket.put(43, new short[][]{{420, 1815}});
        hoursByMarket.put(44, new short[][]{{540, 1305}, {1350, 1635}});
        hoursByMarket.put(45, new short[][]{{600, 1800}});
        hoursByMarket.put(46, new short[][]{{570, 900}});
        hoursByMarket.put(47, new short[][]{{570, 690}, {780, 900}});
        // Market 48's only session, 540 to 630, is 09:00 to 10:30.
        hoursByMarket.put(48, new short[][]{{540, 630}});
    }
}
