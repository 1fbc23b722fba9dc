/*
 * Lists components on a settings screen, with one reused row per item. Each row shows the
 * component's logo and name, plus an action icon: add when the adapter was created with mode 0,
 * and delete for any other mode. Rows come from the base list adapter through getItemAt. Logos
 * load through its loadImage, using the drawable given to the base constructor as the default.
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

public class ComponentSettingAdapter extends BaseImageListAdapter<MyComponents> {
	private Context context;
	private int mode = 0;

	public ComponentSettingAdapter(Context context, int mode) {
		super(R.drawable.ic_bg_common_taojinroad_logo);
		this.context = context;
		this.mode = mode;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ComponentViewHolder viewHolder = null;
		// Each inflated row keeps its holder in the view tag, so the id lookups happen once per
		// row and bind only refreshes the content.
		if (view == null) {
			view = ViewUtil.inflate(context,
					R.layout.common_component_setting_item);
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
		ImageView actionView;

		public ComponentViewHolder(View view) {
			logoView = (ImageView) view.findViewById(R.id.ivComponentsLogo);
			nameView = (TextView) view.findViewById(R.id.tvComponentsName);
			actionView = (ImageView) view.findViewById(R.id.ivAddOrDel);

		}

		public void bind(int position) {
			MyComponents item = getItemAt(position);
			Log.d("homeCardApp", "position==" + position +"  getCOunt=="+ ComponentSettingAdapter.this.getCount());
			loadImage(item.componentLogo, logoView);
			nameView.setText(item.componentName);
			if(mode==0){
				actionView.setImageResource(R.drawable.ic_compents_add);
			}else{
				actionView.setImageResource(R.drawable.ic_compents_del);
			}
		}
	}

}
