/*
 * Handles the ok button: it opens InviteInputPhoneActivity with the fragment's arguments plus
 * jumpType set to true, then finishes the current activity.
 */
package com.lorvario.welcome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvario.invite.InviteInputPhoneActivity;
import com.lorvario.util.IntentUtil;

class TagGuideFragment4InviteClickListener implements View.OnClickListener {
    final TagGuideFragment4 fragment;

    TagGuideFragment4InviteClickListener(final TagGuideFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	Bundle bundle = fragment.getArguments();
    	if(bundle == null){
    		bundle = new Bundle();
    	}
        // When arguments exist the flag is written into the fragment's own Bundle, so those
        // arguments keep jumpType afterwards.
        bundle.putBoolean("jumpType", true);
        IntentUtil.startActivity((Context) fragment.getActivity(), InviteInputPhoneActivity.class, bundle);
        IntentUtil.finishActivity(fragment.getActivity());
    }
}
