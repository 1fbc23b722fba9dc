/*
 * Shows signed-up members as a row of round avatars. Each cell creates its view through
 * SignUserHolder.createView, keeps the holder as its tag and loads the member's head image on
 * bind.
 */
package com.lorvario.circle.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleMember;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.ui.CircleImageView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;

public class SignUserAdapter extends BaseImageListAdapter<CircleMember> {
	public TJRBaseActionBarActivity activity;
	
	public SignUserAdapter(TJRBaseActionBarActivity activity) {
		this.activity = activity;
	}
	
	
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleMember data = getItemAt(position);
		SignUserHolder holder = null;
		if (convertView == null) {
			holder = new SignUserHolder();
			convertView = holder.createView();
			convertView.setTag(holder);
		}else {
			holder = (SignUserHolder) convertView.getTag();
		}
		// A null item is skipped, and the view is returned without binding.
		if (data != null) {
			holder.bind(data);
		}
		return convertView;
	}

	class SignUserHolder {
		public CircleImageView avatarView;

		public View createView() {
			View view = View.inflate(activity,R.layout.circle_party_detail_signuser_list_item , null);
			avatarView = (CircleImageView) view.findViewById(R.id.ivSignUserItem);
			// The avatar is forced to a 34dp square, converted to pixels for the current screen
			// density, which overrides the layout's own size.
			avatarView.getLayoutParams().height = AppUtils.dpToPx(activity.getResources(), 34.0f);
			avatarView.getLayoutParams().width = AppUtils.dpToPx(activity.getResources(), 34.0f);
			return view;
		}
		public void bind(CircleMember data) {
			loadImage(data.headurl, avatarView);
		}
		
	
		
	}
	
	
}
