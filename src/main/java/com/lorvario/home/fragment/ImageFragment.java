/*
 * Shows one advert as a popup image with an optional close button. newInstance puts the advert and
 * a new image loader straight into the fields. onCreateView loads the advert's image and sets the
 * close button's visibility from the advert type. onClick either opens the advert's target and
 * then finishes the host activity, or only finishes it.
 */
package com.lorvario.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvario.R;
import com.lorvario.home.entity.HomeNewsInfo;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.widget.view.RoundAngleImageView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.IntentUtil;

public class ImageFragment extends Fragment implements OnClickListener{

	
	private HomeNewsInfo adInfo;
	private TJRBaseActionBarActivity activity;
	private RoundAngleImageView mainImage;
	private ImageView closeButton;
	private HeadImageLoader imageLoader;
	
	
	
	/**
	 * The advert may be null. In that case onCreateView loads no image, and tapping the image does
	 * nothing, so only the close button still acts.
	 */
	public static Fragment newInstance(HomeNewsInfo ad){
		ImageFragment fragment = new ImageFragment();
		fragment.adInfo = ad;
		fragment.imageLoader = new HeadImageLoader();
		return fragment;
	}
	
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The cast assumes the host is a TJRBaseActionBarActivity, because onClick calls its
		// getCurrentUserId and finish through this field.
		activity = (TJRBaseActionBarActivity) getActivity();
		
	}
	
	

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View rootView = View.inflate(getContext(), R.layout.fragment_ad_pop, null);
		
		mainImage = (RoundAngleImageView) rootView.findViewById(R.id.ivMain);
		closeButton = (ImageView) rootView.findViewById(R.id.ivClose);
		mainImage.setCornerRadius(5, 5, 0, 0);
		mainImage.postInvalidate();
		mainImage.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		if(adInfo != null){
			// Type 0 hides the close button and type 1 shows it. Any other type keeps the
			// visibility declared in the layout.
			if(adInfo.type == 0){
				closeButton.setVisibility(View.GONE);
			}else if(adInfo.type == 1){
				closeButton.setVisibility(View.VISIBLE);
			}
			imageLoader.displayPlain(adInfo.code, mainImage);
		}
		
		
		return rootView;
	}
	
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ivMain:
			if(adInfo != null){
				IntentUtil.navigate(activity, adInfo.name, activity.getCurrentUserId(), adInfo.url, false);
				// The host activity is finished right after the navigation call, so the popup does
				// not stay behind the opened target.
				activity.finish();
			}
			
			break;
		case R.id.ivClose:
			activity.finish();
			break;
		}
		
	}

}
