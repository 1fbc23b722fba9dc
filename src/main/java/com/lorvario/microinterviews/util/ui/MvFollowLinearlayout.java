/*
 * Builds a list of follow-up comments as plain child views rather than through an adapter view.
 * populate clears the layout, creates a FollowReplyAdapter from its arguments and adds every row
 * it produces, with dividers between rows.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.microinterviews.adapter.FollowReplyAdapter;
import com.lorvario.microinterviews.entity.CommentNode;
import com.lorvario.square.util.PlayVoiceUtilView;
import com.lorvario.util.AppUtils;

import java.util.List;

/**
 * 跟随评论列表
 */
public class MvFollowLinearlayout extends LinearLayout {
	private View lastItemView;

	public MvFollowLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MvFollowLinearlayout(Context context) {
		super(context);
	}

	public void populate(Context contenxt, List<CommentNode> items,int contentTypeFlag, PlayVoiceUtilView.OnCommentActionListener playListener,int pointInitPos,int pointVoiceId,int type){
		removeAllViews();
		FollowReplyAdapter adapter=new FollowReplyAdapter(contenxt, items,contentTypeFlag, playListener,pointInitPos,pointVoiceId,type);
		for (int i=0;i<adapter.getCount();i++) {
			// Rows are inflated fresh, with no recycled view and no parent, since every call
			// starts from an empty layout.
			lastItemView=adapter.getView(i, null, null);
			addView(lastItemView);
			//加上分割线
			if(i != adapter.getCount()-1){
				View view = new View(contenxt);
				view.setBackgroundResource(R.color.white);
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, AppUtils.dpToPx(contenxt.getResources(), 0.5f));
				view.setLayoutParams(params);
				addView(view);
			}
			
		}

	}
}
