/*
 * Turns a bank code into a Chinese bank name for display by scanning a fixed table of code
 * prefixes.
 */
package com.lorvario.upgold.helper;

import android.text.TextUtils;

/**
 * Banks of the gold account's transfers, by their bank code (the first three digits of the
 * national bank code: 102 ICBC and so on).
 */
public class BankIconUtils {
    /**
     * Three-digit prefixes paired with names; matching uses startsWith, so a longer code whose
     * first three digits match still finds its row.
     */
    private static final String[][] BANKS = {
            {"102", "工商银行"}, {"103", "农业银行"}, {"104", "中国银行"}, {"105", "建设银行"},
            {"301", "交通银行"}, {"302", "中信银行"}, {"303", "光大银行"}, {"304", "华夏银行"},
            {"305", "民生银行"}, {"306", "广发银行"}, {"307", "平安银行"}, {"308", "招商银行"},
            {"309", "兴业银行"}, {"310", "浦发银行"}, {"403", "邮储银行"}};

    /** The bank's name; an unknown code is shown as it is, an empty one as "--". */
    public static String getBankName(String bankCode) {
        if (TextUtils.isEmpty(bankCode)) {
            return "--";
        }
        // The first matching prefix wins; with fifteen distinct three-digit prefixes at most one
        // can match.
        for (String[] bank : BANKS) {
            if (bankCode.startsWith(bank[0])) {
                return bank[1];
            }
        }
        return bankCode;
    }
}
