/*
 * Binds User search results to rows that show an avatar, a name and a self description. getView
 * inflates find_result_parent_item only when there is no view to recycle, and keeps a
 * FindResultHolder in the view's tag so later calls reuse the looked-up child views. Avatars are
 * loaded through a HeadImageLoader that the adapter creates and owns.
 */
package com.lorvario.friend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model.User;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.ViewUtil;

public class FindResultAdapter extends BaseImageListAdapter<User> {
	
	private TJRBaseActionBarSwipeBackActivity activity;
	private HeadImageLoader imageLoader;

	public FindResultAdapter(TJRBaseActionBarSwipeBackActivity activity) {
		super();
		this.activity = activity;
		imageLoader = new HeadImageLoader();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		FindResultHolder holder;
		// A null view means the list has no row to recycle, so the layout is inflated and its
		// children cached; otherwise the cached holder is read back from the tag.
		if (view == null) {
			view = ViewUtil.inflate(activity, R.layout.find_result_parent_item);
			holder = new FindResultHolder();
			holder.avatarView = (AddVImageView) view.findViewById(R.id.ivHeadurl);
			holder.nameView = (TextView) view.findViewById(R.id.tvName);
			holder.descView = (TextView) view.findViewById(R.id.tvDesc);
			view.setTag(holder);
		} else {
			holder = (FindResultHolder) view.getTag();
		}
		User user = getItemAt(position);
		if (user != null) {
			// Name and description fall back to an empty string instead of null, so a reused row
			// has both texts overwritten for the new user.
			String userName = "";
			if (user.getName() != null && !"".equals(user.getName())) {
				userName = user.getName();
			}
			holder.nameView.setText(userName);
			String desc = "";
			if(user.getSelfDescription() != null) {
				desc = user.getSelfDescription();
			}
			holder.descView.setText(desc);
			imageLoader.displayVImage(holder.avatarView, user.getHeadurl(), user.getIsVip(), null);
		}
		return view;
	}
	
	private class FindResultHolder {
		AddVImageView avatarView;
		TextView nameView;
		TextView descView;
	}
	
}
