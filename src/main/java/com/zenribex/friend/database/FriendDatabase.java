/*
 * Keeps one SQLite database of friend rows, which ships as a raw resource and is copied to disk
 * before it is opened. The constructor calls initDatabase. It picks the folder, copies the
 * packaged file if none exists and opens it. If the friend table is missing, it closes, recopies
 * and reopens. Opening checks the file's SQLite header and moves a version-1 file to version 2.
 * Reads and writes all share the database field, and writes can be grouped by calling
 * beginTransaction, setTransactionSuccessful and endTransaction in that order.
 */
package com.zenribex.friend.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.R;
import com.zenribex.friend.database2.UserCursorReader;
import com.zenribex.friend.message.FriendSummary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FriendDatabase {
	private Context context;// Context实例,这个是在构造方法里传入的
	/**
	 * Null until openDatabase succeeds, and null again after closeDatabase; every query method
	 * uses it as is.
	 */
	private SQLiteDatabase database; // 数据库
	/**
	 * Replaced by selectDbDirectory when external storage is mounted, and every later path is
	 * built from the new value.
	 */
	private String dbDirectory = "/data/data/com.lorvario/databases/";// 数据库存放的路径,也就是要复制到的路径
	private String dbFileName = "friend.db"; // 需要复制的数据库名称
	/**
	 * Target schema version; upgradeDatabase raises any file with a lower version to this one.
	 */
	private int dbVersion = 2;
	private static FriendDatabase instance = null;

	/**
	 * Builds the shared instance on the first call; later calls ignore their context argument.
	 */
	public static FriendDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (FriendDatabase.class) {
				instance = new FriendDatabase(context);
			}
		}
		return instance;
	}
		
	public FriendDatabase(Context context) {
		this.context = context;
		// 页面加载后,已经初始化了数据库,方便与数据库的交互
		initDatabase(true);
	}

	/**
	 * 初始化数据库,若friend表不存在,则关闭数据库并重新复制数据库文件后再打开
	 */
	public void initDatabase(boolean isWritable) {
		// When a database is already open the whole method is skipped, so isWritable has no effect
		// then.
		if (this.database == null || !this.database.isOpen()) {// 数据库为空或未打开
			if (createDatabaseFile(false)) 
				openDatabase(isWritable);
			// tableExists also returns false when opening failed and database is null, so a failed
			// open leads to a forced recopy and a second open.
			if(!tableExists("friend")){
				if(closeDatabase() && createDatabaseFile(true))
					openDatabase(isWritable);
				
			}
		}
	}

	private void openDatabase(boolean isWritable) {
		try {
			// The header is checked before opening, so a file that is not SQLite is replaced
			// rather than handed to SQLiteDatabase.
			if (isValidDatabaseFile()) {
				if (this.database == null || !this.database.isOpen()) {
					HttpLogger.log(Log.VERBOSE,
							"openDatabase DBPath is  " + dbDirectory
									+ dbFileName);
				}
				this.database = SQLiteDatabase.openDatabase(dbDirectory
						+ dbFileName, null,
						isWritable ? SQLiteDatabase.OPEN_READWRITE
								: SQLiteDatabase.OPEN_READONLY); // 返回一个实例
				HttpLogger.log(Log.VERBOSE,
						"openDatabase friendDb is  " + this.database);
				if(null!=database){
					// Runs on every open; a file already at dbVersion passes through unchanged.
					upgradeDatabase(this.database.getVersion(), isWritable);
				}
			} else {
				// A file without the SQLite header is replaced by the packaged copy, then opening
				// is retried through the same checks when the copy succeeds.
				deleteDatabaseFile(dbDirectory);
				if (copyDatabaseFromRaw() && isValidDatabaseFile())
					openDatabase(isWritable);
			}
		} catch (SQLiteException e) {
			// 数据库打开异常
			Log.e("Exception", "打开数据库错误." + e.toString());
		}
	}
	
	/**
	 * Example: a file at version 1 gets the info_user_level column with default 0 and is then
	 * stamped 2, so the next open skips it. A file at version 0 is stamped 2 without any ALTER.
	 */
	private void upgradeDatabase(int version,boolean isWritable){
		if(version<this.dbVersion){    //这里可以写更详细的升级数据库的逻辑
			switch (version) {
			case 1:
				this.database.execSQL("ALTER TABLE friend ADD info_user_level integer DEFAULT 0");
				break;
			case 2:
			default:
				break;
			}
			
			if(version<this.dbVersion){
				// Stamping the version after the ALTER records that the migration ran, so the
				// column is not added twice.
				this.database.setVersion(dbVersion);
			}
		}
	}

	/**
	 * The directory is joined to the name directly, so it must end with a separator.
	 */
	public void deleteDatabaseFile(String databaseDirectory) {
		File file = new File(databaseDirectory + dbFileName);
		if (file.exists()) {
			file.delete();
		}
	}
	
	private void selectDbDirectory(){
		 // When storage is not mounted, dbDirectory keeps whatever value it already has.
		 if(android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)){
			 //如果sdcard存在，优先删除应用目录的数据库文件，使用sdcard上的数据库文件
			 deleteDatabaseFile("/data/data/com.lorvario/databases/");
			 dbDirectory = UserCursorReader.friendDir;
		 }
	}
	
	/**
	 * 调用此方法创建数据库文件
	 */
	public boolean createDatabaseFile(boolean isCreate) {		
		// Runs on every call, so the folder follows the storage state at the time of the call.
		selectDbDirectory();
		File file = new File(dbDirectory + dbFileName);
		if (!file.exists()) {
			return copyDatabaseFromRaw();
		}else {
			if(isCreate){
				file.delete();			
				return copyDatabaseFromRaw();
			}
		}
		// An existing file with isCreate false is kept as is and counts as success.
		return true;
	}

	/**
	 * 如果数据库文件在raw里,则使用此方法进行复制数据库文件
	 */
	private boolean copyDatabaseFromRaw() {
		try {
			File fileDir = new File(dbDirectory);
			// The folder must exist before FileOutputStream can create the file in it.
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			HttpLogger.log(Log.VERBOSE, "copyDataBase " + dbDirectory
					+ " dir " + fileDir.exists());

			InputStream is = context.getResources().openRawResource(
					R.raw.friend);
			HttpLogger.log(Log.VERBOSE, "copyDataBase 1111111");
			OutputStream os = new FileOutputStream(dbDirectory + dbFileName);
			HttpLogger.log(Log.VERBOSE, "copyDataBase OutputStream " + os);
			byte[] buffer = new byte[1024];
			int count;
			// Copies in 1024-byte chunks until read returns -1 at the end of the resource.
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
			HttpLogger.log(Log.VERBOSE, "copyDataBase OutputStream end");
			os.flush();
			os.close();
			is.close();

			return true;
		} catch (IOException e) {
			// 文件复制异常
			Log.e("Exception", "复制数据库失败!" + e.toString());
		}

		// Reached only after an IOException; callers then skip opening.
		return false;
	}

	public boolean tableExists(String tablename) {
		boolean result = false;
		if (tablename == null || this.database == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			// Counts sqlite_master rows whose type is table and whose name matches; a name that is
			// null or absent gives false.
			cursor = database.query("sqlite_master", new String[] {
							"COUNT(*)  as CNT" },
					"type=? and name=?",
					new String[] { "table", tablename }, null,null, null);
			if (cursor != null && cursor.moveToNext()) {
				// A count above zero means the table exists.
				result = (0 < cursor.getInt(0));
			}
		} catch (Exception e) {
			// 查询失败时视为表不存在
		} 
		finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	/**
	 * 判断数据库文件是否有效
	 */
	private boolean isValidDatabaseFile() {
		boolean returnValue = true;
		File file = new File(dbDirectory + dbFileName);

		// A missing or unreadable file fails here, before any reader is opened.
		if (!file.canRead()) {
			return false;
		}

		FileReader fileReader = null;
		try {
			char[] header = new char[16];

			fileReader = new FileReader(file); // 从文件读取字符
			// Reads the first 16 characters, the length of the SQLite header string.
			fileReader.read(header, 0, header.length);

			// 有效SQLite数据库文件头部为"SQLite format 3\0"
			if (header[0] != 'S' || header[1] != 'Q' || header[2] != 'L'
					|| header[3] != 'i' || header[4] != 't' || header[5] != 'e'
					|| header[6] != ' ' || header[7] != 'f' || header[8] != 'o'
					|| header[9] != 'r' || header[10] != 'm' || header[11] != 'a'
					|| header[12] != 't' || header[13] != ' '
					|| header[14] != '3' || header[15] != 0) {
				returnValue = false;
			}
		} catch (FileNotFoundException e) {
			// 数据库文件未找到异常
			returnValue = false;
			Log.e("Exception", "数据库文件没找到! " + e.toString());
		} catch (IOException e) {
			// 数据库文件读取异常
			returnValue = false;
			Log.e("Exception", "读取数据库文件错误! " + e.toString());
		} finally {
			if (null != fileReader) {
				try {
					fileReader.close();
				} catch (IOException e) {
					// 数据库文件关闭异常
					Log.e("Exception", "关闭读取数据库流失败! " + e.toString());
				}
			}
		}
		return returnValue;
	} 

	/**
	 * 关闭数据库
	 * 
	 */
	public boolean closeDatabase() {
		boolean ret = true;
		try {
			// Calls close repeatedly until isOpen reports false.
			while(database!=null && database.isOpen()){
				database.close();
			}
			// Clearing the field makes the next initDatabase open the database again.
			database = null;
		} catch (Exception e) {
			// On failure initDatabase does not recopy, because closeDatabase must return true
			// first.
			ret = false;
			Log.e("Exception", "关闭数据库失败! " + e.toString());
		}
		return ret;
	}
	
	/**
	 * Returns every row whose owner is userId, converted by UserCursorReader.readUsers.
	 */
	public ResultList<User> getUserList(Long userId) {
		String sql = "select * from friend where my_user_id ='" + userId + "'";
		Cursor cursor = database.rawQuery(sql, null);
		return UserCursorReader.readUsers(cursor);
	}
	
	public ResultList<User> getUserListOrdered(long userId) {
		String sql = "select * from friend where my_user_id ='"+userId+"'";
		
		HttpLogger.log(Log.VERBOSE, "getUserListorder is " + database);
		Cursor cursor = database.rawQuery(sql, null);
		// Selects the same rows as getUserList but converts them with
		// UserCursorReader.readNotReadUsers.
		return UserCursorReader.readNotReadUsers(cursor);
	}

	public synchronized void deleteFriend(Long userId, Long friendId) {
		// Removes only the one friendId row in userId's list.
		String friend_sql = "delete from friend where my_user_id='"+userId+"' and user_id='"+friendId+"'";
		database.execSQL(friend_sql);
	}
	
	/**
	 * Returns the row id from insert, -1 if insert fails, or 0 for a null user.
	 */
	public synchronized long insertFriend(User user, Long userId) {
		if (user == null) {
			return 0;
		}

		ContentValues values = new ContentValues();
		values.put("my_user_id", userId);
		values.put("user_id", user.getUserId());
		values.put("userAccount", user.getUserAccount());
		values.put("type", user.getType());
		values.put("headurl", user.getHeadurl());
		values.put("name", user.getName());
		values.put("sex", user.getSex());
		values.put("selfDescription", user.getSelfDescription());
		values.put("purview", user.getPurview());
		values.put("birthday", user.getBirthday());
		values.put("profession", user.getProfession());
		values.put("address", user.getAddress());
		values.put("stockAge", user.getStockAge());
		values.put("investmentStyle", user.getInvestmentStyle());
		values.put("friendRelationId", user.getFriendRelationId());
		// getIsVip is stored in the column that upgradeDatabase adds to version-1 files.
		values.put("info_user_level", user.getIsVip());
		return database.insert("friend", null, values);
	}
	
	public synchronized void updateFriend(User user) {
		if (user == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("user_id", user.getUserId());
		values.put("userAccount", user.getUserAccount());
		values.put("type", user.getType());
		values.put("headurl", user.getHeadurl());
		values.put("name", user.getName());
		values.put("sex", user.getSex());
		values.put("selfDescription", user.getSelfDescription());
		values.put("purview", user.getPurview());
		values.put("birthday", user.getBirthday());
		values.put("profession", user.getProfession());
		values.put("address", user.getAddress());
		values.put("stockAge", user.getStockAge());
		values.put("investmentStyle", user.getInvestmentStyle());
		values.put("friendRelationId", user.getFriendRelationId());
		values.put("info_user_level", user.getIsVip());
		// Rows are matched on user_id alone, so each owner's row for this friend is updated;
		// my_user_id is left unchanged.
		database.update("friend", values, "user_id=? ",
				new String[] { String.valueOf(user.getUserId()) });
	}
	
	public synchronized long insertFriendSummary(FriendSummary user, Long userId) {
		if (user == null) {
			return 0;
		}

		// Only six columns are set; the other columns take the table defaults.
		ContentValues values = new ContentValues();
		values.put("my_user_id", userId);
		values.put("user_id", user.userId);
		values.put("headurl", user.headurl);
		values.put("name", user.userName);
		values.put("selfDescription", user.selfDescription);
		values.put("info_user_level", user.isVip);
		return database.insert("friend", null, values);
	}
	
	public User getFriend(Long userId, Long friendId) {
		User user = null;
		String sql = "select * from friend where my_user_id='"
		+ userId + "' and user_id='" + friendId + "'";
		Cursor cursor = database.rawQuery(sql, null);
		ResultList<User> result = UserCursorReader.readUsers(cursor);
		// Returns the first matching row, or null when readUsers gives null or an empty list.
		if (result != null && result.size() > 0) {
			user = result.get(0);
		}
		return user;
	}
	
	public synchronized void clearFriends() {
		// Deletes the rows of every owner, not just one user.
		database.execSQL("delete from friend");
	}
	
	
	public void beginTransaction() {
		// Changes are committed only if setTransactionSuccessful is called before endTransaction;
		// otherwise endTransaction rolls them back.
		database.beginTransaction();
	}
	
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}
	
	public void endTransaction() {
		database.endTransaction();
	}
	
}
