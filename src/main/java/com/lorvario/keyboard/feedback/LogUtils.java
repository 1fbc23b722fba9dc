package com.lorvario.keyboard.feedback;

import android.util.Log;

/**
 * 将日志相关方法抽出，放在自己的工具类当中
 * 
 */
public class LogUtils {
	private static String logTag = "ddd";

	/***
	 * 输入指定日志等级，打印相应等级的日志
	 * 
	 * @param level
	 *            0,1,2,3,4 分别代表verbose,debug, info ，warn，error等调试信息
	 */
	public static void log(int level, String txt) {

		switch (level) {

		case 0:
			Log.v(logTag, "" + txt);
			break;

		case 1:
			Log.d(logTag, "" + txt);
			break;

		case 2:

			Log.i(logTag, "" + txt);
			break;

		case 3:

			Log.w(logTag, "" + txt);
			break;

		case 4: // 错误级别的信息打印到日志里面
			Log.e(logTag, "" + txt);

			break;

		default:
			Log.v(logTag, "" + txt);
			break;

		}// end of switch
	}

	/**
	 * 沉睡一定时间的时长
	 * 
	 * @param seconds 秒数
	 * @return true代表没有发生异常，否则代表可能存在中断
	 */
	public static boolean sleepSeconds(double seconds) {
		boolean uninterrupted = true;
		try {
			Thread.currentThread();
			Thread.sleep((int) (seconds * 1000));
		} catch (InterruptedException e) {
			uninterrupted = false;
			e.printStackTrace();
		}
		return uninterrupted;
	}

}// end of class LogUtils
