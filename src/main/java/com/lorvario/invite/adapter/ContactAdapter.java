/*
 * Shows each Contact as a row with its name and phone number. A row is inflated once, and its two
 * text views are cached in a holder on the view's tag, so recycled rows skip findViewById.
 */
package com.lorvario.invite.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.entity.Contact;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class ContactAdapter extends BaseImageListAdapter<Contact> {
	private TJRBaseActionBarActivity activity;
	private int layoutId;

	public ContactAdapter(TJRBaseActionBarActivity activity) {
		this.activity = activity;

		layoutId = R.layout.invite_contact_item;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ContactViewHolder contactHolder = null;

		// Android passes null when no recycled row is available; only then is the layout inflated
		// and the holder created, otherwise the stored holder is reused.
		if (contentView == null) {
			contentView = View.inflate(activity, layoutId, null);
			contactHolder = new ContactViewHolder();
			contactHolder.nameView = (TextView) contentView
					.findViewById(R.id.tv_contact_name);
			contactHolder.phoneView = (TextView) contentView
					.findViewById(R.id.tv_contactw_phone);
			contentView.setTag(contactHolder);
		} else {
			contactHolder = (ContactViewHolder) contentView.getTag();
		}

		Contact contact = getItemAt(position);
		// A null item is skipped, so a recycled row keeps the text it showed last.
		if (contact != null) {
			contactHolder.nameView.setText(contact.name);
			contactHolder.phoneView.setText(contact.phone);
		}

		return contentView;
	}

	private class ContactViewHolder {
		TextView nameView;
		TextView phoneView;
	}
}
