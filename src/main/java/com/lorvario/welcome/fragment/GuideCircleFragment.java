/*
 * Guide page fragment built around a VDHLayout, a round head image and an arrow animation.
 * onCreate makes the HeadImageLoader before any view exists. onCreateView wires the OK button and
 * the VDHLayout callback, then posts the head animation. Unlike its sibling pages, it does not
 * reset its views when hidden; arrowAnim is cancelled together with the view.
 */
package com.lorvario.welcome.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.ui.CircleImageView;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;
import com.lorvario.welcome.util.VDHLayout;
import com.nineoldandroids.animation.ValueAnimator;

public class GuideCircleFragment extends BaseWelComeFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader is created per fragment instance, so it outlives view recreation in the
		// pager.
		helper = new HeadImageLoader();
	}

	CircleImageView headImage;
	ImageView arrowImage;
	LinearLayout nextLayout;
	private Button okButton;
	private VDHLayout vdLayout;
	HeadImageLoader helper;
	/**
	 * Stays null until the head animation code assigns it; onDestroyView cancels it only when
	 * present.
	 */
	ValueAnimator arrowAnim;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=ViewUtil.inflate(getActivity(), R.layout.welcome_newversion_guide_circle);
		vdLayout=(VDHLayout)rootView.findViewById(R.id.vdLayout);
		headImage=(CircleImageView)rootView.findViewById(R.id.ivHead);
		arrowImage=(ImageView)rootView.findViewById(R.id.ivArrow);
		nextLayout=(LinearLayout)rootView.findViewById(R.id.llNext);
		okButton=(Button)rootView.findViewById(R.id.btnOk);
		firstGoneLayout=(LinearLayout)rootView.findViewById(R.id.llfirstGone);
		okButton.setOnClickListener(new GuideCircleClickListener(this));
		// Layout events from VDHLayout reach this fragment through this callback.
		vdLayout.layoutCallback=new GuideCircleLayoutCallback(this);
		// Runs on every view creation, whatever the swipe direction.
		startLeftAnim(exiting);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The arrow repeats forever; onCreateView starts it again with the next view.
		if(arrowAnim!=null){
			arrowAnim.cancel();
		}
	}

	LinearLayout firstGoneLayout;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private View rootView;
	private void startLeftAnim(final boolean exiting) {
		AppUtils.logMessage(Log.VERBOSE,"GuideCircleFragment startleftAnim start");
		// rootView was just assigned in onCreateView; posting defers the head animation until the
		// root view has been attached.
		if(rootView!=null){
			rootView.post(new GuideCircleHeadAnimRunnable(this));
		}
	}
}
