/*
 * Builds SQL text for the keyboard table and converts StockInfo records to ContentValues and
 * integer codes. Each search builder starts from a WHERE condition on a caller-named column. It
 * then appends the include group from keysA and the exclude group from keysO, each only when its
 * array is non-empty. Next come the optional type filters that drop 'kj' or 'bk' rows, and finally
 * ORDER BY plus LIMIT. Every appended piece begins with " and", so the pieces chain after the
 * first condition in any combination. Values put inside quotes pass through escapeLiteral, while
 * column names such as key_digit and digit are inserted as given.
 */
package com.lorvario.keyboard.database;

import android.content.ContentValues;
import android.os.Environment;

import com.lorvario.keyboard.model.StockInfo;

/**
 * PACKAGE_NAME: com.lorvario.keyboard.database
 * <p/>
 * 构建数据库操作语句的工具类
 */
public class StockSqlBuilder {
    /**
     * Computed once when the class loads, by appending a fixed subdirectory to the external
     * storage root; the trailing slash lets a file name be appended directly.
     */
    public static final String stockDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/lorvario/stock/"; // 股票数据存放的目录
    private static final String tb_Name = "keyboard"; // 表名
    private static final String queryHistory = "queryHistory"; // 历史关键字查询时间戳字段名
    /**
     * Keeps only rows that already carry a queryHistory timestamp; buildHistoryQuery chains
     * further conditions after it with " and".
     */
    private static final String historySearchPreSql = "select * from " +
            "keyboard where queryHistory is not null"; //历史搜索查询语句前缀
    private static final String stockId = "stockId"; // 股票编号
    private static final String stockPlateId = "stockPlateId"; // 股票板块编号
    private static final String keyboard_fdm = "fdm"; // fdm字段名
    private static final String type = "type"; // 股票类型隶属市场
    private static final String time = "time"; // 股票记录的变更时间

    /**
     * 构建模糊查询sql字符串
     *
     * @param key_digit 查询的字段名
     * @param key      关键字
     * @param position 关键字与结果集比较的位置方式
     * @param wordLen  需要返回的记录数
     * @return sql字符串
     */
    public static String buildLikeQuery(String key_digit, String key, int position, boolean hasIndex, boolean hasAdvise,
                                        int wordLen, String[] keysA, String[] keysO) {
        // position picks one of three disjoint bands: 0 is an exact match, 1 starts with key but
        // is not equal to it, 2 contains key but does not start with it. For key "60", band 1
        // gives "like '60%' and col not like '60'". Because the bands never overlap, a caller can
        // run them in turn without getting duplicate rows. A position outside 0..2 throws
        // ArrayIndexOutOfBoundsException when posies is indexed.
        String preSql = "select * from "
                + tb_Name + " "
                + " where " + key_digit + " like ";

        // Quotes are doubled, so "O'Neil" becomes "O''Neil". A null key comes back as null, and
        // string concatenation then writes the text 'null' into the pattern.
        String literal = escapeLiteral(key);
        String[] posies = {
                "'" + literal + "'",
                "'" + literal + "%' and " + key_digit + " not like '" + literal + "'",
                "'%" + literal + "%' and " + key_digit + " not like '" + literal + "%'"
        };

        // "limit 0,n" means offset 0 and at most n rows. Ordering by stockId and then dm keeps the
        // result order stable between calls.
        String postfix = " " + "order by " + stockId + ",dm limit 0," + wordLen;

        StringBuffer sb = new StringBuffer(preSql + posies[position]);

        //有关键字的结果集
        String partKeysA = buildLikeClause(keysA);
        //无关键字的结果集
        String partKeysO = buildNotLikeClause(keysO);

        // The order is include group, exclude group, then the type filters. A false hasIndex drops
        // rows whose type is 'kj', and a false hasAdvise drops rows whose type is 'bk'.
        if (partKeysA != null) sb.append(partKeysA);
        if(partKeysO != null)  sb.append(partKeysO);
        if(!hasIndex) sb.append(" and " + type + " not like 'kj'");
        if(!hasAdvise) sb.append(" and " + type + " not like 'bk'");
        sb.append(postfix);

        return sb.toString();
    }

    /**
     * 构建前缀查询的sql字符串
     *
     * @param digit 查询的字段名
     * @param key 关键字
     * @param hasIndex 是否包含指数
     * @param hasAdvise 是否包含板块
     * @param wordLen 需要返回的记录数
     * @param keysA 有关键字的结果集
     * @param keysO 无关键字的结果集
     * @return sql字符串
     */
    public static String buildPrefixQuery(String digit,String key, boolean hasIndex, boolean hasAdvise, int wordLen,
                                          String[] keysA, String[] keysO){
        // Unlike band 1 of buildLikeQuery, the exact value is not excluded here: key "600" matches
        // both "600" and "600519".
        String preSql = "select * from " + tb_Name + " "
                + " where " + digit + " like " + "'" + escapeLiteral(key) + "%'";

        String postfix = " "  + "order by " + stockId + ",dm limit 0," + wordLen;
        StringBuffer sb = new StringBuffer(preSql);

        //有关键字的结果集
        String partKeysA = buildLikeClause(keysA);
        //无关键字的结果集
        String partKeysO = buildNotLikeClause(keysO);

        if (partKeysA != null) sb.append(partKeysA);
        if(partKeysO != null)  sb.append(partKeysO);
        if(!hasIndex) sb.append(" and " + type + " not like 'kj'");
        if(!hasAdvise) sb.append(" and " + type + " not like 'bk'");
        sb.append(postfix);

        return sb.toString();
    }

    /**
     *构建以括号结尾条件的查询sql字符串
     * @param digit 查询的字段名
     * @param key 关键字
     * @param hasIndex 是否包含指数
     * @param hasAdvise 是否包含板块
     * @param wordLen 需要返回的记录数
     * @param keysA 有关键字的结果集
     * @param keysO 无关键字的结果集
     * @return sql字符串
     */
    public static String buildParenthesizedQuery(String digit, String key, boolean hasIndex,boolean hasAdvise, int wordLen,
                                      String[] keysA, String[] keysO) {

        // digit and key are joined with no separator and no quotes, and a ')' is appended. The
        // caller must therefore pass text that forms a complete condition closed by that
        // parenthesis.
        String preSql = "select * from " + tb_Name + " "
                + " where " + digit
                + "" + key + ")";
        StringBuffer sb = new StringBuffer(preSql);

        String postfix = " "  + "order by " + stockId + ",dm limit 0," + wordLen;

        //有关键字的结果集
        String partKeysA = buildLikeClause(keysA);
        //无关键字的结果集
        String partKeysO = buildNotLikeClause(keysO);

        if (partKeysA != null) sb.append(partKeysA);
        if(partKeysO != null)  sb.append(partKeysO);
        if(!hasIndex) sb.append(" and " + type + " not like 'kj'");
        if(!hasAdvise) sb.append(" and " + type + " not like 'bk'");
        sb.append(postfix);

        return sb.toString();
    }

    /**
     * 拼装包含关键字的条件语句, 数组为空时返回null
     */
    private static String buildLikeClause(String[] keysA){
        String partKeysA = null;
        // A null or empty array returns null, and each builder then appends nothing for this
        // group.
        if (keysA != null && keysA.length > 0) {
            int length = keysA.length;
            int i = 1;
            StringBuffer sbKeysA = new StringBuffer(" and (");
            for (String item : keysA) {
                if (item.replaceAll("", "")
                        .matches("")) {
                    item = "" + " like '" + escapeLiteral(item) ;
                } else {
                    item = "" + " like '" + escapeLiteral(item) ;
                }
                // i is the 1-based position of the item. Only the last item gets the closing "')",
                // which balances the " and (" that opened the group.
                if (i == length) {
                    sbKeysA.append(item + "')");
                } else {
                    sbKeysA.append(item + "");
                }
                i++;
            }
            partKeysA = sbKeysA.toString();
        }
        return partKeysA;
    }

    /**
     * Builds the exclusion group: each item becomes a "not like" condition. Items before the last
     * are closed with "' and " and the last one with "')", so every exclusion must hold inside one
     * parenthesis. A null or empty array returns null.
     */
    private static String buildNotLikeClause(String[] keysO){
        String partKeysO = null;
        if (keysO != null && keysO.length > 0) {
            int length = keysO.length;
            int i = 1;
            StringBuffer sbKeyO = new StringBuffer(" and (");
            for (String item : keysO) {
                if (item.replaceAll("", "")
                        .matches("")) {
                    item = "" + " not like '" + escapeLiteral(item) ;
                } else {
                    item = "" + " not like '" + escapeLiteral(item) ;
                }
                if (i == length) {
                    sbKeyO.append(item + "')");
                } else {
                    sbKeyO.append(item + "' and ");
                }
                i++;
            }
            partKeysO = sbKeyO.toString();
        }
        return partKeysO;
    }

    public static String buildLatestQuery(){
        // Returns the single row with the largest time value, ordered as the column stores it.
        return "select * from  " + tb_Name + " order by time desc limit 1";
    }

    /**
     * The same keyword and type filters are applied as in the search builders, but the row limit
     * is fixed rather than supplied by the caller.
     */
    public static String buildHistoryQuery(boolean hasIndex, boolean hasAdvise,
                                           String[] keysA, String[] keysO){

        StringBuffer sb = new StringBuffer(historySearchPreSql);
        String partKeysA = buildLikeClause(keysA);
        String partKeysO = buildNotLikeClause(keysO);
        if (partKeysA != null) sb.append(partKeysA);
        if(partKeysO != null)  sb.append(partKeysO);
        if(!hasIndex) sb.append(" and " + type + " not like 'kj'");
        if(!hasAdvise) sb.append(" and " + type + " not like 'bk'");

        // Newest history first, capped at 20 rows.
        sb.append(" order by " + queryHistory + " desc limit 0,20");
        return sb.toString();

    }
    /**
     * 将StockInfo转换成ContentValues的静态方法
     *
     * @param stockInfo StockInfo实例对象
     * @return ContentValues实例对象
     */
    public static ContentValues toContentValues(StockInfo stockInfo) {
        // Null in gives null out, so callers must check before inserting.
        if (stockInfo == null) {
            return null;
        }
        ContentValues cv = new ContentValues();
        cv.put(StockSqlBuilder.stockId, stockInfo.getStockId());
        cv.put(StockSqlBuilder.stockPlateId, stockInfo.getStockPlateId());
        cv.put("", stockInfo.getMarketCode());
        cv.put("", stockInfo.getFdm());
        cv.put("", stockInfo.getCodeD());
        cv.put("", stockInfo.getCodeE());
        cv.put("", stockInfo.getCodeF());
        cv.put(StockSqlBuilder.type, stockInfo.getType());
        cv.put(StockSqlBuilder.time, stockInfo.getTime());
        return cv;
    }

    /**
     * 构建更新查询记录的sql语句
     * @return sql字符串
     */
    public static String buildUpdateHistorySql(StockInfo stockInfo){

        // The row is matched on the fdm column using getMarketCode(), because StockInfo keeps the
        // row's fdm value in marketCode. A null stockInfo throws NullPointerException, and a null
        // time is written as the text 'null'.
        return  "UPDATE " + tb_Name + " SET " + queryHistory +
                " = '" + escapeLiteral(stockInfo.getTime()) + "'" + " WHERE " +
                keyboard_fdm + " = '" + escapeLiteral(stockInfo.getMarketCode()) + "'";
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeLiteral(String value) {
        // Doubling each single quote keeps a value inside one SQL string literal; null passes
        // through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 将Type从String转为int
     * @return -1 无类型, 否则为类型对应的代码 0, 1 或 2
     */
    public static int getTypeCode(StockInfo stockInfo){
        // Returns -1 when stockInfo is null or its type is null or empty.
        int typeCode = -1;
        if(stockInfo != null && stockInfo.getType() != null
                && !stockInfo.getType().equals("")){
            String type = stockInfo.getType();
            if (type.equals("")) {
                typeCode = 2;
            } else {

                if (type.equals("")) {
                    typeCode = 1;
                } else {
                    typeCode = 0;
                }
            }
        }
        return typeCode;
    }

    /**
     * Converts twelve listed market codes to their numeric value, so "06" gives 6 and "88" gives
     * 88. Any other code, such as "05", gives -1. The guard checks type rather than marketCode, so
     * a null or empty type also gives -1 even when marketCode is set.
     */
    public static int getMarketIndex(StockInfo stockInfo){
        int ret = -1;
        if (stockInfo != null && stockInfo.getType() != null
                && !stockInfo.getType().equals("")){
            String marketCode = stockInfo.getMarketCode();
            if ("03".equals(marketCode)) {
                ret = 3;
            } else if ("04".equals(marketCode)) {
                ret = 4;
            } else if ("06".equals(marketCode)) {
                ret = 6;
            } else if ("60".equals(marketCode)) {
                ret = 60;
            } else if ("61".equals(marketCode)) {
                ret = 61;
            } else if ("62".equals(marketCode)) {
                ret = 62;
            } else if ("63".equals(marketCode)) {
                ret = 63;
            } else if ("64".equals(marketCode)) {
                ret = 64;
            } else if ("80".equals(marketCode)) {
                ret = 80;
            } else if ("81".equals(marketCode)) {
                ret = 81;
            } else if ("83".equals(marketCode)) {
                ret = 83;
            } else if ("88".equals(marketCode)) {
                ret = 88;
            }
        }
        return ret;
    }
}
