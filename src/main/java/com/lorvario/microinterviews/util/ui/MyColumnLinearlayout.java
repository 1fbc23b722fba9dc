/*
 * Lists a fragment's talk columns as child rows and opens SubscriptionOrEditActivity for the
 * tapped column. bindAdapter must run first: it stores the adapter and the fragment, which the
 * click listeners read, and then rebuilds the rows.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.microinterviews.SubscriptionOrEditActivity;
import com.lorvario.microinterviews.adapter.TalkColumnAdapter;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.microinterviews.fragment.MvMineFrament;
import com.lorvario.util.IntentUtil;

public class MyColumnLinearlayout extends LinearLayout {
	private TalkColumnAdapter adapter;
	private View lastItemView;
	private MvMineFrament fragment;

	public void bindAdapter(MvMineFrament fragment, TalkColumnAdapter adapter){
		// A null adapter is ignored, and the rows from the previous binding stay in place.
		if(adapter!=null){
			// Stored before the loop because each ColumnClickListener constructor reads it to
			// capture its row's item.
			this.adapter=adapter;
			this.fragment=fragment;
			removeAllViews();
			for (int i=0;i<adapter.getCount();i++) {
				lastItemView=adapter.getView(i, null, null);
				lastItemView.setOnClickListener(new ColumnClickListener(i));
				addView(lastItemView);
				//最后item没有分割线
				if(i==adapter.getCount()-1){
					View line=lastItemView.findViewById(R.id.line);
					if(line!=null){
						line.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
	
	public MyColumnLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyColumnLinearlayout(Context context) {
		super(context);
	}
	
	class ColumnClickListener implements OnClickListener{
		private TalkEntity talk;
		private ColumnClickListener(int index) {
			if(adapter!=null){
				talk=adapter.getItemAt(index);
			}
		}
		
		@Override
		public void onClick(View v) {
			// A row whose item was null does nothing. Otherwise the talk id and the entity go into
			// the extras, and the activity is started through IntentUtil with the fragment and
			// request code 291.
			if(talk!=null){
				Bundle bundle = new Bundle();
				bundle.putString("talkId", talk.talkId);
				bundle.putParcelable("talkEntity", talk);
				Intent intent = new Intent(getContext(),SubscriptionOrEditActivity.class);
				intent.putExtras(bundle);
				IntentUtil.startActivityForResult(fragment,intent, 291);
			}
		}
	}
}
