/*
 * Builds an alphabet index sidebar with a popup letter and keeps a map from index letters to list
 * positions. buildView inflates the layout and routes IndexUIView's touch callbacks through
 * LetterChangeHandler to showLetterTip, which shows the letter and reports that letter's list
 * position to the listener. updateIndex needs buildView to have run first, because it clears the
 * selection of the view set there. Index letters come from PinyinComparator.getInitial.
 */
package com.zenribex.friend.ui.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.R;

import java.util.HashMap;

public class FriendIndexView {
	
	public interface OnPositionSelectedListener {
		void onPositionSelected(int position);
	}

	private Context context;
	private OnPositionSelectedListener listener;
	/**
	 * Package-private so HideTipRunnable and LetterChangeHandler can hide it.
	 */
	TextView popupView;
	private HashMap<String, Integer> positionMap = new HashMap<String, Integer>();
	private IndexUIView indexView;
	private Runnable hideTask = new HideTipRunnable(this);
	private PinyinComparator pinyinComparator;
	
	public FriendIndexView(Context context,
			OnPositionSelectedListener listener) {
		this.context = context;
		this.listener = listener;
		pinyinComparator = new PinyinComparator();
	}

	/**
	 * Replaces the map object; a later updateIndex clears and refills this same object.
	 */
	public void setPositionMap(HashMap<String, Integer> map) {
		this.positionMap = map;
	}


	private View inflateIndexView(int layout, Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(layout, null);
	}

	public View buildView() {
		View indexView = inflateIndexView(R.layout.tjrfriend_friend_index,
				context);
		this.indexView = (IndexUIView) indexView.findViewById(R.id.lvIndex);
		this.indexView
				.setOnTouchingLetterChangedListener(new LetterChangeHandler(this));
		this.popupView = (TextView) indexView.findViewById(R.id.tvPop);
		popupView.getPaint().setFakeBoldText(true);
		popupView.setVisibility(View.GONE);
		return indexView;
	}

	final void showLetterTip(String letter) {
		popupView.setVisibility(View.VISIBLE);
		popupView.setText(letter);
		// A letter with no entry shows the tip but reports no position.
		if(listener != null && positionMap.containsKey(letter)) 
			listener.onPositionSelected(positionMap.get(letter));
	}

	public void updateIndex(ResultList<User> data) {
		if(data == null)
			return;
		indexView.clearSelection();
		positionMap.clear();
		// i follows data order and only the first position per key is stored. Example: initials A,
		// A, B, # give A→0, B→2, #→3.
		int i = 0;
		for(User user : data){
			String index = toIndexLetter(user.getName()==null?"":user.getName());
			if(index==null || index.length() == 0)
				index = "#";
			char s = index.charAt(0);
			// ASCII letters keep their own key, everything else is filed under "#"
			if ((s > '@' && s < '[')
					|| (s > '`' && s < '{')) {
				if (!positionMap.containsKey(index))
					positionMap.put(index, i);
			} else {
				if (!positionMap.containsKey(index))
					positionMap.put("#", i);
			}
			i++;
		}
	}

	
	/**
	 * Returns an uppercase initial or "#", as computed by getInitial.
	 */
	public String toIndexLetter(String name){
		return pinyinComparator.getInitial(name);
	}
}
