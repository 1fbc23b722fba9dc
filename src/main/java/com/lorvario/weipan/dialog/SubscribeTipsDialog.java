package com.lorvario.weipan.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * 订阅时的提示说明弹窗
 *
 */
public class SubscribeTipsDialog extends BaseDialog implements View.OnClickListener {
	private ImageView closeButton;
    private TextView knowButton;
    private TextView tipsView;
    
    private String tips;

	public SubscribeTipsDialog(Context context, String tips) {
		super(context);
		// Stored before initViews so the text reaches the view when it is built; empty text leaves
		// the layout's default.
		this.tips = tips;
		initViews();
	}
	
	private void initViews() {
		setContentView(R.layout.weipan_subscribe_tips);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        knowButton = (TextView) findViewById(R.id.btnIKnow);
        tipsView = (TextView) findViewById(R.id.tvTips);
        if(!TextUtils.isEmpty(tips))
            tipsView.setText(tips);
        closeButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
	}

	@Override
	public void onShown() {
		
	}

	@Override
	public void onHidden() {
		
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
	        case R.id.btnClose:
	        case R.id.btnIKnow:
	            dismiss();
	            break;

	        default:
	            break;
	        }
	}

}
