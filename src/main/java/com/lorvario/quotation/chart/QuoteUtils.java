/*
 * Static helpers for a quote chart: a palette of rise, fall and flat colors with pickers that
 * choose among them by sign or comparison, change-rate and premium-ratio math, and text formatting
 * for prices, volumes, amounts, dates and times. Most numeric formatters go through formatDecimal,
 * which rounds half-up with a BigDecimal built from the double's decimal string. No mutable state
 * is shared, so the methods can be called in any order. Many of them catch exceptions and return a
 * default value instead of throwing.
 */
package com.lorvario.quotation.chart;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

import com.lorvario.quotation.entity.Quote;

import java.math.BigDecimal;
import java.util.Formatter;

public class QuoteUtils {

	/**
	 * Translucent versions of colorRise and colorFall (alpha 25 of 255), chosen by fillForSign.
	 */
	public static final int colorRiseFill = Color.argb(25, 204, 20, 20);
	public static final int colorFallFill = Color.argb(25, 20, 204, 75);
	public static final int colorRise = Color.rgb(204, 20, 20);
	public static final int colorFall = Color.rgb(20, 204, 75);
	public static final int colorFlat = Color.rgb(177, 177, 177);

	public static final int colorShadow = Color.argb(130, 36, 36, 36);
	public static final int colorDivider = Color.argb(78, 231, 231, 231);
	
	public static final int colorTextPrimary = Color.rgb(13, 13, 13);
	
	public static final int colorBlue = Color.rgb(53, 125, 173);
	public static final int colorGold = Color.rgb(255, 196, 62);
	public static final int colorPurple = Color.rgb(176, 128, 206);
	public static final int colorCyan = Color.rgb(0, 161, 242);
	public static final int colorBlack = Color.rgb(0 ,0 ,0);
	public static final int colorTeal = Color.rgb(40, 205, 215);

	public static final int colorGray = Color.rgb(100, 100, 100);
	public static final int colorWarmGray = Color.rgb(128, 120, 120);
	public static final int colorYellowLight = Color.rgb(255, 247, 153);


	/**
	 * Positive ratios rise; exactly 0 or exactly -100.0 is flat; any other negative falls, so
	 * -99.9 returns colorFall.
	 */
	public static int colorForChange(double ratio) {
		return ratio > 0 
				? colorRise 
						: (ratio == 0 || ratio == -100.0 ? colorFlat : colorFall);
	}
	
	public static int colorForSign(double num) {
		return num >= 0 ? colorRise : colorFall;
	}
	
	public static int fillForSign(double num) {
		return num >= 0 ? colorRiseFill : colorFallFill;
	}

	public static int colorForCompare(double v1, double v2) {
		// A zero v1 is flat whatever v2 is: (0, 5) gives colorFlat, while (6, 5) gives colorRise.
		return v1 == v2 || v1 == 0
				? colorFlat
				: (v1 > v2 ? colorRise : colorFall);
	}

	/**
	 * 计算涨跌幅
	 * @param curr				当前行情
	 * @return					涨跌幅
	 */
	public static double calcChangeRate(Quote curr) {
		// Stays 0 for a null quote, a zero preClose or price, or a volume that is not positive;
		// otherwise it is a percent, e.g. price 10.5 and preClose 10 give 5.0.
		double ratio = 0;
		if (curr != null 
				&& curr.preClose != 0 
				&& curr.price != 0 
				&& curr.volume > 0) {
			ratio = (curr.price - curr.preClose) * 100.0 / curr.preClose;
		}
		
		return ratio;
	}
	
	/**
	 * 格式化数据：按指定小数位数保留，如果遇到exception就返回0
	 * @param scale				保留小数位数
	 * @param v					数据
	 * @return					返小区保留的结果（四舍五入）
	 */
	public static String formatDecimal(int scale, double v) {
		String s = "0";
        try {
        	// Building from Double.toString keeps the short decimal form, so 2.675 at scale 2
        	// becomes "2.68". NaN or infinity makes BigDecimal throw, and the result stays "0".
        	BigDecimal b = new BigDecimal(Double.toString(v));
        	b = b.setScale(scale, BigDecimal.ROUND_HALF_UP);
        	s = b.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		return s;
	}
	
	public static String formatVolume(double vol) {
		String s = "";
		// 2.5E10 gives "2.50亿" and 3,000,000 gives "3.00万"; smaller values are divided by 100 and
		// truncated, so 12345 gives "123".
		if (vol >= 1E10) {
			s = formatDecimal(2, vol / 1E10) + "亿";
		} else if (vol >= 1000000) {
			s = formatDecimal(2, vol / 1000000.0) + "万";
		} else {
			s = String.valueOf((long) (vol / 100.0));
		}
		
		return s;
	}
	
	public static String formatAmount(double amt) {
		String s = "";
		// 1.5E8 gives "1.50亿" and 25000 gives "2.50万"; below 10000 only rounding applies, so 9999
		// gives "9999.00".
		if (amt >= 1000000000000.0) {
			s = formatDecimal(2, amt / 1000000000000.0) + "万亿";
		} else if (amt >= 100000000) {
			s = formatDecimal(2, amt / 100000000.0) + "亿";
		} else if (amt >= 10000) {
			s = formatDecimal(2, amt / 10000.0) + "万";
		} else {
			s = formatDecimal(2, amt);
		}
		
		return s;
	}
	
	// Converts an HHmm-style value into elapsed trading minutes and scales it by current
	public static float calcPeriodValue(float current, String expireMonth) {
		
		float b = 0;
		if (expireMonth != null) {
			try {
				if (expireMonth.length() < 3)
					return 0;

				// The last two characters are minutes and the rest is the hour, e.g. "930" yields
				// 0 minutes, "1045" yields 75, "1140" is clamped to 120, and any hour outside 9 to
				// 14 yields 240. Non-numeric input throws here before b is set, so the catch
				// returns 0.
				int h = Integer.parseInt(expireMonth.substring(0,
						expireMonth.length() - 2));
				int l = Integer.parseInt(expireMonth.substring(
						expireMonth.length() - 2, expireMonth.length()));
				if (h == 9)
					b = current * (l - 30);
				else if (h == 10)
					b = current * (l + 30);
				else if (h == 11) {
					if (l >= 30)
						l = 30;
					b = current * (90 + l);
				} else if (h == 12) {
					b = current * 120;
				} else if (h == 13) {
					b = current * (120 + l);
				} else if (h == 14) {
					b = current * (180 + l);
				} else {
					b = current * 240;
				}

				// The product is rounded to one decimal by formatting and parsing it again.
				b = Float.parseFloat(formatDecimal(1, b));

			} catch (Exception e) {
				e.printStackTrace();
				b = Float.parseFloat(formatDecimal(1, b));
			}
		}
		
		return b;
		
	}
	
	/**
	 * 折溢率
	 * @param preview			折算价
	 * @param coverage			折算倍数
	 * @param current			行情价格
	 */
	public static float calcRatio(float current, float coverage, float preview) {
		float b = 0;
		if (coverage != 0) {			
			// The float difference is widened to double. An exact zero becomes 2, and a value at
			// or above current/coverage becomes current/coverage - 2. Example: current 10,
			// coverage 2, preview 4 gives 3; preview 0 gives 5, which becomes 3.
			double d = (current - preview) / coverage;
			if (d == 0) {
				d = 2;
			} else if (d >= current / coverage) {
				d = current / coverage - 2;
			}
			
			try {
				b = Float.parseFloat(formatDecimal(2, d));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		return b;
	}
	
	/**
	 * 基于opt价格计算溢折价比率
	 * @param coverage		标的折算
	 * @param current		标的当前价
	 * @param preview		opt价
	 */
	public static float calcRatioFromBase(double current, double coverage, double preview) {
		float b = 0;
		
		// A coverage or preview that is not positive gives 0. A preview equal to current gives 0.1
		// rather than 0. Example: current 12, coverage 2, preview 10 gives 1.0.
		if (coverage <= 0 || preview <= 0)
			return b;
		
		if (preview == current)
			return (float) 0.1;
		
		double d = (current - preview) / coverage;
		try {
			b = Float.parseFloat(formatDecimal(2, d));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return b;
	}
	
	/**
	 * 格式化小数，自动添加正负号
	 * @param signed	是否需要添加正负号
	 */
	public static String formatSignedDecimal(int scale, double num, boolean signed) {
		Formatter formatter = null;
        String s = "----";
        
        try {
        	formatter = new Formatter();
            if (signed) {
            	// With scale 2, 1.5 becomes "+1.50" when signed and "1.50" when not; negatives
            	// keep their "-". If formatting throws, "----" is returned, and the finally block
            	// closes the Formatter either way.
            	s = formatter.format("%+1." + scale + "f", num).toString().trim();
            } else {
            	s = formatter.format("%1." + scale + "f", num).toString().trim();
            }
        	
        } catch (Exception e) {
        	
        } finally {
        	if (formatter != null) {
        		formatter.close();
        	}
        }
        
        return s;
	}
	
	/**
	 * 根据code格式化价格数据
	 */
	public static String formatPriceByCode(String code, double val) {
		String s = "0";
		try {
			int n = 2;
			if (code != null) {
				// Non-digits are stripped, so "SH510050" becomes "510050", which starts with 5 and
				// gets three decimals. This rule matches decimalPlacesByCode, and the two must
				// change together.
				code = code.replaceAll("\\D+", ""); // get pure digits
				if (code != null && (code.startsWith("9") || code.startsWith("5"))) {
					n = 3;
				}
			}
			
        	BigDecimal b = new BigDecimal(Double.toString(val));
        	b = b.setScale(n, BigDecimal.ROUND_HALF_UP);
        	s = b.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		return s;
	}

	public static String digitsOnly(String input) {
		// Null input gives an empty string rather than null.
		String s = "";
		if (input != null) {
			s = input.replaceAll("\\D+", "");
		}
		
		return s;
	}
	
	/**
	 * 格式化日期
	 * @param yyyymmdd	源数据格式（含时间）
	 * @param separator	分隔符
	 */
	public static String formatDate(String yyyymmdd, String separator, boolean shortYear) {
		String s = null;
		if (yyyymmdd != null) {
			try {
				// A true shortYear keeps the four-digit year (characters 0 to 3), and false keeps
				// only characters 2 to 3. Input shorter than 8 characters throws inside the try,
				// and null is returned.
				s = (shortYear ? yyyymmdd.substring(0, 4) : yyyymmdd.substring(2, 4)) 
						+ separator + yyyymmdd.substring(4, 6)
						+ separator + yyyymmdd.substring(6, 8);
			} catch (Exception e) {}
		}
		return s;
	}
	
	/**
	 * 将第3~10位字符格式化为 xx-xx xx:xx
	 */
	public static String formatDateTime(String yyyymmddhhmm) {
		String s = null;
		if (yyyymmddhhmm != null) {
			try {
				// Uses characters 2 to 9 only; input shorter than 10 characters yields null.
				s = yyyymmddhhmm.substring(2, 4) + "-" + yyyymmddhhmm.substring(4, 6)
						+ " " + yyyymmddhhmm.substring(6, 8) + ":" + yyyymmddhhmm.substring(8, 10);
			} catch (Exception e) {}
		}
		return s;
	}
	
	/**
	 * 返回行情数据小数位数
	 */
	public static int decimalPlacesByCode(String code) {
		int n = 2;
		
		try {
			if (code != null) {
				code = code.replaceAll("\\D+", ""); // get pure digits
				if (code != null && (code.startsWith("9") || code.startsWith("5"))) {
					n = 3;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return n;
	}
	
	/**
	 * 挑取time中的时分秒数据
	 * @param time		原始数据（情况：HH:mm:ss）
	 * @param parseHH	是否需要保留小时
	 * @param parseMM	是否需要保留分钟
	 * @param parseSS	是否需要保留秒
	 */
	public static String pickTimeParts(String time, boolean parseHH, boolean parseMM, boolean parseSS) {
		String s = "";
		StringBuffer sb = new StringBuffer();
		if (time != null) {			
			// At least three colon fields are required. A colon is added only between adjacent
			// chosen parts, so hours plus seconds without minutes are joined with no separator. An
			// empty string comes back for malformed input or when no part is chosen.
			String[] ss = time.split(":");
			if (ss != null && ss.length >= 3) {
				if (parseHH) {
					sb.append(ss[0]);
				}
				
				if (parseHH && parseMM) {
					sb.append(":");
				}
				
				if (parseMM) {
					sb.append(ss[1]);
				}
				
				if (parseMM && parseSS) {
					sb.append(":");
				}
	
				if (parseSS) {
					sb.append(ss[2]);
				}
				
				if (sb.length() > 0) {				
					s = sb.toString();
				}
			}
		}
		
		return s;
	}
	
	/**
	 * 如果可以转换为数字则返回数字，否者返回-1（处理IPOV等不常见情况）
	 */
	public static int parseDigitsOrMinus(String str) {
		int n = -1;
		if (str != null) {
			String s = str.replaceAll("\\D+", "");
			// After stripping, only digits remain, so the check fails only on an empty result:
			// "IPOV" gives -1 and "A12" gives 12.
			if	(s!= null && s.matches("[0-9E]+$")) {
				n = Integer.parseInt(str.replaceAll("\\D+", ""));
			}
		}
		
		return n;
	}
	
	public static int colorForDirection(String bs) {
		// "S" maps to the fall color and "B" to the rise color; anything else, null included, is
		// flat.
		return "S".equals(bs)
				? QuoteUtils.colorFall
				: ("B".equals(bs) ? QuoteUtils.colorRise : QuoteUtils.colorFlat);
	}
	
	/**
	 * 根据时间计算图形位置
	 */
	public static int timeToIndex(String time) {
		int n = 0;
		int mins = 0;
		try {
			String[] ss = time.split(":");
			if (ss != null && ss.length == 3) {
				// Minutes since midnight, seconds ignored. Before 570 gives 0, 570 to 690 gives 0
				// to 120, then 120 until 780, 780 to 900 gives 120 to 240, and later gives 240.
				// Example: "10:15:00" gives 45 and "13:30:00" gives 150. A null time throws and is
				// caught, giving 0.
				mins = Integer.parseInt(ss[0]) * 60;
				mins += Integer.parseInt(ss[1]);
				
				if (mins == 0) {
					n = 0;
				} else if (mins < 570) {
					n = 0;
				} else if (mins <= 690) {
					// 12hr type			9:30 ~ 11:30
					n = (mins - 570);
				} else if (mins < 780) {
					n = 120;
				} else if (mins <= 900) {
					// 12hr type			13:00 ~ 15:00
					n = (mins - 660);
				} else {
					n = 240;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return n;
	}
	
	/**
	 * sp to px
	 */
	public static float spToPx(Resources r, float sp) {
		// Scales by the display metrics for SP units, so the result follows the user's font scale
		// as well as density; r must not be null.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }
}
