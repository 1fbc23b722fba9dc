/*
 * Runs deletePaper on the delete-paper screen when the dialog it is attached to gets a button
 * click.
 */
package com.lorvario.paper;

import android.content.DialogInterface;

class DeletePaperDialogListener implements DialogInterface.OnClickListener
{
  final DeletePaperActivity activity;
  
  DeletePaperDialogListener(DeletePaperActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // `which` is not checked, so any button wired to this listener deletes.
    activity.deletePaper();
  }
}
