/*
 * Spinner listener that copies the chosen entry of ChangetoMynewsActivity's paper list into the
 * activity's selectedPaper field.
 */
package com.lorvario.paper;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.paper.entity.NewsPaperSelect;

class MynewsSpinnerListener
    implements android.widget.AdapterView.OnItemSelectedListener
{
    private final ChangetoMynewsActivity activity;

    MynewsSpinnerListener(ChangetoMynewsActivity changetomynewsactivity)
    {
        activity = changetomynewsactivity;        
    }

    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // The position is used as a direct index into paperSelectList, so that list and the
        // spinner adapter must be in the same order.
        activity.selectedPaper = (NewsPaperSelect) activity.paperSelectList.get(i);
    }

    /**
     * Nothing is cleared here, so selectedPaper keeps the last chosen paper.
     */
    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
