/*
 * A background task that sends a comment or reply for a talk and reads the server's JSON reply
 * into fields that callers read back through getters. A progress dialog is shown before the
 * request. When the reply carries both a talk id and a last time, the talk's time is updated in
 * the local database.
 */
package com.lorvario.microinterviews.task;

import com.lorvario.http.tjrcpt.TalkSendApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

public class SendCommentTask extends BaseAsyncTask{
	private TJRBaseActionBarActivity activity;
	private String content;
	private int floor;
	private String talkId;
	private String replyId;
	private boolean anonymous;
	private String extraInfo;
	
	private String userId;
	
	private Exception error;
	private int commentId;
	private int retCode;
	private String msg;
	private String lastTime;
	private String newTalkId;
	
	public int getRetCode() {
		return retCode;
	}

	public String getMsg() {
		return msg;
	}

	public Exception getError() {
		return error;
	}

	public SendCommentTask(TJRBaseActionBarActivity activity, String content,
			int floor, String talkId,String replyId, String extraInfo,boolean isAnonymous) {
		super();
		this.activity = activity;
		this.content = content;
		this.floor = floor;
		this.talkId = talkId;
		this.anonymous = isAnonymous;
		this.replyId = replyId;
		this.extraInfo = extraInfo;	
		this.userId = String.valueOf(activity.getApp().getCurrentUser().getUserId());
		this.anonymous = isAnonymous;
	}

	@Override
	protected Object doInBackground(Object[] p) {
		return sendInBackground((String[]) p);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		activity.showProgressDialog();
	}
	
	/**
	 * Returns false when the response is null, when success fails the
	 * JsonParamUtil.hasNonEmptyString check, or when any step throws; an exception is kept for
	 * getError. Each other field is set only when its key passes that check, so absent keys leave
	 * 0 or null on a new task.
	 */
	protected Boolean sendInBackground(String... param){
		boolean success = false;
		try {
			// Anonymity is sent to the server as the string "1" or "0".
			String result = TalkSendApi.getInstance().sendContent(userId, talkId, floor, content,replyId, extraInfo,anonymous?"1":"0");
			if (result != null) {
				JSONObject ret = new JSONObject(result);
				if (JsonParamUtil.hasNonEmptyString(ret, "success"))
					success = ret.getBoolean("success");
				else
					success = false;
				if (JsonParamUtil.hasNonEmptyString(ret, "commentId"))
					commentId = ret.getInt("commentId");
				if (JsonParamUtil.hasNonEmptyString(ret, "retCode"))
					retCode = ret.getInt("retCode");
				if (JsonParamUtil.hasNonEmptyString(ret, "msg"))
					msg = ret.getString("msg");
				if (JsonParamUtil.hasNonEmptyString(ret, "lastTime"))
					lastTime = ret.getString("lastTime");
				if (JsonParamUtil.hasNonEmptyString(ret, "talkId"))
					newTalkId = ret.getString("talkId");
				if ((newTalkId != null) && (lastTime != null) )
					activity.getApp().getDatabaseManager().updateTalkTime(newTalkId, talkId, lastTime, activity.getApp().getCurrentUser().getUserId());
			}
			else {
				success = false;
			}

		} catch (Exception e) {
			error = e;
		}
		return success;
	}
}
