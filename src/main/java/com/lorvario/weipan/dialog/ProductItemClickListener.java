/*
 * Relays a tapped list row to the owning SelectProductDialog as a WeipanTrade, then closes that
 * dialog.
 */
package com.lorvario.weipan.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.weipan.entity.WeipanTrade;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
	final SelectProductDialog dialog;
	
	ProductItemClickListener(SelectProductDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getItemAtPosition(position);
		if(obj != null) {
			// Passes the dialog's selectedIndex from setProducts, not the tapped position; a null
			// row is ignored and the dialog stays open.
			dialog.onProductSelected((WeipanTrade)obj, dialog.selectedIndex);
			dialog.dismiss();
		}
	}

}
