/*
 * Keeps shared, in-memory market code data for the whole process. It holds the code-list version
 * mirrored from MarketCache's config and a 500-entry LRU of CodeEntity objects keyed by a hash of
 * set code and code. It also holds trading hours per market, which fall back to the built-in
 * TradingHours table until any are stored. All state is static; entries and tradingHours are each
 * guarded by locking on the collection itself.
 */
package com.velrodor.sdk.market.code;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.velrodor.sdk.market.cache.MarketCache;
import com.velrodor.sdk.market.model.CodeEntity;

import java.util.List;

/**
 * 行情代码缓存
 *
 */

final class MarketCodeCache {

    /**
     * Null until it is first read from config or first saved. A parse failure leaves it null, so
     * the next getCodeVersion call reads the config again.
     */
    private static Long codeVersion;

    private static final LruCache<Integer, CodeEntity> entries = new LruCache<>(500);

    private static final SparseArray<short[][]> tradingHours = new SparseArray<>();

    static long getCodeVersion(Context context) {
        if (codeVersion == null) {
            String text = MarketCache.getInstance(context).getConfigValue("code_version");
            if (text != null) {
                try {
                    codeVersion = Long.valueOf(text);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Zero stands for no stored or readable version.
        return codeVersion != null ? codeVersion : 0;
    }

    static CodeEntity getEntry(int setCode, String code) {
        synchronized (entries) {
            CodeEntity entity = entries.get(hashKey(setCode, code));
            // Keys are hash values, so two codes can share one. Comparing set code and code
            // rejects an entry stored under the same key for another security.
            if (entity != null && (entity.setCode != setCode || !TextUtils.equals(code, entity.code))) {
                return null;
            }
            return entity;
        }
    }

    static short[][] getTradingHours(int market) {
        synchronized (tradingHours) {
            short[][] hours = null;
            // Once any hours are stored, only the stored map is used. A market missing from it
            // then gives null, even if the built-in table has it.
            if (tradingHours.size() > 0) {
                hours = tradingHours.get(market);
            } else {
                hours = TradingHours.hoursByMarket.get(market);
            }
            return hours;
        }
    }

    static void saveCodeVersion(Context context, long version) {
        MarketCache cache = MarketCache.getInstance(context);
        boolean saved = cache.saveConfig("code_version", String.valueOf(version));
        // The in-memory version changes only after the config write succeeds, which keeps memory
        // and storage in step.
        if (saved) {
            codeVersion = version;
        }
    }

    static void putEntries(List<CodeEntity> codeEntities) {
        if (codeEntities == null || codeEntities.isEmpty()) {
            return;
        }

        synchronized (entries) {
            for (CodeEntity codeEntity : codeEntities) {
                if (codeEntity == null) {
                    continue;
                }

                // A later entry with the same key replaces the earlier one and becomes the most
                // recently used.
                entries.put(hashKey(codeEntity.setCode, codeEntity.code), codeEntity);
            }
        }
    }

    static void putTradingHours(int market, short[][] hourRanges) {
        if (hourRanges == null) {
            return;
        }

        synchronized (tradingHours) {
            tradingHours.put(market, hourRanges);
        }
    }

    private static int hashKey(int setCode, String code) {
        if (code == null) {
            return 0;
        }
        // Example: set code 1 and code "A" (hashCode 65) give 31*32+65 = 1057. A null code always
        // maps to 0.
        return 31 * (setCode + 31) + code.hashCode();
    }

}
