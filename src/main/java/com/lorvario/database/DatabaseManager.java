/*
 * Keeps the app's per-user local data (contacts, messages, components, subscriptions, square
 * posts, friends-circle moments, circles, chats, stocks and home cards) in one SQLite database
 * behind a lazily created singleton. Each method gets a writable or readable handle from
 * getDatabase, builds ContentValues or SQL, and hands the resulting cursor to a reader or mapper
 * class that builds the returned entities. Most queries filter by a my_user_id column, so each
 * user's rows sit side by side in the same tables. Several writers also upsert the author into
 * user_info, which later joins use for names and levels. The nested helper creates the schema on
 * first open and upgrades it through a fall-through switch of versioned steps.
 */
package com.lorvario.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.lorvario.chat.entity.ChatInfo;
import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.circle.entity.CircleChat;
import com.lorvario.circle.entity.CircleChatGroup;
import com.lorvario.circle.entity.CircleFlow;
import com.lorvario.circle.entity.CircleNews;
import com.lorvario.circle.entity.CircleNote;
import com.lorvario.circle.entity.CircleUnreadDao;
import com.lorvario.cursor.ChatInfoMapper;
import com.lorvario.cursor.ChatRecordMapper;
import com.lorvario.cursor.CircleChatMapper;
import com.lorvario.cursor.CircleMapper;
import com.lorvario.cursor.CircleMessageMapper;
import com.lorvario.cursor.CircleNewsMapper;
import com.lorvario.cursor.CircleRoleMapper;
import com.lorvario.cursor.ComponentCursorReader;
import com.lorvario.cursor.ContactMapper;
import com.lorvario.cursor.FeedCursorReader;
import com.lorvario.cursor.GuideTable;
import com.lorvario.cursor.HomeCardCursorReader;
import com.lorvario.cursor.LikeMessageMapper;
import com.lorvario.cursor.MessageCursorReader;
import com.lorvario.cursor.ReviewCursorReader;
import com.lorvario.cursor.SquareRecordMapper;
import com.lorvario.cursor.StockCursorReader;
import com.lorvario.cursor.UserMapper;
import com.lorvario.cursor.ViewListValues;
import com.lorvario.entity.Contact;
import com.lorvario.entity.ComponentEvent;
import com.lorvario.friendscircle.model.FriendsCircleReview;
import com.lorvario.friendscircle.model.Moment;
import com.lorvario.friendscircle.model.Praise;
import com.lorvario.home.card.HomeCardPrefs;
import com.lorvario.home.entity.HomeTpEnum;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.home.entity.model.HomeCardEntity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.microinterviews.entity.ColumnEntity;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.microinterviews.mapper.CommentCursorReader;
import com.lorvario.microinterviews.mapper.IssueCursorReader;
import com.lorvario.paper.db.DbNewsPaperReader;
import com.lorvario.paper.entity.DbNewsPaper;
import com.lorvario.quotation.entity.MyStock;
import com.lorvario.square.entity.SquareRecord;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The synchronized methods lock on the single instance, so they serialize against one another
 * only; the methods without the modifier run unlocked alongside them.
 */
public class DatabaseManager {
	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully
	 * constructed manager rather than a partly initialized one.
	 */
	private static volatile DatabaseManager instance = null;
	/**
	 * Built once in the constructor and shared by every method, so all reads and writes go through
	 * the same helper and database file.
	 */
	private DatabaseHelper dbHelper = null;

	/**
	 * Private, so getInstance is the only way to get a manager; the context passed on the first
	 * call is the one the helper keeps for its lifetime.
	 */
	private DatabaseManager(Context context) {
		this.dbHelper = new DatabaseHelper(context);
	}

	/**
	 * The unlocked null check avoids taking the class lock after the first call, and the second
	 * check inside the lock stops two threads that both saw null from each building a helper.
	 * Calls after the first ignore their context argument.
	 */
	public static DatabaseManager getInstance(Context context) {
		if (instance == null)
			synchronized (DatabaseManager.class) {
				if (instance == null)
					instance = new DatabaseManager(context);
			}
		return instance;
	}

	/**
	 * true asks the helper for a writable handle and false for a readable one. The first call of
	 * either kind opens the file, which is when SQLiteOpenHelper runs onCreate or onUpgrade.
	 */
	public SQLiteDatabase getDatabase(boolean mode) {
		return mode ? this.dbHelper.getWritableDatabase()
				: this.dbHelper.getReadableDatabase();
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, -1 when the insert fails, or 0 without
	 * writing when entity is null. states is not put, so the column default of 0 set in migration
	 * step 5 applies.
	 */
	public synchronized long insertContact(Contact entity, String userId) {
		long ret = 0L;
		if (entity != null) {
			SQLiteDatabase db = getDatabase(true);
			ContentValues value = new ContentValues();
			value.put("name", entity.name);
			value.put("phone", entity.phone);
			value.put("userId", userId);
			ret = db.insert("contacts_info", null, value);
		}
		return ret;
	}

	/**
	 * Sets states to 1 on this user's contacts whose phone is in the comma-separated list. Each
	 * phone becomes its own bound argument: phones "'138', 139" splits to ["138","139"], the SQL
	 * ends in phone in (?,?), and args becomes [userId, "138", "139"].
	 */
	public synchronized void markContactsStated(String phones, String userId) {
		String[] phoneList = splitInList(phones);
		String sql = "update contacts_info set states=1 where userId=?"
				+ " and phone in (" + placeholders(phoneList.length) + ")";
		Object[] args = new Object[phoneList.length + 1];
		// The user id fills the first placeholder, so the phones are copied in from index 1;
		// String.valueOf turns a null userId into the text "null".
		args[0] = String.valueOf(userId);
		System.arraycopy(phoneList, 0, args, 1, phoneList.length);
		SQLiteDatabase db = getDatabase(true);
		db.execSQL(sql, args);
	}

	/**
	 * Splits on commas, trims each piece and strips one pair of matching single or double quotes,
	 * so a SQL-style list such as "'a', \"b\"" yields [a, b]. Null or blank input gives an empty
	 * array, and empty pieces are kept, so "a,,b" yields three elements.
	 */
	private static String[] splitInList(String list) {
		if (list == null || list.trim().length() == 0) {
			return new String[0];
		}
		String[] parts = list.split(",");
		for (int i = 0; i < parts.length; i++) {
			String p = parts[i].trim();
			// The length check keeps a lone quote character from being taken as both its own
			// opening and closing quote.
			if (p.length() >= 2
					&& ((p.charAt(0) == '\'' && p.charAt(p.length() - 1) == '\'')
					|| (p.charAt(0) == '"' && p.charAt(p.length() - 1) == '"'))) {
				p = p.substring(1, p.length() - 1);
			}
			parts[i] = p;
		}
		return parts;
	}

	/**
	 * Joins count question marks with commas: 3 gives "?,?,?" and 0 gives an empty string. Callers
	 * pair it with splitInList so placeholders and arguments always match in number.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * Returns the first matching contact or null; both values are bound through String.valueOf, so
	 * null arguments are compared as the text "null".
	 */
	public Contact queryContact(String phone, String userId) {
		String sql = "select * from contacts_info where phone=?"
				+ " and userId=?";
		SQLiteDatabase db = getDatabase(false);
		ResultList<Contact> list = ContactMapper.readContacts(db.rawQuery(sql,
				new String[] { String.valueOf(phone), String.valueOf(userId) }));
		Contact contact = null;
		if ((list != null) && (list.size() > 0)) {
			contact = list.get(0);
		}
		return contact;
	}

	/**
	 * states is concatenated as an int and only userId is bound. count of 0 or less means no
	 * limit; count 10 appends " limit 10".
	 */
	public ResultList<Contact> queryContacts(String userId, int states, int count) {
		String sql = "select * from contacts_info where userId=?"
				+ " and states=" + states;
		if (count > 0) {
			sql = sql + " limit " + count;
		}
		SQLiteDatabase db = getDatabase(false);
		return ContactMapper.readContacts(db.rawQuery(sql, new String[] { String.valueOf(userId) }));
	}

	/**
	 * Writes nothing and returns 0 when entity or uid is null; otherwise returns the insert's row
	 * id, or -1 on failure.
	 */
	public synchronized long insertMyComponent(MyComponents entity,
			Long uid) {
		long ret = 0L;
		if ((entity != null) && (uid != null)) {
			SQLiteDatabase db = getDatabase(true);
			ContentValues value = new ContentValues();
			value.put("my_user_id", uid);
			value.put("mycomponents_id", entity.mycomponentsId);
			value.put("component_id", entity.componentId);
			value.put("component_name", entity.componentName);
			value.put("component_pkg", entity.pkg);
			value.put("cls", entity.cls);
			value.put("component_logo", entity.componentLogo);
			value.put("component_packname", entity.componentPackName);
			value.put("component_datetime", entity.versionDatetime);
			value.put("component_sort", Integer.valueOf(entity.sortNum));
			value.put("component_placard", entity.placard);
			value.put("component_type", entity.componentType);
			value.put("jc", entity.jc);
			ret = db.insert("my_components", null, value);
		}
		return ret;
	}

	/**
	 * Both ids go into quoted text literals, matching the varchar columns they are stored in. The
	 * first matching row is returned, or null when there is none.
	 */
	public MyComponents queryMyComponent(Long uid, Long mycomponentsId) {
		String sql = "select * from my_components where my_user_id='" + uid
				+ "' and mycomponents_id='" + mycomponentsId + "'";
		SQLiteDatabase db = getDatabase(false);
		ResultList<MyComponents> list = ComponentCursorReader.readComponents(db
				.rawQuery(sql, null));
		MyComponents component = null;
		if ((list != null) && (list.size() > 0)) {
			component = list.get(0);
		}
		return component;
	}

	/**
	 * Highest component_sort first; the SQL is logged at level 2 through AppUtils before it runs.
	 */
	public ResultList<MyComponents> queryMyComponents(Long uid) {
		String sql = "select * from my_components where my_user_id ='" + uid
				+ "' order by component_sort desc";
		AppUtils.logMessage(2, "app sql is" + sql);
		SQLiteDatabase db = getDatabase(false);
		return ComponentCursorReader.readComponents(db.rawQuery(sql, null));
	}

	/**
	 * Removes every component row of this user.
	 */
	public synchronized void deleteMyComponents(Long uid) {
		String sql = "delete from my_components where my_user_id='" + uid + "'";
		SQLiteDatabase db = getDatabase(true);
		db.execSQL(sql);
	}

	/**
	 * Removes the single component of this user with the given mycomponents_id.
	 */
	public synchronized void deleteMyComponent(Long uid,
			Long mycomponentsId) {
		String sql = "delete from my_components where my_user_id='" + uid
				+ "' and mycomponents_id='" + mycomponentsId + "'";
		SQLiteDatabase db = getDatabase(true);
		db.execSQL(sql);
	}

	/**
	 * Matches on the autoincrement id column, not on mycomponents_id, so callers must pass the row
	 * id that the reader returned.
	 */
	public synchronized void updateMyComponentSort(int id, int sortValue) {
		ContentValues value = new ContentValues();
		SQLiteDatabase db = getDatabase(true);
		value.put("component_sort", Integer.valueOf(sortValue));
		db.update("my_components", value, "id=?", new String[] { String
				.valueOf(id) });
	}

	/**
	 * Writes nothing and returns 0 when entity or uid is null. A positive fromUid is first
	 * upserted into user_info through UserMapper, which lets the left join in queryMsgs find the
	 * sender's details.
	 */
	public synchronized long insertMsg(ComponentEvent entity, Long uid) {
		long ret = 0L;
		if ((entity != null) && (uid != null)) {
			SQLiteDatabase db = getDatabase(true);
			ContentValues value = new ContentValues();

			value.put("msg_id", entity.msgId);
			value.put("msg_type", entity.msgType);
			value.put("msg_time", entity.msgTime);
			value.put("msg_level", Integer.valueOf(entity.msgLevel));
			value.put("my_user_id", uid);
			value.put("msg_tptype", Integer.valueOf(entity.msgTpType));
			value.put("headurl_logo", entity.headurlLogo);
			value.put("title", entity.title);
			value.put("content", entity.content);
			value.put("pkg", entity.pkg);
			value.put("cls", entity.cls);
			value.put("params", entity.params);
			value.put("from_uid", Long.valueOf(entity.fromUid));
			if (entity.fromUid > 0L) {
				UserMapper.upsertUser(db, entity.fromUid, entity.isVip, null,
						null);
			}
			ret = db.insert("msg", null, value);
		}
		return ret;
	}

	/**
	 * msg_time is a varchar column, so the DESC order is text order; the single newest row is
	 * returned, or null when the user has none.
	 */
	public synchronized ComponentEvent queryLatestMsg(Long uid) {
		String sql = "select * from msg where my_user_id='"
				+ uid
				+ "' "
				+ "ORDER BY msg_time DESC limit 1";
		SQLiteDatabase db = getDatabase(false);
		ResultList<ComponentEvent> list = MessageCursorReader
				.readMessages(db.rawQuery(sql, null));
		ComponentEvent event = null;
		if ((list != null) && (list.size() > 0)) {
			event = list.get(0);
		}
		return event;
	}

	/**
	 * Paged query: limit ?,? binds start as the offset and pagesize as the row count, so start 20
	 * and pagesize 10 returns this user's messages 21 to 30, newest first. The left join keeps
	 * messages whose sender has no user_info row.
	 */
	public synchronized ResultList<ComponentEvent> queryMsgs(
			Long uid, int start, int pagesize) {
		String sql = "select * from msg m Left Join user_info u on m.from_uid = u.info_user_id where m.my_user_id='"
				+ uid + "' " + "ORDER BY m.msg_time DESC limit ?,? ";
		SQLiteDatabase db = getDatabase(false);
		return MessageCursorReader.readMessagesWithLevel(db.rawQuery(
				sql,
				new String[] { String.valueOf(start),
						String.valueOf(pagesize) }));
	}

	/**
	 * Updates the message with this autoincrement id: updateMode goes into flag and msgTimeText
	 * replaces msg_time. A positive sender id is upserted into user_info as insertMsg does.
	 */
	public synchronized void updateMsg(int id, int updateMode,
			String msgTimeText, ComponentEvent entity) {
		ContentValues value = new ContentValues();
		SQLiteDatabase db = getDatabase(true);
		value.put("msg_time", msgTimeText);
		value.put("flag", Integer.valueOf(updateMode));
		value.put("content", entity.content);
		value.put("msg_level", Integer.valueOf(entity.msgLevel));
		value.put("msg_tptype", Integer.valueOf(entity.msgTpType));
		if (entity != null) {
			value.put("title", entity.title);
		}
		if (entity.fromUid > 0L) {
			UserMapper.upsertUser(db, entity.fromUid, entity.isVip, null, null);
		}
		db.update("msg", value, "id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * The datetime argument is bound against the params column, not msg_time; type, owner, params
	 * and level must all match, and the newest such row is returned, or null.
	 */
	public synchronized ComponentEvent queryMsgByType(
			Long uid, String msgType, int level, String datetime) {
		String sql = "select * from msg where msg_type =? "
				+ "and my_user_id='" + uid + "' "
				+ "and params=? " + "and msg_level="
				+ level + " " + "ORDER BY msg_time DESC limit 1";
		ComponentEvent event = null;
		SQLiteDatabase db = getDatabase(false);
		ResultList<ComponentEvent> list = MessageCursorReader
				.readMessages(db.rawQuery(sql, new String[] {
						String.valueOf(msgType), String.valueOf(datetime) }));
		if ((list != null) && (list.size() > 0)) {
			event = list.get(0);
		}
		return event;
	}

	/**
	 * GuideTable supplies both the query and the conversion of the rows into the int array.
	 */
	public int[] getGuideFlags() {
		SQLiteDatabase db = getDatabase(false);
		int[] guideFlags = GuideTable.readGuideValues(db.rawQuery(
				GuideTable.guideQuery(), null));
		return guideFlags;
	}

	/**
	 * Updates the row whose guide_key is key; table creation seeds keys 0 to 49, so any other key
	 * matches no row and nothing changes.
	 */
	public void updateGuide(int key, int value) {
		SQLiteDatabase db = getDatabase(true);
		db.update("guide", GuideTable.guideValues(key, value), "guide_key=?",
				new String[] { String.valueOf(key) });
	}

	/**
	 * Writes nothing and returns 0 when paper or myUserId is null; paper.status is stored in the
	 * isNew column.
	 */
	public synchronized long insertSubPaper(DbNewsPaper paper, Long myUserId) {
		long ret = 0;
		if ((paper != null) && (myUserId != null)) {
			SQLiteDatabase db = getDatabase(true);
			ContentValues value = new ContentValues();
			value.put("my_user_id", myUserId);
			value.put("articleTitle", paper.articleTitle);
			value.put("paper_user_headurl", paper.headUrl);
			value.put("paperId", paper.paperId);
			value.put("paperName", paper.paperName);
			value.put("paper_user_id", paper.userId);
			value.put("articleCreateTime", paper.time);
			value.put("isNew", paper.status);
			ret = db.insert("subPaper", null, value);
		}
		return ret;
	}

	/**
	 * Rewrites every paper column except my_user_id on the row with this autoincrement id.
	 */
	public synchronized void updateSubPaper(long id, DbNewsPaper paper) {
		ContentValues value = new ContentValues();
		SQLiteDatabase db = getDatabase(true);
		value.put("articleCreateTime", paper.time);
		value.put("articleTitle", paper.articleTitle);
		value.put("paper_user_headurl", paper.headUrl);
		value.put("paperId", paper.paperId);
		value.put("paperName", paper.paperName);
		value.put("paper_user_id", paper.userId);
		value.put("isNew", paper.status);

		db.update("subPaper", value, "id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Returns the first row for this user and paper id, or null.
	 */
	public DbNewsPaper querySubPaper(Long userId,
			long paperId) {
		String sql = "select * from subPaper where my_user_id='" + userId
				+ "' and paperId='" + paperId + "'";
		SQLiteDatabase db = getDatabase(false);
		ResultList<DbNewsPaper> list = DbNewsPaperReader
				.readPapers(db.rawQuery(sql, null));
		DbNewsPaper paper = null;
		if ((list != null) && (list.size() > 0)) {
			paper = list.get(0);
		}
		return paper;
	}

	/**
	 * articleCreateTime is a text column, so newest-first is text order; start is the offset and
	 * pagesize the row count.
	 */
	public ResultList<DbNewsPaper> querySubPapers(
			Long userId, int start, int pagesize) {
		String sql = "select * from subPaper where my_user_id='" + userId
				+ "' " + "ORDER BY articleCreateTime DESC limit ?,? ";
		SQLiteDatabase db = getDatabase(false);
		return DbNewsPaperReader.readPapers(db.rawQuery(sql, new String[] {
				String.valueOf(start), String.valueOf(pagesize) }));
	}

	/**
	 * Removes this user's subscription row for the paper.
	 */
	public void deleteSubPaper(Long userId, Long paperId) {
		String sql = "delete from subPaper where my_user_id='" + userId
				+ "' and paperId='" + paperId + "'";
		SQLiteDatabase db = getDatabase(true);
		db.execSQL(sql);
	}

	/**
	 * The issue id is bound and the user id is concatenated; the row is read through
	 * IssueCursorReader and the first one returned, or null.
	 */
	public ColumnEntity querySpeakCache(String bmaId, Long userId) {
		String sql = "select * from SpeakCache where issue_Id=?"
				+ " and my_user_id='" + userId + "' limit 1";
		SQLiteDatabase db = getDatabase(false);
		ResultList<ColumnEntity> list = IssueCursorReader
				.readIssues(db.rawQuery(sql, new String[] { String.valueOf(bmaId) }));
		ColumnEntity entity = null;
		if ((list != null) && (list.size() > 0)) {
			entity = list.get(0);
		}
		return entity;
	}

	/**
	 * Runs the same query as querySpeakCache and only reports whether a row came back.
	 */
	public boolean hasSpeakCache(String bmaId, Long userId) {
		String sql = "select * from SpeakCache where issue_Id=?"
				+ " and my_user_id='" + userId + "' limit 1";
		SQLiteDatabase db = getDatabase(false);
		ResultList<ColumnEntity> list = IssueCursorReader
				.readIssues(db.rawQuery(sql, new String[] { String.valueOf(bmaId) }));
		return (list != null) && (list.size() > 0) ? true : false;
	}

	/**
	 * Writes nothing and returns 0 for a null bmaId; a null guestId is stored as an empty string
	 * in bg_music.
	 */
	public synchronized long insertSpeakCache(String bmaId, int floor,
			int count, String guestId, Long userId) {
		long ret = 0L;
		if (bmaId == null) {
			return ret;
		}
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		value.put("my_user_id", userId);
		value.put("issue_Id", bmaId);
		value.put("floor", Integer.valueOf(floor));
		value.put("count", Integer.valueOf(count));
		value.put("bg_music", guestId == null ? "" : guestId);
		ret = db.insert("SpeakCache", null, value);
		return ret;
	}

	/**
	 * Updates the cache row for this issue and user when one exists, otherwise inserts one. On
	 * update floor is always written, count only when it is at least 1 and bg_music only when
	 * guestId is non-null. Example: stored floor 3, count 5, bg x; calling with floor 4, count 0,
	 * guestId null leaves floor 4, count 5, bg x.
	 */
	public void saveSpeakCache(String bmaId, int floor, int count,
			String guestId, Long userId) {
		if (bmaId == null) {
			return;
		}
		boolean has = hasSpeakCache(bmaId, userId);
		if (has) {
			ContentValues value = new ContentValues();
			SQLiteDatabase db = getDatabase(true);
			value.put("floor", Integer.valueOf(floor));
			if (count >= 1) {
				value.put("count", Integer.valueOf(count));
			}
			if (guestId != null) {
				value.put("bg_music", guestId);
			}
			db.update("SpeakCache", value, "issue_Id=? and my_user_id=? ",
					new String[] { bmaId, String.valueOf(userId) });
		} else {
			insertSpeakCache(bmaId, floor, count, guestId, userId);
		}
	}

	/**
	 * Returns 0 for a null entity, otherwise the new row id; the long ids are stored into varchar
	 * columns.
	 */
	public synchronized long insertSpeak(ColumnEntity entity) {
		long ret = 0L;
		if (entity == null) {
			return ret;
		}
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		value.put("speak_id", Long.valueOf(entity.speakId));
		value.put("issue_Id", Long.valueOf(entity.issueId));
		value.put("update_time", entity.updateTime);
		value.put("headurl", entity.headUrl);
		value.put("content", entity.content);
		value.put("user_name", entity.userName);
		value.put("second", Integer.valueOf(entity.second));
		value.put("floor", Integer.valueOf(entity.floor));
		value.put("user_id", Long.valueOf(entity.userId));
		ret = db.insert("Speak", null, value);
		return ret;
	}

	/**
	 * Rewrites every column of the row whose autoincrement id equals entity._id; a null entity
	 * returns without writing.
	 */
	public synchronized void updateSpeak(ColumnEntity entity) {
		if (entity == null) {
			return;
		}
		ContentValues value = new ContentValues();
		SQLiteDatabase db = getDatabase(true);
		value.put("speak_id", Long.valueOf(entity.speakId));
		value.put("issue_Id", Long.valueOf(entity.issueId));
		value.put("update_time", entity.updateTime);
		value.put("headurl", entity.headUrl);
		value.put("content", entity.content);
		value.put("user_name", entity.userName);
		value.put("second", Integer.valueOf(entity.second));
		value.put("floor", Integer.valueOf(entity.floor));
		value.put("user_id", Long.valueOf(entity.userId));
		db.update("Speak", value, "id=? ",
				new String[] { String.valueOf(entity._id) });
	}

	/**
	 * Finds the row for this issue and floor with the latest update_time, or null when there is
	 * none.
	 */
	public ColumnEntity querySpeak(String bmaId, Long userId,
			long floor) {
		String sql = "select * from Speak where issue_Id=?"
				+ " and floor='" + floor + "' " + "ORDER BY update_time "
				+ "DESC limit 1";
		SQLiteDatabase db = getDatabase(false);
		ResultList<ColumnEntity> list = CommentCursorReader
				.readComments(db.rawQuery(sql, new String[] { String.valueOf(bmaId) }));
		ColumnEntity entity = null;
		if ((list != null) && (list.size() > 0)) {
			entity = list.get(0);
		}
		return entity;
	}

	/**
	 * All speak rows of the issue, lowest floor first; the SQL is logged at level 2 before
	 * running.
	 */
	public ResultList<ColumnEntity> querySpeaks(String issueId) {
		String sql = "select * from Speak where issue_Id =?"
				+ " order by floor asc ";
		AppUtils.logMessage(2, "getSpeakWithUserIdByBMA" + sql);
		SQLiteDatabase db = getDatabase(false);
		return CommentCursorReader.readComments(db.rawQuery(sql, new String[] { String.valueOf(issueId) }));
	}

	/**
	 * A null entity returns without writing anything.
	 */
	public synchronized void updateGuestTalkRead(IssueEntity entity,
			Long userId, int isNew) {
		if (entity == null) {
			return;
		}
		ContentValues value = new ContentValues();
		SQLiteDatabase db = getDatabase(true);
		// issue_id and talk_id are taken from issueId and endTime, and the same two values
		// select the row. Only is_new actually changes.
		value.put("issue_id", Long.valueOf(entity.issueId));
		value.put("talk_id", Long.valueOf(entity.endTime));
		value.put("is_new", Integer.valueOf(isNew));

		db.update("guest_talk", value, "issue_id=? and talk_id=? and my_user_id=? ",
				new String[] { String.valueOf(entity.issueId), String.valueOf(entity.endTime), String.valueOf(userId)});
	}

	/**
	 * Writes the same last_update_time into three tables. guest_talk rows are matched by issue,
	 * talk and user, while talk and issue_talk carry no issue_id column and are matched by talk
	 * and user only. Each update stands alone, so a row missing in one table does not stop the
	 * others.
	 */
	public void updateTalkTime(String talkId, String issueId, String time, long myUserId) {
		ContentValues value = new ContentValues();
		SQLiteDatabase db = getDatabase(true);
		value.put("last_update_time", time);
		db.update("guest_talk", value,
				"issue_id=? and talk_id=? and my_user_id=? ",
				new String[] { issueId, talkId, String.valueOf(myUserId) });

		db.update("talk", value, "talk_id=? and my_user_id=? ",
				new String[] { talkId, String.valueOf(myUserId) });

		db.update("issue_talk", value, "talk_id=? and my_user_id=? ",
				new String[] { talkId, String.valueOf(myUserId) });
	}


	/**
	 * 更新广场表中信息，没有就插入
	 */
	public long replaceSquareRecord(long myUserId,
			SquareRecord squareRecord) {

		// squareId是0不入库
		if (squareRecord == null || squareRecord.squareId == 0) {
			return 0;
		}
		// db.replace removes any row with the same primary key square_id and inserts this one, so
		// the call inserts or overwrites. Because square_id alone is the key, the existing row is
		// replaced whatever its my_user_id. The author is upserted into user_info as well. Returns
		// the row id, or -1 on failure.
		SQLiteDatabase db = getDatabase(true);

		ContentValues values = new ContentValues();
		values.put("square_id", squareRecord.squareId);
		values.put("my_user_id", myUserId);
		values.put("user_id", squareRecord.userId);
		values.put("user_name", squareRecord.userName);
		values.put("headurl", squareRecord.headurl);
		values.put("say", squareRecord.say);
		values.put("content", squareRecord.content);
		values.put("type", squareRecord.type);
		values.put("create_time", squareRecord.createTime);
		values.put("update_time", squareRecord.updateTime);
		values.put("follow_num", squareRecord.followNum);
		values.put("good_num", squareRecord.goodNum);
		values.put("is_good", squareRecord.isGood);
		values.put("is_stock", squareRecord.isStock);
		values.put("is_favor", squareRecord.isFavor);
		values.put("favorTime", squareRecord.favorTime);
		UserMapper.upsertUser(db, squareRecord.userId,
				squareRecord.isVip, squareRecord.userName,
				squareRecord.headurl);
		return db.replace("square_record", null, values);
	}

	/**
	 * 更新广场表中信息
	 */
	public long updateSquareRecord(long myUserId,
			SquareRecord squareRecord) {

		// squareId是0不入库
		if (squareRecord == null
				|| squareRecord.squareId == 0) {
			return 0;
		}
		// Unlike replaceSquareRecord, say, content and type keep their stored values, and only the
		// row owned by myUserId is touched. Returns the number of rows updated, so 0 means no such
		// record was stored.
		SQLiteDatabase db = getDatabase(true);

		ContentValues values = new ContentValues();
		values.put("my_user_id", myUserId);
		values.put("user_id", squareRecord.userId);
		values.put("user_name", squareRecord.userName);
		values.put("headurl", squareRecord.headurl);
		values.put("create_time", squareRecord.createTime);
		values.put("update_time", squareRecord.updateTime);
		values.put("follow_num", squareRecord.followNum);
		values.put("good_num", squareRecord.goodNum);
		values.put("is_good", squareRecord.isGood);
		values.put("is_stock", squareRecord.isStock);
		values.put("is_favor", squareRecord.isFavor);
		values.put("favorTime", squareRecord.favorTime);
		UserMapper.upsertUser(db, squareRecord.userId,
				squareRecord.isVip, squareRecord.userName,
				squareRecord.headurl);
		return db.update("square_record", values, "square_id=? and my_user_id=?",
				new String[]{String.valueOf(squareRecord.squareId), String.valueOf(myUserId)});
	}

	/**
	 * 查找一条广场记录
	 */
	public SquareRecord querySquareRecord(long myUserId, long squareId) {
		// Returns the first record with this square id and owner, or null.
		SQLiteDatabase db = getDatabase(false);
		ResultList<SquareRecord> list = SquareRecordMapper
				.readRecords(db.query("square_record", null,
						"square_id=? and my_user_id=?",
						new String[] { String.valueOf(squareId), String.valueOf(myUserId)  }, null,
						null, null));
		SquareRecord squareRecord  = null;
		if ((list != null) && (list.size() > 0)) {
			squareRecord = list.get(0);
		}
		return squareRecord;
	}

	/**
	 * 删除一条广场记录
	 */
	public int deleteSquareRecord(SquareRecord squareRecord) {
		// A null record or square id 0 deletes nothing and returns 0.
		if (squareRecord == null
				|| squareRecord.squareId == 0) {
			return 0;
		}
		// Matches on square_id alone, the table's primary key, so the row goes whatever my_user_id
		// it holds.
		SQLiteDatabase db = getDatabase(true);
		return db.delete("square_record", "square_id=?",
				new String[] { String.valueOf(squareRecord.squareId) });
	}

	/**
	 * 添加一条朋友圈
	 */

	public long insertFriendsCircle(String userId, Moment moment) {
		long ret = 0L;
		// Skipped, returning 0, when moment or userId is null or msgId is 0. The table key is
		// (my_user_id, msg_id), so replace overwrites an earlier copy of the same moment for this
		// user. The author is upserted into user_info first so the join in queryFriendsCircles can
		// read the name and level.
		if ((moment != null) && (userId != null) && (moment.msgId != 0)) {
			SQLiteDatabase db = getDatabase(true);
			ContentValues value = new ContentValues();
			value.put("my_user_id", userId);
			value.put("msg_id", moment.msgId);
			value.put("user_id", moment.userId);
			value.put("name", moment.name);
			value.put("headurl", moment.headUrl);
			value.put("say", moment.say);
			value.put("item_tp", moment.itemType);
			value.put("msg_type", moment.msgType);
			value.put("msg_level", moment.msgLevel);
			value.put("msg_time", moment.msgTime);
			value.put("logo", moment.logo);
			value.put("title", moment.title);
			value.put("content", moment.content);
			value.put("pkg", moment.packageName);
			value.put("cls", moment.className);
			value.put("params", moment.params);
			value.put("is_send", moment.isSend);
			UserMapper.upsertUser(db, moment.userId, moment.isVip, moment.name, moment.headUrl);
			ret = db.replace("friends_circle", null, value);
		}
		return ret;
	}

	/**
	 * 删除某个朋友圈
	 */
	public void deleteFriendsCircle(String userId, String msgId) {
		// Both ids are bound as text, matching the varchar key columns.
		String sql = "delete from friends_circle where my_user_id=? and msg_id=?";
		SQLiteDatabase db = getDatabase(true);
		db.execSQL(sql, new Object[] { String.valueOf(userId), String.valueOf(msgId) });
	}

	/**
	 * 添加一条评论
	 */
	public long insertFriendsCircleReview(String userId, FriendsCircleReview review){
		long ret = 0L;
		// Same rule as insertFriendsCircle: null review or user, or review id 0, writes nothing;
		// the key (my_user_id, review_id) makes replace overwrite a review stored earlier.
		if ((review != null) && (userId != null) && (review.reviewId != 0)) {
			SQLiteDatabase db = getDatabase(true);
			ContentValues value = new ContentValues();
			value.put("my_user_id", userId);
			value.put("review_id", review.reviewId);
			value.put("msg_id",review.msgId);
			value.put("user_id",review.userId);
			value.put("name",review.name);
			value.put("content",review.content);
			value.put("reply_user_id",review.replyUserId);
			value.put("reply_name",review.replyName);
			value.put("create_time",review.createTime);
			value.put("voiceUrl",review.voiceUrl);
			value.put("voiceLength",review.voiceLength);
			ret = db.replace("friends_circle_review", null, value);
		}
		return ret;
	}

	/**
	 * 删除某评论
	 */
	public void deleteFriendsCircleReview(String userId, String reviewId) {
		// Removes one review of this user by its id.
		String sql = "delete from friends_circle_review where my_user_id=? and review_id=?";
		SQLiteDatabase db = getDatabase(true);
		db.execSQL(sql, new Object[] { String.valueOf(userId), String.valueOf(reviewId) });
	}
	/**
	 * 添加一条点赞
	 */
	public long insertFriendsCircleGood(String userId, Praise like) {
		long ret = 0L;
		// Null like or user, or good id 0, writes nothing; the key (my_user_id, good_id) makes
		// replace overwrite an earlier copy.
		if ((like != null) && (userId != null) && (like.goodId != 0)) {
			SQLiteDatabase db = getDatabase(true);
			ContentValues value = new ContentValues();
			value.put("my_user_id", userId);
			value.put("good_id", like.goodId);
			value.put("msg_id",like.msgId);
			value.put("user_id",like.userId);
			value.put("name",like.name);
			value.put("create_time",like.createTime);
			ret = db.replace("friends_circle_good", null, value);
		}
		return ret;
	}

	/**
	 * 删除某个点赞
	 */
	public void deleteFriendsCircleGood(String userId, String goodId) {
		// Removes one like of this user by its id.
		String sql = "delete from friends_circle_good where my_user_id=? and good_id=?";
		SQLiteDatabase db = getDatabase(true);
		db.execSQL(sql, new Object[] { String.valueOf(userId), String.valueOf(goodId) });
	}

	/**
	 *  查找朋友圈
	 * @param userId2 只看他人 or 只看自己
	 * @param type 0:全部朋友，1：他人，2：自己
	 */
	public ResultList<Moment> queryFriendsCircles(long userId,long userId2,
												  int type, int start, int pagesize) {
		String sql = null;
		// type picks the filter: 0 keeps this user's timeline entries written by others plus this
		// user's own entries with is_send=1; 1 keeps sent entries not written by userId2; 2 keeps
		// every entry written by userId2. Any other type leaves sql null and returns null before
		// the database is opened.
		if (type == 0) { // 所有朋友
			sql = "select * from friends_circle f Left Join user_info u on f.user_id = u.info_user_id where f.my_user_id='"
					+ userId + "' and (f.my_user_id <> f.user_id or f.is_send=1) " + "ORDER BY f.msg_time DESC limit ?,? ";
		} else if (type == 1) { // 他人
			sql = "select * from friends_circle f Left Join user_info u on f.user_id = u.info_user_id where f.my_user_id='"
					+ userId + "' and f.user_id <> '" + userId2
					+ "' and f.is_send=1 ORDER BY f.msg_time DESC limit ?,? ";
		} else if (type == 2) { // 自己
			sql = "select * from friends_circle f Left Join user_info u on f.user_id = u.info_user_id where f.my_user_id='"
					+ userId + "' and f.user_id ='" + userId2
					+ "' ORDER BY f.msg_time DESC limit ?,? ";
		}
		if(sql == null){
			return null;
		}
		ResultList<Moment> list = null;
		SQLiteDatabase db = getDatabase(false);
		// 查询朋友圈列表
		list = FeedCursorReader.readFeeds(db.rawQuery(sql, new String[]{String.valueOf(start), String.valueOf(pagesize)}));
		if ((list != null) && (list.size() > 0)) {
			// Indexes the page by msgId and builds one OR list of the page's ids, so reviews and
			// likes for the whole page take one query each instead of one per moment. Ids 5 and 9
			// give " msg_id ='5' or msg_id ='9'". msg_id is unique per my_user_id by the table
			// key, so the map holds every moment of the page.
			Map<Long, Moment> map = new HashMap<Long, Moment>();
			StringBuffer sb = new StringBuffer();
			for(Moment fm : list){
				map.put(fm.msgId, fm);
				if(sb.length() == 0){
					sb.append(" msg_id ='"+fm.msgId+"'");
				}else{
					sb.append(" or msg_id ='"+fm.msgId+"'");
				}
			}
			// 查询评论列表
			ResultList<FriendsCircleReview> reviews = ReviewCursorReader.readReviews(db.rawQuery(
							"select * from friends_circle_review where my_user_id='"+userId+"' and ("+sb.toString()+") ORDER BY create_time ASC ", null));
			if (reviews != null) {
				for (FriendsCircleReview review : reviews){
					if (map.containsKey(review.msgId)) {
						map.get(review.msgId).addComment(review);
					}
				}
				reviews.clear();
			}
			// 查询点赞列表
			ResultList<Praise> likes = LikeMessageMapper.readLikes(db.rawQuery(
							"select * from friends_circle_good where my_user_id='"+userId+"' and ("+sb.toString()+") ORDER BY create_time ASC ", null));
			if (likes != null) {
				for (Praise like : likes){
					if (map.containsKey(like.msgId)) {
						map.get(like.msgId).addLike(like);
					}
				}
				likes.clear();
			}
			map.clear();
		}
		return list;
	}

	/**
	 * hotnews has an autoincrement id and no unique constraint on user and article, so replace
	 * finds no conflict and each call adds a row; countHotNews counts all of them.
	 */
	public long insertHotNews(
			long userId,long articleId) {
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		value.put("my_user_id", Long.valueOf(userId));
		value.put("article_id", Long.valueOf(articleId));
		return db.replace("hotnews", null, value);
	}

	/**
	 * hasReadArticle has the same shape as hotnews, so each call adds another row.
	 */
	public long insertReadArticle(
			long userId,long articleId) {
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		value.put("my_user_id", Long.valueOf(userId));
		value.put("paperRelArticleId", Long.valueOf(articleId));
		return db.replace("hasReadArticle", null, value);
	}

	/**
	 * Returns how many rows record this article for this user, so any value above 0 means it was
	 * recorded.
	 */
	public int countHotNews(
			Long userId, long articleId) {
		SQLiteDatabase db = getDatabase(false);
		Cursor c = db.query("hotnews", null,
				"my_user_id=? and article_id=?", new String[]{String.valueOf(userId), String.valueOf(articleId)}, null, null, null);
		return c.getCount();
	}

	/**
	 * Like countHotNews, above 0 means the article was marked read at least once.
	 */
	public int countReadArticle(
			Long userId, long articleId) {
		SQLiteDatabase db = getDatabase(false);
		Cursor c = db.query("hasReadArticle",  null,
				"my_user_id=? and paperRelArticleId=?", new String[]{String.valueOf(userId), String.valueOf(articleId)}, null, null, null);
		return c.getCount();
	}

	public long replaceMyStocks(long myUserId, ResultList<MyStock> stocks) {
		// Returns 0 for a null list or user 0, and 0 again for an empty list after the user's rows
		// were deleted; otherwise returns 1, also when an exception was caught while writing.
		if (stocks == null || myUserId == 0 ) {
			return 0;
		}
		int len = stocks.size();
		SQLiteDatabase db = getDatabase(true);
		boolean bulk = false;
		try {
			// The user's whole watch list is removed first, so the given list becomes the complete
			// new list.
			db.delete("my_stock", "my_user_id=?",  new String[]{String.valueOf(myUserId)});
			if(len == 0){
				return 0;
			}
			// 数量较多时放在事务中写入
			bulk = len > 20;
			if (bulk) {
				db.beginTransaction();
			}
			for (MyStock stock : stocks){
				ContentValues value = new ContentValues();
				value.put("my_user_id", myUserId);
				value.put("stock_fdm", stock.fullCode);
				value.put("stock_jc", stock.stockName);
				// stock_sort counts down from the list size, so [A, B, C] stores 3, 2, 1 and the
				// DESC order in queryMyStocks gives back the list order.
				value.put("stock_sort", len);
				db.replace("my_stock", null, value);
				len --;
			}
			if (bulk) {
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
		} finally {
			if (bulk)
				db.endTransaction();
		}
		return 1;
	}

	/**
	 * 查询我的自选股
	 */
	public ResultList<MyStock> queryMyStocks(long myUserId) {
		SQLiteDatabase db = getDatabase(false);
		// Highest stock_sort first, which is the order replaceMyStocks received the stocks in.
		return StockCursorReader.readStocks(db.rawQuery("select * from my_stock where my_user_id='" + myUserId + "' " + "ORDER BY stock_sort DESC ", null));
	}

	/**
	 * 删除自选股
	 */
	public void deleteMyStock(long myUserId, String fullCode) {
		// The user id is concatenated and the full code bound.
		String sql = "delete from my_stock where my_user_id='" + myUserId + "' and stock_fdm=?";
		SQLiteDatabase db = getDatabase(true);
		db.execSQL(sql, new Object[] { String.valueOf(fullCode) });
	}

	/**
	 * 查找我的圈子
	 */
	public ResultList<CircleBasicInfo> queryCircles(
			long userId) {
		// Lists the circles this user has a circle_rel row for, since the WHERE on q drops the
		// others. The user's chats are joined per circle, and MAX(c.chat_mark) with GROUP BY makes
		// SQLite fill c.say and u.* from the row holding the highest mark, the newest message.
		// Circles without chats come back with null chat columns.
		String sql = "SELECT a.*,u.*,c.say,q.recent_time,q.role ,MAX(c.chat_mark) " +
				"FROM (circle_info a LEFT JOIN circle_chat c ON a.circle_num = c.circle_num " +
				"AND c.my_user_id=?) LEFT JOIN user_info u ON u.info_user_id=c.chat_user_id " +
				"LEFT JOIN circle_rel q ON a.circle_num=q.circle_num WHERE q.my_user_id=? " +
				"GROUP BY a.circle_num";
		SQLiteDatabase db = getDatabase(false);
		return CircleMapper.readCircles(db.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(userId)}));
	}

	/**
	 * 查找我的圈子的编号、名称和最新标记
	 */
	public ResultList<CircleBasicInfo> queryCircleList(
			long userId) {
		// Per circle of this user: number, name, circle_mark, the highest chat_mark among the
		// user's chats and the highest info_id in circle_flow. Membership comes from the IN
		// subquery on circle_rel.
		String sql = "SELECT a.circle_num,a.circle_name,a.circle_mark,MAX(c.chat_mark) chat_mark,MAX(i.info_id) info_id " +
				"FROM (circle_info a LEFT JOIN circle_chat c ON a.circle_num = c.circle_num " +
				"AND c.my_user_id=?) LEFT JOIN circle_flow i ON i.circle_num=a.circle_num " +
				"WHERE a.circle_num IN (SELECT circle_num FROM circle_rel q WHERE q.my_user_id=?) " +
				"GROUP BY a.circle_num";
		SQLiteDatabase db = getDatabase(false);
		return CircleMapper.readCircleMembers(db.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(userId)}));
	}

	/**
	 * 保存一条我的圈子
	 * 没有就插入，有就更新
	 */
	public long insertMyCircle(CircleBasicInfo circle) {
		if (circle == null) {
			return 0;
		}
		// circle_num is the primary key, so replace overwrites the circle's whole stored row;
		// returns the row id, or -1 on failure.
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		value.put("circle_num", circle.circleNum);
		value.put("user_id", circle.userId);
		value.put("circle_id", circle.circleId);
		value.put("circle_name", circle.circleName);
		value.put("brief", circle.brief);
		value.put("member_list", circle.memberList);
		value.put("longitude", circle.longitude);
		value.put("latitude", circle.latitude);
		value.put("tag", circle.tag);
		value.put("create_time", circle.createTime);
		value.put("member_num", circle.memberCount);
		value.put("circle_mark", circle.circleMark);
		value.put("is_lock", circle.isLock);
		value.put("circle_logo", circle.circleLogo);
		HttpLogger.log(2, "insertMyCircle()------->插入一条我的圈子记录 ，没有就插入，有就更新");
		return db.replace("circle_info", null, value);
	}

	public int updateCircleLogo(String circleNum, String logo) {
		int ret = 0;
		// An empty circle number or logo changes nothing and returns 0; otherwise returns the
		// number of rows updated.
		if (TextUtils.isEmpty(circleNum) || TextUtils.isEmpty(logo)) {
			return ret;
		}
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		value.put("circle_logo", logo);
		ret = db.update("circle_info", value, "circle_num=?", new String[] {circleNum});
		return ret;
	}

	public int updateCircleName(String circleNum, String name) {
		int ret = 0;
		// Same rule as updateCircleLogo: empty input returns 0, else the number of rows renamed.
		if (TextUtils.isEmpty(circleNum) || TextUtils.isEmpty(name)) {
			return ret;
		}
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		value.put("circle_name", name);
		ret = db.update("circle_info", value, "circle_num=?", new String[] {circleNum});
		return ret;
	}

	/**
	 * 保存我在圈子中的身份
	 */
	public void saveCircleRel(String circleNum, long myUserId, int role) {
		// A null circle number or user 0 is ignored. An existing relation gets its role updated;
		// otherwise a new row is inserted.
		if (circleNum == null
				|| myUserId == 0) {
			return;
		}
		SQLiteDatabase db = getDatabase(true);
		CircleNote entity = queryCircleRel(circleNum, myUserId);
		ContentValues value = new ContentValues();
		value.put("circle_num", circleNum);
		value.put("my_user_id", Long.valueOf(myUserId));
		value.put("role", role);
		if (entity != null) {
			db.update("circle_rel", value, "circle_num=? and my_user_id=?",
					new String[] { circleNum, String.valueOf(myUserId) });
		} else {
			db.insert("circle_rel", null, value);
		}
	}

	/**
	 * 读取我在圈子中的身份
	 */
	public CircleNote queryCircleRel(String circleNum, long myUserId) {
		// Builds the entity with CircleRoleMapper.readMember from the matching circle_rel row.
		SQLiteDatabase db = getDatabase(true);
		CircleNote entity = CircleRoleMapper.readMember(db.query(
				"circle_rel", null, "circle_num=? and my_user_id=?",
				new String[] { circleNum, String.valueOf(myUserId) }, null,
				null, null));
		return entity;
	}

	/**
	 * Adds a relation with role 0 only when none exists for this circle and user; an existing row
	 * keeps its role. Returns the new row id, or 0 when the input was rejected, a row already
	 * existed or an exception was caught.
	 */
	public long ensureCircleRel(String circleNum,long myUserId) {
		Cursor c = null;
		long ret = 0L;
		if (circleNum == null
				|| myUserId == 0) {
			return ret;
		}

		SQLiteDatabase db = getDatabase(true);
		try {
			String sql = "select count(*) AS maxCount from circle_rel where circle_num=? and my_user_id=?";
			c = db.rawQuery(sql, new String[] { circleNum, String.valueOf(myUserId) });
			// The empty branch is the case where a relation already exists, so nothing is written.
			if (c != null && c.moveToFirst() && c.getInt(c.getColumnIndex("maxCount")) > 0) {
			} else {
				ContentValues value = new ContentValues();
				value.put("circle_num", circleNum);
				value.put("my_user_id", Long.valueOf(myUserId));
				value.put("role", 0);
				ret = db.replace("circle_rel", null, value);
			}
		} catch (Exception e) {
		} finally {
			if (c != null)
				c.close();
		}
		return ret;
	}

	public int countCircleRel(String circleNum, long myUserId) {
		SQLiteDatabase db = getDatabase(false);
		return CircleRoleMapper.readRole(db.query(
				"circle_rel", null, "circle_num=? and my_user_id=?",
				new String[] { circleNum, String.valueOf(myUserId) }, null,
				null, null));
	}

	public String queryCircleLogo(String circleNum) {
		SQLiteDatabase db = getDatabase(false);
		return CircleMapper.readCircleName(db.query(
				"circle_info", null, "circle_num=? ",
				new String[] { circleNum }, null,
				null, null));
	}

	/**
	 * Returns the number of relation rows removed.
	 */
	public int deleteCircleRel(String circleNum, long myUserId) {
		SQLiteDatabase db = getDatabase(true);
		return db.delete("circle_rel", "circle_num=? and my_user_id=?",
				new String[] { circleNum, String.valueOf(myUserId) });
	}

	/**
	 * 添加一条圈子消息
	 */
	public long insertCircleNews(CircleNews entity) {
		if (entity == null) {
			return 0;
		}
		// The key (circle_num, my_user_id) makes replace overwrite all of this circle's counters
		// for the user at once.
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		value.put("circle_num", entity.circleNum);
		value.put("applyNews", entity.applyNews);
		value.put("infoNews", entity.infoNews);
		value.put("my_user_id", entity.myUserId);
		value.put("partyNews", entity.partyNews);
		value.put("role", entity.role);
		value.put("sysNews", entity.sysNews);
		value.put("sysPartyNews", entity.sysPartyNews);
		value.put("evalNews", entity.evalNews);
		value.put("gameNews", entity.gameNews);
		return db.replace("circle_news", null, value);
	}

	/**
	 * 查询消息
	 */
	public CircleNews queryCircleNews(String circleNum, long myUserId) {
		// Builds the entity with CircleNewsMapper.readNews from this circle and user's counter
		// row.
		SQLiteDatabase db = getDatabase(false);
		return CircleNewsMapper.readNews(db.query(
				"circle_news", null, "circle_num=? and my_user_id=?",
				new String[] { circleNum, String.valueOf(myUserId) }, null,
				null, null));
	}

	/**
	 * 查询所有消息
	 */
	public ResultList<CircleNews> queryCircleNewsList(long myUserId) {
		// One entry per circle the user has counters for.
		SQLiteDatabase db = getDatabase(false);
		return CircleNewsMapper.readNewsList(db.query(
				"circle_news", null, "my_user_id=?", new String[] { String.valueOf(myUserId) },
				null, null, null));
	}

	public int clearCircleNews(String circleNum, long myUserId, int newsType) {
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		// newsType picks the counter to zero: 0 apply, 1 info, 2 party, 3 sys, 4 sysParty, 5 game;
		// evalNews has no case. These codes differ from increaseCircleNews, where 0 is info, 1
		// party and 2 game.
		switch (newsType) {
		case 0:
			value.put("applyNews", 0);
			break;
		case 1:
			value.put("infoNews", 0);
			break;
		case 2:
			value.put("partyNews", 0);
			break;
		case 3:
			value.put("sysNews", 0);
			break;
		case 4:
			value.put("sysPartyNews", 0);
			break;
		case 5:
			value.put("gameNews", 0);
			break;
		default:
			break;
		}

		return db.update("circle_news", value,
				"circle_num=? and my_user_id=?",
				new String[] { circleNum, String.valueOf(myUserId) });
	}

	/**
	 * Read-modify-write of one counter. With no row, a new one is inserted with that counter at 1
	 * and the others at their defaults; otherwise the stored value plus one is written, so
	 * infoNews 4 with newsType 0 becomes 5. A type other than 0 to 2 inserts a row of zeros when
	 * none exists.
	 */
	public void increaseCircleNews(String circleNum, long myUserId, int newsType) {
		CircleNews entity = queryCircleNews(circleNum, myUserId);
		if (entity == null) {
			entity = new CircleNews();
			entity.circleNum = circleNum;
			entity.myUserId = myUserId;
			switch (newsType) {
			case 0:
				entity.infoNews = 1;
				break;
			case 1:
				entity.partyNews = 1;
				break;
			case 2:
				entity.gameNews = 1;
				break;
			default:
				break;
			}
			insertCircleNews(entity);
		} else {
			SQLiteDatabase db = getDatabase(true);
			ContentValues value = new ContentValues();
			switch (newsType) {
			case 0:
				value.put("infoNews", entity.infoNews + 1);
				break;
			case 1:
				value.put("partyNews", entity.partyNews + 1);
				break;
			case 2:
				value.put("gameNews", entity.gameNews + 1);
				break;
			default:
				break;
			}
			db.update("circle_news", value, "circle_num=? and my_user_id=?",
					new String[] { circleNum, String.valueOf(myUserId) });
		}
	}

	/**
	 * 删除消息
	 */
	public int deleteCircleNews(String circleNum, long userId) {

		// Returns the number of counter rows removed.
		SQLiteDatabase db = getDatabase(true);
		return db.delete("circle_news", "circle_num=? and my_user_id=?",
				new String[] { circleNum,  String.valueOf(userId) });
	}

	/**
	 * 查询最近的聊天信息
	 */

	public ResultList<CircleChat> queryCircleChats(long userId,
			String circleNum, int max, int num) {
		ResultList<CircleChat> list = null;
		SQLiteDatabase db = getDatabase(false);
		String sql;
		String[] param;
		// max above 0 pages backwards: only chats with chat_mark below max, newest first, at most
		// num rows, so max 100 and num 20 returns marks 99 downward, up to 20 rows. max 0 or less
		// starts from the newest. Rows with is_del 1 are skipped either way.
		if (max > 0) {
			sql = "SELECT *  FROM (circle_chat c left join user_info u on u.info_user_id=c.chat_user_id)  "
					+ "WHERE c.circle_num=? and c.chat_mark<? and c.my_user_id=? and c.is_del= 0 order by chat_mark desc limit ?";
			param = new String[]{circleNum, String.valueOf(max), String.valueOf(userId), String.valueOf(num)};
		} else {
			sql = "SELECT *  FROM (circle_chat c left join user_info u on u.info_user_id=c.chat_user_id)  "
					+ "WHERE c.circle_num=? and c.my_user_id=? and c.is_del= 0 order by chat_mark desc limit ?";
			param = new String[]{circleNum, String.valueOf(userId), String.valueOf(num)};
		}
		list = CircleChatMapper.readChats(db.rawQuery(sql,param));

		return list;
	}

	/**
	 * 查询聊天录音信息
	 */

	public List<CircleChat> queryChatRecordList(long userId,
			String circleNum) {
		List<CircleChat> list = null;
		SQLiteDatabase db = getDatabase(false);
		// Voice messages (type 1) that are not deleted, oldest chat_mark first.
		String sql = "SELECT *  FROM circle_chat c "
				+ "WHERE c.circle_num=? and c.is_del= 0 and c.type=1 and c.my_user_id=? order by chat_mark asc";
		list = CircleChatMapper.readChatList(db.rawQuery(sql,
				new String[]{circleNum, String.valueOf(userId)}));
		return list;
	}

	/**
	 * 保存一条聊天消息
	 */
	public long insertCircleChat(long userId, CircleChat chat) {
		// The key (my_user_id, circle_num, chat_mark) makes replace overwrite a chat with the same
		// mark, and is_del is reset to 0 so it shows again.
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		value.put("my_user_id", userId);
		value.put("circle_num", chat.circleNum);
		value.put("chat_id", chat.chatId);
		value.put("chat_user_id", chat.userId);
		value.put("chat_create_time", chat.createTime);
		value.put("say", chat.say);
		value.put("is_del", 0);
		value.put("chat_mark", chat.chatMark);
		value.put("type", chat.type);
		value.put("voiceIsRed", chat.voiceIsRed);
		value.put("roleName", chat.roleName);
		return db.replace("circle_chat", null, value);
	}

	/**
	 * Clears the voice marker of one message, found by user, circle and mark.
	 */
	public int clearVoiceRed(long userId, String circleNum, int mark) {
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		value.put("voiceIsRed", 0);
		return db.update("circle_chat", value, "my_user_id=? and circle_num=? and chat_mark=?", new String[]{String.valueOf(userId),circleNum,String.valueOf(mark)});
	}

	/**
	 * 删除一条圈子消息
	 */
	public int deleteCircleChat(long userId, String circleNum, int mark) {
		// Soft delete: is_del becomes 1, so the chat queries that filter is_del = 0 hide the row
		// while it stays stored.
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		value.put("is_del", 1);
		return db.update("circle_chat", value, "circle_num=? and my_user_id=? and chat_mark=?", new String[]{circleNum,String.valueOf(userId),String.valueOf(mark)});
	}

	/**
	 * 删除圈子所有消息
	 */
	public int deleteCircleChats(long userId, String circleNum) {
		SQLiteDatabase db = getDatabase(true);
		// Removes the circle's chat rows outright, unlike the soft delete in deleteCircleChat.
		return db.delete("circle_chat", "circle_num=?", new String[]{circleNum});
	}

	public long insertCircleFlow(CircleFlow flow) {

		if (flow == null) {
			return 0;
		}
		// The key (circle_num, info_id) makes replace overwrite an info item already stored for
		// the circle.
		SQLiteDatabase db = getDatabase(true);

		ContentValues values = new ContentValues();
		values.put("circle_num", flow.circleNum);
		values.put("create_time", flow.createTime);
		values.put("file_url", flow.fileUrl);
		values.put("info_id", flow.infoId);
		values.put("pic_url", flow.picUrl);
		values.put("title", flow.title);
		values.put("user_id", flow.userId);
		values.put("info_type", flow.infoType);
		values.put("content", flow.content);
		values.put("pkg", flow.pkg);
		values.put("cls", flow.cls);
		values.put("params", flow.params);
		return db.replace("circle_flow", null, values);
	}

	/**
	 * 删除一条圈子消息
	 */
	public int deleteCircleFlow(long infoId) {
		// Matches on info_id alone, in whichever circle the row sits.
		SQLiteDatabase db = getDatabase(true);
		return db.delete("circle_flow", "info_id=?", new String[] { String.valueOf(infoId) });
	}

	/**
	 * 查询圈子消息
	 */
	public ResultList<CircleFlow> queryCircleFlows(String circleNum, int num) {
		ResultList<CircleFlow> list = null;
		SQLiteDatabase db = getDatabase(false);
		// Newest create_time first, at most num rows; the left join adds the author's details when
		// user_info has them.
		String sql = "SELECT *  FROM (circle_flow a left join user_info u on u.info_user_id=a.user_id)  "
				+ "WHERE a.circle_num=? order by a.create_time desc limit ?";
		list = CircleMessageMapper.readMessages(db.rawQuery(sql, new String[]{circleNum,String.valueOf(num)}));
		return list;
	}

	/**
	 * 查询最近一条圈子消息
	 */
	public long queryCircleLastFlow(String circleNum) {
		// Stays 0 when the circle has no flow rows.
		long ret = 0L;
		SQLiteDatabase db = getDatabase(false);
		Cursor c = db.query("circle_flow", null, "circle_num=?",
				new String[] { circleNum }, null, null, "CAST(info_id AS INTEGER) desc",
				String.valueOf(1));
		try {
			if (c.getCount() > 0 && c.moveToFirst()) {
				int id = c.getColumnIndex("info_id");
				ret = c.getLong(id);
			}
			Log.d("getCircleLastFlow", "flowId==" + ret);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	/**
	 * The circle version the device holds, for the circle home page: the newest info-flow id kept.
	 */
	public String getCircleVersion(String circleNum) {
		// A circle without flow rows yields "0".
		return String.valueOf(queryCircleLastFlow(circleNum));
	}

	/**
	 * The unread counts of a circle, from its circle_news row; null when there is none.
	 */
	public CircleUnreadDao getCircleUnread(String circleNum, Long myUserId) {
		CircleNews news = queryCircleNews(circleNum, myUserId);
		if (news == null) {
			return null;
		}
		CircleUnreadDao unread = new CircleUnreadDao();
		// Five counters add up to one count, e.g. apply 1, sys 0, party 2, sysParty 0, game 3
		// gives 6; info and its comments are reported separately.
		unread.newsCount = news.applyNews + news.sysNews + news.partyNews + news.sysPartyNews + news.gameNews;
		unread.infoCount = news.infoNews;
		unread.infoCommentCount = news.evalNews;
		return unread;
	}

	/**
	 * A circle's chat room with its newest messages (see queryCircleChats), for the circle home page.
	 */
	public ResultList<CircleChatGroup> getChatGroups(Long myUserId, String circleNum, int max, int num) {
		// myUserId is unboxed here, so it must not be null. One group is built per chat message,
		// copying time, text and sender name; null when queryCircleChats returns null.
		ResultList<CircleChat> chats = queryCircleChats(myUserId, circleNum, max, num);
		if (chats == null) {
			return null;
		}
		ResultList<CircleChatGroup> groups = new ResultList<CircleChatGroup>();
		for (CircleChat chat : chats) {
			CircleChatGroup group = new CircleChatGroup();
			group.circleNum = circleNum;
			group.time = chat.createTime;
			group.say = chat.say;
			group.name = chat.name;
			groups.add(group);
		}
		return groups;
	}

	/**
	 * 查找一条用户信息
	 */
	public User queryUser(long userId) {
		User ret = null;
		SQLiteDatabase db = getDatabase(false);
		// Looks up by the info_user_id key; the row is turned into a User by UserMapper.readUser.
		Cursor c = db.query("user_info",  null,
				"info_user_id=?", new String[]{String.valueOf(userId)}, null, null, null);

		ret = UserMapper.readUser(c);

		return ret;
	}

	/**
	 *
	 * 查询用户列表信息
	 */
	public Map<String, User> queryUsers(String userIds) {
		// Same splitting and placeholders as markContactsStated: "1,2,3" becomes IN (?,?,?) with
		// each id bound separately.
		String[] idList = splitInList(userIds);
		String sql = "SELECT * from user_info u WHERE u.info_user_id IN (" + placeholders(idList.length) + ")";
		SQLiteDatabase db = getDatabase(false);
		return UserMapper.readUsers(db.rawQuery(sql, idList));
	}

	/**
	 * 保存一条用户信息
	 */
	public long saveUser(long userId, String userName, String userHead) {
		// Level -1 tells saveUserWithLevel to keep a stored level, or to use 0 for a new user.
		return saveUserWithLevel(userId, userName, userHead, -1);
	}

	/**
	 * 保存一条用户信息
	 */
	public long saveUserWithLevel(long userId, String userName, String userHead, int userLevel) {
		long ret = 0L;
		// User 0 is never stored and returns 0.
		if (userId == 0) {
			return ret;
		}
		// For an existing user only a non-empty name or head that differs, or a level other than
		// -1, is written. Example: stored (n1, h1, 2); calling with (n1, "", -1) writes nothing
		// and returns 0, while (n2, "", 3) stores (n2, h1, 3) and returns 1 updated row. A missing
		// user is inserted and the row id returned.
		User user = queryUser(userId);
		boolean needSave = false;
		if (user != null) {
			if (TextUtils.isEmpty(userName) || userName.equals(user.getName())) {

			} else {
				user.setName(userName);
				needSave = true;
			}
			if (TextUtils.isEmpty(userHead) || userHead.equals(user.getHeadurl())) {
			} else {
				user.setHeadurl(userHead);
				needSave = true;
			}
			// A given level (not -1) marks the row for saving too, so a level change alone is written.
			if(userLevel != -1){
				user.setIsVip(userLevel);
				needSave = true;
			}
			if (needSave) {
				SQLiteDatabase db = getDatabase(true);
				ContentValues values = new ContentValues();
				values.put("info_name", user.getName());
				values.put("info_header_url", user.getHeadurl());
				values.put("info_user_level", user.getIsVip());
				ret = db.update("user_info", values,
						"info_user_id=?",
						new String[]{String.valueOf(user.getUserId())});
			}
		} else {
			int level = userLevel == -1 ? 0 : userLevel;  // -1时默认设置为0
			ret = insertUser(userId, userName, userHead, level);
		}

		return ret;
	}

	/**
	 * 插入一条用户信息
	 */
	public long insertUser(long userId, String userName, String userHead, int userLevel) {
		// info_user_id is the primary key, so inserting an id that already exists fails and
		// returns -1; saveUserWithLevel only calls this after queryUser found no row.
		long ret = 0L;
		if (userId != 0) {
			SQLiteDatabase db = getDatabase(true);
			ContentValues values = new ContentValues();
			values.put("info_user_id", userId);
			values.put("info_name", userName);
			values.put("info_header_url", userHead);
			values.put("info_user_level", userLevel);
			ret = db.insert("user_info", null, values);
		}
		return ret;
	}

	/**
	 * Only moves recent_time forward: the row is updated when its stored value is null or smaller
	 * than time, so a late, older time leaves it as is and returns 0. The comparison is on text
	 * values.
	 */
	public int updateRecentTime(String userId, String topicId, String time) {
		Log.d("realTime", TimeUtil.formatTime(time, "MM/dd HH:mm ss")
				+ "  userId=" + userId + " circleNum==" + topicId);
		SQLiteDatabase db = getDatabase(true);
		ContentValues value = new ContentValues();
		value.put("recent_time", time);
		int ret = db.update("circle_rel", value, "circle_num=? AND my_user_id=? AND " +
  				"(recent_time<? OR recent_time IS NULL )", new String[]{topicId, userId, time});
		Log.d("realTime", "result==" + ret);
		return ret;
	}


	/**
	 * 查找聊天信息
	 */
	public ResultList<CircleChat> queryChatRecords(
			long myUserId, String topicId, int max, int num) {
		ResultList<CircleChat> list = null;
		SQLiteDatabase db = getDatabase(false);
		String sql;
		String[] param;
		// Same paging as queryCircleChats, on chat_record_data and its chat_topic: marks below
		// max, newest first, at most num rows; max 0 starts from the newest.
		if (max > 0) {
			sql = "SELECT *  FROM (chat_record_data c left join user_info u on u.info_user_id=c.chat_user_id)  "
					+ "WHERE c.chat_topic=? and c.chat_mark<? and c.my_user_id=? and c.is_del= 0 order by chat_mark desc limit ?";
			param = new String[]{topicId, String.valueOf(max), String.valueOf(myUserId), String.valueOf(num)};
		} else {
			sql = "SELECT *  FROM (chat_record_data c left join user_info u on u.info_user_id=c.chat_user_id)  "
					+ "WHERE c.chat_topic=? and c.my_user_id=? and c.is_del= 0 order by chat_mark desc limit ?";
			param = new String[]{topicId, String.valueOf(myUserId), String.valueOf(num)};
		}
		list = ChatRecordMapper.readChatRecords(db.rawQuery(sql,param));

		return list;
	}

	/**
	 * 保存聊天信息
	 */
	public long insertChatRecord(long myUserId, CircleChat chat) {
		// The chat's circleNum is stored as chat_topic; the key (my_user_id, chat_topic,
		// chat_mark) makes replace overwrite a record with the same mark and resets is_del to 0.
		SQLiteDatabase db = getDatabase(true);
		ContentValues values = new ContentValues();
		values.put("my_user_id", myUserId);
		values.put("chat_topic", chat.circleNum);
		values.put("chat_id", chat.chatId);
		values.put("chat_user_id", chat.userId);
		values.put("chat_create_time", chat.createTime);
		values.put("say", chat.say);
		values.put("is_del", 0);
		values.put("chat_mark", chat.chatMark);
		values.put("type", chat.type);
		values.put("voiceIsRed", chat.voiceIsRed);
		return db.replace("chat_record_data", null, values);
	}

	/**
	 * 查询聊天中的录音信息
	 */
	public List<CircleChat> queryChatVoiceRecords(long myUserId, String topicId) {
		SQLiteDatabase db = getDatabase(false);
		// Voice records (type 1) not deleted, oldest mark first.
		String sql = "SELECT *  FROM chat_record_data c "
				+ "WHERE c.chat_topic=? and c.is_del= 0 and c.type=1 and c.my_user_id=? order by chat_mark asc";
		return CircleChatMapper.readChatList(db.rawQuery(sql,
				new String[]{topicId, String.valueOf(myUserId)}));
	}

	/**
	 * 保存一条聊天消息框信息
	 */
	public long saveChatInfo(long myUserId, long taUserId, String chatLogo, String chatName, String chatTopic) {
		long ret = 0L;
		// User 0 writes nothing and returns 0.
		if (myUserId == 0) {
			return ret;
		}
		boolean needSave = false;
		// The row is written when none exists for this user and topic, or when a non-empty name or
		// logo differs. The name is checked first; if it differs the logo check is skipped, and
		// both values are written anyway. replace keys on chat_topic alone, so the whole row is
		// overwritten. Returns the row id, or 0 when nothing changed.
		ChatInfo chatInfo = queryChatInfo(myUserId,   chatTopic);
	    if(chatInfo != null){
		    if (!TextUtils.isEmpty(chatName) && !chatName.equals(chatInfo.name)) {
			    needSave = true;
		    }else if(!TextUtils.isEmpty(chatLogo) && !chatLogo.equals(chatInfo.logo)){
			    needSave = true;
		    }
	    }else{
		    needSave = true;
	    }
		if (needSave) {
			SQLiteDatabase db = getDatabase(true);
			ContentValues values = new ContentValues();
			values.put("my_user_id", myUserId);
			values.put("ta_user_id", taUserId);
			values.put("chat_logo", chatLogo);
			values.put("chat_name", chatName);
			values.put("chat_topic", chatTopic);
			ret = db.replace("chat_info", null, values);
		}
		return ret;
	}

	/**
	 * 查询一条聊天消息框信息
	 */
	public ChatInfo queryChatInfo(long myUserId, String chatTopic) {
		// The join brings in the topic's chat records, and max(chat_mark) with GROUP BY makes
		// SQLite fill chat.* from the newest message. A topic without records still returns its
		// info row, with null chat columns.
		ResultList<ChatInfo> list = ChatInfoMapper
				.readChatInfos(this.getDatabase(false)
						.rawQuery(
								"select info.*, chat.*, max(chat.chat_mark) from (chat_info as info left join chat_record_data " +
										"as chat on info.chat_topic = chat.chat_topic) where (info.my_user_id=? and info.chat_topic =? ) " +
										"group by info.chat_topic order by chat.chat_create_time desc",
								new String[]{String.valueOf(myUserId),
										chatTopic}));
		ChatInfo entity = null;
		if ((list != null) && (list.size() > 0)) {
			entity = list.get(0);
			Log.d("ddd", "entity: getChatInfo " + entity.toString());
		}else{
			Log.d("ddd", "entity: getChatInfo null");
		}
		return entity;
	}

	/**
	 * 查找所有聊天消息
	 */
	public ResultList<ChatInfo> queryChatInfos(long myUserId) {
		// Every conversation of the user that has at least one message with text, ordered by the
		// create time of each conversation's newest message.
		ResultList<ChatInfo> list = ChatInfoMapper
				.readChatInfos(this.getDatabase(false)
						.rawQuery(
								"select info.*, chat.*, max(chat.chat_mark) from (chat_info as info left join chat_record_data " +
										"as chat on info.chat_topic = chat.chat_topic) where (info.my_user_id=? and chat.say is not null) " +
										"group by info.chat_topic order by chat.chat_create_time desc",
								new String[] { String.valueOf(myUserId) }));
		return list;
	}

	/**
	 * 删除一条聊天消息
	 */
	public int deleteChatInfo(String myUserId, String chatTopic) {
		SQLiteDatabase db = getDatabase(true);
		// Removes the conversation row only; its chat_record_data rows stay.
		return db.delete("chat_info", "my_user_id=? and chat_topic=?", new String[]{myUserId,chatTopic});
	}

	/**
	 * 删除一条聊天消息记录
	 */
	public int deleteChatRecord(long myUserId, String chatTopic, int chatMark) {

		SQLiteDatabase db = getDatabase(true);

		// Hard delete of one record, by topic, user and mark.
		return db.delete("chat_record_data", "chat_topic=? and my_user_id=? and chat_mark=?", new String[]{chatTopic, String.valueOf(myUserId), String.valueOf(chatMark)});
	}

	/**
	 * Clears a topic but keeps its newest visible record as a soft-deleted row: older marks are
	 * deleted and the newest gets is_del 1. The chat lists filter it out, while queryChatInfo,
	 * which does not filter is_del, still finds a message row. Marks 1 to 5 leave only 5, hidden,
	 * and return 1. With no visible record all of the topic's rows are deleted and that count
	 * returned.
	 */
	public int clearChatRecords(long myUserId, String topicId) {
		SQLiteDatabase db = getDatabase(true);
		ContentValues records = null;
		int ret = 0;
		ResultList<CircleChat> list = queryChatRecords(myUserId, topicId, 0, 1);
		if (list != null && list.size() > 0) {
			records = new ContentValues();
			records.put("is_del", 1);
			db.delete("chat_record_data", "chat_topic=? and my_user_id=? and chat_mark  <?", new String[]{topicId, String.valueOf(myUserId), String.valueOf(list.get(0).chatMark)});
			ret = db.update("chat_record_data", records, "chat_topic=? and my_user_id=? and chat_mark=?", new String[]{topicId, String.valueOf(myUserId), String.valueOf(list.get(0).chatMark)});
		} else {
			ret = db.delete("chat_record_data", "chat_topic=? and my_user_id=?", new String[]{topicId, String.valueOf(myUserId)});
		}

		return ret;
	}

	public void saveHomeCard(Context context, long myUserId, HomeCardEntity entity) {
		// Null entity, user 0 or a type HomeTpEnum does not know returns without writing.
		if (entity == null
				|| myUserId == 0
				|| !HomeTpEnum.isExist(entity.type)) {
			return;
		}
		Cursor c = null;
		try {
			SQLiteDatabase db = getDatabase(true);
			// The count is over (user, item, mkey), which is the table's primary key, so it
			// decides between update and insert.
			String sql = "select count(*) AS maxCount from home_card where my_user_id=? and item=? and mkey=?";
			c = db.rawQuery(sql, new String[] { String.valueOf(myUserId),
					String.valueOf(entity.item), String.valueOf(entity.mkey) });
			boolean isUqdate = false;
			if (c != null && c.moveToFirst()
					&& c.getInt(c.getColumnIndex("maxCount")) > 0) {
				isUqdate = true;
			}
			Log.d("HomeCardSql", "isUqdate==" + isUqdate);
			if (isUqdate) {
				String updateSql = "update home_card set "
						+ "tp=?,mlg=?,mtl=?,lg=?,tn=?,tl=?,ct=?,pkg=?,cls=?,params=?,time=?,isre=?,isvi=?,cnew=cnew+?,isn=?,issl=?,ismlg=? where my_user_id=? and item=? and mkey=?";
				Log.d("HomeCardSql", "updateSql==" + updateSql);
				db.execSQL(updateSql, new Object[] { entity.type, entity.mlg,
						entity.mtl, entity.lg, entity.tn, entity.tl, entity.ct,
						entity.pkg, entity.cls, entity.params, entity.time, entity.isre,
						entity.isvi, entity.cnew, entity.isn, entity.issl, entity.ismlg, myUserId, entity.item, entity.mkey });
			} else {
				ContentValues values = new ContentValues();
				values.put("my_user_id", myUserId);
				values.put("tp", entity.type);
				values.put("item", entity.item);
				values.put("mkey", entity.mkey);
				values.put("mlg", entity.mlg);
				values.put("mtl", entity.mtl);
				values.put("lg", entity.lg);
				values.put("tn", entity.tn);
				values.put("tl", entity.tl);
				values.put("ct", entity.ct);
				values.put("pkg", entity.pkg);
				values.put("cls", entity.cls);
				values.put("params", entity.params);
				values.put("time", entity.time);
				values.put("cnew", entity.cnew);
				values.put("isre", entity.isre);
				values.put("isvi", entity.isvi);
				values.put("isn", entity.isn);
				values.put("ismlg", entity.ismlg);
				values.put("issl", entity.issl);
				long ret = db.insert("home_card", null, values);
				Log.d("HomeCardSql", "ret ==" + ret);
			}
			// Runs after either branch with the count from this call, not the summed value; an
			// exception skips it, and the catch only logs.
			HomeCardPrefs.setNewsCount(context, myUserId, entity.type, entity.item, entity.cnew);
		} catch (Exception e) {
			Log.d("HomeCardSql", "e==" + e);
		} finally {
			if (c != null)
				c.close();
		}
	}

	public int deleteHomeCard(long myUserId, HomeCardEntity entity) {
		if (entity == null || myUserId == 0) {
			return 0;
		}
		SQLiteDatabase db = getDatabase(true);
		// Removes every card of this type and item for the user, whatever its mkey.
		return db.delete("home_card", "tp=? and item=? and my_user_id=?",
				new String[] { String.valueOf(entity.type),
						String.valueOf(entity.item), String.valueOf(myUserId) });
	}

	public int deleteHomeCardByKey(long myUserId, HomeCardEntity entity) {
		if (entity == null || myUserId == 0) {
			return 0;
		}
		SQLiteDatabase db = getDatabase(true);
		// Removes only the card with this mkey in the type and item.
		return db.delete("home_card", "tp=? and item=? and mkey=? and my_user_id=?",
				new String[] { String.valueOf(entity.type),
						String.valueOf(entity.item), String.valueOf(entity.mkey), String.valueOf(myUserId) });
	}

	public ResultList<HomeCardEntity> queryHomeCards(Context context, long myUserId) {
		SQLiteDatabase db = getDatabase(false);
		ResultList<HomeCardEntity> list = HomeCardCursorReader.readHomeCards(context, myUserId,
				db.rawQuery("select *,max(time) from home_card where my_user_id=? group by tp,item", new String[]{String.valueOf(myUserId)}));
		return list;
	}

	public ResultList<HomeCardEntity> queryHomeCardsByTp(long myUserId, int tp, int item, int limit) {
		String sql = "select * from home_card where my_user_id=? and tp=? and item=? order by time desc";
		String[] params = new String[] { String.valueOf(myUserId),
				String.valueOf(tp), String.valueOf(item) };
		// limit 0 or less returns every card of the type and item, newest first.
		if (limit > 0) {
			sql = sql + " limit " + limit;
		}
		SQLiteDatabase db = getDatabase(false);
		return HomeCardCursorReader.readHomeCardsSimple(db.rawQuery(sql, params));
	}

	/**
	 * 删除广告卡片
	 */
	public int deleteAdsCards(long userId) {
		SQLiteDatabase db = getDatabase(true);
		int ret = 0;
		// The ads type number comes from HomeTpEnum.getAdsTp, so all of the user's cards of that
		// type go.
		int tp = HomeTpEnum.getAdsTp();
		ret = db.delete("home_card", "my_user_id=? and tp=?", new String[] { String.valueOf(userId),
				String.valueOf(tp) });
		return ret;
	}

	public void markHomeCardRead(Context context, long myUserId, int tp, int item, String mkey) {
		// Sets cnew to 0 for one card; the count kept by HomeCardPrefs is not touched here.
		String sql = "update home_card set cnew =? where my_user_id=? and tp=? and item=? and mkey =?";
		SQLiteDatabase db = getDatabase(false);
		db.execSQL(
				sql,
				new String[] { "0", String.valueOf(myUserId),
						String.valueOf(tp), String.valueOf(item), mkey });
	}

	/**
	 * Opens the database file at schema version 19. SQLiteOpenHelper calls onCreate for a new file
	 * and onUpgrade when the stored version is lower, and both go through applyMigrations.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context,
							  String name,
							  SQLiteDatabase.CursorFactory factory,
							  int version) {
			super(context, name, factory, version);
		}

		public DatabaseHelper(Context context) {
			// Raising the version requires a new step at the end of applyMigrations, numbered with
			// the previous version: case 19 for version 20.
			this(context, "taojinlu.db", null, 19);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Starting at case 0 runs every step, so a new database gets the same schema as a
			// fully upgraded one.
			applyMigrations(db, 0);
		}

		@Override
		public synchronized void close() {
			super.close();
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// newVersion is not read; every step from oldVersion to the end of the switch runs.
			applyMigrations(db, oldVersion);
		}

		// 从旧版本开始依次向下执行各版本的升级语句
		private void applyMigrations(SQLiteDatabase db, int oldVersion) {
			// No case ends in a break, so entering at oldVersion runs that step and all later
			// ones. Upgrading from 16 runs 16, 17 and 18: the circle_logo and roleName columns,
			// the chat_info, chat_record_data and home_card tables, then the two home_card flag
			// columns.
			switch (oldVersion) {
				case 0:
					db.execSQL("create table msg (id integer primary key autoincrement,msg_id varchar(50), msg_type varchar(50),"
							+ " msg_level integer, msg_time varchar(50), msg_tptype integer, my_user_id varchar(50), headurl_logo text,"
							+ " title text, content text, pkg varchar(50), cls varchar(50), params text, flag int DEFAULT 0 )");
					db.execSQL("create table msg_dynamic (id integer primary key autoincrement,msg_id varchar(50), msg_type varchar(50),"
							+ " msg_level integer, msg_time varchar(50), msg_tptype integer, my_user_id varchar(50), headurl_logo text, "
							+ "title text, content text, pkg varchar(50), cls varchar(50), params text, user_id varchar(50) )");
					db.execSQL("create table chat_mytopic (id integer primary key autoincrement,chat_topic_id varchar(50),"
							+ " my_user_id varchar(50), chat_content text, topic_create_time varchar(50), record_create_time "
							+ "varchar(50), headurls text, names text, count int, is_new int DEFAULT 0 )");
					db.execSQL("create table chat_record (id integer primary key autoincrement,chat_topic_id varchar(50), my_user_id "
							+ "varchar(50), chat_record_id  varchar(50), chat_content text, create_time varchar(50), user_id varchar(50),"
							+ " headurl text, name text, headurls text, names text, count int, flag int DEFAULT 0 )");
					db.execSQL("create table contacts_info ("
							+ "id integer primary key autoincrement,"
							+ "name text, phone text )");
					db.execSQL("create table my_components ("
							+ "id integer primary key autoincrement,my_user_id varchar(50),"
							+ " mycomponents_id varchar(50), component_id  varchar(50), component_name "
							+ "text, component_pkg varchar(50), cls text, component_logo text, "
							+ "component_packname text, component_datetime varchar(50), component_sort integer )");
					db.execSQL("create table view_list ("
							+ "id integer primary key autoincrement,"
							+ "type varchar(50), viewlist int)");
					// Seeds one view_list row per entry of ViewListValues.stockTypes.
					for (String stockTypes: ViewListValues.stockTypes){
						db.insert("view_list", null,ViewListValues.viewListValues(stockTypes));
					}
					db.execSQL("create table guide ("
							+ "id integer primary key autoincrement,"
							+ "guide_key int, value int)");
					// Seeds guide keys 0 to 49, each with value 0; updateGuide only changes these
					// rows.
					for (int i = 0; i < 50; i++) {
						db.insert("guide", null, GuideTable.guideValues(i, 0));
					}
				case 1:
					db.execSQL("create table msg_homeme ("
							+ "id integer primary key autoincrement,msg_id varchar(50), msg_type varchar(50),"
							+ " msg_level integer, msg_time varchar(50), msg_tptype integer, my_user_id "
							+ "varchar(50), headurl_logo text, title text, content text, pkg varchar(50), "
							+ "cls varchar(50), params text, flag int DEFAULT 0 )");
				case 2:
					db.execSQL("create table paper (" +
							"id integer primary key autoincrement," +
							"my_user_id varchar(50), " +
							"paper_user_headurl text, " +
							"articleId varchar(50), " +
							"paperName text, " +
							"articleCreateTime text, " +
							"articleTitle text, " +
							"subscribe int, " +
							"paperId varchar(50), " +
							"isOriginal int, " +
							"sourceArticleView text, " +
							"articleContent text, " +
							"paperIntroduction text, " +
							"isTop int, " +
							"sourcePaperName text, " +
							"my_user_name text, " +
							"rssId int, " +
							"paper_user_id varchar(50), " +
							"paperRelArticleId varchar(50) " +
							")");

					db.execSQL("create table subPaper (" +
							"id integer primary key autoincrement," +
							"my_user_id varchar(50), " +
							"paper_user_headurl text, " +
							"paperName text, " +
							"paper_user_id varchar(50), " +
							"articleTitle text, " +
							"paperId varchar(50), " +
							"articleCreateTime text," +
							" isNew int DEFAULT 0)");

					db.execSQL("create table issue_talk ("
							+ "id integer primary key autoincrement,"
							+ "talk_id varchar(50), last_update_time "
							+ "varchar(50), is_new int DEFAULT 0, my_user_id "
							+ "varchar(50))");

					db.execSQL("create table talk ("
							+ "id integer primary key autoincrement,"
							+ "talk_id varchar(50), last_update_time "
							+ "varchar(50), is_new int DEFAULT 0, my_user_id "
							+ "varchar(50))");

					db.execSQL("create table mynews_table ("
							+ "mynews_key_Id integer primary key autoincrement,"
							+ "mynews_Id varchar(50),"
							+ " mynews_userId varchar(50),"
							+ " mynews_Time text )");

					db.execSQL("create table SpeakCache ("
							+ "id integer primary key autoincrement,"
							+ "issue_Id varchar(50)," + " my_user_id varchar(50),"
							+ " floor integer, count integer, bg_music "
							+ "varchar(50) )");


					db.execSQL("create table Speak ("
							+ "id integer primary key autoincrement,"
							+ "speak_id varchar(50), issue_Id varchar(50), update_time "
							+ "varchar(50), headurl text, second int DEFAULT 0,"
							+ " content text, user_name text, floor integer,user_id varchar(50) )");

					db.execSQL("create table guest_talk ("
							+ "id integer primary key autoincrement,"
							+ "issue_id varchar(50), talk_id "
							+ "varchar(50), last_update_time varchar(50), is_new int DEFAULT 0,"
							+ " my_user_id varchar(50))");

				// Version 3 has no step of its own and falls straight into the version-4 step.
				case 3:
				case 4:
					db.execSQL("create table if not exists square_record(square_id varchar(50) PRIMARY KEY,my_user_id varchar(50),user_id varchar(50),user_name varchar(50),headurl text,say text,content text,type varchar(30),create_time varchar(50),update_time varchar(50),follow_num integer,good_num integer,is_good integer)");

					// The composite key (my_user_id, msg_id) is what makes replace in
					// insertFriendsCircle overwrite instead of duplicate.
					db.execSQL("create table IF NOT EXISTS friends_circle (my_user_id varchar(50),msg_id varchar(50),user_id varchar(50),name varchar(50),headurl text,say text,item_tp integer,msg_type varchar(20),msg_level integer,msg_time varchar(50),logo text,title text,content text,pkg varchar(50),cls varchar(50),params text, is_send integer, constraint id primary key (my_user_id,msg_id))");

					db.execSQL("create table IF NOT EXISTS friends_circle_review (my_user_id varchar(50),review_id varchar(50),msg_id varchar(50),user_id varchar(50),name varchar(50),content text,reply_user_id varchar(50),reply_name varchar(50),create_time varchar(50),constraint id primary key (my_user_id,review_id))");

					db.execSQL("create table IF NOT EXISTS friends_circle_good (my_user_id varchar(50),good_id varchar(50),msg_id varchar(50),user_id varchar(50),name varchar(50),create_time varchar(50),constraint id primary key (my_user_id,good_id))");
				case 5:
					// Rows already stored get a null userId and states 0.
					db.execSQL("ALTER TABLE contacts_info ADD userId varchar(50)");
					db.execSQL("ALTER TABLE contacts_info ADD states int DEFAULT 0 ");
				case 6:
					db.execSQL("ALTER TABLE square_record ADD is_stock integer DEFAULT 0");
					db.execSQL("ALTER TABLE square_record ADD is_favor integer DEFAULT 0");
					db.execSQL("ALTER TABLE square_record ADD favorTime varchar(50)");
				case 7:
					// user_info is the table that the upserts and user joins rely on; messages
					// stored before this step get from_uid '0'.
					db.execSQL("create table if not exists user_info (info_user_id varchar(50),"
							+ "info_name varchar(50),info_user_level integer DEFAULT 0,"
							+ "info_header_url text," +
							"constraint info_id primary key (info_user_id))");
					db.execSQL("ALTER TABLE msg ADD from_uid varchar(50) DEFAULT '0'");
					db.execSQL("ALTER TABLE friends_circle_review ADD voiceUrl varchar(50)");
					db.execSQL("ALTER TABLE friends_circle_review ADD voiceLength integer DEFAULT 0");
				case 8:
					db.execSQL("create table if not exists hotnews("
							+ "id integer primary key autoincrement,article_id varchar(50),my_user_id varchar(50))");
				case 9:
					// Empties msg_homeme before the stock table is created.
					db.execSQL("delete from msg_homeme");
					db.execSQL("create table if not exists "
							+ "my_stock (my_user_id varchar(50),stock_fdm varchar(50),stock_sort integer DEFAULT 0," +
							"stock_jc varchar(100),constraint id primary key (my_user_id,stock_fdm))");
				case 10:
					db.execSQL("create table if not exists hasReadArticle(id integer primary key autoincrement,paperRelArticleId varchar(50),my_user_id varchar(50))");
				case 11:
					db.execSQL("ALTER TABLE my_components ADD component_placard text");
				case 12:
					// Empties the Speak table while adding the two component columns.
					db.execSQL("delete from Speak");
					db.execSQL("ALTER TABLE my_components ADD component_type text");
					db.execSQL("ALTER TABLE my_components ADD jc text");
				case 13:
					// Circle tables: circle_info keyed by circle_num, circle_chat by user, circle
					// and mark, circle_rel and circle_news by circle and user, circle_flow by
					// circle and info id.
					db.execSQL("create table if not exists circle_info ("
							+ "circle_num varchar(16),user_id varchar(16),"
							+ "circle_id varchar(16),"
							+ "circle_name varchar(20),"
							+ "brief  varchar(256),"
							+ "member_list varchar(256),"
							+ "longitude varchar(64),"
							+ "latitude varchar(64),"
							+ "tag varchar(32),"
							+ "create_time varchar(16),"
							+ "is_lock int DEFAULT 0 ,"
							+ "member_num int DEFAULT 0 ,"
							+ "circle_mark int DEFAULT 0 ,"
							+ "constraint key_id primary key(circle_num))");
					db.execSQL("create table if not exists circle_chat ("
							+ "circle_num varchar(16),chat_id varchar(16),"
							+ "chat_user_id varchar(16),"
							+ "chat_create_time  varchar(16),"
							+ "say text,"
							+ "chat_mark int DEFAULT 0 , "
							+ "is_del int DEFAULT 0, my_user_id varchar(16),"
							+ "type int DEFAULT 0,"
							+ "constraint key_id primary key(my_user_id,circle_num,chat_mark))");
					db.execSQL("create table if not exists circle_rel ("
							+ "circle_num varchar(16),role int DEFAULT 0  ,"
							+ "my_user_id varchar(16),"
							+ "constraint key_id primary key(circle_num,my_user_id))");
					db.execSQL("create table if not exists circle_flow ("
							+ "circle_num varchar(16),info_id varchar(16) DEFAULT 0,"
							+ "user_id varchar(16),"
							+ "create_time  varchar(16),"
							+ "title varchar(128),"
							+ "pic_url varchar(256) ,"
							+ "file_url varchar(256) ,"
							+ "content varchar(256) ,"
							+ "pkg varchar(20) ,"
							+ "cls varchar(50) ,"
							+ "params varchar(256) ,"
							+ "isDelete int DEFAULT 0 ,"
							+ "info_type int DEFAULT 0 ,"
							+ "constraint key_id primary key(circle_num,info_id))");
					db.execSQL("create table if not exists circle_news ("
							+ "circle_num varchar(16),role int DEFAULT 0  ,"
							+ "my_user_id varchar(16),applyNews int DEFAULT 0  ,"
							+ "infoNews int DEFAULT 0  ,"
							+ "partyNews int DEFAULT 0  ,"
							+ "sysNews int DEFAULT 0  ,"
							+ "sysPartyNews int DEFAULT 0  ,"
							+ "evalNews int DEFAULT 0  ,"
							+ "gameNews int DEFAULT 0  ,"
							+ "constraint key_id primary key(circle_num,my_user_id))");
					case 14:
						db.execSQL("ALTER TABLE circle_rel ADD recent_time text");
					case 15:
						db.execSQL("ALTER TABLE circle_chat ADD voiceIsRed int DEFAULT 0");
					case 16:
						db.execSQL("ALTER TABLE circle_info ADD circle_logo text");
						db.execSQL("ALTER TABLE circle_chat ADD roleName varchar(50)");
					case 17:
						db.execSQL("create table if not exists chat_info ("
								+ "my_user_id varchar(16),ta_user_id varchar(16),"
								+ "chat_topic varchar(16),"
								+ "chat_name varchar(20),"
								+ "chat_mark int DEFAULT 0 ,"
								+ "chat_logo text ,"
								+ "constraint key_id primary key(chat_topic))");
						db.execSQL("create table if not exists chat_record_data ("
								+ "chat_topic varchar(16),chat_id varchar(16),"
								+ "chat_user_id varchar(16),"
								+ "chat_create_time  varchar(16),"
								+ "say text,"
								+ "chat_mark int DEFAULT 0 , "
								+ "is_del int DEFAULT 0, my_user_id varchar(16),"
								+ "voiceIsRed int DEFAULT 0,"
								+ "type int DEFAULT 0,"
								+ "constraint key_id primary key(my_user_id,chat_topic,chat_mark))");

						db.execSQL("create table if not exists home_card ("
								+ "tp int DEFAULT 0,"
								+ "item int DEFAULT 0,"
								+ "mkey varchar(128),"
								+ "mlg  varchar(256),"
								+ "mtl varchar(64),"
								+ "lg varchar(256),"
								+ "tn varchar(256),"
								+ "tl varchar(256),"
								+ "ct varchar(512),"
								+ "time varchar(16),"
								+ "cnew int DEFAULT 0,"
								+ "isre int DEFAULT 0,"
								+ "isvi int DEFAULT 0,"
								+ "pkg varchar(16),"
								+ "cls varchar(64),"
								+ "params varchar(512),"
								+ "isn int DEFAULT 0,"
								+ "my_user_id varchar(256),"
								+ "constraint key_id primary key(item,mkey,my_user_id))");

						// Empties the older chat_mytopic and chat_record tables after the new chat
						// tables exist.
						db.execSQL("delete from chat_mytopic");
						db.execSQL("delete from chat_record");
					case 18:
						db.execSQL("ALTER TABLE home_card ADD ismlg int DEFAULT 0");
						db.execSQL("ALTER TABLE home_card ADD issl int DEFAULT 0");
						// Drops stored cards of types 3 and 7 after the two columns are added.
						db.delete("home_card", "tp=3 or tp=7", null);
					// Versions 19 and above have no step, so nothing runs.
					default:
						break;
			}
		}
	}
}
