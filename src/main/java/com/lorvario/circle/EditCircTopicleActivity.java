/*
 * Edits the chat-room topic of the circle named by the "circleNum" extra. The edit box is
 * prefilled with the stored topic and has a key listener and a text watcher. The confirm button is
 * handled by EditTopicClickListener. The change is confirmed by a circle_chat_name push for the
 * same circle, which stores newTopic locally, sets result 1929 and finishes the screen.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.util.ChatNotifyUtil;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONObject;

public class EditCircTopicleActivity extends TJRBaseActionBarSwipeBackObserverActivity {

	private TextView confirmButton;
	
	EditText topicEdit;
	
	String circleNum;
	
	String topic = "";
	
	/**
	 * An empty or missing "circleNum" shows an error toast and finishes before any layout is set.
	 * If there are no extras at all, the check is skipped and circleNum stays null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().getExtras() != null){
			circleNum = getIntent().getExtras().getString("circleNum");
			if(TextUtils.isEmpty(circleNum)){
				AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}
		}
		
		setContentView(R.layout.circle_edit);
		initActionBarView();
		topicEdit = (EditText)findViewById(R.id.etEdit);
		topicEdit.setHint("输入聊天室话题(不能超过10个字符)");
		topic = ChatNotifyUtil.getTopic(this, circleNum);
		topicEdit.setText(topic);
		// Places the cursor after the prefilled topic.
		topicEdit.setSelection(topic.length());
		topicEdit.setOnKeyListener(new EditTopicKeyListener(this));
		topicEdit.addTextChangedListener(new EditTopicTextWatcher(this));
		
	}

	/**
	 * 初始化action bar
	 */
	private void initActionBarView(){
		final View customActionBarView = ViewUtil.inflate(this, R.layout.circle_create_circle_custom_view);
		confirmButton = (TextView) customActionBarView.findViewById(R.id.btnCreateIssue);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new EditTopicClickListener(this));
		final ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		actionBar.setCustomView(customActionBarView, params);
	}
	

	@Override
	protected void onReceiveMessage(ReceiveMessage model) {
		final ReceiveModelTypeEnum type = ReceiveModelTypeEnum.getReceiveModelTypeEnum(model.type);
		switch (type) {
			case circle_chat_name:
				try {
					if (model.data != null && model.data instanceof String) {
						String result = (String) model.data;
						JSONObject json = new JSONObject(result);
						if (JsonParamUtil.hasNonEmptyString(json, "circleNum")) {
							String num = json.getString("circleNum");
							if (circleNum.equals(num)) {
								AppUtils.showShortToast("修改成功", this);
								ChatNotifyUtil.saveTopic(this,circleNum,newTopic);
								setResult(1929);
								IntentUtil.finishActivity(this);
							}
						}
					}
				} catch (Exception e) {
				}
			break;
		}
	}
	
	/**
	 * Read when the topic is saved. Nothing in this class assigns it.
	 */
	String newTopic;
}
