/*
 * Builds the result of the circle picker when confirm is clicked. The numbers and names of the
 * selected circles are joined with commas and returned under circleNum and circleName with result
 * code 327, and then the activity finishes. With an empty adapter the click does nothing and the
 * screen stays open.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.view.View;

import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.util.IntentUtil;

import java.util.Iterator;

class SelectCircleConfirmListener
    implements View.OnClickListener {

    final SelectCircleActivity activity;

    SelectCircleConfirmListener(SelectCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StringBuilder names = null;
        StringBuilder nums = null;
        if (activity.circleAdapter.getCount() > 0) {
            Iterator iterator = activity.circleAdapter.getItems().iterator();
            while (iterator.hasNext()) {
                CircleBasicInfo circle = (CircleBasicInfo) iterator.next();
                if (!circle.selected)
                    continue;
                // The first selected circle starts the builder and later ones are prefixed by a
                // comma, so circles 12 and 34 give "12,34" with no leading or trailing comma.
                if (nums == null)
                    nums = new StringBuilder(circle.circleNum);
                else
                    nums.append("," + circle.circleNum);
                if (names == null)
                    names = new StringBuilder(circle.circleName);
                else
                    names.append("," + circle.circleName);
            }
            Intent intent = new Intent();
            // When no circle is selected, both extras are empty strings rather than missing.
            if (nums == null) {
                intent.putExtra("circleNum", "");
            } else {
                intent.putExtra("circleNum", nums.toString());
            }
            if (names == null) {
                intent.putExtra("circleName", "");
            } else {
                intent.putExtra("circleName", names.toString());
            }
            this.activity.setResult(327, intent);
            IntentUtil.finishActivity(this.activity);
        }
    }
}
