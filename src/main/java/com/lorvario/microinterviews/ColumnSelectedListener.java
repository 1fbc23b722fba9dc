package com.lorvario.microinterviews;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.ColumnEntity;

/**
 * 访谈专区某期
 *
 */
class ColumnSelectedListener implements AdapterView.OnItemSelectedListener {

    final VoiceRoomActivity activity;
    
    ColumnSelectedListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

        Log.d("onItemSelected", "onItemSelected////////// position==" + position);

        activity.selectedPosition = position;
        ColumnEntity selectedEntity = (ColumnEntity) parent.getItemAtPosition(position);

        if (null != selectedEntity) {
            activity.selectedColumnId = selectedEntity.columnId;
            activity.idText.setText(selectedEntity.columnId + "");
            // Shows the column id over the total, e.g. 3/12.
            activity.countText.setText(selectedEntity.columnId + "/" + activity.totalCount);

            // With no tag set, neither branch runs, so the playback state is left as it is.
            if (activity.autoPlayToggle.getTag() != null) {
                // With auto-play on, the newly selected issue plays. With it off, playback stops
                // and the visualizer and its update loop are cleared.
                if (activity.autoPlayToggle.getTag().equals(true)) {
                    activity.startPlayback(activity.mediaPlayer);
                    activity.playColumn(selectedEntity);
                } else {
                    activity.stopPlayback();
                    activity.visualizerView.setLevel(0);
                    activity.handler.removeCallbacks(activity.visualizerRunnable);
                }
            }

            // Selecting the last item fetches the next page after this column id, unless no more
            // issues remain. Any other item refreshes the current issue.
            if (activity.selectedPosition == activity.columnAdapter.getCount() - 1) {

                if (!activity.noMoreIssues) {
                    activity.loadIssues(String.valueOf(activity.selectedColumnId), false);
                }

            } else {
                activity.loadCurrentIssue();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d("onNothingSelected", "onNothingSelected//////////");
    }

}
