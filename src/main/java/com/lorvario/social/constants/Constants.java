package com.lorvario.social.constants;

/**
 * 常量类
 *
 */
public class Constants {
	//股票名称键值保存
	public static String stockNameKey="stockName";
}
