package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.FindFoodEntry;

class SelectFoodVoucherItemClickListener
    implements AdapterView.OnItemClickListener {

    final SelectFoodVoucherActivity activity;

    SelectFoodVoucherItemClickListener(SelectFoodVoucherActivity paramSelectFoodVoucherActivity) {
        activity = paramSelectFoodVoucherActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The entry is read straight from the adapter list by position, so the list must have no
        // header rows.
        FindFoodEntry localFindFoodEntry = this.activity.foodAdapter.getList().get(paramInt);

        Intent localIntent = new Intent();
        Bundle localBundle = new Bundle();
        // Tapping a selected entry deselects it, returns money 0 and keeps the activity open so
        // another can be picked.
        if (localFindFoodEntry.selectState == 1) {
            localBundle.putInt("money", 0);
            this.activity.foodAdapter.getList().get(paramInt).selectState = 0;
            // A new Intent has no extras yet, so the putExtras branch is the one taken here.
            if (localIntent.getExtras() != null) {
                localIntent.replaceExtras(localBundle);
            } else {
                localIntent.putExtras(localBundle);
            }
            this.activity.setResult(64, localIntent);
            this.activity.foodAdapter.notifyDataSetChanged();
        } else if (localFindFoodEntry.selectState == 0) {
            // Tapping an unselected entry returns its number, money and box count and closes the
            // screen; other states do nothing.
            localBundle.putString("foodNo", localFindFoodEntry.foodNo);
            localBundle.putInt("money", localFindFoodEntry.money);
            localBundle.putInt("boxCount", localFindFoodEntry.boxCount);
            System.out.println("food.boxCount------------->" + localFindFoodEntry.boxCount);
            if (localIntent.getExtras() != null) {
                localIntent.replaceExtras(localBundle);
            } else {
                localIntent.putExtras(localBundle);
            }
            this.activity.setResult(64, localIntent);
            this.activity.finish();
        }
    }
}
