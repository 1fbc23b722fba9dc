/*
 * Searches the locally cached stock entries for the user's text and records which part of the name
 * or pinyin matched. search normalizes the text, picks a LIKE selection depending on whether it is
 * all digits, contains Chinese, or is anything else, and queries MarketCache. buildResults then
 * checks each returned entry in order: a substring of the normalized name (type 0), then a
 * substring of the normalized pinyin (type 1), and finally initial-segment matching through
 * matchSegments (type 2). Entries that match none of these are dropped, and match positions are
 * mapped onto name or pinyin through StringUtil.findCharRange before the match info is attached.
 */
package com.velrodor.sdk.market.code;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.cache.MarketCache;
import com.velrodor.sdk.market.convert.MarketDataConverter;
import com.velrodor.sdk.market.convert.StringUtil;
import com.velrodor.sdk.market.model.StockEntry;

import java.util.ArrayList;
import java.util.List;

final class MarketSearch {

    /**
     * Tries each simplePinyin segment in turn and returns the first full match of the text across
     * its keys, or null. The first pass matches one leading character per key with startsWith; if
     * that fails and the text is longer than one character, a second pass consumes the longest
     * prefix equal to a whole key. If the keys were "a","b","c" and the text "bc", index 0 fails,
     * the match restarts at index 1, and percent=(2+1-1)*100/3=66, start=1, end=2.
     */
    private static UPMarketData.MatchInfo matchSegments(StockEntry entry, String text) {
        String[] pinyinArr = StringUtil.split(entry.simplePinyin, "");
        if (pinyinArr == null || pinyinArr.length == 0) {
            return null;
        }
        UPMarketData.MatchInfo info = new UPMarketData.MatchInfo();
        info.matchType = 2;
        String source = text;
        for (String pinyin : pinyinArr) {
            String[] keys = StringUtil.split(pinyin, "");
            // 先逐字首字母匹配，不成功再尝试较长前缀匹配
            boolean singleKey = text.length() <= keys.length;

            while (true) {
                int buffCount = 0;
                source = text;
                for (int keyIndex = 0; keyIndex < keys.length; keyIndex++) {
                    boolean matched = false;
                    int len = singleKey ? 1 : source.length();
                    while (len > 0) {
                        String match = source.substring(0, len);
                        if (len == 1 && keys[keyIndex].startsWith(match) || len > 1 && keys[keyIndex].equals(match)) {
                            matched = true;
                            break;
                        }
                        len--;
                    }

                    if (matched) {
                        source = source.substring(len);
                        if (source.length() == 0) {
                            info.matchPercent = (keyIndex + 1 - buffCount) * 100 / keys.length;
                            info.matchStart = buffCount;
                            info.matchEnd = keyIndex;
                            return info;
                        } else if (keyIndex == keys.length - 1) {
                            break;
                        }
                    } else {
                        // 不匹配时从下一个起始位置重新匹配
                        source = text;
                        // Restarts from the full text at the key after the current start, because
                        // the for-loop increments keyIndex to the new buffCount.
                        keyIndex = buffCount++;
                    }
                }

                if (!singleKey || text.length() <= 1) {
                    break;
                }

                singleKey = false;
            }
        }
        return null;
    }

    /**
     * Returns null for null or empty text and when the query finds nothing; it returns an empty
     * list when rows are found but none pass buildResults.
     */
    static List<UPMarketData> search(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String key = StringUtil.normalize(text);
        String selection;
        String[] selectionArgs;
        if (StringUtil.isDigits(key)) {
            selection = "normalized_code LIKE ? OR normalized_name LIKE ?";
            selectionArgs = new String[] {"%" + key + "%", "%" + key + "%"};
        } else if (StringUtil.containsChinese(key)) {
            selection = "normalized_name LIKE ?";
            selectionArgs = new String[] {"%" + key + "%"};
        } else {
            selection = "simple_pinyin LIKE ? OR normalized_code LIKE ? OR normalized_name LIKE ? OR normalized_pinyin LIKE ?";
            selectionArgs = new String[] {"%" + key + "%", "%" + key + "%", "%" + key + "%", "%" + key + "%"};
        }

        return buildResults(MarketCache.getInstance(context).queryCodeEntities(selection, selectionArgs), key);
    }

    private static List<UPMarketData> buildResults(List<StockEntry> entries, String text) {
        if (entries == null || entries.isEmpty()) {
            return null;
        }

        List<UPMarketData> results = new ArrayList<>();
        for (StockEntry entry : entries) {
            int index;
            UPMarketData.MatchInfo info;
            if (entry.normalizedName != null && (index = entry.normalizedName.indexOf(text)) > -1) {
                // 名称中文字符串匹配
                info = new UPMarketData.MatchInfo();
                info.matchType = 0;
                // Integer percent of the name covered: a 2-character match in a 4-character name
                // gives 50; matchEnd is inclusive.
                info.matchPercent = text.length() * 100 / entry.normalizedName.length();
                info.matchStart = index;
                info.matchEnd = index + text.length() - 1;
            } else if (entry.normalizedPinyin != null && (index = entry.normalizedPinyin.indexOf(text)) > -1) {
                // 拼音字符串匹配
                info = new UPMarketData.MatchInfo();
                info.matchType = 1;
                info.matchPercent = text.length() * 100 / entry.normalizedPinyin.length();
                info.matchStart = index;
                info.matchEnd = index + text.length() - 1;
            } else {
                // 拼音首字母组合
                info = matchSegments(entry, text);
            }

            if (info != null) {
                int[] range;
                if (info.matchType == 0) {
                    range = StringUtil.findCharRange(entry.name, info.matchStart, info.matchEnd);
                } else {
                    range = StringUtil.findCharRange(entry.pinyin, info.matchStart, info.matchEnd);
                }
                // Replaces the normalized-string positions with the range findCharRange reports on
                // the displayed name or pinyin.
                info.matchStart = range[0];
                info.matchEnd = range[1];

                UPMarketData item = MarketDataConverter.toMarketDataFromStock(entry);
                item.matchInfo = info;
                results.add(item);
            }
        }
        return results;
    }
}
