package com.lorvario.chart;

import android.graphics.Color;
import android.os.AsyncTask;

import com.lorvario.market.model.StockQuote;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stateless helpers that turn quote feed text and numbers into chart colours, labels and plot
 * coordinates; the fill and parse methods write into caller-owned maps and swallow parse errors.
 */
public class QuoteUtils {

	public static final int RED_TINT = Color.argb(25, 204, 20, 20);
	public static final int GREEN_TINT = Color.argb(25, 20, 204, 75);
	public static final int RED = Color.rgb(204, 20, 20);
	public static final int GREEN = Color.rgb(20, 204, 75);
	public static final int GRAY_LIGHT = Color.rgb(177, 177, 177);
	public static final int DARK_OVERLAY = Color.argb(130, 36, 36, 36);
	public static final int LIGHT_OVERLAY = Color.argb(78, 231, 231, 231);
	public static final int NEAR_BLACK = Color.rgb(13, 13, 13);
	public static final int BLUE = Color.rgb(53, 125, 173);
	public static final int GOLD = Color.rgb(255, 196, 62);
	public static final int PURPLE = Color.rgb(176, 128, 206);
	public static final int CYAN_BLUE = Color.rgb(0, 161, 242);

	public static final int BLACK = Color.rgb(0, 0, 0);

	public static final int TEAL = Color.rgb(40, 205, 215);

	public static final int GRAY_DARK = Color.rgb(100, 100, 100);

	public static final int GRAY_WARM = Color.rgb(128, 120, 120);
	public static final int YELLOW_PALE = Color.rgb(255, 247, 153);

	/**
	 * 根据买卖方向取得颜色："S" 为绿色，"B" 为红色，否则返回 -1
	 * 
	 * @param side
	 * @return
	 */
	public static int colorForTradeSide(String side) {
		// -1 is the "no colour" result shared by every colour helper here; callers must check for
		// it before drawing.
		return "S".equals(side) ? GREEN : "B".equals(side) ? RED : -1;
	}

	/**
	 * 格式化成交量<br/>
	 * 大于等于1E10时除以1E10并后缀"亿"，大于等于1E06时除以1E06并后缀"万"，否则除以100取整
	 * 
	 * @param num
	 * @return
	 */
	public static String formatVolume(double num) {
		// Values below 1E06 are divided by 100 and truncated, e.g. 123456 gives "1234"; the two
		// larger bands round to 2 decimals.
		return num >= 1E10 ? formatDecimal(2, num / 1E10) + "\u4ebf"
				: num >= 1E06 ? formatDecimal(2, num / 1E06) + "\u4e07" : String.valueOf((long) (num / 100.0));
	}

	/**
	 * 从 时:分:秒 格式的时间中取出所选的部分，以":"连接
	 * 
	 * @param time
	 * @param h
	 *            是否取时
	 * @param m
	 *            是否取分
	 * @param s
	 *            是否取秒
	 * @return time 为 null 时返回 ""，格式不符时返回 null
	 */
	public static String selectParts(String time, boolean h, boolean m, boolean s) {
		String temp = null;
		if (null == time) {
			return "";
		}

		String[] pars = time.split(":");
		// Fewer than three parts returns null, not "", so callers must tell a null time ("") apart
		// from a malformed one (null). Selecting no part also returns null.
		if (null == pars || pars.length < 3) {
			return temp;
		}
		if (h) {
			temp = pars[0];
		}
		if (m) {
			if (null != temp) {
				temp += ":" + pars[1];
			} else {
				temp = pars[1];
			}
		}
		if (s) {
			if (null != temp) {
				temp += ":" + pars[2];
			} else {
				temp = pars[2];
			}
		}
		return temp;
	}

	/**
	 * 从StockQuote中计算涨幅%
	 * 
	 * @param sq
	 * @return
	 */
	public static double calcChangePercent(StockQuote sq) {
		double per = 0;
		// Number1 is the divisor, so it must be non-zero; any of the three failing yields 0.
		// Example: number1 10, number3 11 gives 10.0.
		if (sq.getNumber1() != 0.0 && sq.getNumber3() != 0.0 && sq.getNumber4() > 0.0) {
			per = (sq.getNumber3() - sq.getNumber1()) * 100 / sq.getNumber1();
		}
		return per;
	}

	/**
	 * 撤销异步任务
	 * 
	 * @param asyncTask
	 */
	public static void cancelTask(AsyncTask<?, ?, ?> asyncTask) {
		if (null != asyncTask && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			// cancel(true) can return false while the task is still not marked cancelled, so this
			// retries until either reports success; it spins for as long as neither does.
			while (!asyncTask.isCancelled() && !asyncTask.cancel(true)) {
				if (asyncTask.isCancelled()) {
					break;
				} else {
					asyncTask.cancel(true);
				}
			}
		}
	}

	/**
	 * 根据涨跌幅度 来 取得响应的颜色 主要用在 涨跌幅 上，如下的颜色：<br/>
	 * <ul>
	 * <li>当涨>0时 取得颜色：红色</li>
	 * <li>当涨=0或者跌=-100时，返回 -1</li>
	 * <li>当跌<0时，取得颜色：绿色</li>
	 * </ul>
	 * 
	 * @param d
	 *            当前的值。
	 * 
	 * @return 对应的颜色
	 */
	public static int colorForChange(double d) {
		// -100 is treated like no change, so a full drop is not coloured green.
		return d > 0 ? RED : (d == 0 || d == -100) ? -1 : GREEN;
	}

	/**
	 * 根据比较或则"对占比"来取得相应的颜色，主要用在如：内盘对外盘的占比、Bid对Ask的占比等
	 * 如果 v == comparable 或者 v == 0 那么返回 -1，如果v > comparable 那么颜色为：红色，否则为绿色
	 * 
	 * @param v
	 * @param comparable
	 * @return
	 */
	public static int colorForCompare(double v, double comparable) {
		// A zero v always yields -1, even when comparable differs.
		return v == comparable || v == 0 ? -1 : v > comparable ? RED : GREEN;
	}

	/**
	 * 格式化double类型为String类型，四舍五入<br/>
	 * 对于 NaN 或格式化出错的情况返回 "0"
	 * 
	 * @param scale
	 *            小数位保留的小数位数
	 * @param num
	 *            要格式化的double数据
	 * @return
	 */
	public static String formatDecimal(int scale, double num) {
		String result = "0";
		try {
			// Comparing the String "" to a boxed Double is always false, so only the NaN check
			// filters input. Infinity makes BigDecimal throw, and the catch returns "0".
			if (!"".equals(num) && !("nan".equals(String.valueOf(num).toLowerCase()))) {
				result = new java.math.BigDecimal(Double.toString(num)).setScale(scale, BigDecimal.ROUND_HALF_UP)
						.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 指定模式
	 * 
	 * @param scale
	 * @param roundingMode
	 * @param num
	 * @return
	 */
	public static String formatDecimalWithMode(int scale, int roundingMode, double num) {
		String result = "0";
		try {
			if (!"".equals(num) && !("nan".equals(String.valueOf(num).toLowerCase()))) {
				// roundingMode is passed straight to setScale, so it must be one of BigDecimal's
				// ROUND_* constants or the catch returns "0".
				result = new java.math.BigDecimal(Double.toString(num)).setScale(scale, roundingMode).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 格式化大数<br/>
	 * 如果num>=1万亿，换算为万亿并后缀"万亿"<br/>
	 * 否则如果num>=1亿，换算为亿并后缀"亿"<br/>
	 * 否则如果num>=1万，换算为万并后缀"万"<br/>
	 * 换算后的结果按 scaledPrecision 位小数截断；否则按 precision 位小数四舍五入
	 * 
	 * @param num
	 *            要格式化的数字
	 * @param precision
	 *            在没有转换单位的情况下保留的小数位数
	 * @param scaledPrecision
	 *            按强制单位换算后要保留的小数位数
	 * @return
	 */
	public static String formatLargeNumber(double num, int precision, int scaledPrecision) {
		// Scaled values are truncated, not rounded: 123456789 with scaledPrecision 2 gives "1.23"
		// plus the hundred-million suffix.
		if (num >= 1000000000000.0) {
			return formatDecimalWithMode(scaledPrecision, BigDecimal.ROUND_DOWN, num / 1000000000000.0) + "\u4e07\u4ebf";
		} else if (num >= 100000000) {
			return formatDecimalWithMode(scaledPrecision, BigDecimal.ROUND_DOWN, num / 100000000.0) + "\u4ebf";
		} else if (num >= 10000) {
			return formatDecimalWithMode(scaledPrecision, BigDecimal.ROUND_DOWN, num / 10000.0) + "\u4e07";
		} else {
			return formatDecimal(precision, num);
		}
	}

	/**
	 * 格式化日期<br/>
	 * 例：20160929 以"-"分隔转为16-09-29
	 * 
	 * @param dateStr
	 * @param sep
	 *            年月日分隔符
	 * @param fullYear
	 *            是否要完整显示年"2016"，否则"16"
	 * @return 出错时返回 null
	 */
	public static String formatDateWithSeparator(String dateStr, String sep, boolean fullYear) {
		try {
			// Expects at least 8 characters in yyyyMMdd order; shorter input throws and falls
			// through to null. A null sep becomes the text "null".
			return dateStr == null ? null : (fullYear ? dateStr.substring(0, 4) : dateStr.substring(2, 4)) + sep
					+ dateStr.substring(4, 6) + sep + dateStr.substring(6, 8);
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 取得代码对应的小数位数<br>
	 * 代码的数字部分以9或5开头则返回 3<br>
	 * 其他默认返回2<br>
	 * 
	 * @param stockCode
	 * @return
	 */
	public static int decimalPlacesForCode(String stockCode) {
		int dps = 2;
		if (stockCode == null) {
			return dps;
		}
		try {
			// Only digits are kept, so a market prefix such as letters does not affect the check;
			// an all-letter code keeps 2 places.
			String intCode = stockCode.replaceAll("\\D+", "");
			if (intCode != null) {
				if (intCode.startsWith("9") || intCode.startsWith("5")) {
					dps = 3;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dps;
	}

	/**
	 * 当前时间转为int类型 13:22:02 转为 1322
	 * 
	 * @param time
	 *            当前时间
	 * @return
	 */
	public static Integer parseTimeKey(String time) {
		try {
			// Only the exact 8-character hh:mm:ss form is parsed; "13:22:02" becomes 1322.
			// Anything else, and a null time caught here, gives 0.
			if (time.length() == 8) {
				return Integer.parseInt(time.substring(0, 5).replace(":", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 将xx:yy:zz的时间格式转化成xxyyzz的时间格式
	 * 
	 * @param time
	 * @return
	 */
	public static int parseTimeCode(String time) {
		if (null != time) {
			String[] clocks = time.split(":");
			if (clocks.length == 3) {
				// Parts are concatenated before parsing, so "09:30:05" gives 93005; non-numeric
				// parts throw NumberFormatException to the caller.
				return Integer.parseInt(clocks[0] + clocks[1] + clocks[2]);
			}
		}

		return -1;
	}

	/**
	 * 取得字段流中的时间单位<br/>
	 * 如果时间在 上午：09:30-11:30 那么返回的时间为：因为上午一共分120分钟，所以：<br/>
	 * 时间为：09:30上午的开盘为0分钟, 10:00为30分钟，10:30为60分钟，11:00为90分钟，11:30为120分钟<br/>
	 * 如果时间值在 下午：13:00-15:00 ： 13:00为120分钟，13:30为150分钟，14:00为180分钟，15:00为240分钟<br/>
	 * 结果为分钟数乘以 weight
	 * 
	 * @param weight
	 *            时间刻度比例基数
	 * @param time
	 *            时间流
	 * @return
	 */

	public static float calcTimeWeight(float weight, String time) {
		int hour = 0;
		int minute = 0;
		int actmin = 0;
		float result = 0;
		if (null == time) {
			return result;
		}
		try {
			// time is an hhmm integer string; the last two characters are minutes, so "930" is 9
			// and 30 and "1305" is 13 and 5.
			if (time.length() >= 3) {
				hour = Integer.parseInt(time.substring(0, time.length() - 2));
				minute = Integer.parseInt(time.substring(time.length() - 2, time.length()));
				// The lunch gap collapses: 11:30 through 12:59 all map to minute 120, so 13:00
				// continues from 120. Hours outside 9-14 map to the close, 240.
				if (hour == 9) {
					actmin = minute - 30;
					result = actmin * weight;
				} else if (hour == 10) {
					actmin = minute + 30;
					result = actmin * weight;
				} else if (hour == 11) {
					if (minute >= 30) {
						minute = 30;
					}
					actmin = 90 + minute;
					result = actmin * weight;
				} else if (hour == 12) {
					actmin = 120;
					result = actmin * weight;
				} else if (hour == 13) {
					actmin = 120 + minute;
					result = actmin * weight;
				} else if (hour == 14) {
					actmin = 180 + minute;
					result = actmin * weight;
				} else {
					result = 240 * weight;
				}
				// 只保留1位小数
				result = Float.parseFloat(QuoteUtils.formatDecimal(1, result));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse failure the partial result, usually 0, is still rounded to 1 decimal.
			result = Float.parseFloat(QuoteUtils.formatDecimal(1, result));
		}
		return result;
	}

	/**
	 * 计算价格基线：(preclose - high) / baseLineDivNumber，保留2位小数
	 * 
	 * @param preclose
	 * @param baseLineDivNumber
	 * @param high
	 * @return
	 */
	public static float calcPriceStep(float preclose, float baseLineDivNumber, float high) {
		float value = 0.0f;
		if (baseLineDivNumber != 0) {
			double result = (preclose - high) / baseLineDivNumber;
			// A zero step is replaced by 2, and a step reaching preclose/div is pulled back by 2,
			// keeping the value below the full range.
			if (result == 0) {
				result = 2;
			} else if (result >= preclose / baseLineDivNumber) {
				result = preclose / baseLineDivNumber - 2;
			}
			try {
				value = Float.parseFloat(QuoteUtils.formatDecimal(2, result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * 通过公式：(bids - max) / percent 来取得对应bids的柱图高度
	 * 
	 * @param bids
	 * @param percent
	 * @param max
	 * @return
	 */
	public static float calcTargetPrice(double bids, double percent, double max) {
		float value = 0.0f;
		double result = 0.0f;
		// Non-positive percent or max yields 0 rather than dividing.
		if (!(percent <= 0) && !(max <= 0)) {
			result = (bids - max) / percent;
			try {
				value = Float.parseFloat(QuoteUtils.formatDecimal(2, result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * 解析四个字段的记录<br/>
	 * 最新价，成交股，金额，时间<br/>
	 * <p>
	 * 09:30 之前的数据均丢弃
	 * 
	 * @param content
	 *            内容
	 * @param minutesValue
	 *            价格结果
	 * @param minutesVolume
	 *            成交量结果
	 * @param pillarValue
	 *            柱图高度
	 * @param weight
	 *            时间刻度比例基数
	 * @param percent
	 *            比率基线
	 * @param price
	 *            柱图的比例基数：一般为：preclose
	 */
	public static void parseFourFieldRecords(String content, Map<Integer, Float> minutesValue,
			Map<Integer, Float> minutesVolume, Map<Float, Float> pillarValue, float weight, float percent, float price) {
		try {
			Pattern patternTickers = Pattern.compile("([0-9]*[.]??[0-9]*),([0-9]*[.]??[0-9]*),"
					+ "([0-9]*[.]??[0-9]*),([0-9]+)", Pattern.DOTALL);
			Matcher matcherTickers = patternTickers.matcher(content);
			int time = 0;
			float cache = 0;
			while (matcherTickers.find()) {
				if (matcherTickers.groupCount() == 4 && matcherTickers.group(4).matches("[0-9]+$")) {
					time = Integer.parseInt(matcherTickers.group(4));
					// Times are hhmm integers, so any record before 930 (09:30) is skipped.
					if (time < 930) {
						continue;
					}

					if (null != minutesValue && matcherTickers.group(1).matches("[-]?[0-9.E]+$")) {
						cache = Double.valueOf(matcherTickers.group(1)).floatValue();
						minutesValue.put(time, cache);
						if (null != pillarValue) {
							// Keyed by the float time position, so records that round to the same
							// position overwrite each other.
							pillarValue.put(QuoteUtils.calcTimeWeight(weight, matcherTickers.group(4)),
									calcPriceStep(price, percent, cache));
						}
					}

					if (null != minutesVolume && matcherTickers.group(3).matches("[-]?[0-9.E]+$")) {
						cache = Double.valueOf(matcherTickers.group(3)).floatValue();
						// Volume is stored in units of 10000.
						minutesVolume.put(time, cache / 10000);
					}
				}
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 按时间排序后，以相邻两项的差值计算柱图高度填入 fasms
	 * <p>
	 * 此方法一般用在委买，委卖的处理上
	 * 
	 * @param temp
	 *            对应的Map
	 * @param fasms
	 *            存储结果
	 * @param weight
	 *            时间刻度比例基数
	 * @param percent
	 *            比率基线
	 * @param max
	 *            基数
	 */
	public static void fillSortedEntries(Map<Integer, Float> temp, Map<Float, Float> fasms, float weight, float percent,
			float max) {
		if (null == temp || null == fasms) {
			return;
		}

		try {
			List<Map.Entry<Integer, Float>> sort = new ArrayList<>(temp.entrySet());
			// Sorting by time key is required: each value is turned into the difference from the
			// previous entry, so order defines the deltas.
			Collections.sort(sort, new EntryKeyComparator());
			float left = 0f;
			for (Map.Entry<Integer, Float> entry : sort) {
				fasms.put(QuoteUtils.calcTimeWeight(weight, String.valueOf(entry.getKey())),
						calcTargetPrice(max, percent, entry.getValue() - left));
				left = entry.getValue();
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 解析两个字段的记录
	 * <p>
	 * 价量分时图
	 * 
	 * @param content
	 *            内容
	 * @param minutesValue
	 *            分时价格
	 * @param pillarValue
	 *            柱图高度
	 * @param weight
	 *            时间刻度比例基数
	 * @param percent
	 *            比率基线
	 * @param price
	 *            柱图基线
	 */
	public static void parseTwoFieldRecords(String content, Map<Integer, Float> minutesValue,
			Map<Float, Float> pillarValue, float weight, float percent, float price) {
		try {
			Pattern patternTickers = Pattern.compile("([0-9]*[.]??[0-9]*),([0-9]+)", Pattern.DOTALL);
			Matcher matcherTickers = patternTickers.matcher(content);
			int time = 0;
			while (matcherTickers.find()) {
				if (matcherTickers.groupCount() != 2 || minutesValue == null || !matcherTickers.group(2).matches("[0-9]+$")) {
					continue;
				}
				time = Integer.parseInt(matcherTickers.group(2));
				if (time >= 930 && matcherTickers.group(1).matches("[-]?[0-9.E]+$")) {
					float cache = Double.valueOf(matcherTickers.group(1)).floatValue();
					minutesValue.put(time, cache);
					if (pillarValue != null) {
						pillarValue.put(QuoteUtils.calcTimeWeight(weight, matcherTickers.group(2)), calcPriceStep(price,
								percent, cache));
					}
				}
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 直接赋值填入
	 * 
	 * @param form
	 *            要转换的原始Map
	 * @param to
	 *            要填充的Map
	 * @param weight
	 *            时间基线
	 * @param percent
	 *            比率基线
	 * @param price
	 *            前收盘价
	 */
	public static void fillFromMap(Map<Integer, Float> form, Map<Float, Float> to, float weight, float percent,
			float price) {
		if (null == to || null == form) {
			return;
		}
		try {
			for (Iterator<Map.Entry<Integer, Float>> it = form.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Integer, Float> k = it.next();
				to.put(QuoteUtils.calcTimeWeight(weight, k.getKey().toString()),
						calcPriceStep(price, percent, k.getValue()));
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 解析指数的记录流
	 * 
	 * @param content
	 *            记录流
	 * @param minutesValue
	 *            主线价格数据
	 * @param buyProportion
	 *            第三字段与第二字段的比值
	 * @param minutesVolume
	 *            成交量
	 * @param pillarValue
	 *            柱图值
	 * @param buyUpOrDownValue
	 *            比值对应的柱图值
	 * @param weight
	 *            时间比例基数
	 * @param percent
	 *            比率基线
	 * @param price
	 *            柱图比例基数：preclose
	 */
	public static void parseExtendedRecords(String content, Map<Integer, Float> minutesValue,
			Map<Integer, Float> buyProportion, Map<Integer, Float> minutesVolume, Map<Float, Float> pillarValue,
			Map<Float, Float> buyUpOrDownValue, float weight, float percent, float price) {
		try {
			Pattern patternTickers = Pattern.compile("([0-9]*[.]??[0-9]*),([0-9]*[.]??[0-9]*),"
					+ "([0-9]*[.]??[0-9]*),([0-9]+)", Pattern.DOTALL);
			Matcher matcherTickers = patternTickers.matcher(content);
			int time = 0;
			float num2 = 0, num3 = 0;
			while (matcherTickers.find()) {
				if (matcherTickers.groupCount() != 4 || !matcherTickers.group(4).matches("[0-9]+$")) {
					continue;
				}
				time = Integer.parseInt(matcherTickers.group(4));
				if (time >= 930 && matcherTickers.group(1).matches("[-]?[0-9.E]+$")) {
					float cache = Double.valueOf(matcherTickers.group(1)).floatValue();

					if (minutesValue != null) {
						minutesValue.put(time, cache);
						if (pillarValue != null) {
							pillarValue.put(QuoteUtils.calcTimeWeight(weight, matcherTickers.group(4)), calcPriceStep(
									price, percent, cache));
						}
					}

					if (matcherTickers.group(2).matches("[-]?[0-9.E]+$") && matcherTickers.group(3).matches("[-]?[0-9.E]+$")) {
						num2 = Double.valueOf(matcherTickers.group(2)).floatValue();
						num3 = Double.valueOf(matcherTickers.group(3)).floatValue();
						if (buyProportion != null) {
							// A zero second field skips the ratio, avoiding division by zero, but
							// volume is still recorded below.
							if (num2 != 0) {
								buyProportion.put(time, num3 / num2);
								if (buyUpOrDownValue != null) {
									buyUpOrDownValue.put(QuoteUtils.calcTimeWeight(weight, matcherTickers.group(4)),
											calcPriceStep(price, percent, buyProportion.get(time)));
								}
							}
						}
						if (minutesVolume != null) {
							// Unlike the four-field parser, index volume is scaled by 100, not
							// 10000.
							minutesVolume.put(time, num2 / 100);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
	}
}
