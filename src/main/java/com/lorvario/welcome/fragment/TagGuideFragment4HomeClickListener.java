/*
 * Handles the skip text. It stores the current time, formatted by TimeUtil, as the fr time in
 * local preferences and records a guide event with an empty label. It then opens HomeActivity with
 * the fragment's arguments and finishes the current activity.
 */
package com.lorvario.welcome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvario.home.HomeActivity;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.welcome.util.GuideUtil;

class TagGuideFragment4HomeClickListener implements View.OnClickListener {
    final TagGuideFragment4 fragment;

    TagGuideFragment4HomeClickListener(final TagGuideFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserPreferences.setFrTime(com.lorvario.http.util.UserPreferences.getLocalPreferences(fragment.getActivity()), TimeUtil.format(TimeUtil.now()));
        GuideUtil.recordEvent(fragment.getActivity(), GuideUtil.categoryKey, GuideUtil.actionKey,"");
    	Bundle bundle = fragment.getArguments();
    	// A fragment created without arguments gets an empty Bundle, so the start call always has
    	// extras to pass.
    	if(bundle == null){
    		bundle = new Bundle();
    	}
        IntentUtil.startActivity((Context) fragment.getActivity(), HomeActivity.class, bundle);
        IntentUtil.finishActivity(fragment.getActivity());
    }
}
