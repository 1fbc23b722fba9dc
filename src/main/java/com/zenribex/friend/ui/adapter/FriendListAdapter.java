/*
 * Binds User items from the base list adapter into rows of a friend list, reusing recycled rows
 * through a ViewHolder stored as the view tag. Each row shows an avatar loaded by HeadImageLoader,
 * a name that falls back to the account, a description, and a checkbox that is visible only while
 * editMode is false. For list type 1 it also shows a group header whenever the islook value
 * differs from the previous item's. setEditMode changes the checkbox visibility of every row by
 * forcing a rebind.
 */
package com.zenribex.friend.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.model.User;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.R;

public class FriendListAdapter extends BaseListAdapter<User>{
	
	private int listType;
	private boolean editMode;
	private Context context;
	private int layoutRes;
	private HeadImageLoader imageLoader;
	
	public FriendListAdapter(Context context, int listType){
		this.context = context;
		this.listType = listType;
		this.layoutRes = R.layout.tjrfriend_changto_myfriends_item;
		imageLoader = new HeadImageLoader();
	}
	
	public void setEditMode(boolean editMode){
		this.editMode = editMode;
		// notifyDataSetChanged makes the list call getView again, so every visible row picks up
		// the new checkbox visibility.
		this.notifyDataSetChanged();
	}

	private View inflateItemView(int layout, Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the row's root layout params are not applied against the list at
		// inflation time.
		return inflater.inflate(layout, null);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so a new one is built and its child
		// views are cached in a holder tag; later reuse then skips findViewById.
		if(convertView == null){
			try{
				convertView = inflateItemView(layoutRes, context);
			}catch(Exception e){
			}
			holder = new ViewHolder();
			holder.avatar = (AddVImageView)convertView.findViewById(R.id.ivHearurl);
			holder.nameText = (TextView)convertView.findViewById(R.id.tvName);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.cbFriend);
			holder.titleText = (TextView)convertView.findViewById(R.id.tvTitle);
			holder.infoText = (TextView)convertView.findViewById(R.id.tvInfo);
			
			convertView.setTag(holder);
		}else{
			
			holder = (ViewHolder)convertView.getTag();
		}
		
		User user = getItemAt(position);
		imageLoader.displayVImage(holder.avatar, user.getHeadurl(), user.getIsVip(), null);
		// Shows the account instead when the name is null or empty.
		holder.nameText.setText(user.getName()==null||"".equals(user.getName())?user.getUserAccount():user.getName());
		
		// Every branch sets visibility explicitly, because a recycled row may still carry the
		// state of another user.
		if(!editMode){
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(user.isCheck());
		}else{
			holder.checkBox.setVisibility(View.GONE);
		}
		
		holder.infoText.setText(user.getSelfDescription());
		
		// list type 1 shows a group header whenever the group changes
		if(listType == 1){
			// Example: islook values "A", "A", "B" show headers at positions 0 and 2 and hide the
			// header at position 1; position 0 always shows one.
			if(position>0){
				User last = getItemAt(position-1);
				if(!user.getIslook().equals(last.getIslook())){
					holder.titleText.setVisibility(View.VISIBLE);
					holder.titleText.setText(user.getIslook());
				}else{
					holder.titleText.setVisibility(View.GONE);
				}
			}else{
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText.setText(user.getIslook());
			}
		}else{
			// Other list types hide the header explicitly, since a recycled row may still show
			// one.
			holder.titleText.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	
	/**
	 * Caches a row's child views so that rebinding only sets their content.
	 */
	private class ViewHolder{
		AddVImageView avatar;
		TextView nameText, titleText, infoText;
		CheckBox checkBox;
	}

}
