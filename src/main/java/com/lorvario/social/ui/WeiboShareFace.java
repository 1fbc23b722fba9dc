/*
 * Builds a paged emoticon picker from a string array resource, with 14 faces per page. Each page
 * is a 7-column GridView added to a ScrollLayoutFace, and a row of dot images marks the current
 * page. A tap combines the grid's page tag with the tapped position to find the face string, which
 * is passed to FaceClickListener. Positions 14, 29, 44, 59 and 74 send "DELETE_KEY" instead of a
 * face.
 */
package com.lorvario.social.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvario.social.R;
import com.lorvario.social.ui.adapter.FaceGridAdapter;
import com.lorvario.social.util.ScrollLayoutFace;

import java.util.Arrays;
import java.util.List;

/**
 * 表情键盘
 */
public class WeiboShareFace extends RelativeLayout {

	private Context context;
	private ImageView pointImage;
	private LinearLayout pointLayout;
	private ScrollLayoutFace faceScroll;
	private GridView faceGrid;
	private View rootView;
	private int pageCount;
	private String[] faceValues;

	/**
	 * This listener must be set through setClickFace before the first tap, because onItemClick
	 * calls it without checking for null.
	 */
	FaceClickListener clickListener;

	public interface FaceClickListener {
		public void onFaceClick(String text);
	}

	public void setClickFace(FaceClickListener listener) {
		this.clickListener = listener;
	}

	public WeiboShareFace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	public WeiboShareFace(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public WeiboShareFace(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		// The array is loaded first because both pageCount and every page adapter depend on it.
		faceValues = getResources().getStringArray(R.array.weibo_face_values);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = mInflater.inflate(R.layout.tjr_social_shareface, this);
		pointLayout = (LinearLayout) rootView.findViewById(R.id.llCurPoint);
		faceScroll = (ScrollLayoutFace) rootView.findViewById(R.id.GvFace);
		faceScroll.setPageListener(new ScrollPageListener(this));
		List<String> resIdList = Arrays.asList(faceValues);
		// pageCount uses ceiling division. For example, 30 faces gives 30/14 = 2 with remainder 2,
		// so there are 3 pages.
		int resCount = resIdList.size();
		// 14 faces per page
		pageCount = resCount % 14 == 0 ? resCount / 14 : resCount / 14 + 1;
		// Called only after pageCount is known, so the dot row has one dot per page, with page 0
		// highlighted.
		setCurPage(0);

		for (int i = 0; i < pageCount; i++) {
			// The field is reassigned on every loop pass and ends up holding only the last page's
			// grid.
			faceGrid = new GridView(context);
			faceGrid.setNumColumns(7);
			FaceGridAdapter faceAdapter= new FaceGridAdapter(
					context, resIdList, i);
			faceGrid.setAdapter(faceAdapter);
			faceGrid.setSelector(android.R.color.transparent);
			faceGrid.setVerticalSpacing(10);
			faceGrid.setPadding(5, 5, 5, 5);
			faceGrid.setOnItemClickListener(itemClickListener);
			// The page index stored in the tag is read back in onItemClick to turn a position
			// within a page into an index in the full array.
			faceGrid.setTag(i);
			faceScroll.addView(faceGrid);
		}

	}



	public void setCurPage(int page) {
		// Old dots are removed so that repeated calls rebuild the row instead of adding more dots.
		if (pointLayout.getChildCount() > 0) {
			pointLayout.removeAllViews();
			pointLayout.invalidate();
		}
		// One LayoutParams instance is shared by every dot in the row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(10, 10, 10, 10);

		for (int i = 0; i < pageCount; i++) {
			pointImage = new ImageView(context);
			pointImage.setLayoutParams(layoutParams);
			if (i == page) {
				pointImage
						.setBackgroundResource(R.drawable.ic_social_curpage);
			} else {
				pointImage.setBackgroundResource(R.drawable.ic_social_page);
			}
			pointLayout.addView(pointImage);
		}
	}

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// These positions send "DELETE_KEY" on every page, before any array lookup takes
			// place. The bitwise | on booleans gives the same result as || here.
			if (position == 14 | position == 29 | position == 44
					| position == 59 | position == 74) {
				clickListener.onFaceClick("DELETE_KEY");
				return;
			}
			// For example, a tap at page 1, position 3 gives 1 * 14 + 3 = 17.
			int index = (Integer) parent.getTag() * 14 + position;
			// Positions past the end of the array are ignored, so the listener is not called for
			// them.
			if (faceValues.length > index) {
				clickListener.onFaceClick(faceValues[index]);
			}
		}

	};
}
