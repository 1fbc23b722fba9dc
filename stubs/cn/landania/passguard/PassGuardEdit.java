package cn.landania.passguard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the PassGuard SDK's secure password field (its keyboard and cipher live in a native
 * library that is not available). It is a plain EditText: the settings do nothing, the
 * entered text is output 1 and there is no cipher (output 2 is null).
 */
public class PassGuardEdit extends EditText {
	public PassGuardEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEncrypt(boolean encrypt) {
	}

	public void setButtonPress(boolean press) {
	}

	public void setMaxLength(int maxLength) {
	}

	public void setPublicKey(String publicKey) {
	}

	public void setCipherKey(String cipherKey) {
	}

	public void setInputRegex(String regex) {
	}

	public void setMatchRegex(String regex) {
	}

	public void a(boolean b) {
	}

	public void d() {
	}

	public String getOutput1() {
		return getText().toString();
	}

	public String getOutput2() {
		return null;
	}
}
