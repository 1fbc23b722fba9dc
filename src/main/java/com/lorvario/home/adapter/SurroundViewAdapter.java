/*
 * Shows a leading count row followed by the avatars of up to eight users whose ids arrive as a
 * comma-separated string. The constructor loads those users from the local database once. getView
 * maps position 0 to the count layout and position n to the user at n − 1.
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model.User;
import com.lorvario.ui.CircleImageView;

import java.util.Map;

public class SurroundViewAdapter extends BaseImageListAdapter<User> {
	private String userIds = "";
	private String ownerId = "";
	private Context context;
	private ResultList<User> users = new ResultList<User>();

	@Override
	public int getCount() {
		if (users == null) {
			return 1;
		}
		// The extra row is the count view at position 0.
		return users.size()+1 ;
	}

	public SurroundViewAdapter(Context context,String ownerId, String userIds) {
		super(R.drawable.ic_head_default_photo);
		this.context = context;
		DatabaseManager db = ((MainApplication) context
				.getApplicationContext()).getDatabaseManager();
		this.ownerId = ownerId;
		this.userIds = userIds;
		if (!TextUtils.isEmpty(userIds)) {
			try {
				Map<String, User> map = db.queryUsers(userIds);
				if (map != null) {
					String ids[] = userIds.split(",");
					// Users are kept in id-string order, ids missing from the query result are
					// skipped, and the loop stops at eight users. For "3,7,9" with only 3 and 9
					// found, the list is [3, 9] and getCount returns 3. A query exception leaves
					// the list empty.
					for (String id : ids) {
						if (map.containsKey(id)) {
							users.add(map.get(id));
						}
						if (users.size() == 8) {
							break;
						}
					}
				}
			} catch(Exception e) {

			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (position == 0) {
			view = View.inflate(context, R.layout.surroundview_item_num, null);
		} else {
			view = View.inflate(context, R.layout.surroundview_item, null);
			CircleImageView ivHead = (CircleImageView) view
					.findViewById(R.id.ivHead);
			if(users!=null){
				User user  = users.get(position - 1);
				if(user!=null){
						loadImage(user.getHeadurl(),ivHead);
				}
			}
		}
		return view;
	}

}
