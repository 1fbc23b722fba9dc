/*
 * Shows a list of IssueSummary images, each row an image loaded through the inherited loadImage
 * and a caption built from the item's floor. getView inflates mv_attached_map_item only when no
 * recycled view is offered and keeps the ViewHolder in the view's tag, so later calls only rebind
 * it. Content that starts with "[tjr_img]=" is turned into a URL through ChatFileApi before
 * loading; any other content is loaded as it is.
 */
package com.lorvario.microinterviews.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.tjrcpt.ChatFileApi;
import com.lorvario.microinterviews.entity.IssueSummary;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class AttachedMapAdapter extends BaseImageListAdapter<IssueSummary> {
	private TJRBaseActionBarActivity activity;

	// A "[tjr_img]=" tagged path is resolved through ChatFileApi, other values are returned unchanged
	public String resolveImageUrl(String path) {
		return path != null && path.startsWith("[tjr_img]=") && !path.startsWith("http")
				? ChatFileApi.getInstance().postFormField(path.replace("[tjr_img]=", ""), "getTalkFile") : path;
	}
	
	public AttachedMapAdapter(TJRBaseActionBarActivity activity) {
		super(R.drawable.ic_head_default_photo);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.mv_attached_map_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	
	class ViewHolder {
		ImageView mapImage;
		TextView imageName;
		public ViewHolder(View convertView){
			mapImage = (ImageView) convertView.findViewById(R.id.ivMap);
			imageName = (TextView) convertView.findViewById(R.id.tvImageName);
		}
		
		public void bind(int position){
			IssueSummary issue = getItemAt(position);
			// A null item skips binding, so a recycled row keeps the image and caption it last
			// showed.
			if (issue != null) {
				String imageUrl = issue.content;
				if (imageUrl != null && imageUrl.startsWith("[tjr_img]=")
						&& !imageUrl.startsWith("http")) {
					imageUrl = ChatFileApi.getInstance().postFormField(
							imageUrl.replace("[tjr_img]=", ""),
							"getTalkFile");
				}
				loadImage(imageUrl, mapImage);
				// The caption is "图" followed by the floor number, for example floor 3 gives "图3".
				imageName.setText("图"+issue.floor);
			}
		}
	}
}
