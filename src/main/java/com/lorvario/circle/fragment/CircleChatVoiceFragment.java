/*
 * Shows the chat's voice panel, where a RecordButton is handed every view it works with: six
 * amplitude texts, a round progress bar, a record-again button, and state, time and warning texts.
 * The host must be a CircleChatRoomActivity. Its recordStateListener is read in onAttach and
 * passed to the button in onCreateView, after the user id. Height handling follows the other chat
 * panels: the saved keyboard_height value or 400, plus a local KeyboardHeight receiver that only
 * logs.
 */
package com.lorvario.circle.fragment;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.CircleChatRoomActivity;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.square.util.BmplitudeText;
import com.lorvario.square.util.RecordButton;
import com.lorvario.square.util.RoundProgressBar;

/**
 * 圈子底部聊天界面 语音
 *
 */
public class CircleChatVoiceFragment extends UserBaseFragment {
	
	private RecordButton recordButton;
	private CircleChatRoomActivity chatRoomActivity;
	private RecordButton.RecordListener recordStateListener;
	
	private KeyboardHeightReceiver keyboardReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// Unchecked cast: attaching to any other activity throws ClassCastException, and the
		// listener is read before any view exists.
		chatRoomActivity = (CircleChatRoomActivity)activity;
		recordStateListener = chatRoomActivity.recordStateListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.circle_chat_voice, container, false);
		recordButton = (RecordButton) view.findViewById(R.id.ibRecord);
		// findViewById returns null for any id missing from circle_chat_voice, and that null is
		// what the button receives.
		recordButton.setTvBmplitude_left_max((BmplitudeText) view.findViewById(R.id.tvBmplitude_left_max));
		recordButton.setTvBmplitude_left_mid((BmplitudeText) view.findViewById(R.id.tvBmplitude_left_mid));
		recordButton.setTvBmplitude_left_min((BmplitudeText) view.findViewById(R.id.tvBmplitude_left_min));
		recordButton.setTvBmplitude_right_max((BmplitudeText) view.findViewById(R.id.tvBmplitude_right_max));
		recordButton.setTvBmplitude_right_mid((BmplitudeText) view.findViewById(R.id.tvBmplitude_right_mid));
		recordButton.setTvBmplitude_right_min((BmplitudeText) view.findViewById(R.id.tvBmplitude_right_min));
		recordButton.setRpb((RoundProgressBar) view.findViewById(R.id.roundProgressBar));
		recordButton.setBtnRecordAgain((Button) view.findViewById(R.id.btnRecordAgain));
		recordButton.setTvRecordState((TextView) view.findViewById(R.id.tvRecordState));
		recordButton.setTvRecordTime((TextView) view.findViewById(R.id.tvRecordTime));
		recordButton.setTvTimeWarn((TextView) view.findViewById(R.id.tvTimeWarn));
		// user must already be available when the view is created.
		recordButton.setUserId(user.getUserId());
		// recordStateListener is the chat room's, taken in onAttach.
		recordButton.setRecordStateListener(recordStateListener);
		keyboardReceiver = new KeyboardHeightReceiver();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(keyboardReceiver, new IntentFilter("KeyboardHeight"));
		// rlVoice must be a LinearLayout in the layout, or this cast throws.
		applyKeyboardHeight((LinearLayout)view.findViewById(R.id.rlVoice));
		return view;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(keyboardReceiver);
	}
	
	/**
	 * Edits the params in place before the view is returned, so the first layout picks up the
	 * stored height or 400.
	 */
	private void applyKeyboardHeight(LinearLayout ll){
		SharedPreferences sp = getActivity().getSharedPreferences("keyboard_height", Activity.MODE_PRIVATE);
		int height = sp.getInt("height", 400);
		ViewGroup.LayoutParams params = ll.getLayoutParams();
		params.height = height;
	}
	
	class KeyboardHeightReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The height is logged and dropped, so the panel size does not follow later
			// broadcasts.
			int height = intent.getIntExtra("KeyboardHeight", 400);
			Log.d("onReceive", "CircleChatFaceFragment KeyboardHeight=="+height);
		}
	}
}
