/*
 * Dialog button listener created with a PostCommentTask. Whichever button is pressed, it cancels
 * the dialog, which also runs any cancel listener set on that dialog.
 */
package com.lorvario.paper;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener
{
    final com.lorvario.paper.ArticleContentActivity.PostCommentTask owner;

    CancelDialogListener(com.lorvario.paper.ArticleContentActivity.PostCommentTask posttask)
    {
        owner = posttask;        
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }
}
