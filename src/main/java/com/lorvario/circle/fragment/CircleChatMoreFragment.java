/*
 * Shows the chat's more panel, whose four icons all share clickListener. Its height comes from the
 * keyboard_height preferences when the view is built. A local KeyboardHeight receiver is
 * registered in onCreateView and removed in onDestroy.
 */
package com.lorvario.circle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.fragment.UserBaseFragment;

/**
 * 圈子底部聊天界面 更多
 *
 */
public class CircleChatMoreFragment extends UserBaseFragment {
	
	private View.OnClickListener clickListener;
	
	private KeyboardHeightReceiver keyboardReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.circle_chat_more, container, false);
		view.findViewById(R.id.iv_pic).setOnClickListener(clickListener);
		view.findViewById(R.id.iv_stock).setOnClickListener(clickListener);
		view.findViewById(R.id.iv_kline_pk).setOnClickListener(clickListener);
		view.findViewById(R.id.iv_kline_box).setOnClickListener(clickListener);
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.llMore);
		
		keyboardReceiver = new KeyboardHeightReceiver();
		// Paired with the unregister in onDestroy; the receiver only logs, so the panel keeps the
		// height set below.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(keyboardReceiver, new IntentFilter("KeyboardHeight"));
		applyKeyboardHeight((LinearLayout)view.findViewById(R.id.llMore));
		return view;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(keyboardReceiver);
	}
	
	/**
	 * Reads the saved height, defaulting to 400, into the llMore params in place before the view
	 * is returned, so the first layout uses it.
	 */
	private void applyKeyboardHeight(LinearLayout ll){
		SharedPreferences sp = getActivity().getSharedPreferences("keyboard_height", Context.MODE_PRIVATE);
		int height = sp.getInt("height", 400);
		ViewGroup.LayoutParams params = ll.getLayoutParams();
		params.height = height;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	class KeyboardHeightReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 400, and nothing beyond the log changes.
			int height = intent.getIntExtra("KeyboardHeight", 400);
			Log.d("onReceive", "CircleChatFaceFragment KeyboardHeight=="+height);
		}
	}
}
