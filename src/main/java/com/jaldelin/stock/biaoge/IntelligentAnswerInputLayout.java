/*
 * Wires the input bar's child views once the layout is inflated. The voice button starts a
 * recognizer, the keyboard button switches between voice and text mode, and the send button sends
 * trimmed, non-empty text. Results and state changes reach the views through Runnables posted to
 * this view, so callbacks from other threads end up on the UI thread. The bar starts in voice
 * mode, in the ready state.
 */
package com.jaldelin.stock.biaoge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.lorvario.R;
import com.tencent.smtt.sdk.WebView;

/**
 * The assistant's input bar: in input mode 1 a button to speak, with a volume view on each side;
 * in mode 2 a text field to type into. What is said or typed goes to the answer page. The voice
 * states: 1 ready, 2 listening, 4 not understood.
 */
public class IntelligentAnswerInputLayout extends LinearLayout {

    VoiceVolumeAnimView leftVolumeView;
    VoiceVolumeAnimView rightVolumeView;
    View hintView;
    /**
     * Set by BiaogeFragment after inflation; null until then.
     */
    WebView answerWebView;
    private TextView voiceButton;
    private View textRow;
    private EditText textInput;

    public IntelligentAnswerInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The child views must be in the inflated layout, as each lookup is used without a null
        // check.
        super.onFinishInflate();
        leftVolumeView = (VoiceVolumeAnimView) findViewById(R.id.vvBiaogeLeft);
        rightVolumeView = (VoiceVolumeAnimView) findViewById(R.id.vvBiaogeRight);
        leftVolumeView.setDirection(2);
        rightVolumeView.setDirection(1);
        leftVolumeView.setMaxVolumn(30);
        rightVolumeView.setMaxVolumn(30);
        hintView = findViewById(R.id.tvBiaogeHint);
        voiceButton = (TextView) findViewById(R.id.tvBiaogeVoice);
        textRow = findViewById(R.id.llBiaogeText);
        textInput = (EditText) findViewById(R.id.etBiaogeText);
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startListening();
            }
        });
        findViewById(R.id.btnBiaogeKeyboard).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles: a visible text row means going back to voice mode 1, otherwise to text
                // mode 2.
                switchInputMode(textRow.getVisibility() == View.VISIBLE ? 1 : 2);
            }
        });
        findViewById(R.id.btnBiaogeSend).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input of only spaces trims to empty and is dropped, and the field is left as
                // typed.
                String text = textInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    // The field is cleared before the text is posted on.
                    textInput.setText("");
                    post(new SpeechResultRunnable(IntelligentAnswerInputLayout.this, text));
                }
            }
        });
        switchInputMode(1);
        setVoiceStateOnUI(1);
    }

    /** Asks the speech service to listen; it answers through its init listener. */
    void startListening() {
        // A new recognizer is created on every tap.
        SpeechRecognizer.createRecognizer(getContext(), new InitListener() {
            @Override
            public void onInit(int code) {
                // Only code 0 starts listening; any other code is wrapped in a SpeechError and
                // posted to the error path.
                if (code == 0) {
                    post(new StartListeningRunnable(IntelligentAnswerInputLayout.this));
                } else {
                    post(new SpeechErrorRunnable(IntelligentAnswerInputLayout.this, new SpeechError(code)));
                }
            }
        });
    }

    void setVoiceState(int state) {
        // Can be called off the UI thread because the change is posted, unlike setVoiceStateOnUI,
        // which must run on that thread.
        post(new VoiceStateRunnable(this, state));
    }

    void setVoiceStateOnUI(int state) {
        switch (state) {
            case 2:
                voiceButton.setText(R.string.biaoge_voice_listening);
                break;
            case 4:
                voiceButton.setText(R.string.biaoge_voice_error);
                break;
            // State 1 and any unknown state show the ready text.
            default:
                voiceButton.setText(R.string.biaoge_voice_ready);
                break;
        }
    }

    void switchInputMode(int mode) {
        // Any mode other than 2 counts as voice mode.
        boolean typing = mode == 2;
        textRow.setVisibility(typing ? View.VISIBLE : View.GONE);
        voiceButton.setVisibility(typing ? View.GONE : View.VISIBLE);
        if (typing) {
            post(new HideVoiceViewsRunnable(this));
        }
    }
}
