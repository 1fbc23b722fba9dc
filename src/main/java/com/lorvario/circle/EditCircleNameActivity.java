/*
 * Renames a circle. The intent must carry "circleNum", "msgNo" and a nonzero "msgId", and may
 * carry the old "circleName" to display. The new name is capped at 8 by a length watcher, and the
 * OK button is handled by EditCircleNameClickListener. startRename runs RenameCircleTask, which
 * calls updateCircleName on the server in the background. On success the local database copy of
 * the name is updated and the screen finishes.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextLengthWatcher;

import org.json.JSONObject;

public class EditCircleNameActivity extends TJRBaseActionBarSwipeBackActivity {

	private TextView okButton;
	private TextView oldNameView;
	
	EditText newNameEdit;
	TextLengthWatcher nameWatcher;
	private String circleNum;

	private String circleName;

	private long msgId;

	private String msgNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// msgId defaults to 0L when absent, so a missing id fails the check like an empty
		// circleNum or msgNo.
		if(getIntent().getExtras()!=null){
			circleNum = getIntent().getExtras().getString("circleNum");
			msgId = getIntent().getExtras().getLong("msgId", 0L);
			msgNo = getIntent().getExtras().getString("msgNo");
			circleName = getIntent().getExtras().getString("circleName");
			
			if(TextUtils.isEmpty(circleNum) 
					|| TextUtils.isEmpty(msgNo) 
					|| msgId == 0){
				AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}
		}
		
		setContentView(R.layout.circle_edit_circle_name);
		oldNameView = (TextView)findViewById(R.id.tvOldName);
		if(!TextUtils.isEmpty(circleName)){
			oldNameView.setText(circleName);
		}
		newNameEdit = (EditText)findViewById(R.id.edtNewName);
		nameWatcher = new TextLengthWatcher(8, null);
		newNameEdit.addTextChangedListener(nameWatcher);
		
		okButton = (TextView)findViewById(R.id.btnOK);
		okButton.setOnClickListener(new EditCircleNameClickListener(this));
	}
	
	private RenameCircleTask renameTask;
	
	/**
	 * Cancels any earlier rename and passes the name as the single element of the task's
	 * parameters.
	 */
	void startRename(String name){
		AppUtils.cancelTask(renameTask);
		renameTask = (RenameCircleTask) new RenameCircleTask().executeTask(new String[]{name});
	}
	
	class RenameCircleTask extends BaseAsyncTask{
		private String newName;
		private String message;
		
		@Override
		protected Object doInBackground(Object[] params) {
			return renameCircle((String[])params);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected void onPostExecute(Object result) {
			onRenameFinished((Boolean)result);
		}
		
		/**
		 * Returns the server's "success" value. It returns false when the response is empty, lacks
		 * "success", or throws. message is set only from a non-empty "msg" and otherwise stays
		 * null.
		 */
		protected Boolean renameCircle(String... params) {
			newName = params[0];
			try {
				final String res = TjrCircleApi.getInstance().updateCircleName(String.valueOf(getApp().getCurrentUser().getUserId()), circleNum,String.valueOf(msgId),msgNo,newName);
				Log.d("result", "result==" + res);
				if(!TextUtils.isEmpty(res)){
					JSONObject json = new JSONObject(res);
					if(JsonParamUtil.hasNonEmptyString(json, "msg")){
						message = json.getString("msg");
					}
					if(JsonParamUtil.hasNonEmptyString(json, "success")){
						return json.getBoolean("success");
					}
				}
			} catch (Exception e) {
			}
			return false;
		}

		/**
		 * The toast shows message, which may be null. Only on success is the local name updated,
		 * with the update's return value logged, before the screen finishes without setting a
		 * result.
		 */
		protected void onRenameFinished(Boolean success) {
			super.onPostExecute(success);
			dismissProgressDialog();
			AppUtils.showShortToast(message, EditCircleNameActivity.this);
			if(success){
				Log.d("updateRet", "updateRet==" + getApp().getDatabaseManager().updateCircleName(circleNum, newName));
				IntentUtil.finishActivity(EditCircleNameActivity.this);
			}
		}
	}
}
