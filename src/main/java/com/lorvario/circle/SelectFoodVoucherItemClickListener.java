/*
 * Handles taps in the voucher list. Tapping an entry whose selectState is 1 clears it, reports
 * money 0 with result code 64 and stays on the screen. Tapping an entry whose state is 0 returns
 * its foodNo, money and boxCount with code 64 and finishes. Any other state does nothing.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.FindFoodEntry;

class SelectFoodVoucherItemClickListener
    implements AdapterView.OnItemClickListener {

    final SelectFoodVoucherActivity activity;

    SelectFoodVoucherItemClickListener(SelectFoodVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's list directly, so the list must have no header rows
        // shifting the positions.
        FindFoodEntry entry = this.activity.foodAdapter.getList().get(position);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (entry.selectState == 1) {
            // Deselecting sets only money, so the caller sees no foodNo extra in this result.
            bundle.putInt("money", 0);
            this.activity.foodAdapter.getList().get(position).selectState = 0;
            if (intent.getExtras() != null) {
                intent.replaceExtras(bundle);
            } else {
                intent.putExtras(bundle);
            }
            this.activity.setResult(64, intent);
            this.activity.foodAdapter.notifyDataSetChanged();
        } else if (entry.selectState == 0) {
            bundle.putString("foodNo", entry.foodNo);
            bundle.putInt("money", entry.money);
            bundle.putInt("boxCount", entry.boxCount);
            System.out.println("food.boxCount------------->" + entry.boxCount);
            if (intent.getExtras() != null) {
                intent.replaceExtras(bundle);
            } else {
                intent.putExtras(bundle);
            }
            this.activity.setResult(64, intent);
            this.activity.finish();
        }
    }
}
