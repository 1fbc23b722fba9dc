/*
 * Shows the second tag guide page and fills its count text with the number of users FriendDatabase
 * holds for user.getUserId().
 */
package com.lorvario.welcome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.util.ViewUtil;
import com.zenribex.friend.database.FriendDatabase;

public class TagGuideFragment2 extends BaseTagGuideFragment {
    private TextView countView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = ViewUtil.inflate(getActivity(), R.layout.welcome_tag_guide_2);
        countView = (TextView) rootView.findViewById(R.id.tvCount);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so countView is already inflated; the lookup needs
        // getActivity() as its context.
        super.onActivityCreated(savedInstanceState);
        try {
            ResultList list = FriendDatabase.getInstance(getActivity()).getUserList(
                    user.getUserId());
            if (list != null) {
                if (countView != null) {
                    // Prepending "" turns the int size into text, so a list of 7 shows "7". A null
                    // list or any exception leaves the inflated text as it was.
                    countView.setText("" + list.size());
                }
            }
        } catch (Exception e) {
        }

    }
}
