/*
 * Records the chosen complaint reason in ReportActivity. It highlights the tapped row in the
 * reason adapter and stores that complaint's id as selectedReason, which the submit button checks.
 */
package com.lorvario.friend;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.friend.entity.Complaint;

class ReportReasonClickListener implements AdapterView.OnItemClickListener {
    final ReportActivity activity;

    ReportReasonClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The highlight is set even if the item is null, and in that case selectedReason keeps any
        // earlier choice.
        activity.reasonAdapter.setSelectedPosition(position);
        Complaint reportComplaint = (Complaint) parent.getItemAtPosition(position);
        if (reportComplaint != null) {
            activity.selectedReason = reportComplaint.complaintId;
        }
    }
}
