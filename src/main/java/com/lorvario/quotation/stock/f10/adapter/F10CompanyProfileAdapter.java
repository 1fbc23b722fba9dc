/*
 * Shows company profile records, one per row, in a layout of ten text fields covering name,
 * business scope, total and current capital, former name, legal representative, issue price,
 * market time, secretary phone and website. getView inflates a row the first time, keeps a
 * ProfileViewHolder in the row's tag and rebinds that holder whenever the row is reused. As a
 * result, the ten view lookups run once per row, not on every call.
 */
package com.lorvario.quotation.stock.f10.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.stock.f10.company.CompanyProfile;
import com.lorvario.util.ViewUtil;

public class F10CompanyProfileAdapter extends BaseListAdapter<CompanyProfile> {

	private Context context;
	/**
	 * Overwritten on every getView call before it is used, so it only holds the holder of the row
	 * most recently bound.
	 */
	private ProfileViewHolder holder;

	public F10CompanyProfileAdapter(Context context) {
		this.context = context;
		items = new ResultList<CompanyProfile>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = ViewUtil.inflate(context,
					R.layout.f10_companyprofileinfo);
			holder = new ProfileViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProfileViewHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));
		return convertView;
	}

	private class ProfileViewHolder {
		private TextView nameView, scopeView, totalCapitalView, currCapitalView, befnameView,
				legalRepView, issuePriceView, marketTimeView, secretaryTelView, websiteView;

		/**
		 * The views are found once here and reused by every later bind of this row.
		 */
		public ProfileViewHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.tvName);
			scopeView = (TextView) view.findViewById(R.id.tvBusinessScope);
			totalCapitalView = (TextView) view.findViewById(R.id.tvTotalCapital);
			currCapitalView = (TextView) view.findViewById(R.id.tvCurrCapital);
			befnameView = (TextView) view.findViewById(R.id.tvCompanyBefname);
			legalRepView = (TextView) view.findViewById(R.id.tvLegalRepresentative);
			issuePriceView = (TextView) view.findViewById(R.id.tvIssuePrice);
			marketTimeView = (TextView) view.findViewById(R.id.tvMarketTime);
			secretaryTelView = (TextView) view.findViewById(R.id.tvSecretaryTel);
			websiteView = (TextView) view.findViewById(R.id.tvCompanyWebsite);
		}

		/**
		 * Each getter's value is written as-is to its view; a null profile writes nothing, so a
		 * reused row keeps the previous company's values.
		 */
		public void bind(CompanyProfile profile) {
			if (profile != null) {
				nameView.setText(profile.getCompanyName());
				scopeView.setText(profile.getBusinessScope());
				totalCapitalView.setText(profile.getTotalCapital());
				currCapitalView.setText(profile.getCurrCapital());
				befnameView.setText(profile.getCompanyBefname());
				legalRepView.setText(profile.getLegalRepresentative());
				issuePriceView.setText(profile.getIssuePrice());
				marketTimeView.setText(profile.getMarketTime());
				secretaryTelView.setText(profile.getSecretaryTel());
				websiteView.setText(profile.getCompanyWebsite());
			}
		}
	}

}
