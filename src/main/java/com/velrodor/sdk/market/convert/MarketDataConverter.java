package com.velrodor.sdk.market.convert;

import com.tormetra.protocol.quote.ai;
import com.tormetra.protocol.quote.d;
import com.tormetra.protocol.quote.i;
import com.tormetra.protocol.quote.l;
import com.tormetra.protocol.quote.p;
import com.tormetra.protocol.quote.v;
import com.tormetra.protocol.quote.z;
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
    public static UPMarketData toMarketData(p report) {
        if (report == null) return null;
        UPMarketData data = new UPMarketData();
        data.setCode = report.b;
        data.code = report.c;
        data.name = report.d;

        data.precise = report.a;

        if (report.e != null) {
            data.nowPrice = report.e.a;
            data.changeValue = report.e.h;
            data.changeRatio = report.e.i / 100.0;

            data.openPrice = report.e.b;
            data.highPrice = report.e.c;
            data.lowPrice = report.e.d;
            data.yClosePrice = report.e.e;

            data.dealVol = report.e.f;
            data.dealAmount = report.e.g;
        }

        if (report.f != null) {
            data.category = toCategoryCode(report.f.B);
            data.nowVol = report.f.c;
            data.insideVol = report.f.d;
            data.outsideVol = report.f.e;

            data.avgPrice = report.f.k;
            data.limitUpPrice = report.f.l;
            data.limitDownPrice = report.f.m;
            data.turnoverRate = report.f.n / 100.0;

            data.limitUpDownMark = report.f.t;
            data.tradeStatusMark = report.f.u;

            data.tradeDate = report.f.p;
            data.tradeTime = report.f.q;

            data.buyOrderPrice = report.f.g;
            data.buyOrderVol = report.f.h;
            data.sellOrderPrice = report.f.i;
            data.sellOrderVol = report.f.j;

            data.riseCount = report.f.r;
            data.fallCount = report.f.s;

            data.headCode = report.f.H;
            data.headName = report.f.v;
            data.headNowPrice = report.f.w;

            data.blockRiseCount = (int) report.f.z;
            data.blockFallCount = (int) report.f.A;
            data.blockNormalCount = (int) report.f.y;

            if (report.f.x != 0.0) {
                data.headChangeRatio = (report.f.w - report.f.x) / report.f.x;
            }
        }

        if (report.g != null) {
            data.ySettlementPrice = report.g.b;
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
        if (entry == null) return null;
        UPMarketData data = new UPMarketData();
        data.setCode = entry.category;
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
    public static StockEntry toStockEntry(int category, ai info) {
        if (info == null) return null;

        StockEntry entry = new StockEntry();
        entry.category = category;
        entry.code = info.a;
        entry.normalizedCode = StringUtil.normalize(info.a);
        entry.name = info.c;
        entry.normalizedName = StringUtil.normalize(info.c);

        entry.tags = StringUtil.join(info.h, "");
        entry.decimals = info.e;
        entry.status = info.f;
        entry.market = info.b;
        entry.type = info.d;
        entry.volume = info.g;
        return entry;
    }

    /**
     * 将服务器返回的数据转换为 {@link CodeEntity}对象
     *
     * @param detail 服务器返回的数据对象
     * @return SDK 中使用的代码及其相关属性对象
     */
    public static CodeEntity toTradeStatus(l detail) {
        if (detail == null) return null;

        CodeEntity entity = new CodeEntity();
        entity.setCode = detail.a;
        entity.code = detail.b;
        entity.normalizedCode = detail.c;
        entity.name = detail.d;
        entity.normalizedName = detail.k;
        entity.pinyin = detail.e;

        entity.category = detail.f;
        entity.status = detail.g;
        entity.unit = detail.h;
        entity.precise = detail.i == 'y' || detail.i == 'Y' || detail.i == 't' || detail.i == 'T';
        entity.version = detail.j == 'y' || detail.j == 'Y' || detail.j == 't' || detail.j == 'T';
        return entity;
    }

    /**
     * 将服务器返回的K线数据转换为 {@link UPMarketKLineData}对象列表
     *
     * @param quotes 服务器返回的数据对象
     * @return SDK 中使用的K线记录列表对象
     */
    public static List<UPMarketKLineData> toKLineList(d[] quotes) {
        if (quotes == null || quotes.length == 0) return null;

        List<UPMarketKLineData> klineList = new ArrayList<>();
        for (d quote : quotes) {
            if (quote == null) continue;
            UPMarketKLineData kline = new UPMarketKLineData();
            kline.openPrice = quote.b;
            kline.highPrice = quote.c;
            kline.lowPrice = quote.d;
            kline.closePrice = quote.e;

            kline.dealAmount = quote.f;
            kline.dealVol = quote.g;

            kline.settlementPrice = quote.h;
            if (quote.a != null) {
                kline.date = quote.a.a;
                kline.day = quote.a.b;
                kline.minutes = quote.a.c;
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
    public static List<UPMarketMinuteData> toMinuteList(i[] samples) {
        if (samples == null || samples.length == 0) return null;

        List<UPMarketMinuteData> minuteList = new ArrayList<>();
        for (i sample : samples) {
            if (sample == null) continue;
            UPMarketMinuteData data = new UPMarketMinuteData();
            data.minutes = sample.a;
            data.nowPrice = sample.b;
            data.avgPrice = sample.c;
            data.nowVol = sample.d;
            data.buyVol = sample.e;
            data.sellVol = sample.f;
            data.dealAmount = sample.g;
            data.holdVol = sample.h;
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
    public static List<UPMarketTickData> toTickList(v[] values) {
        if (values == null || values.length == 0) return null;

        List<UPMarketTickData> tickList = new ArrayList<>();

        for (v value : values) {
            if (value == null) continue;
            UPMarketTickData data = new UPMarketTickData();
            data.minutes = value.a;
            data.nowPrice = value.b;
            data.nowVol = value.c;
            data.inOutFlag = value.d;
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
    public static short[][] toTradeTimes(z data) {
        if (data == null) return null;
        short[][] result = null;

        if (data.a != null && data.a.length > 0) {
            // 遇到与前一个相同的值即视为后面的数据无效
            ArrayList<Short> shortList = new ArrayList<>(4);
            short lastValue = -1;
            for (short value : data.a) {
                if (lastValue == value) break;
                shortList.add(value);
                lastValue = value;
            }

            int count = shortList.size() / 2;
            if (count >= 1) {
                result = new short[count][2];
                for (int i = 0; i < result.length; i++) {
                    result[i][0] = shortList.get(i * 2);
                    result[i][1] = shortList.get(i * 2 + 1);
                    // 结束时间早于开始时间时表示跨日，加上一天的分钟数
                    if (result[i][1] < result[i][0]) {
                        result[i][1] += 1440;
                    }
                }
            }
        }
        return result;
    }

}
