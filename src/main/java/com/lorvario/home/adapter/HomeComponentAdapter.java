/*
 * Shows at most four of the user's components on a home card, each row with a logo and name taken
 * from the base adapter's items. An item whose componentId is 0 is drawn as the add-component
 * entry, with a local icon and a fixed label instead of its own logo and name.
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.ViewUtil;

public class HomeComponentAdapter extends BaseImageListAdapter<MyComponents> {
	private Context context;

	public HomeComponentAdapter(Context context) {
		super(R.drawable.ic_bg_common_taojinroad_logo);
		this.context = context;
	}

	@Override
	public int getCount() {
  
		// A null list gives 0 rows, and a longer list is cut to its first four; six items show
		// only positions 0 to 3.
		return items==null?0 : Math.min(items.size(), 4);
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ComponentViewHolder viewHolder = null;
		if (view == null) {
			view = ViewUtil.inflate(context,
					R.layout.home_card_component_item);
			viewHolder = new ComponentViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ComponentViewHolder) view.getTag();
		}

		viewHolder.bind(position);

		return view;
	}

	class ComponentViewHolder {
		ImageView logoView;
		TextView nameView;

		public ComponentViewHolder(View view) {
			logoView = (ImageView) view.findViewById(R.id.ivComponentsLogo);
			nameView = (TextView) view.findViewById(R.id.tvComponentsName);

		}

		public void bind(int position) {
			MyComponents item = getItemAt(position);
			Log.d("homesetData", "position==" + position +"  item.name=="+item.componentName);
			if(item.componentId.longValue() == 0){
				logoView.setImageResource(R.drawable.ic_common_components_add);
				nameView.setText("添加组件");
			}else{

				loadImage(item.componentLogo, logoView);
				nameView.setText(item.componentName);
			}
		}
	}

}
