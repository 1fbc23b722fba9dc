package com.lorvario.weipan.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * 提示说明弹窗
 *
 */
public class HgniTipsDialog extends BaseDialog implements View.OnClickListener {
    private ImageView closeButton;
    private TextView knowButton;
    private TextView tipsView;
    
    /**
     * Holds the latest text passed to setTips.
     */
    private String tips;

    public HgniTipsDialog(Context context) {
        super(context);
        initViews();
    }
    
    private void initViews() {
        setContentView(R.layout.weipan_hgni_tips);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        knowButton = (TextView) findViewById(R.id.btnIKnow);
        tipsView = (TextView) findViewById(R.id.tvTips);
        // With null or empty tips the layout's own text stays in place.
        if(!TextUtils.isEmpty(tips))
            tipsView.setText(tips);
        closeButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
    }
    
    /**
     * 设置提示文字
     */
    public void setTips(String tips) {
        this.tips = tips;
        // tipsView is assigned in the constructor, so after construction the new text reaches the
        // view at once.
        if(tipsView != null)            
            tipsView.setText(tips);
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
