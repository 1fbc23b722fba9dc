/*
 * Computes the floating profit or loss of a holding from its price difference, its lot count and a
 * contract size read from the product code.
 */
package com.velrodor.tradesdk.util;

import android.text.TextUtils;

import com.velrodor.tradesdk.moudle.UPGoldHoldInfo;

/**
 * Sums over gold holdings.
 */
public class UPGoldTradeUtil {

    /**
     * The floating profit or loss of a holding at price: (price − open average) × lots × contract
     * size for a long holding (type 1), the reverse for a short one (type 2), 0 for any other.
     */
    public static double getFloatingPL(UPGoldHoldInfo hold, double price) {
        // Example: a long Au holding of 2 lots opened at 300 and priced at 305 gives 5 × 2 × 1000
        // = 10000; the same short holding gives −10000.
        double diff = (price - hold.openAvePri) * hold.holdAmt * getContractUnit(hold.proCode);
        if (hold.type == 1) {
            return diff;
        } else if (hold.type == 2) {
            return -diff;
        }
        return 0;
    }

    /** Grams (silver: kilograms) a lot holds: mAu 100, Au 1000, Ag 1. */
    static int getContractUnit(String proCode) {
        // The code is upper-cased, so case does not matter; a null or empty code falls through to
        // 1.
        String code = TextUtils.isEmpty(proCode) ? "" : proCode.toUpperCase();
        if (code.startsWith("MAU")) {
            return 100;
        } else if (code.startsWith("AU")) {
            return 1000;
        }
        return 1;
    }
}
