/*
 * Lets the user change one of two passwords, picked by the int extra pwdType: 1 relabels the
 * screen for the trade password and 2 for the capital password. onCreate reads the extra and binds
 * the three input fields and the confirm button. Each tap on the button runs onClick, which checks
 * the input in a fixed order and stops at the first failure with a centred toast. Input that
 * passes the checks opens a confirmation dialog showing the new password.
 */
package com.lorvario.upgold;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

public class UPGoldChangePwdActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;

	private TextView confirmButton;
	
	/**
	 * Read from the intent extras; 1 and 2 pick the rules onClick applies, and any other value
	 * skips the character and length checks.
	 */
	int pwdType;
	
	private final String FIEL_NEW_EQUAL_CFM_PASSWORD = "前后输入的新密码不一致";
	
	private final String FIEL_OLD_CANNOT_TRADE_PWD_ERROR = "密码存在非法字符,必须为6-10位数字或字母!";
	
	private final String FIEL_OLD_MUST_TRADE_PWD_6_LENGTH = "交易密码长度不能小于6";
	
	private final String FIEL_OLD_MAX_TRADE_PWD_LENGTH = "交易密码长度不能大于10";
	
	private final String FIEL_OLD_INCORRECT_TRADE_PWD_ERROR = "密码存在非法字符,必须为6位纯数字!";
	
	private final String FIEL_OLD_MAX_TRADE_CAPITAL_PWD_LENGTH = "资金密码长度必须等于6!";
	
	
	
	private final String FIELD_OLD_PWD_NOT_NULL = "请输入原始密码";
	
	private final String FIELD_NEW_PWD_NOT_NULL = "请输入新密码";
	
	private final String FIELD_CFM_PWD_NOT_NULL = "请确认新密码";
	
	private String confirmPwdText;
	
	/**
	 * Built on the first tap that passes validation and reused afterwards; only its message
	 * changes between taps.
	 */
	private BaseDialog confirmDialog;
	
	String oldPwdText;
	
	String newPwdText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getInt returns 0 when the key is absent, so neither the title nor the hints
			// below are changed and onClick applies neither rule set.
			pwdType = bundle.getInt("pwdType");
		} else {
			HttpLogger.showToast(this, "参数错误", Gravity.CENTER);
			
			finish();
		}
		setContentView(R.layout.upgold_activity_change_pwd);
		oldPwdEdit = (EditText) findViewById(R.id.etOldPwd);
		newPwdEdit = (EditText) findViewById(R.id.etNewPwd);
		confirmPwdEdit = (EditText) findViewById(R.id.etConfirmNewPwd);
		confirmButton = (TextView) findViewById(R.id.tvConfirm);
		if (pwdType == 1) {
			actionBar.setTitle("修改交易密码");
			newPwdEdit.setHint("新密码(6-10位数字或字母组合)");
			confirmPwdEdit.setHint("重复新密码(6-10位数字或字母组合)");
		} else if (pwdType == 2) {
			actionBar.setTitle("修改资金密码");
			newPwdEdit.setHint("新密码(6位纯数字)");
			confirmPwdEdit.setHint("重复新密码(6位纯数字)");
		}
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tvConfirm:
			// Trimmed values are kept in fields, and the checks run as emptiness, match,
			// characters, then length. For pwdType 1, typing "abc12" twice passes the first three
			// and fails on length 5 with the too-short message.
			oldPwdText = oldPwdEdit.getText().toString().trim();
			newPwdText = newPwdEdit.getText().toString().trim();
			confirmPwdText = confirmPwdEdit.getText().toString().trim();
			if (TextUtils.isEmpty(oldPwdText)) {
				HttpLogger.showToast(this, FIELD_OLD_PWD_NOT_NULL, Gravity.CENTER);
				return;
			}
			if (TextUtils.isEmpty(newPwdText)) {
				HttpLogger.showToast(this, FIELD_NEW_PWD_NOT_NULL, Gravity.CENTER);
				return;
			}
			if (TextUtils.isEmpty(confirmPwdText)) {
				HttpLogger.showToast(this, FIELD_CFM_PWD_NOT_NULL, Gravity.CENTER);
				return;
			}
			if (!newPwdText.equals(confirmPwdText)) {
				HttpLogger.showToast(this, FIEL_NEW_EQUAL_CFM_PASSWORD, Gravity.CENTER);
				return;
			}
			if (pwdType == 1) {
				// Scans every character of the field text; type 1 accepts anything
				// Character.isLetter or isDigit allows, and the first other character, such as
				// '#', ends the check.
				String tStr = newPwdEdit.getText().toString();
				for( int i = 0 ; i < tStr.length() ; i++){
					if((!Character.isLetter(tStr.charAt(i))) && (!Character.isDigit(tStr.charAt(i)))){
						HttpLogger.showToast(this, FIEL_OLD_CANNOT_TRADE_PWD_ERROR, Gravity.CENTER);
						return;
					}
				}
			} else if (pwdType == 2) {
				// Type 2 accepts digits only: "12345a" stops at 'a' and shows the digits-only
				// message.
				String tStr = newPwdEdit.getText().toString();
				for (int i = 0; i < tStr.length(); i++) {
					if ((!Character.isDigit(tStr.charAt(i)))) {
						HttpLogger.showToast(this, FIEL_OLD_INCORRECT_TRADE_PWD_ERROR,Gravity.CENTER);
						return;
					}
				}
			}
			if (pwdType == 1) {
				// The confirm text equals the new text by now, so both lengths are the same; type
				// 1 needs 6 to 10 characters, and the upper bound is checked first.
				if ((newPwdText.length() > 10) || (confirmPwdText.length() > 10)) {
					HttpLogger.showToast(this, FIEL_OLD_MAX_TRADE_PWD_LENGTH, Gravity.CENTER);
					return;
				}
				if ((newPwdText.length() < 6) || (confirmPwdText.length() < 6)) {
					HttpLogger.showToast(this, FIEL_OLD_MUST_TRADE_PWD_6_LENGTH, Gravity.CENTER);
					return;
				}
			} else if (pwdType == 2) {
				// Type 2 needs exactly 6, so "1234567" fails here even though every character is a
				// digit.
				if ((newPwdText.length() != 6) || (confirmPwdText.length() != 6)) {
					HttpLogger.showToast(this, FIEL_OLD_MAX_TRADE_CAPITAL_PWD_LENGTH, Gravity.CENTER);
					return;
				}
			}

			// Created once, with the activity passed as both ChangePwdDialog arguments; later taps
			// skip this block and reuse it.
			if (confirmDialog == null) {
				confirmDialog = new ChangePwdDialog(this, this);
				confirmDialog.setConfirmText("确认修改");
				confirmDialog.setCancelText("取消");
			}

			confirmDialog.setMessage("新密码 : " + newPwdText);
			confirmDialog.show();

			break;

		default:
			break;
		}

	}

}
