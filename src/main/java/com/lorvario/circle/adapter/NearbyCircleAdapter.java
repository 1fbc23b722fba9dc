/*
 * Shows nearby circles, filling each row from a CircleBasicInfo with a name, a formatted distance,
 * a surrounding view, tag chips, an address and an info text. Rows are inflated once and recycled
 * through a holder in the view tag. Every bind builds new SurroundViewAdapter and CircleTagAdapter
 * instances from the item's fields.
 */
package com.lorvario.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.circle.entity.parse.GameParser;
import com.lorvario.circle.util.LocationHelper;
import com.lorvario.home.adapter.SurroundViewAdapter;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.microinterviews.util.ui.CustomSimpleLinearlayout;
import com.lorvario.square.util.SurroundView;
import com.lorvario.util.ViewUtil;

public class NearbyCircleAdapter extends BaseImageListAdapter<CircleBasicInfo> {

	private Context context;
	private long circleId;
	private final GameParser query;

	public NearbyCircleAdapter(Context pContext, long circleId) {
		this.context = pContext;
		this.circleId = circleId;
		query = new GameParser(circleId);
	}

	@Override
	public long getItemId(int location) {
		// Every position reports id 0, so ids carry no item identity.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, android.view.ViewGroup parent) {
		// Logs each row request at debug level.
		Log.d("NearbyCircleAdapter", "getView/////////");
		NearbyCircleHolder holder = null;
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.nearby_circle_item);
			holder = new NearbyCircleHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (NearbyCircleHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	class NearbyCircleHolder {
		SurroundView surroundView;
		TextView title;
		TextView distance;
		CustomSimpleLinearlayout tags;
		TextView address;
		TextView info;
		
		public NearbyCircleHolder(View conertView) {
			surroundView = (SurroundView) conertView.findViewById(R.id.surrView);
			title = (TextView) conertView.findViewById(R.id.tvTitle);
			distance = (TextView) conertView.findViewById(R.id.tvDistance);
			tags = (CustomSimpleLinearlayout) conertView.findViewById(R.id.tvTag);
			address = (TextView) conertView.findViewById(R.id.tvAddress);
			info = (TextView) conertView.findViewById(R.id.tvCircleInfo);
		}
		
		public void bind(int position) {
			// The item is used without a null check, so every position in range must hold a
			// non-null item.
			CircleBasicInfo item = getItemAt(position);
			title.setText(item.name);
			distance.setText(LocationHelper.formatDistance(item.distance));
			// A new adapter on each bind replaces whatever the recycled row showed, so no
			// surroundings or tags from an earlier item carry over.
			surroundView.setAdapter(new SurroundViewAdapter(context, item.surroundCenter, item.surroundItems));
			tags.setAdapter(new CircleTagAdapter(context, item.tags, item.tagTypes));
			// TextUtils.isEmpty is true for both null and "", so either one shows the default
			// address string.
			if(TextUtils.isEmpty(item.address)) {
				address.setText(context.getString(R.string.circleDefaultAdress));
			} else {
				address.setText(item.address);
			}
			
			info.setText(item.info);
		}
	}
}
