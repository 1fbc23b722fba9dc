/*
 * Copies a price picked on the minute chart into the activity's price field as String.valueOf
 * text, so 2.5 shows as "2.5" with no decimal formatting.
 */
package com.lorvario.upgold;

import com.lorvario.upgold.widget.MinuteDataView;

class BuyPriceChangeListener implements MinuteDataView.PriceSelectListener {
        final UPGoldBuyActivity activity;

        BuyPriceChangeListener(UPGoldBuyActivity activity){
          this.activity = activity;

        }

        @Override
        public void onPriceSelected(double price) {
            activity.priceEdit.setText(String.valueOf(price));

        }
    }
