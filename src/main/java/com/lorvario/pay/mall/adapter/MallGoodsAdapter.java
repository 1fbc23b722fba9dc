/*
 * Adapter for the mall's goods grid. Each cell shows a logo, an HTML-formatted remaining-count
 * line, up to three preview images and a call button, whose look depends on whether currentTime
 * reaches the item's requiredAmount. The adapter is itself the click listener of every call button
 * and forwards clicks to the MallClickListener given at construction. The button's tag carries the
 * cell position, so the receiver can find the item.
 */
package com.lorvario.pay.mall.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.pay.mall.model.MallItem;
import com.lorvario.social.widget.StrokeTextView;

/**
 * 商铺中出售gridview的adapter
 * 
 */
public class MallGoodsAdapter extends BaseImageListAdapter<MallItem> implements View.OnClickListener {

	public interface MallClickListener {
		public void onCallClick(View view);
	}

	private Context context;
	private MallClickListener clickListener;
	/**
	 * Threshold compared with each item's requiredAmount when a cell is bound; a new value only
	 * affects cells bound after it is set.
	 */
	private long currentTime;

	public MallGoodsAdapter(Context ctx, MallClickListener clickListener) {
		context = ctx;
		this.clickListener = clickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pay_mall_gridview_item, parent, false);
			holder = new GoodsViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		if (holder != null) {
			holder.bind(position);
		}
		return convertView;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	/**
	 * Receives clicks from every cell's call button and passes the view on unchanged; the listener
	 * reads the position from the button's tag.
	 */
	@Override
	public void onClick(View v) {
		clickListener.onCallClick(v);
	}

	private class GoodsViewHolder {
		public ImageView logoView;
		public TextView countView;
		public ImageView leftView;
		public ImageView centerView;
		public ImageView rightView;
		public StrokeTextView callButton;

		public GoodsViewHolder(View view) {
			logoView = (ImageView) view.findViewById(R.id.ivMallLogo);
			countView = (TextView) view.findViewById(R.id.tvMallCount);
			leftView = (ImageView) view.findViewById(R.id.ivLeft);
			centerView = (ImageView) view.findViewById(R.id.ivCenter);
			rightView = (ImageView) view.findViewById(R.id.ivRight);
			callButton = (StrokeTextView) view.findViewById(R.id.tvCall);
			// One shared listener serves all buttons, so the position set in bind is the only way
			// to tell the cells apart.
			callButton.setOnClickListener(MallGoodsAdapter.this);
		}

		public void bind(int position) {
			MallItem goods = getItemAt(position);
			if (goods != null) {
				if (!TextUtils.isEmpty(goods.logoUrl)) {
					loadImageDeferred(goods.logoUrl, logoView);
				}

				if (goods.name != null) {
					// The string resource is formatted with the colour word, the remaining count
					// and the name, then parsed as HTML so that markup in the resource takes
					// effect.
					countView
							.setText(Html.fromHtml(String.format(context.getString(R.string.residualMallGoods), "yellow", goods.remaining, goods.name)));
				}
				// The first three image URLs fill the left, centre and right slots in order. Extra
				// URLs are ignored, and a missing or empty URL leaves that slot with its recycled
				// image.
				if (goods.imageUrls != null && goods.imageUrls.size() > 0) {
					if (!TextUtils.isEmpty(goods.imageUrls.get(0))) {
						loadImageDeferred(goods.imageUrls.get(0), leftView);
					}
				}
				if (goods.imageUrls != null && goods.imageUrls.size() > 1) {
					if (!TextUtils.isEmpty(goods.imageUrls.get(1))) {
						loadImageDeferred(goods.imageUrls.get(1), centerView);
					}
				}
				if (goods.imageUrls != null && goods.imageUrls.size() > 2) {
					if (!TextUtils.isEmpty(goods.imageUrls.get(2))) {
						loadImageDeferred(goods.imageUrls.get(2), rightView);
					}
				}
				if (goods.buttonText != null) {
					callButton.setText(goods.buttonText);
				}
				// Below the threshold the button gets the gray background drawable and one pair of
				// stroke colours; otherwise it gets the yellow selector and another pair. For
				// example, currentTime 30 against requiredAmount 50 gives gray, and 50 against 50
				// gives yellow.
				if (currentTime < goods.requiredAmount) {
					callButton.setBackgroundResource(R.drawable.ic_bg_gray_round_rectangle_bar);
					callButton.setStrokeColors(0xffffffff, 0xff6a6a6a);
				} else {
					callButton.setBackgroundResource(R.drawable.xml_selector_yellow_gray_round_rectangle_bar);
					callButton.setStrokeColors(0xffffffff, 0xffa46307);
				}
				// Rewritten on every bind because a recycled button would otherwise keep the
				// position of the cell it last served.
				callButton.setTag(position);
			}
		}
	}
}
