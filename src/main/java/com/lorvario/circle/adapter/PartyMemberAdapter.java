/*
 * Shows party members with a name and a round avatar per row, taking the name from each
 * CircleRecord's content field and the avatar URL from its title field. Rows are recycled through
 * a holder in the view tag, and getView reads the item by position each time.
 */
package com.lorvario.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleRecord;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.ui.CircleImageView;

public class PartyMemberAdapter extends BaseImageListAdapter<CircleRecord> {

	private Context context;
	
	public PartyMemberAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PartyMemberHolder holder = null;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.circle_joinpartymenber_items, null);
			holder = new PartyMemberHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PartyMemberHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));
		return convertView;
	}
	
	class PartyMemberHolder {
		private TextView name;
		private CircleImageView header;
		
		public PartyMemberHolder(View root) {
			name = (TextView) root.findViewById(R.id.name);
			header = (CircleImageView) root.findViewById(R.id.header);
		}
		
		public void bind(CircleRecord entity) {
			// There is no null check, so every position must hold a non-null record.
			name.setText(entity.content);
			loadImage(entity.title, header);
		}
	}

}
