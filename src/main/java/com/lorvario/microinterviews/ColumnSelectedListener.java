/*
 * Handles selection in the voice room's column list by writing the position and column id to the
 * activity, updating the id and count labels, then starting or stopping playback according to the
 * auto-play toggle's tag. Afterwards it either asks for the next page of issues, when the last
 * item is chosen, or reloads comments.
 */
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

        // playIndex is set before the null check, so it follows the position even when no item is
        // found there.
        activity.playIndex = position;
        // The cast assumes the adapter holds ColumnEntity items; any other type throws
        // ClassCastException.
        ColumnEntity selectedEntity = (ColumnEntity) parent.getItemAtPosition(position);

        if (null != selectedEntity) {
            activity.selectedColumnId = selectedEntity.floor;
            activity.idText.setText(selectedEntity.floor + "");
            // Shows the floor over the total, e.g. 3/12.
            activity.countText.setText(selectedEntity.floor + "/" + activity.totalCount);

            // A null tag leaves playback as it is; the tag true starts the shared mediaPlayer and
            // plays this column; any other tag stops playback, zeroes the visualizer level and
            // removes its pending runnable so the animation halts.
            if (activity.autoPlayToggle.getTag() != null) {
                if (activity.autoPlayToggle.getTag().equals(true)) {
                    activity.startPlayback(activity.mediaPlayer);
                    activity.playColumn(selectedEntity);
                } else {
                    activity.stopPlaying();
                    activity.visualizerView.setLevel(0);
                    activity.handler.removeCallbacks(activity.visualizerRunnable);
                }
            }

            // Selecting the last item fetches the next page after this column id, unless no more
            // issues remain. Any other item reloads the newest comments.
            if (activity.playIndex == activity.voiceAdapter.getCount() - 1) {

                if (!activity.noMoreIssues) {
                    activity.loadIssues(String.valueOf(activity.selectedColumnId), false);
                }

            } else {
                activity.loadComments("0", "0", 0, 0);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d("onNothingSelected", "onNothingSelected//////////");
    }

}
