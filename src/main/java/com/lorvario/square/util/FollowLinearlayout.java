/*
 * Linear layout that shows a comment list without a ListView. It builds a CommentAdapter from the
 * given arguments and adds each row view the adapter produces as a direct child. Each call to
 * loadComments rebuilds all of the rows.
 */
package com.lorvario.square.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvario.square.adapter.CommentAdapter;
import com.lorvario.square.entity.SquareComment;

import java.util.List;

public class FollowLinearlayout extends LinearLayout 
{
	private View lastItemView;
	
	public FollowLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}
	
	public FollowLinearlayout(Context context) {
		super(context);
	
	}
	public void loadComments(Context mContext, List<SquareComment> mFollowList,
			int position, PlayVoiceUtilView.OnCommentActionListener followCommentListener,
			int forwardNum, int isForward, int pos, Handler mHandler) {
		
		// Clearing first makes repeated calls replace the rows instead of appending duplicates.
		removeAllViews();
	
		CommentAdapter _adapter1 = new CommentAdapter(mContext, mFollowList, position,
				followCommentListener, forwardNum, isForward, pos, mHandler);

		for (int i = 0; i < _adapter1.getCount(); i++) {

			
			// Passing a null convert view makes the adapter build a fresh row each time. After the
			// loop, lastItemView holds the final row. An empty list leaves the layout empty and
			// keeps the previous lastItemView.
			this.lastItemView = _adapter1.getView(i, null, null);
			addView(this.lastItemView);
		}

		
	}
}
