/*
 * The save button trims both fields, rejects an empty name and starts SaveTask with the name
 * first, then the introduction. The task sends them through loadTalkRange together with the
 * paper's id and category id, then reads "success" and "msg" from the reply. Success hands the
 * values back and closes the screen. Failure keeps the screen open and shows the exception
 * handling or a toast.
 */
package com.lorvario.paper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.paper.entity.NewsPaper;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * Edits my paper ("myNewsPaper", from PaperInfoActivity): its name and introduction, saved through
 * updatePaper with its category kept. The saved fields go back as result 0x789, as PaperInfoActivity
 * reads them.
 */
public class ModifyPaperActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	private NewsPaper paper;
	private EditText nameEdit;
	private EditText introductionEdit;
	private SaveTask saveTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paper = getIntent().getParcelableExtra("myNewsPaper");
		// Without the paper there is nothing to edit, so the screen closes before any view is set
		// up. The return keeps the rest of onCreate from reading fields of null.
		if (paper == null) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		setContentView(R.layout.pp_modify_paper);
		nameEdit = (EditText) findViewById(R.id.etModifyPaperName);
		introductionEdit = (EditText) findViewById(R.id.etModifyPaperIntroduction);
		nameEdit.setText(paper.paperName);
		introductionEdit.setText(paper.paperIntroduction);
		findViewById(R.id.btnModifyPaperSave).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		// Only the name is required; an empty introduction is sent as an empty string.
		if (TextUtils.isEmpty(name)) {
			AppUtils.showShortToast("报纸名称不能为空", this);
			return;
		}
		// Any save still in progress is cancelled before a new one starts with the current text.
		AppUtils.cancelTask(saveTask);
		saveTask = (SaveTask) new SaveTask().start(name, introductionEdit.getText().toString().trim());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.cancelTask(saveTask);
	}

	class SaveTask extends BaseAsyncTask<String, Void, Boolean> {
		private Exception error;
		private String message;
		private String name;
		private String introduction;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The argument order matches the start call in onClick: name first, then introduction.
			// Both are kept in fields for building the result.
			name = params[0];
			introduction = params[1];
			try {
				String json = TalkRequestFacade.getInstance().loadTalkRange(paper.paperId, introduction,
						paper.categoryId, name);
				if (json != null) {
					JSONObject object = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(object, "msg")) {
						message = object.getString("msg");
					}
					// The save counts as done only when "success" passes the non-empty check and
					// reads true. A missing key or false counts as failure, and the server's "msg"
					// is shown if one was read.
					return JsonParamUtil.hasNonEmptyString(object, "success") && object.getBoolean("success");
				}
			} catch (Exception e) {
				error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			dismissProgressDialog();
			if (saved) {
				Intent data = new Intent();
				data.putExtra("paperName", name);
				data.putExtra("paperIntroduction", introduction);
				// The category values come unchanged from the original paper, because this screen
				// never edits them.
				data.putExtra("paperCategory", paper.categoryName);
				data.putExtra("paperCategoryId", paper.categoryId);
				setResult(0x789, data);
				finish();
			} else if (error != null) {
				HttpErrorHandler.handle(ModifyPaperActivity.this, error);
			} else {
				// A fixed toast is used when the server gave no "msg".
				AppUtils.showShortToast(message != null ? message : "修改失败", ModifyPaperActivity.this);
			}
		}
	}
}
