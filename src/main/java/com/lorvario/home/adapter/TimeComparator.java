/*
 * Orders CircleBasicInfo items newest first by recentTime, falling back to createTime when
 * recentTime is empty.
 */
package com.lorvario.home.adapter;

import android.text.TextUtils;

import com.lorvario.circle.entity.CircleBasicInfo;

import java.util.Comparator;

class TimeComparator implements Comparator {
	final CircleGroupAdapter adapter;

	TimeComparator(CircleGroupAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareTime((CircleBasicInfo) lhs, (CircleBasicInfo) rhs);
	}

	public int compareTime(CircleBasicInfo lhs, CircleBasicInfo rhs) {

		// Writes createTime into an empty recentTime on the item itself, so the fallback stays
		// after sorting.
		if (TextUtils.isEmpty(lhs.recentTime)) {
			lhs.recentTime = lhs.createTime;
		}

		if (TextUtils.isEmpty(rhs.recentTime)) {
			rhs.recentTime = rhs.createTime;
		}

		// Empty times count as 0 and sort last, and non-numeric text makes Long.parseLong throw.
		// For a left time of 100 and a right time of 200 the result is 1, so the right item comes
		// first.
		long leftTime = (TextUtils.isEmpty(lhs.recentTime) ? 0
				: Long.parseLong(lhs.recentTime));

		long rightTime = (TextUtils.isEmpty(rhs.recentTime) ? 0
				: Long.parseLong(rhs.recentTime));

		// Compares the long values directly, newest first.
		return rightTime > leftTime ? 1 : (rightTime < leftTime ? -1 : 0);
	}
};
