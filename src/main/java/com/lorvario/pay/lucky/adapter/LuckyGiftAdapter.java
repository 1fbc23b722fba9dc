/*
 * Builds the slot views of a prize wheel: each view shows one gift's name and logo and is turned
 * about its centre by an angle that grows with its position. The number of views the list asks for
 * comes from the size given to the constructor, not from the data. Slots without data keep the
 * layout's defaults but are still rotated.
 */
package com.lorvario.pay.lucky.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.pay.lucky.model.LuckyGift;

/**
 * lucky card adapter
 */
public class LuckyGiftAdapter extends BaseImageListAdapter<LuckyGift>{
	private Context context;
	private final int count;
	public LuckyGiftAdapter(Context context, int size) {
		super(R.drawable.ic_lucky_gift_default);
		this.context = context;
		this.count = size;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.gift_item, null);
		LuckyGift item = getItemAt(position);
		if(item != null){
            TextView name = (TextView) view.findViewById(R.id.giftName);
            ImageView roundImage= (ImageView) view.findViewById(R.id.ivGiftLogo);
            name.setText(item.name);
            loadImage(item.logo, roundImage);
		}
		if (Build.VERSION.SDK_INT< Build.VERSION_CODES.HONEYCOMB){ // setRotation 需要 API 11
	        // The angle divides first and then multiplies, in integer math. With 8 slots, slot 3
	        // gets 45*3 = 135 degrees; with 7 slots each step truncates to 51. A zero count never
	        // reaches here, because getCount would then report no views.
	        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360/count * position, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
	        
	        rotateAnimation.setDuration(100);
	        // Without fill-after the view would snap back to 0 degrees once the 100 ms run ends.
	        rotateAnimation.setFillAfter(true);
	        view.startAnimation(rotateAnimation);
		}else{
			view.setRotation(360/count *position);
		}
		return view;
	}

}
