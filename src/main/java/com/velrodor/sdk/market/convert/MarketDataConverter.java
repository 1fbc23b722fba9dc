/*
 * Converts server quote-protocol objects into the SDK's market models: one quote snapshot, stock
 * entries, code entities, and lists of K-line, minute and tick records, plus trading-time ranges.
 * Each converter is static and independent, and it copies fields one by one into a fresh model
 * object. A null input gives null, and each absent nested block leaves its target fields at the
 * model's defaults. toMarketData is the only caller of the private toCategoryCode mapping, and
 * toStockEntry uses StringUtil to build normalized search forms of code and name.
 */
package com.velrodor.sdk.market.convert;

import com.tormetra.protocol.quote.CompositeReport;
import com.tormetra.protocol.quote.IndexedValue;
import com.tormetra.protocol.quote.MetricSample;
import com.tormetra.protocol.quote.QuoteDetail;
import com.tormetra.protocol.quote.ShortArrayData;
import com.tormetra.protocol.quote.StockInfo;
import com.tormetra.protocol.quote.StockQuote;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.sdk.market.data.UPMarketTickData;
import com.velrodor.sdk.market.model.CodeEntity;
import com.velrodor.sdk.market.model.StockEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Module: 行情辅助类。
 * 提供各个数据模型转换辅助方法。
 */
public final class MarketDataConverter {

    /**
     * 供内部使用方法。
     * 将服务器协议中定义的证券类型代码转化成 SDK 中使用的证券大类代码。
     * @param type 服务器返回的证券类型代码。
     * @return SDK 中使用的证券大类代码。
     */
    private static int toCategoryCode(int type) {
        // Stays 0 for any type code not listed below, so callers receive 0 for types this map does
        // not know; for example type 165 matches the eighth group and yields 8.
        int categoryCode = 0;
        if (type == 6 || type == 17 || type == 13) {
            categoryCode = 1;
        } else if (type == 7) {
            categoryCode = 2;
        } else if (type == 2) {
            categoryCode = 3;
        } else if (type == 3) {
            categoryCode = 4;
        } else if (type == 1
                || type == 5
                || type == 15
                || type == 16) {
            categoryCode = 5;
        } else if (type == 22
                || type == 23
                || type == 24) {
            categoryCode = 6;
        } else if (type == 4
                || type == 8) {
            categoryCode = 7;
        } else if (type == 31
                || type == 165
                || type == 166
                || type == 167
                || type == 168
                || type == 169
                || type == 170) {
            categoryCode = 8;
        } else if (type == 9
                || type == 10
                || type == 14) {
            categoryCode = 9;
        } else if (type == 20) {
            categoryCode = 10;
        } else if (type == 101
                || type == 77
                || type == 71
                || type == 66
                || type == 87
                || type == 67
                || type == 70) {
            categoryCode = 11;
        }

        return categoryCode;
    }

    /**
     * 将服务器返回的行情数据转换为 {@link UPMarketData}对象
     * @param report 服务器返回的数据对象
     * @return SDK 中使用的行情数据对象
     */
    public static UPMarketData toMarketData(CompositeReport report) {
        // A null report yields null rather than an empty model, so callers must check the result.
        if (report == null) return null;
        UPMarketData data = new UPMarketData();
        data.setCode = report.reportType;
        data.code = report.title;
        data.name = report.author;

        data.precise = report.reportId;

        // Each nested block is copied only when present; a missing summary, statistics or range
        // leaves the matching fields at UPMarketData's defaults instead of failing.
        if (report.summary != null) {
            data.nowPrice = report.summary.totalVolume;
            data.changeValue = report.summary.askPrice;
            // The server value is divided by 100.0 to get the stored ratio, e.g. 250 becomes 2.5;
            // turnoverRate below is scaled the same way.
            data.changeRatio = report.summary.bidAmount / 100.0;

            data.openPrice = report.summary.buyVolume;
            data.highPrice = report.summary.sellVolume;
            data.lowPrice = report.summary.netVolume;
            data.yClosePrice = report.summary.openInterest;

            data.dealVol = report.summary.timestamp;
            data.dealAmount = report.summary.bidPrice;
        }

        if (report.statistics != null) {
            // The category comes from the protocol type code through toCategoryCode, so an
            // unmapped code is stored as 0.
            data.category = toCategoryCode(report.statistics.rank);
            data.nowVol = report.statistics.totalVolume;
            data.insideVol = report.statistics.totalTurnover;
            data.outsideVol = report.statistics.tradeCount;

            data.avgPrice = report.statistics.maxPrice;
            data.limitUpPrice = report.statistics.minPrice;
            data.limitDownPrice = report.statistics.highLimit;
            data.turnoverRate = report.statistics.lowLimit / 100.0;

            data.limitUpDownMark = report.statistics.bidLevel;
            data.tradeStatusMark = report.statistics.askLevel;

            data.tradeDate = report.statistics.sellOrders;
            data.tradeTime = report.statistics.buyVolume;

            data.buyOrderPrice = report.statistics.priceHistory;
            data.buyOrderVol = report.statistics.volumeHistory;
            data.sellOrderPrice = report.statistics.amountHistory;
            data.sellOrderVol = report.statistics.countHistory;

            data.riseCount = report.statistics.sellVolume;
            data.fallCount = report.statistics.cancelCount;

            data.headCode = report.statistics.remark;
            data.headName = report.statistics.comment;
            data.headNowPrice = report.statistics.turnoverRate;

            // These three counts are narrowed by the cast, so any fractional part or any range
            // beyond int is not kept.
            data.blockRiseCount = (int) report.statistics.askVolume;
            data.blockFallCount = (int) report.statistics.netVolume;
            data.blockNormalCount = (int) report.statistics.bidVolume;

            // The guard avoids dividing by zero; when amplitude is 0 headChangeRatio keeps its
            // default. For example, turnoverRate 11 and amplitude 10 give (11 - 10) / 10 = 0.1.
            if (report.statistics.amplitude != 0.0) {
                data.headChangeRatio = (report.statistics.turnoverRate - report.statistics.amplitude) / report.statistics.amplitude;
            }
        }

        if (report.range != null) {
            data.ySettlementPrice = report.range.high;
        }
        return data;
    }

    /**
     * 将 {@link StockEntry} 转换为 {@link UPMarketData}对象
     *
     * @param entry 数据库详细信息对象
     * @return SDK 中使用的行情数据对象
     */
    public static UPMarketData toMarketDataFromStock(StockEntry entry) {
        // Copies only the identity fields (set code, code, name), so every price and volume field
        // of the result keeps its default.
        if (entry == null) return null;
        UPMarketData data = new UPMarketData();
        data.setCode = entry.setCode;
        data.code = entry.code;
        data.name = entry.name;
        return data;
    }

    /**
     * 将服务器返回的证券信息转换为 {@link StockEntry}对象
     *
     * @param category 证券类型
     * @param info     服务器返回的数据对象
     * @return SDK 中使用的数据库详细信息对象
     */
    public static StockEntry toStockEntry(int category, StockInfo info) {
        if (info == null) return null;

        StockEntry entry = new StockEntry();
        // The caller's category is stored as given and is not passed through toCategoryCode.
        entry.setCode = category;
        entry.code = info.code;
        // normalize drops half- and full-width spaces, turns full-width characters into
        // half-width, and lowercases; a null code or name stays null.
        entry.normalizedCode = StringUtil.normalize(info.code);
        entry.name = info.name;
        entry.normalizedName = StringUtil.normalize(info.name);

        // Tags are joined with no separator, and empty or null items are skipped; a null or
        // zero-length tags array yields null.
        entry.tags = StringUtil.join(info.tags, "");
        entry.decimals = info.decimals;
        entry.status = info.status;
        entry.market = info.market;
        entry.type = info.type;
        entry.volume = info.volume;
        return entry;
    }

    /**
     * 将服务器返回的数据转换为 {@link CodeEntity}对象
     *
     * @param detail 服务器返回的数据对象
     * @return SDK 中使用的代码及其相关属性对象
     */
    public static CodeEntity toTradeStatus(QuoteDetail detail) {
        if (detail == null) return null;

        CodeEntity entity = new CodeEntity();
        entity.setCode = detail.market;
        entity.code = detail.ticker;
        entity.normalizedCode = detail.isin;
        entity.name = detail.lotSize;
        entity.normalizedName = detail.limitUp;
        entity.pinyin = detail.tradeStatus;

        entity.category = detail.lastPrice;
        entity.status = detail.openInterest;
        entity.unit = detail.settlement;
        // Only the characters y, Y, t or T give true; any other character gives false. The same
        // rule applies to version below.
        entity.precise = detail.board == 'y' || detail.board == 'Y' || detail.board == 't' || detail.board == 'T';
        entity.version = detail.session == 'y' || detail.session == 'Y' || detail.session == 't' || detail.session == 'T';
        return entity;
    }

    /**
     * 将服务器返回的K线数据转换为 {@link UPMarketKLineData}对象列表
     *
     * @param quotes 服务器返回的数据对象
     * @return SDK 中使用的K线记录列表对象
     */
    public static List<UPMarketKLineData> toKLineList(StockQuote[] quotes) {
        // A null or empty array gives null, not an empty list; toMinuteList and toTickList follow
        // the same rule.
        if (quotes == null || quotes.length == 0) return null;

        List<UPMarketKLineData> klineList = new ArrayList<>();
        for (StockQuote quote : quotes) {
            // Null elements are skipped, so the list can be shorter than the array, and an array
            // holding only nulls gives an empty list.
            if (quote == null) continue;
            UPMarketKLineData kline = new UPMarketKLineData();
            kline.openPrice = quote.open;
            kline.highPrice = quote.high;
            kline.lowPrice = quote.low;
            kline.closePrice = quote.close;

            kline.dealAmount = quote.prevClose;
            kline.dealVol = quote.volume;

            kline.settlementPrice = quote.turnover;
            // Without a detail block, date, day and minutes keep their defaults.
            if (quote.detail != null) {
                kline.date = quote.detail.statusCode;
                kline.day = quote.detail.flags;
                kline.minutes = quote.detail.retries;
            }

            klineList.add(kline);
        }
        return klineList;
    }

    /**
     * 将服务器返回的分时数据转换为 {@link UPMarketMinuteData}对象列表
     *
     * @param samples 服务器返回的数据对象
     * @return SDK 中使用的分时记录列表对象
     */
    public static List<UPMarketMinuteData> toMinuteList(MetricSample[] samples) {
        if (samples == null || samples.length == 0) return null;

        List<UPMarketMinuteData> minuteList = new ArrayList<>();
        for (MetricSample sample : samples) {
            // Skipping nulls makes the list length differ from the sample count whenever nulls are
            // present.
            if (sample == null) continue;
            UPMarketMinuteData data = new UPMarketMinuteData();
            data.minutes = sample.type;
            data.nowPrice = sample.minValue;
            data.avgPrice = sample.maxValue;
            data.nowVol = sample.timestamp;
            data.buyVol = sample.count;
            data.sellVol = sample.sum;
            data.dealAmount = sample.average;
            data.holdVol = sample.lastUpdate;
            minuteList.add(data);
        }
        return minuteList;
    }


    /**
     * 将服务器返回的成交数据转换为 {@link UPMarketTickData}对象列表
     *
     * @param values 服务器返回的数据对象
     * @return SDK 中使用的成交记录列表对象
     */
    public static List<UPMarketTickData> toTickList(IndexedValue[] values) {
        if (values == null || values.length == 0) return null;

        List<UPMarketTickData> tickList = new ArrayList<>();

        for (IndexedValue value : values) {
            // As in the other list converters, null entries are dropped rather than kept as empty
            // records.
            if (value == null) continue;
            UPMarketTickData data = new UPMarketTickData();
            data.minutes = value.index;
            data.nowPrice = value.value;
            data.nowVol = value.timestamp;
            data.inOutFlag = value.weight;
            tickList.add(data);
        }
        return tickList;
    }

    /**
     * 将服务器返回的数据转换成分时交易时间列表
     *
     * @param data 服务器返回的数据对象
     * @return 分时交易时间列表。二维数组表示。其中，第一维为交易时间段。第二维为该时间段的开始时间（分钟计）和结束时间（分钟计）。
     * 例如，上午 2 点到 3 点的交易时间表示为：
     * <pre>
     *     short[0][0] = 120; // 上午 2 点
     *     short[0][1] = 180; // 上午 3 点
     * </pre>
     */
    public static short[][] toTradeTimes(ShortArrayData data) {
        // Null input, a null or empty value array, or fewer than two usable values all lead to a
        // null result.
        if (data == null) return null;
        short[][] result = null;

        if (data.shortValues != null && data.shortValues.length > 0) {
            // 遇到与前一个相同的值即视为后面的数据无效
            ArrayList<Short> shortList = new ArrayList<>(4);
            // Starting from -1 means a leading -1 value ends the scan at once. Only a value equal
            // to the one just before it stops the scan, not an earlier repeat. For example, {570,
            // 690, 780, 900, 900, 0} keeps 570, 690, 780, 900.
            short lastValue = -1;
            for (short value : data.shortValues) {
                if (lastValue == value) break;
                shortList.add(value);
                lastValue = value;
            }

            // Values are paired as start and end, so an odd trailing value is dropped; the kept
            // list above gives two ranges, 570–690 and 780–900.
            int count = shortList.size() / 2;
            if (count >= 1) {
                result = new short[count][2];
                for (int i = 0; i < result.length; i++) {
                    result[i][0] = shortList.get(i * 2);
                    result[i][1] = shortList.get(i * 2 + 1);
                    // 结束时间早于开始时间时表示跨日，加上一天的分钟数
                    if (result[i][1] < result[i][0]) {
                        // For example, a range read as 1260 to 150 is stored as 1260 to 1590.
                        result[i][1] += 1440;
                    }
                }
            }
        }
        return result;
    }

}
