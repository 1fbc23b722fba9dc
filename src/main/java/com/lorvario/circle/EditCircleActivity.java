/*
 * Edits the brief of the circle named by the "circleNum" extra, with the text capped at 140 by a
 * length watcher. The current brief is requested by subscribing a getCircleBrief request to the
 * push service, with a progress dialog until a reply arrives. Replies come through
 * onReceiveMessage. circle_opp_get_brief fills the box when its circle matches. A successful
 * circle_opp_edit_brief returns the trimmed text as "circleBrief" with result 1110 and finishes.
 * The confirm button is handled by EditCircleIntroClickListener.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.subpush.PushManager;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextLengthWatcher;
import com.lorvario.util.ViewUtil;

import org.json.JSONObject;

public class EditCircleActivity extends TJRBaseActionBarSwipeBackObserverActivity {

	private TextView confirmButton;
	EditText briefEdit;
	TextLengthWatcher briefWatcher;
	String circleNum;
	
	String brief = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty "circleNum" extra shows an error toast and finishes. If the intent has no
		// extras, the check is skipped.
		if(getIntent().getExtras()!=null){
			circleNum = getIntent().getExtras().getString("circleNum");
			
			if(TextUtils.isEmpty(circleNum)){
				AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}
		}
		setContentView(R.layout.circle_edit);
		
		briefEdit = (EditText)findViewById(R.id.etEdit);
		briefWatcher = new TextLengthWatcher(140, null);
		briefEdit.addTextChangedListener(briefWatcher);
		
		initActionBarView();
		try {
			showProgressDialog();
			// A RemoteException from the subscription is caught and ignored.
			PushManager.getInstance(this).getRemoteService().subscribe(TjrCircleApi.getInstance().getCircleBrief(getApp().getCurrentUser().getUserId(), circleNum));
		} catch (RemoteException e) {
		}
	}
	
	/**
	 * 初始化action bar
	 */
	private void initActionBarView(){
		final View customActionBarView = ViewUtil.inflate(this, R.layout.circle_create_circle_custom_view);
		confirmButton = (TextView) customActionBarView.findViewById(R.id.btnCreateIssue);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new EditCircleIntroClickListener(this));
		final ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		actionBar.setCustomView(customActionBarView, params);
	}
	
	@Override
	protected void onReceiveMessage(ReceiveMessage model) {
		ReceiveModelTypeEnum type = ReceiveModelTypeEnum.getReceiveModelTypeEnum(model.type);
		switch (type) {
		// The progress dialog closes on any brief reply, but the text is filled only for the
		// matching circle with a non-empty "brief".
		case circle_opp_get_brief:
			dismissProgressDialog();
			try {
				if (model.data != null && model.data instanceof String) {
					String result = (String) model.data;
					JSONObject json = new JSONObject(result);
					if(JsonParamUtil.hasNonEmptyString(json, "circleNum")){
						String num = json.getString("circleNum");
						if (circleNum.equals(num)) {
							if(JsonParamUtil.hasNonEmptyString(json, "brief")){
								brief = json.getString("brief");
								briefEdit.setText(brief);
								briefEdit.setSelection(brief.length());
							}
						}
					}
				}
			} catch (Exception e) {
			}
			break;
		// A false or missing "success" leaves the screen open. On success the keyboard is hidden
		// before the result is set and the screen finishes.
		case circle_opp_edit_brief:
			dismissProgressDialog();
			try {
				if (model.data != null && model.data instanceof String) {
					String result = (String) model.data;
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						boolean success = json.getBoolean("success");
						if (success) {
							AppUtils.showShortToast(json.getString("msg"), this);
							Intent data = new Intent();
							data.putExtra("circleBrief", briefEdit.getText().toString().trim());
							AppUtils.hideKeyboard(this, briefEdit);
							setResult(1110, data);
							IntentUtil.finishActivity(this);
						}
					}
				}
			} catch (Exception e) {
			}
			break;
		}
	}

}
