/*
 * Holds two fixed lists of stock code filters. Entries with a trailing % are prefix wildcards in
 * SQL LIKE syntax, while the six-digit entries name single codes.
 */
package com.lorvario.keyboard.stockcodes;

/**
 * The extended set drops the 900% prefix of the basic set and adds three exact codes instead.
 */
public class StockCodes {

	//基本键盘：沪深A股，创业板，B股
	public final static String[] basicCodes = {"000%",		//深圳A股主板
											   "002%",		//深圳A股中小板
											   "300%",		//深圳创业板
											   "600%",		//上海A股
											   "601%",		//上海A股
											   "603%",		//上海A股
											   "900%"};		//上海B股
	
	//完备键盘：沪深A股，创业板，深证成指，中小板指，创业板指
	public final static String[] extendedCodes = {"000%", 	//深圳A股主板
		                                          "002%",	//深圳A股中小板
		                                          "300%", 	//深圳创业板
		                                          "600%",	//上海A股
		                                          "601%",	//上海A股
		                                          "603%",	//上海A股
		                                          "399001",	//深圳成指
		                                          "399005", //中小板指
		                                          "399006"};//创业板指
	
}
