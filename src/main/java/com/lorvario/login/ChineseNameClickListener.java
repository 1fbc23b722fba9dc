package com.lorvario.login;

import android.view.View;

import com.lorvario.util.AppUtils;

/** 中文名 */
class ChineseNameClickListener implements View.OnClickListener {
    final LoginConfirmAllInfoActivity owner;

    ChineseNameClickListener(final LoginConfirmAllInfoActivity loginconfirmallinfoactivity) {
        owner = loginconfirmallinfoactivity;
    }

    @Override
    public void onClick(View view) {
        String s = owner.nameEdit.getText().toString().trim();
        if (s.matches("[\u4e00-\u9fa5]+")) {
            // A single character matches the pattern but fails here; six characters fail as well.
            if (s.length() > 1 && s.length() <= 5) {
                owner.saveChineseName(s);
            } else {
                AppUtils.showShortToast("请输入有效2-5个中文名", owner);
            }
        } else {
            AppUtils.showShortToast("只能输入中文名", owner);
        }
    }
}
