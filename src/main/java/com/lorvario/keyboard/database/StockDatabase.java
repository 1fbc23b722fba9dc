/*
 * Keeps one shared handle to a bundled SQLite stock table and answers keyboard lookups against it.
 * Opening runs three steps. prepareDatabase copies the raw resource to disk when the file is
 * absent. openDatabase checks the file header and stamps or rebuilds the schema version. A check
 * for the keyboard table then forces a fresh copy when that table is missing. Every search clears
 * and refills the one shared stockList through readStocks and returns that same object, so a later
 * search overwrites results a caller still holds. Writes go directly through insertStock, or are
 * batched with queueStock and flushQueue.
 */
package com.lorvario.keyboard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.lorvario.http.model2.ResultList;
import com.lorvario.keyboard.R;
import com.lorvario.keyboard.feedback.LogUtils;
import com.lorvario.keyboard.model.StockInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class StockDatabase {

	/**
	 * Log tag shared by the open, copy and header-check failures.
	 */
	private final static String KEY_EXCEPTION = "Exception";
	private final static int EQUAL_MATCH = 0;  // 完全匹配
	//数据库名称
	private String dbDirectory = "/data/data/com.lorvario/databases/", dbFileName = "Stock.db";
	//数据版本
	private int dbVersion = 9;
	//数据库操作对象
	private SQLiteDatabase database;
	/**
	 * Only the first Context handed to getInstance is kept; later calls return the existing object
	 * and ignore their argument.
	 */
	private static StockDatabase instance = null;
	private Context context;
	/**
	 * Stays null until queueStock runs, and flushQueue sets it back to null.
	 */
	private ResultList<StockInfo> pendingStocks;
	/**
	 * Result buffer shared by every query method and returned to callers as is.
	 */
	private ResultList<StockInfo> stockList;
	/**
	 * The path set here can still be replaced during open, because selectStorageDirectory switches
	 * to StockSqlBuilder.stockDirectory whenever external storage reports mounted.
	 */
	private StockDatabase(Context context) {
		this.context = context;
		// The app's own databases folder (/data/data/com.lorvario/databases/ on a device).
		this.dbDirectory = context.getDatabasePath(dbFileName).getParent() + "/";
		this.stockList = new ResultList<StockInfo>();
		// Passing true makes openDatabase use open flag 0 (read-write) rather than 1 (read-only).
		this.open(true);
	}
	
	/**
	 * 获取数据库对象
	 */
	public static StockDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (StockDatabase.class) {
				instance = new StockDatabase(context);
			}
		}
		return instance;
	}

	/**
	 * Does nothing while a handle is open. If the keyboard table is missing, the handle is closed
	 * and the file is deleted, recopied and reopened. tableExists also reports a missing table
	 * when no handle was obtained. A failed close abandons the attempt.
	 */
	public void open(boolean reload) {
		if ((database == null) || (!database.isOpen())) {
			if (prepareDatabase(false)) {
				openDatabase(reload);
			}
			if (!tableExists("keyboard")) {
				if (!(closeDatabase()))
					return;
				if (prepareDatabase(true))
					openDatabase(reload);
			}
		}
	}

	/**
	 * The flag picks the open mode: true gives 0 (read-write) and false gives 1 (read-only). A
	 * file without the SQLite header is deleted and recopied, and the method calls itself once the
	 * copy passes the check. If the copy fails, it returns with no handle. SQLiteException is
	 * logged, not rethrown.
	 */
	private void openDatabase(boolean databaseIsNew) {
		try {
			if (isValidDatabaseFile()) {
				if ((this.database == null) || (!this.database.isOpen()))
					this.database = SQLiteDatabase.openDatabase(this.dbDirectory
							+ this.dbFileName, null, databaseIsNew ? 0
							: 1);
				if (this.database == null)
					return;
				upgradeDatabase(this.database.getVersion(),databaseIsNew);
			} else {
				deleteDatabase(dbDirectory);
				if (copyDatabaseFromRaw() && isValidDatabaseFile())
					openDatabase(databaseIsNew);
			}
		} catch (SQLiteException e) {
			Log.e(KEY_EXCEPTION, "打开数据库错误." + e.toString());
		}
	}

	/**
	 * A stored version at or above dbVersion (9) leaves the file alone. For the listed versions,
	 * the file is closed, deleted and reopened through open, which recopies the bundled database,
	 * and the new handle is then stamped 9. For example, stored version 7 leads to delete, recopy
	 * and setVersion(9). Other versions below 9, such as 0 or 4, are only stamped.
	 */
	private void upgradeDatabase(int version,boolean reload) {
		if (version >= this.dbVersion)
			return;
		try{
			switch (version) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
				closeDatabase();
				deleteDatabase(dbDirectory);
				open(reload);
			}
			this.database.setVersion(this.dbVersion);
		}
		catch(Exception e){
			Log.e("ddd", "lmn  error  "+e.toString());
		}
	}

	/**
	 * Removes only dbFileName inside the given directory, so the argument must end with a
	 * separator, as dbDirectory does.
	 */
	public void deleteDatabase(String dbPath) {
		File file = new File(dbPath + dbFileName);
		if (file.exists())
			file.delete();
	}

	private void selectStorageDirectory() {
		// The string compare is against the mounted state; when it holds, the internal copy is
		// removed and every later path uses the external directory.
		if (Environment.getExternalStorageState().equals("mounted")) {
			deleteDatabase("/data/data/com.lorvario/databases/");
			dbDirectory = StockSqlBuilder.stockDirectory;
		}
	}

	/**
	 * An existing file is kept unless reload is true, in which case it is deleted and recopied; a
	 * missing file is always copied. The copy result becomes the return value.
	 */
	public boolean prepareDatabase(boolean reload) {
		selectStorageDirectory();
		File f = new File(dbDirectory + dbFileName);
		boolean prepared = false;
		if (!f.exists()) {
			prepared = copyDatabaseFromRaw();
		} else if (reload) {
			f.delete();
			prepared = copyDatabaseFromRaw();
		} else {
			prepared = true;
		}
		return prepared;

	}

	/**
	 * Copies R.raw.stock byte for byte in 1024-byte chunks, creating the directory first. Any
	 * IOException is logged and yields false.
	 */
	private boolean copyDatabaseFromRaw() {
		boolean copySuccess = false;
		try {
			File dbFile = new File(dbDirectory);
			if (!dbFile.exists()) {
				dbFile.mkdirs();
			}
			InputStream myInput = context.getResources().openRawResource(R.raw.stock);
			OutputStream myOutput = new FileOutputStream(dbDirectory + dbFileName);
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
			return true;
		} catch (IOException e) {
			Log.e(KEY_EXCEPTION, "复制数据库失败!" + e.toString());
		}
		return copySuccess;
	}

	/**
	 * Counts sqlite_master rows of type table with the given name. A null name, a null handle or
	 * any query error all give false.
	 */
	public boolean tableExists(String table) {
		boolean result = false;
		if ((table == null) || (this.database == null))
			return result;
		Cursor cursor = null;
		try {
			cursor = database.query("sqlite_master",
					new String[] { "COUNT(*)  as CNT" }, "type=? and name=?",
					new String[] { "table", table }, null, null, null);
			if ((cursor != null) && (cursor.moveToNext())) {
				result = cursor.getInt(0) > 0;
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	// 检查文件头是否为 SQLite 数据库格式
	private boolean isValidDatabaseFile() {
		boolean isValid=true;
		String dbPath = dbDirectory+dbFileName;
		File f = new File(dbPath);
		// An unreadable or absent file fails at once without opening a reader.
		if (!f.canRead()) {
			return false;
		}
		FileReader stringBuffer = null;
		try {
			stringBuffer = new FileReader(f);
			char []reader=new char[16];
			// Compares the first 16 characters with the SQLite header text followed by a NUL. For
			// a shorter file the unread slots stay 0 and fail an earlier letter test.
			stringBuffer.read(reader, 0, 16);
			if(reader[0]!='S'||reader[1]!='Q'||reader[2]!='L'||reader[3]!='i'||reader[4]!='t'||reader[5]!='e'||reader[6]!=' '||reader[7]!='f'||reader[8]!='o'||reader[9]!='r'||reader[10]!='m'||reader[11]!='a'||reader[12]!='t'||reader[13]!=' '||reader[14]!='3'||reader[15]!=0)
				isValid=false;
		} catch (FileNotFoundException e) {
			Log.e("Exception", "数据库文件没找到! " + e.toString());
			isValid=false;
		} catch (IOException e) {
			Log.e("Exception", "读取数据库文件错误! " + e.toString());
			isValid=false;
		} finally {
			if (stringBuffer!= null) {
				try {
					stringBuffer.close();
				} catch (IOException e) {
					Log.e("Exception", "关闭读取数据库流失败! " + e.toString());
				}
			}
		}
		return isValid;

	}

	/**
	 * The query comes from buildHistoryQuery. Any failure, including a null handle, is swallowed
	 * and leaves the shared list empty.
	 */
	public ResultList<StockInfo> queryStocks(boolean orderByCode,
			boolean onlyHasQuotaion, String[] likeCodes,String[] notLikeCodes) {
		if (stockList != null) {
			stockList.clear();
		}
		try {
			String sql = StockSqlBuilder.buildHistoryQuery(orderByCode, onlyHasQuotaion,likeCodes,notLikeCodes);
			Cursor cursor = database.rawQuery(sql, null);
			readStocks(cursor);
		} catch (Exception e) {
		}

		return stockList;
	}

	/**
	 * Runs whatever statement buildUpdateHistorySql produces; errors are only logged.
	 */
	public void insertStock(StockInfo stockInfo) {
		try {
			database.execSQL(StockSqlBuilder.buildUpdateHistorySql(stockInfo));
		} catch (Exception e) {
			Log.e("ddd", "lmn 插入记录出错"+e.toString());
		}
	}

	/**
	 * Exact lookup on fdm (match type EQUAL_MATCH, one row asked for). The do-while ends after the
	 * first row because info is then non-null. No row or any error gives null.
	 */
	public StockInfo findStockByFullCode(String fc) {
		if ((fc == null) || (fc.length() == 0))
			return null;
		StockInfo info = null;
		Cursor cursor = null;
		try {
			String sql = StockSqlBuilder.buildLikeQuery("fdm", fc, EQUAL_MATCH,
					false, true, 1, null, null);
			cursor = database.rawQuery(sql, null);
			if ((cursor == null) || (cursor.getCount() == 0)){
				return null;
			}
			if (cursor.moveToFirst()) {
				do {
					info = new StockInfo(
							cursor.getString(cursor.getColumnIndex("stockId")),
							cursor.getString(cursor.getColumnIndex("fdm")),
							cursor.getString(cursor.getColumnIndex("jc")),
							cursor.getString(cursor.getColumnIndex("sfdm")),
							cursor.getString(cursor.getColumnIndex("py")),
							cursor.getString(cursor.getColumnIndex("dm")),
							cursor.getString(cursor.getColumnIndex("stockPlateId")),
							cursor.getString(cursor.getColumnIndex("type")), 
							cursor.getString(cursor.getColumnIndex("time"))
							);
				} while ((info == null) && (cursor.moveToNext()));

			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}
	
	/**
	 * Same single-row exact lookup as findStockByFullCode, keyed on the dm column.
	 */
	public StockInfo findStockByCode(String stockCode) {
		if ((stockCode == null) || (stockCode.length() == 0))
			return null;
		StockInfo stockInfo = null;
		Cursor cursor = null;
		try {
			String sql = StockSqlBuilder.buildLikeQuery("dm", stockCode, EQUAL_MATCH,
					false, true, 1, null, null);
			cursor = database.rawQuery(sql, null);
			if ((cursor == null) || (cursor.getCount() == 0))
				return null;
			if (cursor.moveToFirst()) {
				do {
					stockInfo = new StockInfo(cursor.getString(cursor.getColumnIndex("stockId")),
											  cursor.getString(cursor.getColumnIndex("fdm")),
											  cursor.getString(cursor.getColumnIndex("jc")),
											  cursor.getString(cursor.getColumnIndex("sfdm")),
											  cursor.getString(cursor.getColumnIndex("py")),
											  cursor.getString(cursor.getColumnIndex("dm")),
											  cursor.getString(cursor.getColumnIndex("stockPlateId")),
											  cursor.getString(cursor.getColumnIndex("type")), 
											  cursor.getString(cursor.getColumnIndex("time")));
				} while ((stockInfo == null) && (cursor.moveToNext()));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return stockInfo;
	}
	
	/**
	 * matches() must cover the whole string, so the trailing $ adds nothing; "600000" is true,
	 * while "" and "60a" are false.
	 */
	public boolean isNumeric(String str){  
	    return str == null ? false : str.matches("[0-9]+$");    
	 }  
	
	/**
	 * Optional letters followed by at least one digit: "sz000001" and "000001" are true, "abc" is
	 * false.
	 */
	public boolean isAlphanumeric(String str){
		return str == null ? false : str.matches("[a-zA-Z]*[0-9]+$");
	}
	
	public boolean isLetters(String str){
		return str == null ? false : str.matches("[a-zA-Z]+$");
	}
	
	/**
	 * Allows leading asterisks, then one or more CJK ideographs, ASCII letters, whitespace or the
	 * fullwidth capitals A and B.
	 */
	public boolean isChineseOrLetters(String str){
		return str == null ? false : str.matches("[*]*[\\u4e00-\\u9fa5a-zA-Z\\s\uFF22\uFF21]+$");
	}
	
	
	
	/**
	 * 根据输入前缀进行搜索
	 */
	public ResultList<StockInfo> searchByPrefix(String text, int showNum) {
		ResultList<StockInfo> sList = null;
		// Returns null for null text, a missing handle or list, or text that fits none of the
		// patterns; otherwise it returns the shared list.
		if ((stockList == null) || (database == null) || (text == null)) {
			return sList;
		}
		Cursor cursor = null;
		try {
			// Cleared before classification, so even unmatched input empties earlier results.
			stockList.clear();
			String sql = "";
			// The order of tests picks the column: digits go to dm, and pure letters go to py
			// before the broader Chinese-or-letters test can take them. Letters-then-digits go to
			// fdm, and the remaining Chinese text goes to jc. For example, "zgpa" searches py and
			// "sz0001" searches fdm.
			if (isNumeric(text)){
				sql = StockSqlBuilder.buildPrefixQuery("dm", text, false,false, showNum, null, null);
				cursor = database.rawQuery(sql, null);
			} else if (isLetters(text)) {
				sql = StockSqlBuilder.buildPrefixQuery("py", text, false,false, showNum, null, null);
				cursor = database.rawQuery(sql, null);
			} else if (isAlphanumeric(text)) {
				sql = StockSqlBuilder.buildPrefixQuery("fdm", text, false,false, showNum, null, null);
				cursor = database.rawQuery(sql, null);
			} else if (isChineseOrLetters(text)) {
				sql = StockSqlBuilder.buildPrefixQuery("jc", text, false,false, showNum, null, null);
				cursor = database.rawQuery(sql, null);
			} else {
				return sList;
			}
			if (cursor != null) {
				readStocks(cursor);
			}
		} catch (Exception e) {
		}
		sList = stockList;
		return sList;
	}
	

	/**
	 * 根据输入代码进行搜索
	 */
	public ResultList<StockInfo> searchByCode(String stockCode,boolean orderByCode,boolean onlyHasQuotaion,int showNum,String[] likeCodes,String[] notLikeCodes){
		if (stockList != null) {
			stockList.clear();
		}
		ResultList<StockInfo> sList = null;
		// Only 1 to 6 digits qualify; other input returns the cleared shared list, or null if it
		// was never created.
		if (stockCode == null || !stockCode.matches("^[0-9]{1,6}$") || (database == null) ) 
			return stockList;
		// Runs up to three passes with matchType 0, 1 and 2, subtracting each pass's row count
		// from showNum and passing the remainder on. For example, showNum 10 with 1 first-pass hit
		// and 9 second-pass hits stops before the third pass. Rows append to one list in pass
		// order.
		for (int matchType = 0; (matchType < 3) && (showNum > 0); ++matchType) {
			String sql = StockSqlBuilder.buildLikeQuery("dm", stockCode, matchType,
					orderByCode, onlyHasQuotaion, showNum,likeCodes,notLikeCodes);
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				showNum -= cursor.getCount();
				readStocks(cursor);
			}
		}
		sList = stockList;
	return sList;
	}
	
	/**
	 * 根据输入名称进行搜索
	 */
	public ResultList<StockInfo> searchByName(String stockNameExpression,boolean orderByCode,boolean onlyHasQuotaion,int showNum,String[] likeCodes,String[] notLikeCodes){
		if (stockList != null){
			stockList.clear();
		}
		ResultList<StockInfo> sList = null;
		if (stockNameExpression == null || stockNameExpression.length() <= 0 || (database==null))
		   return stockList;
		// Same three-pass scheme as searchByCode, on the jc column.
		for (int matchType = 0; (matchType < 3) && (showNum > 0); ++matchType) {
			String sql = StockSqlBuilder.buildLikeQuery("jc", stockNameExpression, matchType,
					orderByCode, onlyHasQuotaion, showNum,likeCodes,notLikeCodes);
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				showNum -= cursor.getCount();
				readStocks(cursor);
			}
		}
		sList = stockList;
	    return sList;
	}
	
	/**
	 * 根据输入名称进行搜索
	 */
	public ResultList<StockInfo> searchByNameOnce(String stockNameExpression,boolean orderByCode,boolean onlyHasQuotaion,int showNum,String[] likeCodes,String[] notLikeCodes){
		if (stockList != null){
			stockList.clear();
		}
		ResultList<StockInfo> sList = null;
		if (stockNameExpression == null || stockNameExpression.length() <= 0 || (database==null))
		   return stockList;
		    // One query from buildParenthesizedQuery replaces the three passes.
		    String sql = StockSqlBuilder.buildParenthesizedQuery("jc", stockNameExpression, 
					orderByCode, onlyHasQuotaion, showNum,likeCodes,notLikeCodes);
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				showNum -= cursor.getCount();
				readStocks(cursor);
			}
		sList = stockList;
	    return sList;
	}
	
	/**
	 * 根据输入拼音进行搜索
	 */
	public ResultList<StockInfo> searchByPinyin(String pinyin,boolean orderByCode,boolean onlyHasQuotaion,int showNum,String[] likeCodes,String[] notLikeCodes){
		if (stockList != null){
			stockList.clear();
		}
		ResultList<StockInfo> sList = null;
		if (pinyin == null || pinyin.length() <= 0 || (database==null))
		   return stockList;
		
		// Three-pass scheme on the py column.
		for (int matchType = 0; (matchType < 3) && (showNum > 0); ++matchType) {
			String sql = StockSqlBuilder.buildLikeQuery("py", pinyin, matchType,
					orderByCode, onlyHasQuotaion, showNum,likeCodes,notLikeCodes);
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				showNum -= cursor.getCount();
				readStocks(cursor);
			}
		}
		sList = stockList;
	    return sList;
	}
	
	/**
	 * The lock covers both creating the pending list and appending to it.
	 */
	public synchronized void queueStock(StockInfo stock) {
		if (pendingStocks == null)
			pendingStocks = new ResultList<StockInfo>();
		pendingStocks.add(stock);
	}
	public void flushQueue() {
		if (pendingStocks == null)
			return;
		int listSize = 0;
		if(pendingStocks != null){
			listSize =  pendingStocks.size();
		}
		// Batches of 20 or more run inside one transaction; smaller batches are written row by
		// row.
		boolean useTransaction = (listSize >= 20);
		if (useTransaction) {
			database.beginTransaction();
		}
		try {
			if(pendingStocks != null){
				for (StockInfo stock : pendingStocks) {
					insertValues(StockSqlBuilder.toContentValues(stock));
				}
			}
			// Skipped when an insert throws, so endTransaction rolls back the whole batch.
			if (useTransaction) {
				database.setTransactionSuccessful();
			}
		} catch (Exception e) {
		} finally {
			if (useTransaction) {
				database.endTransaction();
			}
			// The queue is dropped whether or not the writes succeeded.
			if (pendingStocks != null) {
				pendingStocks.clear();
				pendingStocks = null;
			}
		}
	}
	

	/**
	 * replace inserts the row, or swaps out the existing one on a key conflict. A null handle or
	 * null values does nothing.
	 */
	public synchronized void insertValues(ContentValues values) {
		if ((values == null) || (database == null)) {
			return;
		}
		database.replace("keyboard", null, values);
	}

	/**
	 * Returns the time field of the first row from buildLatestQuery, or "" when there is none, and
	 * refills the shared list along the way.
	 */
	public String getFirstStockName() {
		
		String temp = "";
		Cursor cursor = database.rawQuery(StockSqlBuilder.buildLatestQuery(), null);
		if(stockList != null){
			stockList.clear();
		}
		List<StockInfo> list = readStocks(cursor);
		if(list != null && list.size() > 0)
			temp = list.get(0).getTime();
		return temp;
	}
	
	/**
	 * Appends to stockList without clearing it, so callers clear first, and creates the list if it
	 * is null. A non-null cursor is always closed here, including on the early zero-row return.
	 */
	private ResultList<StockInfo> readStocks(Cursor cursor) {
		if ((cursor == null)) { 
			return stockList;
		}
		
		try {
			
			if((cursor.getCount() == 0)) 
				return stockList;
			if (cursor.moveToFirst()) {
				if (stockList == null) {
					stockList = new ResultList<StockInfo>();
				}
				do {
					StockInfo info = new StockInfo(
							cursor.getString(cursor.getColumnIndex("stockId")),
							cursor.getString(cursor.getColumnIndex("fdm")),
							cursor.getString(cursor.getColumnIndex("jc")),
							cursor.getString(cursor.getColumnIndex("sfdm")),
							cursor.getString(cursor.getColumnIndex("py")),
							cursor.getString(cursor.getColumnIndex("dm")),
							cursor.getString(cursor.getColumnIndex("stockPlateId")),
							cursor.getString(cursor.getColumnIndex("type")),
							cursor.getString(cursor.getColumnIndex("time")));
					
					stockList.add(info);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		return stockList;
	}

	public boolean closeDatabase() {
		try {
			// close is repeated while isOpen still reports true. Dropping the handle afterwards
			// makes open build a new one. False comes only from a thrown close.
			while ((this.database != null) && (this.database.isOpen())) {
				LogUtils.log(2,"关闭数据库");
				this.database.close();
			}
			this.database = null;
		} catch (Exception e) {
			Log.e("Exception", "关闭数据库失败! " + e.toString());
			return false;
		}
		return true;
	}
}
