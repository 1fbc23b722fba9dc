/*
 * Builds one grid page of the chat face panel from the data handed to newInstance. The adapter
 * draws pageSize face cells plus one delete cell. Face taps go through the GridView's item
 * listener. The delete cell has its own touch listener, which clicks at once and posts repeats on
 * a Handler.
 */
package com.lorvario.circle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorvario.R;
import com.zenribex.chat.util.ChatHelper;

import java.util.List;

/**
 * One page of the face panel: pageSize face cells followed by a delete button that repeats
 * while held. A face tap goes to the item listener with the face name; the delete button goes
 * to the FaceSelectListener.
 */
public class FaceFragment extends Fragment {

	public interface FaceSelectListener {
		void onFaceClick(View view);
	}

	private List<String> faces;
	private int pageSize;
	private ChatHelper faceHelper;
	private AdapterView.OnItemClickListener itemClickListener;
	FaceSelectListener clickListener;

	/**
	 * The page's data is kept in fields, not in the argument bundle; faces may be shorter than
	 * pageSize, as on the last page.
	 */
	public static FaceFragment newInstance(int position, List<String> faces, int pageSize,
			ChatHelper faceHelper, AdapterView.OnItemClickListener itemClickListener,
			FaceSelectListener clickListener) {
		FaceFragment fragment = new FaceFragment();
		fragment.faces = faces;
		fragment.pageSize = pageSize;
		fragment.faceHelper = faceHelper;
		fragment.itemClickListener = itemClickListener;
		fragment.clickListener = clickListener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.circle_face_gv, container, false);
		GridView grid = (GridView) view.findViewById(R.id.gvFace);
		grid.setAdapter(new FaceAdapter());
		grid.setOnItemClickListener(itemClickListener);
		return view;
	}

	/** Holds the delete button's click, forwarded to the fragment's listener. */
	class FaceClickHolder {
		final FaceFragment fragment = FaceFragment.this;
	}

	/** Fires clickListener on touch down and again every delayMillis until the touch ends. */
	static class FaceRepeatHolder implements View.OnTouchListener {
		final Handler handler = new Handler();
		final long delayMillis;
		final View.OnClickListener clickListener;
		View view;

		FaceRepeatHolder(long delayMillis, View.OnClickListener clickListener) {
			this.delayMillis = delayMillis;
			this.clickListener = clickListener;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view = v;
				// Clearing this view's earlier posts first stops a second touch-down from starting
				// a second repeat chain.
				handler.removeCallbacksAndMessages(v);
				// The first repeat is posted 400 ms after the down with v as its token, so a short
				// tap deletes only once; removeCallbacksAndMessages with that token cancels only
				// this view's posts.
				handler.postAtTime(new FaceRepeatRunnable(this), v,
						android.os.SystemClock.uptimeMillis() + 400);
				clickListener.onClick(v);
				// Returning true on down is what keeps the move, up and cancel events of this
				// gesture coming to this listener.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Up and cancel remove posts by the stored view, which is the same token used when
				// posting.
				handler.removeCallbacksAndMessages(view);
				view = null;
				return true;
			}
			return false;
		}
	}

	class FaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The cell one past the page holds the delete button; for example, pageSize 20 gives
			// 21 cells, with the delete cell at position 20.
			return pageSize + 1;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the list give "", so with 7 faces and pageSize 20, cells 7 to 19 draw
			// blank.
			return faces != null && position < faces.size() ? faces.get(position) : "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = new ImageView(getActivity());
			image.setLayoutParams(new android.widget.AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (position == pageSize) {
				image.setImageResource(R.drawable.ic_circle_face_delete);
				image.setOnTouchListener(new FaceRepeatHolder(100,
						new FaceClickListener(new FaceClickHolder())));
			} else {
				String face = (String) getItem(position);
				// Blank cells, or a missing helper, leave the image empty instead of looking up a
				// resource.
				if (face.length() > 0 && faceHelper != null)
					image.setImageResource(faceHelper.getFaceResId(face));
			}
			return image;
		}
	}
}
