/*
 * Adapter for a circle's member list that shows only each member's round head image, loaded from
 * headurl through the base adapter's deferred image loading.
 */
package com.lorvario.circle.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleMemberDetail;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.ui.CircleImageView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ViewUtil;

/**
 * 
 * 圈子群成员 列表
 * 
 * 
 */
public class CircleUserHeadAdapter extends BaseImageListAdapter<CircleMemberDetail> {

    private TJRBaseActionBarActivity activity;

    public CircleUserHeadAdapter(TJRBaseActionBarActivity activity) {
        // The activity serves as the inflation context.
        this.activity = activity;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CircleMemberDetail detail = getItemAt(position);

        // A new view is inflated on every call, so convertView is never reused.
        View view = ViewUtil.inflate(activity, R.layout.circle_user_head_item);
        CircleImageView ivHead = (CircleImageView) view.findViewById(R.id.ivHead);
        loadImageDeferred(detail.headurl, ivHead);
        return view;
    }
}
