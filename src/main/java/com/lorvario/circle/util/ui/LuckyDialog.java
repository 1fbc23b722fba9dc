/*
 * Shows a prize-result dialog with either a gift's name and logo or a no-gift image. The
 * constructor inflates the layout and wires the back button and the gift row to
 * LuckyClickListener, so the views exist before bindGift() is called. bindGift() stores the gift
 * and record id, and a tap on the gift row passes them to LtyRecordInfoActivity.
 */
package com.lorvario.circle.util.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.pay.lucky.LtyRecordInfoActivity;
import com.lorvario.pay.lucky.model.LuckyGift;
import com.lorvario.util.IntentUtil;

/**
 * 中奖页面
 *
 */
public class LuckyDialog extends BaseDialog{
    /**
     * 点击事件监听内部类
     *
     */
    private class LuckyClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //点击礼物
                case R.id.llGiftNameAndLogo:
                    // Opens the record screen only when a gift with a positive id has been stored.
                    // The id goes in as a long under ltyId and the gift number under giftNo.
                    if(gift!=null&&ltyId>0){
                        Bundle bundle=new Bundle();
                        bundle.putLong("ltyId",ltyId);
                        bundle.putString("giftNo",gift.giftNo);
                        IntentUtil.startActivity(context, LtyRecordInfoActivity.class,bundle);
                    }
                    break;
                //关闭
                case R.id.btnBack:
                    dismiss();
                    break;
            }
        }
    }
    private Context context;
    private LuckyGift gift;
    private long ltyId;
    private TextView nameView;
    private ImageView noGiftView;
    private LinearLayout giftLayout;
    private LinearLayout llGiftNameAndLogo;
    private ImageView giftLogo;
    private HeadImageLoader imageLoader;
    public LuckyDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 填充礼物
     * @param gift
     * @param ltyId
     */
    public void bindGift(LuckyGift gift,long ltyId){
        // A null gift or a non-positive id shows the no-gift image and leaves any previously
        // stored gift and id in place.
        if(gift==null||ltyId<=0){
            giftLayout.setVisibility(View.GONE);
            noGiftView.setVisibility(View.VISIBLE);
        }else{
            this.gift=gift;
            this.ltyId=ltyId;
            // The gift and id are stored even when the number is rejected below, so in that case
            // only the visibility changes.
            if(isValidGiftNo(gift.giftNo)){
                giftLayout.setVisibility(View.VISIBLE);
                nameView.setText(gift.name);
                imageLoader.displayPlain(gift.logo,giftLogo);
                noGiftView.setVisibility(View.GONE);
            }else{
                giftLayout.setVisibility(View.GONE);
                noGiftView.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * Rejects exactly two number strings. Any other value, null included, counts as valid: 1-0001
     * passes, while 1-0000 shows the no-gift image.
     */
    private boolean isValidGiftNo(String no){
        if("0-0000".equals(no)||"1-0000".equals(no)){
            return false;
        }
        return true;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
    private void initView(Context context) {
        this.context=context;
        LuckyClickListener luckyClickListener = new LuckyClickListener();
        setContentView(R.layout.circle_lucky_dialog);
        ((Button) findViewById(R.id.btnBack)).setOnClickListener(luckyClickListener);
        llGiftNameAndLogo=(LinearLayout) findViewById(R.id.llGiftNameAndLogo);
        llGiftNameAndLogo.setOnClickListener(luckyClickListener);
        nameView=(TextView) findViewById(R.id.tvName);
        giftLayout=(LinearLayout) findViewById(R.id.llGift);
        noGiftView=(ImageView) findViewById(R.id.ivNoGift);
        giftLogo=(ImageView) findViewById(R.id.ivGiftLogo);
        // The loader is built with a drawable resource, and bindGift() later uses it to show
        // gift.logo in giftLogo.
        imageLoader=new HeadImageLoader(R.drawable.ic_lucky_gift_default);
    }
}
