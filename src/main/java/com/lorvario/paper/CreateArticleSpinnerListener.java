/*
 * Spinner listener that copies the chosen entry of CreateArticleActivity's paper list into the
 * activity's selectedPaper field, which the activity can read later.
 */
package com.lorvario.paper;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.paper.entity.NewsPaperSelect;

class CreateArticleSpinnerListener
    implements android.widget.AdapterView.OnItemSelectedListener
{
    private final CreateArticleActivity activity;

    CreateArticleSpinnerListener(CreateArticleActivity createarticleactivity)
    {
        activity = createarticleactivity;        
    }

    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // The spinner position indexes paperSelectList directly, so the list must be in the same
        // order as the spinner's adapter.
        activity.selectedPaper = (NewsPaperSelect) activity.paperSelectList.get(i);
    }

    /**
     * The previously stored selectedPaper is kept as it is.
     */
    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
