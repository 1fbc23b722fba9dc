/*
 * Builds ContentValues that set viewlist to 1 for a given type string. stockTypes names six such
 * type strings.
 */
package com.lorvario.cursor;

import android.content.ContentValues;

public class ViewListValues {
	public final static String[] stockTypes = { "myStock",
			"myHold", "myPlate",
			"friendStock",
			"friendHold",
			"friendPlate" };

	public static ContentValues viewListValues(String type) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("viewlist", 1);
		return values;
	}
}
