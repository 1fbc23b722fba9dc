/*
 * Click listener for BeansMallLotteryFragment: tapping the view with id tvAll fills amountEdit
 * with the fragment's maxAmount and puts the cursor after the last character; other ids are
 * ignored.
 */
package com.lorvario.pay.fragment;

import android.view.View;

import com.lorvario.R;
import com.lorvario.social.util.BaseClickListener;

class LotteryClickListener extends BaseClickListener {

    final BeansMallLotteryFragment fragment;


    LotteryClickListener(BeansMallLotteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tvAll:
                fragment.amountEdit.setText(String.valueOf(fragment.maxAmount));
                fragment.amountEdit.setSelection(String.valueOf(fragment.maxAmount).length());
                break;
        }
    }
}
