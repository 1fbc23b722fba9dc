/*
 * Confirms the province wheel handed in by the constructor, which this listener reads instead of
 * an activity field.
 */
package com.lorvario.weipan;

import android.view.View;

import com.lorvario.stockschedule.util.WheelView;

class ProvincePickerConfirmListener implements View.OnClickListener {
    final WeipanModifyBankCardActivity activity;
    final WheelView wheelView;
    ProvincePickerConfirmListener(WeipanModifyBankCardActivity activity, WheelView wheelView) {
        this.activity = activity;
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View view) {
        // The index is stored on the activity before the text is set. The city is cleared so that
        // one picked under the old province is not kept.
        activity.provinceIndex = wheelView.getCurrentItem();
        String province = String.valueOf(wheelView.getAdapter().getItem(activity.provinceIndex));
        activity.provinceText.setText(province);
        activity.cityText.setText("");
        activity.provincePopup.dismiss();
    }
}
