/*
 * Shows the chat face panel. Face names from ChatHelper are split into pages of 17, each page a
 * FaceFragment in a ViewPager tracked by a CirclePageIndicator. The panel height is taken from the
 * keyboard_height preferences when the view is built. A local receiver for the KeyboardHeight
 * action is registered in onCreateView and removed in onDestroy, and it only logs the height it
 * gets.
 */
package com.lorvario.circle.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.circle.CircleChatRoomActivity;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.indicator.CirclePageIndicator;
import com.zenribex.chat.util.ChatHelper;

import java.util.List;

/**
 * 圈子底部聊天界面 表情
 *
 */
public class CircleChatFaceFragment extends UserBaseFragment {
	
	private ViewPager pager;
	private CirclePageIndicator indicator;
	private ChatHelper faceData;
	private FaceFragment.FaceSelectListener faceListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private CircleChatRoomActivity chatRoomActivity;
	
	private KeyboardHeightReceiver keyboardReceiver;
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// chatRoomActivity stays null when the host is any other activity.
		if (activity instanceof CircleChatRoomActivity){
			chatRoomActivity = (CircleChatRoomActivity)activity;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.circle_chat_face, container, false);
		pager = (ViewPager) view.findViewById(R.id.pager);
		// faceData and pager must both be set before the adapter is built, since the
		// FacePagerAdapter constructor reads faceData and calls pager.setOffscreenPageLimit.
		faceData = ChatHelper.getInstance(getActivity());
		pager.setAdapter(new FacePagerAdapter(getChildFragmentManager()));
		indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
		});
		
		keyboardReceiver = new KeyboardHeightReceiver();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(keyboardReceiver, new IntentFilter("KeyboardHeight"));
		applyKeyboardHeight((LinearLayout)view.findViewById(R.id.llRoot));
		return view;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(keyboardReceiver);
	}
	
	/**
	 * Uses the saved height, or 400 when none was stored, and edits the existing layout params in
	 * place; it runs before the view is returned, so the first layout already uses it.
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
			// Falls back to 400 when the extra is missing; the value is only logged, so a
			// broadcast does not resize the panel.
			int height = intent.getIntExtra("KeyboardHeight", 400);
			Log.d("onReceive", "CircleChatFaceFragment KeyboardHeight=="+height);
		}
	}
	
	class FacePagerAdapter extends FragmentPagerAdapter {
		int pageCount;
		List<String> faces;
		
		public FacePagerAdapter(FragmentManager fm) {
			super(fm);
			faces = faceData.getFaceNames();
			int faceNum = faces.size();
			Log.d("face", "all size=="+faceNum);
			//顺便分页  一页17个
			pageCount = (faceNum%17 == 0) ? (faceNum/17) : (faceNum/17 + 1);
			// A limit of pageCount - 1 keeps every other page alive beside the current one, so
			// swiping does not rebuild a page.
			pager.setOffscreenPageLimit(pageCount - 1);// 设置缓存页数
		}

		@Override
		public Fragment getItem(int position) {
			// Page 2 of 40 faces takes indices 34 up to min(51, 40) = 40, which is six faces; only
			// the last page can hold fewer than 17.
			return FaceFragment.newInstance(
					position,
					faces.subList(position * 17, Math.min((position + 1) * 17, faces.size())),
					17, faceData, itemClickListener, faceListener);
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}
}
