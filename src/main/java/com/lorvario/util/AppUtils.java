/*
 * Static helpers for an Android quote and trading app. They cover number and price formatting,
 * toasts, logging that is switched by a global flag, page navigation, clipboard and package
 * checks, and bitmap decoding and compression. The only state the class keeps is the log tag. For
 * image loading, decodeSampledBitmap reads the file's dimensions, asks calculateInSampleSize
 * (which uses computeInSampleSize) for a downsample factor, then decodes and optionally rotates
 * through decodeFileWithRotation. For compression, compressBitmapScaled may downsample first and
 * then passes the bitmap to compressBitmapToJpegUnder50k, which steps the JPEG quality down.
 */
package com.lorvario.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.app.Activity;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvario.R;
import com.lorvario.hotnews.ShareActivity;
import com.lorvario.http.TjrBaseApi;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.StockItem;
import com.lorvario.quotation.index.IndexActivity;
import com.lorvario.quotation.my.MyStockListActivity;
import com.lorvario.quotation.stock.StockActivity;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.weipan.entity.CurrPrice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
	/**
	 * Tag for every logMessage call; each message also gets a "xyz " prefix, so these entries can
	 * be filtered together.
	 */
	private static String logTag = "ddd";

	/**
	 * 反射获取类
	 * 
	 * @param clazz
	 * @return
	 */
	public static Class<?> classForName(String clazz) {
		// Returns null instead of throwing when Class.forName raises an Exception, so callers must
		// null-check the result.
		Class<?> clss = null;
		try {
			clss = Class.forName(clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clss;

	}

	/**
	 * 显示toast提示的具体位置
	 * 
	 * @param context
	 * @param text
	 * @param gravity
	 *            Gravity.CENTER Gravity.TOP
	 */
	public static void showToastWithGravity(Context context, String text, int gravity) {
		// Concatenating "" turns a null text into the string "null" instead of passing null to
		// makeText.
		Toast toast = Toast.makeText(context, text + "", Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/**
	 * 显示toast提示的具体位置
	 * 
	 * @param context
	 * @param text
	 * @param gravity
	 *            Gravity.CENTER Gravity.TOP,xoffset,yoffset
	 */
	public static void showToastAtOffset(Context context, String text,
			int gravity, int xoffset, int yoffset) {
		Toast toast = Toast.makeText(context, text + "", Toast.LENGTH_SHORT);
		// The offsets are in pixels and are measured from the edge or centre chosen by gravity.
		toast.setGravity(gravity, xoffset, yoffset);
		toast.show();
	}

	/**
	 * 输出调试日志：0=verbose,1=debug,2=info,3=warn,4=error
	 *
	 * @param priority
	 * @param message
	 */
	public static void logMessage(int priority, String message) {
		// Nothing is written unless TjrBaseApi.isLog is set. A priority outside 0 to 4 falls back
		// to verbose.
		if (TjrBaseApi.isLog) {
			switch (priority) {
				case 0:
					Log.v(logTag, "xyz " + message);
					break;
				case 1:
					Log.d(logTag, "xyz " + message);
					break;
				case 2:
					Log.i(logTag, "xyz " + message);
					break;
				case 3:
					Log.w(logTag, "xyz " + message);
					break;
				case 4:
					Log.e(logTag, "xyz " + message);
					break;
				default:
					Log.v(logTag, "xyz " + message);
					break;
			}
		}
	}
    
	/**
	 * 将时间转换整数
	 * 
	 * @param time
	 *            时间格式是这样 09:15:00
	 * @return
	 */
	public static Integer parseTimeToInt(String time) {
		// Any input whose length is not exactly 8, and any input that fails to parse (a null input
		// included), gives 0. For example "09:15:00" becomes "09:15", then "0915", then 915, so
		// the seconds are dropped.
		int rs = 0;
		try {
			if (time.length() == 8) {
				time = time.substring(0, 5);
				time = time.replace(":", "");
				rs = Integer.parseInt(time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}

	public static String formatPriceByCode(String code, final double price) {
		// Two decimals by default. Codes whose digits, once all non-digits are stripped (e.g.
		// "sh900901" becomes "900901"), start with 9 or 5 get three decimals.
		int decimalRound = 2;
		try {
			if (code != null) {
				// 如果是国债，则保留三位小数
				String ncode = code.replaceAll("\\D+", "");
				if (ncode != null) {
					if (ncode.startsWith("9") || ncode.startsWith("5")) {
						decimalRound = 3;
					}
				}
			}

			// Only the NaN check has an effect here; NaN prints as "nan" when lowercased and gives
			// "0". Infinity makes the BigDecimal constructor throw, and the catch also returns
			// "0".
			if ("".equals(price) || "nan".equals(String.valueOf(price).toLowerCase())) {
				return "0";
			}

			// Going through Double.toString keeps the shortest decimal form of the double. So
			// 2.675 rounds HALF_UP to 2.68 instead of using the binary value 2.67499… and giving
			// 2.67.
			BigDecimal b = new BigDecimal(Double.toString(price));
			return b.setScale(decimalRound, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "0";
	}

	/**
	 * 获取指定股票代码的小数位数
	 * 
	 * @param code
	 * @return
	 */
	public static int getDecimalPlacesForCode(String code) {
		// Applies the same digit-prefix rule as formatPriceByCode but returns only the number of
		// places, for callers that format the value themselves.
		int decimalRound = 2;
		try {
			if (code != null) {
				// 如果是国债，则保留三位小数
				String ncode = code.replaceAll("\\D+", "");
				if (ncode != null) {
					if (ncode.startsWith("9") || ncode.startsWith("5")) {
						decimalRound = 3;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decimalRound;
	}

	/**
	 * n is the number of decimal places, rounded HALF_UP. NaN and infinite inputs both give "0":
	 * the first through the string check, the second through the catch.
	 */
	public static String formatDecimal(int n, double num) {
		try {
			if ("".equals(num) || "nan".equals(String.valueOf(num).toLowerCase())) {
				return "0";
			}
			BigDecimal b = new BigDecimal(Double.toString(num));
			return b.setScale(n, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}
    
	/**
	 * 格式化成交量
	 * 
	 * @param num
	 * @return
	 */
	public static String formatVolumeYiWan(double num) {
		String volString = "";
		// Every branch divides by 100 before the unit is applied: 1e10/100 is one 亿 and 1e6/100 is
		// one 万. For example 2,500,000 gives "2.50万", and 50,050 gives "500" because the long cast
		// truncates toward zero.
		if (num >= 10000000000D) {
			// 如果大于1亿,格式为X.XX亿
			volString = formatDecimal(2, num / 10000000000D) + "亿";
		} else if (num >= 1000000D) {
			// 如果大于1万,格式为X.XX万
			volString = formatDecimal(2, num / 1000000D) + "万";
		} else {
			volString = String.valueOf((long) (num / 100D));
		}
		return volString;
	}

	/**
	 * 格式化金额
	 * 
	 * @param num
	 * @return
	 */
	public static String formatLargeAmount(double num) {
		String amountString = "";
		// Rounds to whole units HALF_UP. For example 150,000,000 gives 1.5, which becomes "2亿";
		// 123,456 gives "12万"; 9,999.5 gives "10000", because the last branch has no unit.
		if (num >= 1000000000000D) {
			// 如果大于1万亿,格式为X万亿（取整）
			amountString = AppUtils.formatDecimal(0, num / 1000000000000D) + "万亿";
		} else if (num >= 100000000) {
			// 如果大于1亿,格式为X亿（取整）
			amountString = AppUtils.formatDecimal(0, num / 100000000) + "亿";
		} else if (num >= 10000) {
			// 如果大于1万,格式为X万（取整）
			amountString = AppUtils.formatDecimal(0, num / 10000) + "万";
		} else {
			amountString = AppUtils.formatDecimal(0, num);
		}
		return amountString;
	}

	/**
	 * 显示短土司
	 * 
	 * @param content
	 */
	public static void showShortToast(String content, Context context) {
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 格式化成yyyy-MM-dd或yy-MM-dd,需指定分隔符
	 * 
	 * @param str
	 * @return
	 */
	public static String formatDateWithSeparator(String str,String separator,boolean fullYear){
    	// Expects at least eight characters, read as positions 0–3, 4–5 and 6–7. For example
    	// "12345678" with "-" gives "1234-56-78", or "34-56-78" when fullYear is false. Null
    	// input, and input that is too short (the exception is swallowed), return null.
    	String tmpstring = null;
    	try {
			if(str!=null){
				if(fullYear){// 年份取四位
					tmpstring = str.substring(0, 4) + separator + str.substring(4, 6)+separator+str.substring(6, 8);
				}else{
					tmpstring = str.substring(2, 4) + separator + str.substring(4, 6)+separator+str.substring(6, 8);
				}
			}
		} catch (Exception e) {
			
		}
		 return tmpstring;
	}
	
	public static Bitmap captureViewBitmap(View view) {   
	    // Drawing-cache settings are changed temporarily so a cache can be built even for views
	    // that opt out; the original flags are put back further down.
	    view.setDrawingCacheEnabled(true);   
	    view.clearFocus();   
	    view.setPressed(false);   
	   
	    boolean willNotCache = view.willNotCacheDrawing();   
	    view.setWillNotCacheDrawing(false);   
	   
	    // The cache background is forced to 0 (transparent) for the snapshot. If a colour was set
	    // before, the old cache is destroyed so it is rebuilt without that colour.
	    int color = view.getDrawingCacheBackgroundColor();   
	    view.setDrawingCacheBackgroundColor(0);   
	   
	    if (color != 0) {   
	        view.destroyDrawingCache();   
	    }   
	    view.buildDrawingCache();   
	    Bitmap cacheBitmap = view.getDrawingCache();   
	    // getDrawingCache can give null, for example when the view cannot be cached; the caller
	    // then gets null.
	    if (cacheBitmap == null) {   
	        return null;   
	    }   
	   
	    // The copy is taken before the cache is destroyed, so the returned bitmap does not depend
	    // on the view's cache. The caller owns it.
	    Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);   
	   
	    view.destroyDrawingCache();   
	    view.setWillNotCacheDrawing(willNotCache);   
	    view.setDrawingCacheBackgroundColor(color);   
	    view.setDrawingCacheEnabled(false);
	    if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
	        cacheBitmap.recycle();   
	    }    
	    return bitmap;   
	}   
	
	public static void resetMediaPlayer(MediaPlayer mPlayer) {
		// A null player is ignored. Exceptions thrown by reset are printed and swallowed.
		if (mPlayer != null) {
			try {
				mPlayer.reset();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static boolean containsStockCode(String stockCode, String content) {
		if(content != null && stockCode != null){
			// stockCode becomes part of the regular expression as written, so it should hold no
			// regex metacharacters. Both bracket classes allow zero characters, so any plain
			// substring occurrence matches. For example "sz1600001" counts as containing "600000".
			Pattern pt = Pattern.compile("[szh0-9,]*(" + stockCode + ")[szh0-9,]*", Pattern.DOTALL);
			Matcher mt = pt.matcher(content);
			while (mt.find()) {
				if (mt.groupCount() > 0 && stockCode.equals(mt.group(1))) {
					return true;
				}
			}	
		}
		return false;
	}
	
	public static void cancelTask(AsyncTask<?, ?, ?> task){
		if(task != null){
			// A null or FINISHED task is left alone. Otherwise cancel(true), which may interrupt
			// the worker thread, is repeated until the task reports itself cancelled or cancel
			// returns true. This loop runs on the calling thread.
			if(!(task.getStatus() == AsyncTask.Status.FINISHED)){
	            boolean cancelled = false;
	            while (!cancelled) {
	                if (!task.isCancelled()) {
	                    if (!task.cancel(true)) {
	                        if(task.isCancelled()){
	                            cancelled = true;
	                        }else{
	                            cancelled = task.cancel(true);
	                        }
	                    } else {
	                        cancelled = true;
	                    }
	                } else {
	                    cancelled = true;
	                }
	            }
	        }
		}
		
	}
	
	public static boolean isDigitsOnly(String number){
		// True only for one or more ASCII digits and nothing else; null and "" give false.
		return number!=null&&number.matches("[0-9]+$");
	}
	
	public static ApplicationInfo getAppInfo(Context context, String packageName) {
        // Null or empty names return null without querying. An unknown package also gives null,
        // because NameNotFoundException is swallowed.
        if (null == packageName || "".equals(packageName)) {
            return null;
        }
        ApplicationInfo info = null;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but whose data
            // was kept.
            info = context.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info;
    }
    
    // 判断是否安装了QQ或QQ空间
    public static boolean isQqOrQzoneInstalled(Context context){
    	boolean installed = false;
    	try{
    		// True when either of the two packages is found. Any exception counts as not
    		// installed.
    		if(getAppInfo(context, "com.tencent.mobileqq")==null&&getAppInfo(context, "com.qzone")==null){
    		   installed = false;
    		}else{
    			installed = true;
    		}	
    	}catch(Exception e){
    		installed = false;
    	}
    	return installed;
    }
    
    /**
     * 分享消息的前缀([tjr_paper]= 等)，不是分享消息时返回null
     */
    public static String extractPrefix(String text) {
    	// The prefixes are tried in order and the first match is returned. Null text always gives
    	// null.
    	String[] prefixes = { "[tjr_paper]=", "[tjr_news]=", "[tjr_indexshare]=", "[tjr_f10details]=" };
    	for (String prefix : prefixes) {
    		if (text != null && text.startsWith(prefix)) {
    			return prefix;
    		}
    	}
    	return null;
    }

    /**
     * 程序包的第一个界面，没有安装时返回null
     */
    public static ComponentInfo getAppComponent(Context context, String packageName) {
    	try {
    		PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
    		// Returns the first entry of the activities array that PackageManager reports. The
    		// result is null when the package declares no activities or is not installed.
    		return info.activities != null && info.activities.length > 0 ? info.activities[0] : null;
    	} catch (PackageManager.NameNotFoundException e) {
    		return null;
    	}
    }

    public static boolean isSdCardMounted() {
    	// Only MEDIA_MOUNTED counts; read-only mounted storage gives false.
    	return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 打开cls界面(为null时不打开)，finish为true时关闭当前界面
     */
    public static void pageJump(Activity activity, Class<?> cls, boolean back, boolean finish) {
    	// Delegates with no extras.
    	pageJump(activity, cls, back, finish, null);
    }

    public static void pageJump(Activity activity, Class<?> cls, boolean back, boolean finish, Bundle bundle) {
    	// The current activity is finished even when cls is null, so passing null with finish=true
    	// just closes the current page.
    	if (cls != null) {
    		IntentUtil.startActivity(activity, cls, bundle);
    	}
    	if (finish) {
    		activity.finish();
    	}
    }

    /**
     * 释放图片控件占用的位图
     */
    public static void releaseImage(ImageView imageView) {
    	if (imageView != null) {
    		android.graphics.drawable.Drawable drawable = imageView.getDrawable();
    		// The drawable is detached before the bitmap is recycled, so the view never draws a
    		// recycled bitmap. Anything else that shares the same bitmap will find it recycled.
    		imageView.setImageDrawable(null);
    		if (drawable instanceof android.graphics.drawable.BitmapDrawable) {
    			Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
    			if (bitmap != null && !bitmap.isRecycled()) {
    				bitmap.recycle();
    			}
    		}
    	}
    }

    public static void hideKeyboard(Context context, EditText et) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the EditText's window token, so et must be non-null; the keyboard is hidden for
		// whichever window holds that token.
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
   
    public static View inflateLayout(int layoutId, Context context) {
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflated with a null parent, so the layout parameters on the XML root element are not
    	// applied until a parent adds the view.
    	return inflater.inflate(layoutId, null);
    }
   
    /**
	 * 以RGB_565格式解码raw资源中的图片
	 * 
	 * @param context
	 * @param drawable
	 * @return
	 */
	public static Bitmap decodeRawBitmap(Context context, int drawable) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and has no alpha channel. inPurgeable and
		// inInputShareable are ignored by newer platform versions.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(drawable);
		return BitmapFactory.decodeStream(is, null, options);
	}
	
	public static byte[] bitmapToPngBytes(Bitmap bitmap) {
    	if (bitmap == null) {
    		return null;
    	}
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	// PNG is lossless, so the quality argument 100 has no effect.
    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    	return baos.toByteArray();
    }
   
    public static Bitmap bytesToBitmap(byte[] bytes) {
    	Bitmap bitmap = null;
    	if (bytes != null) {
    		try {
    			// decodeByteArray gives null for bytes it cannot decode. An OutOfMemoryError is
    			// caught, and null is returned in that case too. The log records the size in whole
    			// KB.
    			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        		logMessage(2, " BytesToBitmap " + bytes.length / 1024);
    		} catch (OutOfMemoryError e) {
    			e.printStackTrace();
    		}
        }
        return bitmap;
    }
	
	/**
     * 缩略图大小控制在50K以下
     * @param bitmap 位图对图像
     * @return byte[] 返回图像的数据
     * @throws IOException 
     */
    public static byte[] compressBitmapToJpegUnder50k(Bitmap bitmap) throws IOException {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	byte[] bitmapBytes = null;
		try {
			// The first pass at quality 100 is only used when it already fits.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			logMessage(2, "compressImage 压缩位图 大小" + baos.toByteArray().length / 1024);
			int options = 80;
        	// The limit uses integer KB, so anything under 52,224 bytes (51 × 1024) passes.
        	// Qualities tried after 100 are 80, 70, … 10. After the pass at 10, options falls to
        	// 0, the extra decrement makes it -1, and the loop stops, so the result can still be
        	// larger than 50 KB.
        	while (baos.toByteArray().length / 1024 > 50 && options > 1) { 
        		baos.reset();
        		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        		options -= 10;
        		if (options <= 0) {
        			options -= 1;
        		}
        	}
        	// Reached only when no exception is thrown. A null bitmap or any Exception or
        	// OutOfMemoryError leaves bitmapBytes null, and null is returned.
        	bitmapBytes = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			logMessage(2, "compressImage 压缩位图 Exception" + e.getMessage());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			logMessage(2, "compressImage 压缩位图 OutOfMemoryError" + e.getMessage());
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
        return bitmapBytes;
    }
    
    public static byte[] compressBitmapScaled(Bitmap bitmap) {
    	byte[] result = null;
    	try {
   		 // The integer downsample factor depends on orientation. Landscape images wider than 480
   		 // use width/480; portrait images taller than 640 use height/640. For example 2000×1500
   		 // gives 4. A square image matches neither branch and stays at 1.
   		 float hh = 640f;// 这里设置高度为640f
   		 float ww = 480f;// 这里设置宽度为480f
   		 int be = 1;
   		 int width = bitmap.getWidth();
   		 int height = bitmap.getHeight();
   		 if (width > height && width > ww) {
   			 be = (int) (width / ww);
   		 } else if (width < height && height > hh) {
   			 be = (int) (height / hh);
   		 }
   		
   		if (be <= 0)
   			be = 1;
   		// When downsampling is needed, the bitmap is first encoded to JPEG, at quality 50 if
   		// quality 100 is over 128 KB. It is then decoded again with inSampleSize = be. The decoder
   		// rounds that factor down to a power of two, so be = 3 samples by 2.
   		if (be > 1) {
   			ByteArrayOutputStream baos = new ByteArrayOutputStream();
   			bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, baos);
   			if (baos.toByteArray().length / 1024 > 128) {
   				baos.reset();
   				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
   			}
   			BitmapFactory.Options options = new BitmapFactory.Options();
   			options.inSampleSize = be;
   			Bitmap bitmap2 = null;
   			ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
   			bitmap2 = BitmapFactory.decodeStream(is, null, options);
   			
   			baos.close();
   			is.close();
   			
   			// The temporary bitmap is recycled after compression. The input bitmap is never
   			// recycled here and stays owned by the caller.
   			result = compressBitmapToJpegUnder50k(bitmap2);
   			if(bitmap2 != null && !bitmap2.isRecycled()){
			   bitmap2.recycle();
   		     }
   		   } else {
		    result = compressBitmapToJpegUnder50k(bitmap);
		   }
		} catch (OutOfMemoryError e) {
			result = null;
		} catch (Exception e) {
			result = null;
		}
		return result;
    }
   
	public static Bitmap decodeSampledBitmap(String filePath, final boolean isRotate) {
		try {
			Bitmap bitmap = null;
			try {
				final int maxPixels = 1280 * 1280;
				final int minSideLength = -1;

				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// The first pass sets inJustDecodeBounds, so it fills only outWidth and outHeight
				// without allocating pixels. maxPixels caps the output at about 1280×1280 pixels,
				// and minSideLength -1 turns the side-length limit off.
				BitmapFactory.decodeStream(new FileInputStream(filePath), null, options);

				options.inSampleSize = calculateInSampleSize(options, minSideLength, maxPixels);
				Log.d("inSampleSize", "inSampleSize==" + options.inSampleSize);
				options.inJustDecodeBounds = false;
				// An OutOfMemoryError during decoding gives null. Other throwables, such as
				// FileNotFoundException, reach the outer catch and are rethrown unchanged.
				bitmap = decodeFileWithRotation(filePath, options, isRotate);
			} catch (OutOfMemoryError e) {

			}
			return bitmap;
		} catch (Throwable thrown) {
			// sneakyThrow never returns normally; writing "throw" here only satisfies the
			// compiler's check that this path ends.
			throw sneakyThrow(thrown);
	         }
	}

	public static int calculateInSampleSize(final BitmapFactory.Options options, final int minSideLength, final int maxPixels) {
		int inSampleSize = computeInSampleSize(options, minSideLength, maxPixels);
		// Factors up to 8 are raised to the next power of two, and larger ones to the next
		// multiple of 8. For example 3 gives 4, 8 stays 8, 9 gives 16 and 17 gives 24.
		if (inSampleSize <= 8) {
			int power2 = 1;
			while (power2 < inSampleSize) {
				power2 = power2 << 1;
			}
			inSampleSize = power2;
		} else {
			inSampleSize = (inSampleSize + 7) / 8 * 8;
		}
		return inSampleSize;
	}

	private static int computeInSampleSize(final BitmapFactory.Options options, final int minSideLength, final int maxPixels) {
		final double w = options.outWidth;
		final double h = options.outHeight;
		// The lower bound is the smallest factor that brings the pixel count within maxPixels. For
		// example, 4000×3000 against 1,638,400 gives sqrt(7.32) = 2.71, which rounds up to 3;
		// calculateInSampleSize then turns that into 4. A zero-size image gives 0 here, which the
		// caller raises to 1.
		final int lowerBound = (maxPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxPixels));
		// With no side limit the upper bound is 128, so with minSideLength -1 the lower bound is
		// what gets returned.
		final int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else {
			return (minSideLength == -1) ? lowerBound : upperBound;
		}
	}
   
	public static Bitmap decodeFileWithRotation(final String path, final BitmapFactory.Options options, final boolean isRotate) throws FileNotFoundException {
		// isRotate=false returns the decoded bitmap as is. When isRotate is true, only the EXIF
		// orientations for 90°, 180° and 270° lead to a rotation. Mirrored, normal and undefined
		// orientations, and EXIF that cannot be read, leave the bitmap unchanged.
		Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path), null, options);
		if(isRotate){
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			int digree = 0;
			if (exif != null) {
				// 读取图片中相机方向信息
				int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					digree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					digree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					digree = 270;
					break;
				}
			}
			Log.d("digree", "digree==" + digree);
			if (digree != 0) {
				// 旋转图片
				Matrix m = new Matrix();
				m.postRotate(digree);
				// The rotated result is a new bitmap created with filtering, and it replaces the
				// returned reference.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			}
		}
		return bitmap;
	}
   
   public static int dpToPx(Resources res, float dp) {
		// The cast truncates: 10.5 dp at density 1.5 is 15.75 px and returns 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}
   
   public static float dpToPxFloat(Resources res, float dp) {
		// Keeps the fractional pixels that dpToPx drops.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}
   
   public static int spToPx(Resources res, float sp) {
		// SP values also scale with the user's font-size setting, not only with screen density.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics());
	}
   
   @SuppressLint("NewApi") 
	public static void copyToClipboard(Context context, CharSequence text) {
		// API 11 and later use android.content.ClipboardManager with a plain-text ClipData and no
		// label. Older levels use the text-only android.text.ClipboardManager. The confirmation
		// toast is shown in both cases.
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData data = ClipData.newPlainText(null, text);
			cm.setPrimaryClip(data);
		} else {
			android.text.ClipboardManager cbm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cbm.setText(text);
		}
		showShortToast("已复制到粘贴板", context);
   }
   /**
    * 添加到搜索历史纪录
    * @param context
    * @param stockCode
    */
   public static void addStockSearchHistory(TJRBaseActionBarActivity context,String stockCode) {
		if(context != null && stockCode != null){
			// The cache must hold a StringBuffer under "my_search_stock", otherwise the cast
			// throws. Codes are appended comma-separated and not de-duplicated, so searching the
			// same code twice stores it twice.
			StringBuffer searchStock = (StringBuffer) context.getApp().getCache().get(
					"my_search_stock");
			if (searchStock == null) {
				searchStock = new StringBuffer();
			}
			if (searchStock.length() == 0) {
				searchStock.append(stockCode);
			} else {
				searchStock.append(",").append(stockCode);
			}
	
			if (searchStock != null) {
				context.getApp().getCache().put("my_search_stock", searchStock);
			}
		}
	}
   
	/**
	 * 根据类型打开自选股页面：类型为0或4时打开自选股主页
	 * @param stockType
	 * @param cycle
	 * @param isFinish
	 * @param bundle
	 */
   public static void openStockListByType(TJRBaseActionBarActivity context,int stockType,boolean cycle,boolean isFinish,Bundle bundle) {
	   // Only types 0 and 4 lead anywhere; every other type does nothing.
	   switch (stockType) {
	   case 0:
	   case 4:
		   IntentUtil.startActivity(context, MyStockListActivity.class, bundle);
		   if(isFinish){
			   IntentUtil.finishActivity(context);
		   }
		   break;
	   }
   }
   
   public static String[] joinStockCodes(List<StockItem> myStockItemList,boolean fullcode){
	   String[] codes = null;
	   if(myStockItemList != null && myStockItemList.size() > 0){
		   StringBuffer codeBuffer = new StringBuffer();
			for (StockItem item : myStockItemList) {
				if(fullcode){
					codeBuffer.append(item.fullCode + ",");
				}else{
					codeBuffer.append(item.code + ",");
				}
			}
			// split drops the trailing empty string left by the final comma, so there is one entry
			// per item; an empty code in the middle stays as "". A null code appears as "null". A
			// null or empty list returns null, not an empty array.
			codes = codeBuffer.toString().split(",");
	   }
	   return codes;
   }
   
   public static int getLevelIconRes(long score) {
		int recId = R.drawable.ic_icontobean_1;
		// Score bands: up to 100 gives icon 1, 101–500 icon 2, 501–1000 icon 3, 1001–2000 icon 5,
		// and anything above 2000 icon 6. Negative scores fall into the first band.
		if (score <= 100) {
			recId = R.drawable.ic_icontobean_1;
		} else if (score <= 500 && score > 100) {
			recId = R.drawable.ic_icontobean_2;
		} else if (score <= 1000 && score > 500) {
			recId = R.drawable.ic_icontobean_3;
		} else if (score <= 1000 && score > 500) {
			recId = R.drawable.ic_icontobean_4;
		} else if(score <= 2000 && score > 1000){
			recId = R.drawable.ic_icontobean_5;
		} else{
			recId = R.drawable.ic_icontobean_6;
		}
		return recId;
	}
	
	public static void openFriendHomeById(Context context, long id) {
		try {
			// Starts the activity only when package "com.lorvario" is installed, using an explicit
			// component and a long "userId" extra. Any exception from startActivity, for example a
			// non-Activity context without FLAG_ACTIVITY_NEW_TASK, is printed and swallowed.
			boolean isInstallLorvarioApp = AppUtils.getAppInfo(context, "com.lorvario") != null;
			if (isInstallLorvarioApp) {
				Bundle bundle = new Bundle();
				bundle.putLong("userId", id);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setComponent(new ComponentName("com.lorvario", "com.lorvario.friend.FriendHomeActivity"));
				intent.setAction(Intent.ACTION_VIEW);
				context.startActivity(intent);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openFriendHomeByParams(Context context, String params) {
		try {
			// Same launch as openFriendHomeById, but it passes the string "params" as the extra
			// instead of a user id.
			boolean isInstallLorvarioApp = AppUtils.getAppInfo(context, "com.lorvario") != null;
			if (isInstallLorvarioApp) {
				Bundle bundle = new Bundle();
				bundle.putString("params", params);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setComponent(new ComponentName("com.lorvario", "com.lorvario.friend.FriendHomeActivity"));
				intent.setAction(Intent.ACTION_VIEW);
				context.startActivity(intent);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 public static String formatBadgeCount(int unReadCount) {
	    	// For example 100 gives "99+" and 99 gives "99"; negative counts are shown unchanged.
	    	return (unReadCount > 99) ? "99+" : String.valueOf(unReadCount);
	 }
	 
	 public static SpannableString makeSmallSuffixSpan(String str){
		SpannableString ss = null;
	    try{
	    	if(TextUtils.isEmpty(str)){
				ss = new SpannableString("");
			}else{
				ss = new SpannableString(str);
				// Shrinks the last three characters to 80% size. For example, in "12345" only
				// "345" is smaller. Strings of one or two characters make setSpan throw, and the
				// catch then returns an empty string.
				ss.setSpan(new RelativeSizeSpan(0.8f), str.length() - 3, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
	    }catch(Exception e){
	    	ss = new SpannableString("");
		}
		return ss;
	 }
		
	 public static int getColorForChange(double change) {
	    	// A positive change gives the rise colour and a negative one the fall colour. Zero and
	    	// NaN both fail the first two tests and get the flat colour.
	    	int color = QuoteUtils.colorRise;
	    	if (change > 0) {
	    		color = QuoteUtils.colorRise;
	    	} else if (change < 0) {
	    		color = QuoteUtils.colorFall;
	    	} else {
	    		color = QuoteUtils.colorFlat;
	    	}
	    	return color;
	    }
		
		/**
		 * 打开股票详情，指数代码打开指数详情
		 * @param context
		 * @param fullCode
		 */
		public static void openStockDetail(Context context, String fullCode, String stockName) {
			if(!TextUtils.isEmpty(fullCode)){
				Bundle bundle = new Bundle();
				bundle.putString("fullcode", fullCode);
				bundle.putString("stockName", stockName);
				// These four hard-coded codes open IndexActivity. Every other non-empty code opens
				// StockActivity with "isArrow" set to false. A null or empty code opens nothing.
				if (fullCode.equals("sh000001") || fullCode.equals("sz399001") || fullCode.equals("sz399005") || fullCode.equals("sz399006")) {
					IntentUtil.startActivity(context, IndexActivity.class, bundle);
				}else {
					bundle.putBoolean("isArrow", false);
					IntentUtil.startActivity(context, StockActivity.class,
							bundle);
				}	
			}
		}
	
		/**
		 * 市场代码转代码前缀
		 */
		public static String marketCodeToPrefix(String marketCode) {
			String prefix = "";
			// "1" maps to "sh" and "2" to "sz"; any other value, including "0.00" and null, gives
			// "".
			if (!TextUtils.isEmpty(marketCode) && !marketCode.equals("0.00")) {
				if ("1".equals(marketCode)) {
					prefix =  "sh";
				} else if ("2".equals(marketCode)) {
					prefix =  "sz";
				} 
			}
			return prefix;
		}
		
		public static String prefixToMarketCode(String prefix){
			String marketCode = "";
			// The inverse of marketCodeToPrefix: "sh" gives "1" and "sz" gives "2"; any other
			// prefix gives "".
			if(!TextUtils.isEmpty(prefix)){
				if("sh".equals(prefix))
					marketCode = "1";
				else if("sz".equals(prefix))
					marketCode = "2";
			}
			return marketCode;
		}
		
		public static void handleUpdateJson(Context context,JSONObject json,TradeParamsParser parser) throws JSONException{
			if (json != null && parser != null) {
				// Saves only when both keys pass JsonParamUtil.hasNonEmptyString and isUpdate
				// reads as true; org.json also accepts the strings "true" and "false" for
				// getBoolean. The parsed "update" object is handed to TradePrefs.saveParams.
				if (JsonParamUtil.hasNonEmptyString(json, "isUpdate") && json.getBoolean("isUpdate")) {
					if (JsonParamUtil.hasNonEmptyString(json, "update")) {
						JSONObject jsonObject = json.getJSONObject("update");
						TradePrefs.saveParams(context, parser.parse(jsonObject));
					}
				}
			}
		}
		
		public static String formatParsedDoubleCompact(String num){
			// Double.parseDouble is not guarded here: bad text throws NumberFormatException and
			// null throws NullPointerException.
			return formatAmountCompact(Double.parseDouble(num));
		}
		
		public static String formatAmountCompact(double num) {
			String amountString = "";
			// 1e8 and above is divided by 1e8 and labelled 亿. From 1e6 up to 1e8 the value is
			// divided by 1e4 and labelled 万, so 2,345,678 gives "234.57万". Smaller values keep
			// grouping, so 123456.789 gives "123,456.79".
			if (num >= 100000000) {
				// 如果大于1亿,格式为X.XX亿（保留两位小数）
				amountString = AppUtils.formatDecimal(2, num / 100000000) + "亿";
			} else if (num >= 1000000) {
				// 如果大于100万,格式为X.XX万（保留两位小数）
				amountString = AppUtils.formatDecimal(2, num / 10000) + "万";
			} else {
				amountString = AppUtils.formatTwoDecimals(num);
			}
			return amountString;
		}
		
		public static String formatParsedAmount(String num){
			// The same unguarded parse as formatParsedDoubleCompact; the result always has exactly
			// two decimals.
			return formatTwoDecimals(Double.parseDouble(num));
		}
		
		public static String formatTwoDecimals(Double num) {
			String result = null;
			try {
				// The no-argument DecimalFormat uses the default locale's separators.
				// setRoundingMode exists only from API 9, which is why it is checked. A null num
				// makes format throw, and the catch then returns "null".
				DecimalFormat df = new DecimalFormat();
				df.setMaximumFractionDigits(2);
				df.setMinimumFractionDigits(2);
				df.setGroupingUsed(true);
				if (Build.VERSION.SDK_INT >= 9) {
					df.setRoundingMode(RoundingMode.HALF_UP);
				}
				Log.d("currHoldRunnable", "df.format(num)==" + df.format(num));
				result = df.format(num);
			} catch (Exception e) {
				result = String.valueOf(num);
			}
			return result;
		}
		
		public static String padTradeTime(String tradeTime){
			Log.d("getTradeTime", "getTradeTime==" + tradeTime);
			// Null or empty input gives "". Input shorter than 6 characters is left-padded with
			// zeros, so "93000" becomes "093000". Longer input is returned as is.
			if(TextUtils.isEmpty(tradeTime)){
				tradeTime = "";
			}else {
				if(tradeTime.length() < 6){
					StringBuilder builder = new StringBuilder();
					int needAppend = 6 - tradeTime.length();
					for(int i = 0;i < needAppend;i++){
						builder.append("0");
					}
					builder.append(tradeTime);
					Log.d("getTradeTime", "appendString==" + builder.toString());
					tradeTime = builder.toString();
				}
			}
			return tradeTime;
		}
		
		public static String getSignPrefix(double num){
			String char_ = "";
			// Only positive values get "+"; zero, negative values and NaN get "".
			if (num > 0) {
				char_ = "+";
			}
			return char_;
		}
		
		public static void bindPriceChange(Context context,TextView textView, ImageView iconView, CurrPrice currPrice) {
			if (textView != null && currPrice != null) {
				// iconView is not null-checked, so it must be non-null whenever textView and
				// currPrice are.
				if (iconView.getVisibility() != View.VISIBLE) {
					iconView.setVisibility(View.VISIBLE);
				}

				textView.setText(QuoteUtils.formatSignedDecimal(2, currPrice.low, false));
				double change = currPrice.low;
				// Compares currPrice.low with currPrice.open. When low is at or above open, the
				// text gets the getChangeTextColor(1) colour and the zhang arrow; otherwise it
				// gets the die colour and arrow.
				if (change >= currPrice.open) {
					textView.setTextColor(AppUtils.getChangeTextColor(context, 1));
					iconView.setImageResource(R.drawable.ic_weipan_arrow_zhang);
				} else {
					textView.setTextColor(AppUtils.getChangeTextColor(context, -1));
					iconView.setImageResource(R.drawable.ic_weipan_arrow_die);
				}
			}
		}
		
		public static String getDirectionLabel(int directionType){
			String text = "多";
			// Only 1 maps to "空"; every other value, 0 included, gives "多".
			text = directionType == 1?"空":"多";
			return text;
		}
		
		public static String formatPercent(double num) {
			// num is a fraction: 0.1234 becomes "12.34%".
			return formatPercentWithDigits(2, num);
		}
		
		public static String formatPercentWithDigits(int n, double num) {
			// The multiplication by 100 happens before rounding, so n=1 and 0.05 give "5.0%".
			return formatDecimal(n, num * 100) + "%";
		}
		
		public static int getChangeTextColor(Context context,double change) {
			int color = QuoteUtils.colorFlat;
			// Positive and negative values use app colour resources, while zero and NaN use
			// QuoteUtils.colorFlat, so the sign decides where the colour comes from.
			if (change > 0) {
				color = context.getResources().getColor(R.color.weipan_zhang_text_color);
			} else if (change < 0) {
				color = context.getResources().getColor(R.color.weipan_die_text_color);
			} else {
				color = QuoteUtils.colorFlat;
			}
			return color;
		}
		
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public static String getRealPathFromUri(Context c, Uri uri) {
			 String filePath = null;
			 if(uri != null){
				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// Document URIs are resolved through their document id. The part after the
					// first colon is looked up as an _ID among external MediaStore images. For
					// example, an id "image:42" queries _ID 42. An id with no colon leaves the
					// path null.
					if (DocumentsContract.isDocumentUri(c, uri)) {
						// 如果是document类型的 uri, 则通过document id来进行处理
						String documentId = DocumentsContract.getDocumentId(uri);
						// 使用':'分割
						String[] idParts = documentId.split(":");
						if (idParts.length > 1) {
						String id = idParts[1];
						String selection = MediaStore.Images.Media._ID + "=?";
						String[] selectionArgs = { id };
						String[] projection = { MediaStore.Images.Media.DATA };
						Cursor cursor = null;
						cursor = c.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
							null);
						// A null cursor or a query with no row leaves filePath null.
						if (cursor != null) {
						int columnIndex = cursor.getColumnIndex(projection[0]);
						if (cursor.moveToFirst()) {
							filePath = cursor.getString(columnIndex);
						}
						cursor.close();
						}
						}
					} else { // 如果是 content 类型的 Uri
						// Non-document URIs, and every URI below KitKat, are queried directly for
						// their _data column.
						filePath = getDataColumnPath(c, uri);
					}
				} else {
					// 如果是 content 类型的 Uri
					filePath = getDataColumnPath(c, uri);
				}
			}
			return filePath;
		}
		
		public static String getDataColumnPath(Context c, Uri uri) {
			// 通过_data列查询图片路径
			String[] proj = { MediaStore.Images.Media.DATA };
			// The query must return a non-null cursor that has a _data column and at least one
			// row. Otherwise getColumnIndexOrThrow or getString throws and the caller receives the
			// exception.
			Cursor cursor = c.getContentResolver().query(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			// 最后根据索引值获取图片路径
			return cursor.getString(column_index);
		}
		
		public static void startShareActivity(TJRBaseActionBarActivity context,int shareType,int requestCode){
			Intent intent = new Intent(context,ShareActivity.class);
			intent.putExtra("type", shareType);
			// The result comes back to the caller's onActivityResult with requestCode; shareType
			// is sent under the key "type".
			context.startActivityForResult(intent,requestCode);
		}
		
		public static boolean isWifiConnected(Context context) {
         ConnectivityManager connectivityManager;
         connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         // getActiveNetworkInfo is null when there is no active network, which gives false. Mobile
         // and other network types also give false.
         NetworkInfo info = connectivityManager.getActiveNetworkInfo();
         if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
             return true;
         return false;
        }

		// 不声明受检异常地重新抛出
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			// T is inferred as RuntimeException at the call site, so the compiler asks for no
			// throws clause. Type erasure makes the cast a no-op at runtime, so the original
			// throwable, checked or not, propagates unchanged.
			throw (T) thrown;
		}
}
