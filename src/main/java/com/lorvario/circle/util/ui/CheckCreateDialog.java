/*
 * Shows a confirmation dialog before creating something, with HTML content in a web view, a coin
 * text line and one button whose label depends on the coin count. Callers set the public coins,
 * coinText and content fields and then call show(), which reads them once the base dialog appears.
 * A tap on the button goes through SendClickListener to onConfirm().
 */
package com.lorvario.circle.util.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * 创建前检查提醒
 *
 */
public class CheckCreateDialog extends BaseDialog{
    private Button sendButton;
    private TextView coinView;
    private WebView contentWebView;
    public int coins;
    public String coinText;
    public String content;

    private class SendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSend:
                    onConfirm();
                    break;
            }
        }
    }

    public CheckCreateDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Receives the send-button click. The body is empty here, so the button does nothing unless a
     * subclass overrides this.
     */
    @Override
    public void onConfirm(){

    }

    @Override
    public void onCancel() {

    }

    private void initView(Context context) {
        SendClickListener sendListener = new SendClickListener();
        setContentView(R.layout.circle_checkcreate_dialog);
        contentWebView = (WebView) findViewById(R.id.wvDetailsDesc);
        coinView = (TextView) findViewById(R.id.tvTjrCion);
        sendButton = (Button) findViewById(R.id.btnSend);
        sendButton.setOnClickListener(sendListener);
    }

    @Override
    public void show() {
        super.show();
        // Only a count of exactly 0 gets the recharge label. Any other value, negative included,
        // gets the create label.
        if(coins==0){
            sendButton.setText("路币不足，点击充值");
        }else{
            sendButton.setText("点击创建");
        }
        // content is wrapped in a minimal HTML page and rendered as markup, with no base URL for
        // relative links.
        contentWebView.loadDataWithBaseURL(null, "<html></head><body >"
                + content + "</body></html>", "text/html", "utf-8", null);
        coinView.setText(coinText);
    }
}
