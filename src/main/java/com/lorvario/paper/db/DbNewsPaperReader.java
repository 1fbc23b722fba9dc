package com.lorvario.paper.db;

import android.database.Cursor;

import com.lorvario.http.model2.ResultList;
import com.lorvario.paper.entity.DbNewsPaper;

/**
 * 读取本地报纸缓存
 */
public class DbNewsPaperReader {

	/**
	 * columns for article
	 */
	public static final String[] articleColumns = { "id",
			"my_user_id",// 本用户的ID
			"paper_user_headurl",// 报纸所有者头像
			"articleId",// 该文章ID
			"paperName",// 文章所属报纸名称
			"articleCreateTime",// 文章发布时间
			"articleTitle",// 文章标题
			"subscribe",// 是否被当前用户订阅
			"paperId",// 文章所属报纸ID
			"isOriginal",// 是否是原创文章
			"sourceArticleView",// 文章源链接
			"articleContent",// 文章内容
			"paperIntroduction",// 报纸介绍
			"isTop",// 是否置顶
			"sourcePaperName",// 源报纸名字
			"my_user_name",// 本用户名
			"rssId",
			"paper_user_id",// 报纸拥有者ID
			"paperRelArticleId" };    //关联ID
	/**
	 * columns for paper
	 */
	public static final String[] paperColumns = {
			"id", "my_user_id",// 本用户的ID
			"paper_user_headurl", // 报纸拥有者头像
			"paperName",// 报纸名字
			"paper_user_id",// 报纸拥有者ID
			"articleTitle",// 文章标题
			"paperId",// 报纸ID
			"articleCreateTime",// 文章发布时间
			"isNew"};// 是否是新消息

	/**
	 * Read cached papers from the cursor; the cursor is always closed
	 * @param cursor
	 * @return ResultList<DbNewsPaper>, or null if empty or on error
	 */
	
	public static ResultList<DbNewsPaper> readPapers(Cursor cursor) {
		// A null cursor returns null without a close; every other path closes the cursor in
		// finally.
		if (cursor == null) {
			return null;
		}
		ResultList<DbNewsPaper> result=null;
		try {
			int count = cursor.getCount();
			// An empty cursor gives null, not an empty list, so callers must treat null as "no
			// cache".
			if(count==0){
				return null;
			}else{
				if (cursor.moveToFirst()) {
					result = new ResultList<DbNewsPaper>();
					for (int i = 0; i < count; i++) {
						DbNewsPaper paper = new DbNewsPaper();
						// createTime takes the row's "id" column, not a time column; "time"
						// carries the article creation time as text.
						paper.createTime = cursor.getLong(cursor
								.getColumnIndex("id"));
						paper.time = cursor.getString(cursor
								.getColumnIndex("articleCreateTime"));
						paper.articleTitle = cursor.getString(cursor
								.getColumnIndex("articleTitle"));
						paper.headUrl = cursor.getString(cursor
								.getColumnIndex("paper_user_headurl"));
						paper.paperId = cursor.getLong(cursor
								.getColumnIndex("paperId"));
						paper.paperName = cursor.getString(cursor
								.getColumnIndex("paperName"));
						paper.userId = cursor.getLong(cursor
								.getColumnIndex("paper_user_id"));
						paper.status = cursor.getInt(cursor.getColumnIndex("isNew"));
						result.add(paper);
						// Rows sharing a paperId are all kept; the loop runs count times no matter
						// what moveToNext returns.
						cursor.moveToNext();//未处理有相同的paperId 值
					}
				}
			}
		} catch (Exception e) {
			// Any read failure, such as a missing column, discards the partial list and returns
			// null.
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}
}
