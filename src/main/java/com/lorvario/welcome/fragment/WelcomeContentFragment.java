/*
 * One page of the welcome pager that shows a title, text and image taken from its arguments.
 * newInstance packs these into the arguments, onCreate unpacks them, and onCreateView binds them
 * to the layout. When the page becomes visible after its views exist, setUserVisibleHint posts the
 * enter animation. When it is hidden, it makes the photo and text invisible so the next visit can
 * show them again. exiting and entering come from the base class, and each one that is true posts
 * its own animation run.
 */
package com.lorvario.welcome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.util.ViewUtil;

public class WelcomeContentFragment extends BaseWelComeFragment {
    private String title;
    TextView titleView;

    private String content;
    private int imageRes;
    private TextView contentView;
    private View rootView;
    ImageView photoView;
	LinearLayout textLayout;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments made by newInstance; without them getArguments() is null.
		title = getArguments().getString("title");
		content = getArguments().getString("content");
		imageRes = getArguments().getInt("imageRes");
	}
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
        	// setUserVisibleHint can arrive before onCreateView, when there are no views to
        	// animate yet.
        	if (titleView != null){
	        	if(this.exiting){
	        		this.startEnterAnimation(false);
	        	}
	        	
	        	if(this.entering){
	        		this.startEnterAnimation(true);
	        	}
        	}
        }else{
        	// Hidden pages reset to invisible, so the animation starts from nothing when the page
        	// is shown again.
        	if (photoView != null) {
        		photoView.setVisibility(View.INVISIBLE);
            }
        	if (textLayout != null) {
        		textLayout.setVisibility(View.INVISIBLE);
        	}
        }
    }

    public static WelcomeContentFragment newInstance(String title, String content, int imageRes){
    	WelcomeContentFragment fragment = new WelcomeContentFragment();
    	Bundle args = new Bundle();
    	args.putString("title", title);
    	args.putString("content", content);
    	args.putInt("imageRes", imageRes);
    	fragment.setArguments(args);
    	return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = ViewUtil.inflate(getActivity(), R.layout.welcome_introduction_item_2);
        textLayout=(LinearLayout) rootView.findViewById(R.id.lltext);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        photoView = (ImageView) rootView.findViewById(R.id.iv_photo);
        contentView = (TextView) rootView.findViewById(R.id.tvConent);
        titleView.setText(title);
        contentView.setText(content);
        // A missing "imageRes" reads as 0, which leaves the layout's own image in place.
        if(imageRes > 0)
            photoView.setImageResource(imageRes);
        return rootView;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }		
	
	private void startEnterAnimation(boolean isNext) {
		if (titleView != null){
			// Posted to the title view's queue so it runs on the UI thread after pending layout.
			// The runnable gets this fragment to reach its views.
			titleView.post(new WelcomeContentFragmentAnimRunnable(this));
		}
	}
	
}
