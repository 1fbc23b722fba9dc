package com.lorvario.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorvario.MainApplication;
import com.lorvario.http.model.User;

/** Fragment that holds the signed-in user, read when it is created. */
public class UserBaseFragment extends Fragment {

	public User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = ((MainApplication) getActivity().getApplication()).getCurrentUser();
	}
}
