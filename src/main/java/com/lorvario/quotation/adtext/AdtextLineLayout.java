/*
 * Shows a one-line promotional strip for a stock, built from an inflated layout with a text, a
 * look button and a close button. bindAd shows the first ad returned for a stock. It hides the
 * strip when there is no ad, or when the ad's id equals the id stored as closed for that stock.
 * Close stores the ad id so later binds keep the strip hidden. Look opens the ad's target through
 * the hosting activity.
 */
package com.lorvario.quotation.adtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.db.AdDataSource;
import com.lorvario.home.entity.ad.AdEntity;
import com.lorvario.home.storage.AdStateStore;
import com.lorvario.http.model2.ResultList;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class AdtextLineLayout extends LinearLayout{
    private TextView stockText;
    private TextView lookButton;
    private ImageView closeButton;
    /**
     * Stays null until bindAd finds an ad, which is why both click cases check it first.
     */
    private AdEntity adItem;;
    private long stockId;

	public AdtextLineLayout(Context context) {
		super(context);
		initViews();
	}

	public AdtextLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@SuppressLint("NewApi")
	public AdtextLineLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@SuppressLint("NewApi")
	public AdtextLineLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}
	
	private void initViews(){
		AdClickListener clickListener = new AdClickListener();
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// With this as root, the layout's views become children of this view and the call returns
		// this view, so the lookups below search its own subtree.
		View contentView = layoutInflater.inflate(R.layout.stock_adverstr_layout,this);
		closeButton = (ImageView) contentView.findViewById(R.id.ivAdStockClose);
		lookButton = (TextView) contentView.findViewById(R.id.tvAdStockLook);
		stockText = (TextView) contentView.findViewById(R.id.tvAdStockStr);
		closeButton.setOnClickListener(clickListener);
		lookButton.setOnClickListener(clickListener);
	}
	
	public void bindAd(AdDataSource adDataSource,Context context,long stockId){
		this.stockId = stockId;
		ResultList<AdEntity> adItems = adDataSource.queryAds(context, stockId);
		String id = AdStateStore.getClosedAdId(context,stockId);
		if(adItems!=null&&adItems.size()>0){
			// Only the first ad is shown; any others in the result are ignored.
			adItem = adItems.get(0);
			if(adItem.content!=null){
				stockText.setText(adItem.content);
			}else{
				stockText.setText("星河官方推广");
			}
			// The closed id is kept per stock, so an ad closed on one stock still shows on
			// another.
			if(!id.equals(adItem.adId)){
				setVisibility(View.VISIBLE);
			}else{
				setVisibility(GONE);
			}
		}else{
			setVisibility(GONE);
		}
	}
	
	private class AdClickListener extends BaseClickListener{

		@Override
		public void onViewClick(View view) {	
			switch (view.getId()) {
			case R.id.ivAdStockClose:
				if(adItem!=null){
					// The closed id is saved under the bound stock's id, matching the lookup in
					// bindAd.
					AdStateStore.saveClosedAdId(getContext(), stockId, adItem.adId);
				}
				setVisibility(GONE);
				break;
			case R.id.tvAdStockLook:
				// The view's context is cast to TJRBaseActionBarActivity, so look works only when
				// the strip sits in such an activity.
				if(adItem!=null)((TJRBaseActionBarActivity)getContext()).openTarget(adItem.targetType,adItem.targetId,adItem.targetParams);
				break;
			default:
				break;
			}
		}	
	}

}
