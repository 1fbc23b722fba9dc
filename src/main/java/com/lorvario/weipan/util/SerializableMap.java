/*
 * Wraps a map of price entries so it can travel in a Parcel: writeToParcel writes the map, and the
 * Parcel constructor reads it back when CREATOR rebuilds the object.
 */
package com.lorvario.weipan.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.weipan.entity.CurrPrice;

import java.util.Map;

public class SerializableMap implements Parcelable {
	private Map<String, CurrPrice> prices;

	public static final Parcelable.Creator<SerializableMap> CREATOR = new SerializableMapCreator();

	public Map<String, CurrPrice> getPrices() {
		return prices;
	}

	public void setPrices(Map<String, CurrPrice> prices) {
		this.prices = prices;
	}

	public SerializableMap() {
	}

	public SerializableMap(Parcel p) {
		// The CurrPrice class loader lets the map's CurrPrice values be rebuilt.
		prices = p.readHashMap(CurrPrice.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(prices);
	}
}
