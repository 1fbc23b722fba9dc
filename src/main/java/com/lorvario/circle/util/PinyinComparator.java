/*
 * Sorts circle members by name and also gives a one-letter index for a name. compare is the only
 * sort path and uses Chinese collation. getInitialLetter is separate: it maps a name's first
 * character to an uppercase Latin letter, to a letter from the override map or the pinyin
 * converter, or to "#".
 */
package com.lorvario.circle.util;

import com.lorvario.circle.entity.CircleMemberDetail;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import pinyin.PinyinConverter;
import pinyin.format.PinyinOutputFormat;
import java.util.HashMap;

/**
 * Both arguments must be CircleMemberDetail, or the cast throws ClassCastException. Ordering is by
 * name in Chinese (pinyin) collation, with a null name treated as empty.
 */
public class PinyinComparator implements Comparator<Object> {

    /**
     * First characters whose index letter is fixed here instead of taken from the converter;
     * filled in by the constructor and read only by getInitialLetter.
     */
    private HashMap<String, String> initialLetterMap = new HashMap<String, String>();

    @Override
    public int compare(Object o1, Object o2) {
        CircleMemberDetail p1 = (CircleMemberDetail) o1;
        CircleMemberDetail p2 = (CircleMemberDetail) o2;
        return compareByName(p1, p2);
    }

    public PinyinComparator() {
        // 特殊处理
        initialLetterMap.put("曾", "Z");
        initialLetterMap.put("单", "S");
        initialLetterMap.put("种", "C");
        initialLetterMap.put("解", "X");
        initialLetterMap.put("查", "Z");
        initialLetterMap.put("缪", "M");
        initialLetterMap.put("区", "O");
        initialLetterMap.put("繁", "P");
        initialLetterMap.put("仇", "Q");
    }

    public String getInitialLetter(String name) {
        String letter = "#";
        try {
            // Null or empty names get "#".
            if (name == null || "".equals(name) || name.length() == 0) {
                return letter;
            }
            PinyinOutputFormat format = new PinyinOutputFormat(false);
            String prefix = name.substring(0, 1);
            // A Latin first character is uppercased, e.g. "bob" gives "B".
            if (prefix.matches("[a-zA-Z]")) {
                letter = prefix.toUpperCase();
            } else if (prefix.matches("[\\u4E00-\\u9FA5]+")) {

                if (!initialLetterMap.containsKey(prefix)) {
                    String[] str = PinyinConverter.convert(prefix.charAt(0), format);
                    if (str == null || str.length == 0) {
                        letter = "#";
                    } else {
                        // The first character of the first returned reading is used as returned,
                        // with no uppercasing here.
                        letter = str[0].length() > 0 ? str[0].substring(0, 1) : "#";
                    }
                } else {
                    letter = initialLetterMap.get(prefix);
                }
            }
        } catch (Exception e) {
            // Any exception during lookup or conversion falls back to "#".
            letter = "#";
        }
        return letter;
    }

    public int compareByName(CircleMemberDetail p1, CircleMemberDetail p2) {
        String n1 = p1.name == null ? "" : p1.name;
        String n2 = p2.name == null ? "" : p2.name;
        // A new Chinese-locale Collator is obtained on each comparison.
        return Collator.getInstance(Locale.CHINA).compare(n1, n2);
    }
}
