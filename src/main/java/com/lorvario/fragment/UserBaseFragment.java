/*
 * Copies the application's current user into the public field on every attach; the cast requires
 * the application object to be a MainApplication.
 */
package com.lorvario.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lorvario.MainApplication;
import com.lorvario.http.model.User;

/** Fragment that holds the signed-in user, read when it is attached (subclasses read it in onAttach). */
public class UserBaseFragment extends Fragment {

	public User user;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		user = ((MainApplication) activity.getApplication()).getCurrentUser();
	}
}
