/*
 * Takes the item at the city wheel's current index, turns it into text with String.valueOf, shows
 * it in cityText and closes cityPopup.
 */
package com.lorvario.weipan;

import android.view.View;

class CityPickerConfirmListener implements View.OnClickListener {
    final WeipanModifyBankCardActivity activity;
    CityPickerConfirmListener(WeipanModifyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String city = String.valueOf(activity.cityWheel.getAdapter().getItem(activity.cityWheel.getCurrentItem()));
        activity.cityText.setText(city);
        activity.cityPopup.dismiss();
    }
}
