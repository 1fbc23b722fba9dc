package com.lorvario.paper;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.paper.entity.PaperSummary;
import com.lorvario.util.IntentUtil;

/**
 * Opens the introduction for the tapped subscribed paper by its id.
 */
class MySubPaperItemClickListener implements AdapterView.OnItemClickListener
{
  final MySubPaperActivity activity;
  
  MySubPaperItemClickListener(MySubPaperActivity activity)
  {
    this.activity = activity;
  }
  
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    PaperSummary paper = (PaperSummary)parent.getItemAtPosition(position);
    // A null item, such as a header or footer row, is ignored.
    if (paper != null)
    {
      Bundle bundle = new Bundle();
      bundle.putLong("paperId", paper.paperId);
      IntentUtil.startActivity(activity, PaperIntroductionActivity.class, bundle);
    }
  }
}
