/*
 * Full-screen popup that hosts a PassGuardEdit field for password entry, with the system soft
 * keyboard suppressed. The constructor settles the two keys and builds the view through
 * ResourceHelper by resource name. It then configures the field and wires the two buttons. The
 * confirm listener hands the field's outputs to the subclass's onPasswordConfirmed, and either
 * button dismisses the window.
 */
package com.torvora.app.sjkh.keyboard;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.landania.passguard.PassGuardEdit;

import com.torvora.app.sjkh.utils.ResourceHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 简介:加密键盘
 */
public abstract class SecurePasswordWindow extends PopupWindow {

    static {
        // Runs once, when the class is first initialised; if the native library cannot be loaded,
        // initialisation fails with UnsatisfiedLinkError and no window can be built.
        System.loadLibrary("PassGuard");
    }

    private Context context;
    private View contentView;
    PassGuardEdit passGuardEdit;
    private View sureButton, cancelButton;
    /**
     * Default public key, kept unless the constructor receives a non-null, non-empty one.
     */
    private String publicKey = "30818702818100B9800F6965ECCDD3621E2DF1974FEDF8B8BFCD5ECF" +
            "58155DCB279CAA8F8838480B6DFC973752CC678C2A291A799927C08CCD7CB31218DB8B3A5A675C4" +
            "E83B997F7D0479C3692DD53D52B52C61ECEE4708B1C0F2199001DD298A52BBF5750EDED9F03CA05B1" +
            "9E295D84CFB1798E084458E972A506F6629C4B22509713B9C72F5F020103";

    private String cipherKey = "CIPHER_KEY_PLACEHOLDER";

    public SecurePasswordWindow(Context context, String cipherKey, String publicKey) {
        super(context);
        this.context = context;
        // Null or empty arguments keep the field defaults, so both keys are final before initView
        // passes them to the field.
        if (cipherKey != null && !"".equals(cipherKey)) {
            this.cipherKey = cipherKey;
        }
        if (publicKey != null && !"".equals(publicKey)) {
            this.publicKey = publicKey;
        }
        // initView must run after the keys are chosen because it hands them to the field, and
        // before setContentView because it creates contentView.
        initView();
        // 设置引入的布局
        this.setContentView(contentView);
        // 设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the popup fill its window rather than wrap the
        // layout.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击拦截
        this.setFocusable(true);

        // 设置动画
        this.setAnimationStyle(ResourceHelper.getResourceId("style", "PopupAnimation"));
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context is stored statically in ResourceHelper and must be set before any
        // getResourceId call, including the animation lookup in the constructor after initView
        // returns.
        ResourceHelper.setContext(context);
        // Lookups are by name at run time; a name missing from the package resolves to 0, and
        // inflate or the later view calls then fail.
        contentView = layoutInflater.inflate(ResourceHelper.getResourceId("layout",
                "pass_guard_window"), null);

        sureButton = contentView.findViewById(ResourceHelper.getResourceId("id", "passSure"));
        cancelButton = contentView.findViewById(ResourceHelper.getResourceId("id", "passCancel"));

        passGuardEdit = (PassGuardEdit) contentView.findViewById(ResourceHelper.getResourceId("id",
                "passEdit"));
        // Done right after the lookup so the system keyboard does not open when the field gains
        // focus.
        disableSoftKeyboard();

        //设置是否开启加密键盘的功能：是的话设为true,否则false
        passGuardEdit.setEncrypt(true);
        passGuardEdit.setButtonPress(true);
        // 设置支持输入的字符串最大长度
        passGuardEdit.setMaxLength(8);
        passGuardEdit.setPublicKey(publicKey);
        passGuardEdit.setCipherKey(cipherKey);

        // 设置支持输入的字符集（此字符集可以自动过滤不合法的字符到字符集以外）
        // 例如：输入[0123456789abcdefghijklmnopqrstuvwxyz]代表只能输入0-9小写字母
        passGuardEdit.setInputRegex("[0-9a-zA-Z]");
        // 设置验证输入的字符合法的正则表达式
        passGuardEdit.setMatchRegex("[0-9a-zA-Z]{6,8}");
        passGuardEdit.a(true);

        passGuardEdit.d();

        // Each listener keeps this window; passGuardEdit is package-private so SureClickListener
        // in this package can read it.
        cancelButton.setOnClickListener(new CancelClickListener(this));

        sureButton.setOnClickListener(new SureClickListener(this));
    }

    /**
     * 禁用软键盘
     */
    private void disableSoftKeyboard() {
        // The method name is chosen by API level: setShowSoftInputOnFocus from 16,
        // setSoftInputShownOnFocus on 14 and 15, and none below 14.
        String methodName = null;
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        // With no method to call, TYPE_NULL input type keeps the soft keyboard from opening.
        if (methodName == null) {
            passGuardEdit.setInputType(InputType.TYPE_NULL);
        } else {
            // Passing false asks EditText not to show soft input on focus. A missing method falls
            // back to TYPE_NULL, while other reflection failures are only printed and leave the
            // field as it was.
            try {
                Method method = EditText.class.getMethod(methodName,
                        boolean.class);
                // If the specified method is already accessible, it will not
                // change.
                method.setAccessible(true);
                method.invoke(passGuardEdit, false);
            } catch (NoSuchMethodException e) {
                passGuardEdit.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by SureClickListener, before the window is dismissed, with the field's two outputs;
     * subclasses decide what to do with them.
     */
    protected abstract void onPasswordConfirmed(String password, String encryptPassword);
}
