/*
 * Shows the third tag guide page; it only inflates its layout with ViewUtil and keeps the root
 * view, adding no views, listeners or animations.
 */
package com.lorvario.welcome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvario.R;
import com.lorvario.util.ViewUtil;

public class TagGuideFragment3 extends BaseTagGuideFragment{

    private View rootView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = ViewUtil.inflate(getActivity(), R.layout.welcome_tag_guide_3);
        return rootView;
    }
}
