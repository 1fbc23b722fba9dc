/*
 * Reads home card rows from a cursor into a ResultList of HomeCardEntity in two ways.
 * readHomeCards keeps only rows whose tp passes HomeTpEnum.isExist. Given a context, it also fills
 * each card's news count, top flag and ads flag from HomeCardPrefs and HomeTpEnum, keyed by the id
 * argument with the card's type and item. readHomeCardsSimple copies every row's columns with no
 * filtering or preference lookups. Both close the cursor and return null on a null or empty cursor
 * or on any read error.
 */
package com.lorvario.cursor;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lorvario.home.card.HomeCardPrefs;
import com.lorvario.home.entity.HomeTpEnum;
import com.lorvario.home.entity.model.HomeCardEntity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.util.AppUtils;

public class HomeCardCursorReader {

	/**
	 * id is passed to HomeCardPrefs together with type and item to pick the stored values. It has
	 * no effect when context is null.
	 */
	public static ResultList<HomeCardEntity> readHomeCards(Context context, long id, Cursor cursor) {
		if (cursor == null) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		try {
			int totalElements = cursor.getCount();

			// An empty cursor gives null, while a cursor whose rows all fail the type check gives
			// an empty list.
			if (totalElements == 0 || !cursor.moveToFirst()) {
				return null;
			}

			ResultList<HomeCardEntity> items = new ResultList<HomeCardEntity>();

			for (int i = 0; i < totalElements; i++) {
				HomeCardEntity homeCardEntity = new HomeCardEntity();
				homeCardEntity.type = cursor.getInt(cursor.getColumnIndex("tp"));
				// Rows with an unknown tp are skipped, but the cursor still advances at the end of
				// the loop body.
				if (HomeTpEnum.isExist(homeCardEntity.type)) {
					homeCardEntity.item = cursor.getInt(cursor.getColumnIndex("item"));
					homeCardEntity.mkey = cursor.getString(cursor.getColumnIndex("mkey"));
					homeCardEntity.mlg = cursor.getString(cursor.getColumnIndex("mlg"));
					homeCardEntity.mtl = cursor.getString(cursor.getColumnIndex("mtl"));
					homeCardEntity.lg = cursor.getString(cursor.getColumnIndex("lg"));
					homeCardEntity.tn = cursor.getString(cursor.getColumnIndex("tn"));
					homeCardEntity.tl = cursor.getString(cursor.getColumnIndex("tl"));
					homeCardEntity.ct = cursor.getString(cursor.getColumnIndex("ct"));
					homeCardEntity.pkg = cursor.getString(cursor.getColumnIndex("pkg"));
					homeCardEntity.cls = cursor.getString(cursor.getColumnIndex("cls"));
					homeCardEntity.params = cursor.getString(cursor.getColumnIndex("params"));
					homeCardEntity.pkg = cursor.getString(cursor.getColumnIndex("pkg"));
					homeCardEntity.cls = cursor.getString(cursor.getColumnIndex("cls"));
					homeCardEntity.params = cursor.getString(cursor
							.getColumnIndex("params"));
					// time is stored as text. Long.parseLong throws on null or non-numeric text,
					// and the catch turns that into a null result for the whole call.
					homeCardEntity.time = Long.parseLong(cursor.getString(cursor
							.getColumnIndex("time")));
					homeCardEntity.cnew = cursor.getInt(cursor.getColumnIndex("cnew"));
					homeCardEntity.isre = cursor.getInt(cursor.getColumnIndex("isre"));
					homeCardEntity.isvi = cursor.getInt(cursor.getColumnIndex("isvi"));
					homeCardEntity.isn = cursor.getInt(cursor.getColumnIndex("isn"));
					homeCardEntity.ismlg = cursor.getInt(cursor.getColumnIndex("ismlg"));
					homeCardEntity.issl = cursor.getInt(cursor.getColumnIndex("issl"));
					// Without a context the preference-backed fields keep their defaults, so this
					// reader can run where no Context is available.
					if (context != null) {
						homeCardEntity.homeNewsCount = HomeCardPrefs.getNewsCount(context, id, homeCardEntity.type, homeCardEntity.item);
						AppUtils.logMessage(2, "HomeCardTable--->homeCardEntity.tp === " + homeCardEntity.type + "   homeCardEntity.item === "
								+ homeCardEntity.item + "homeNewsCount === "
								+ HomeCardPrefs.getNewsCount(context, id, homeCardEntity.type, homeCardEntity.item));
						homeCardEntity.isTop = HomeCardPrefs.getTop(context, id, homeCardEntity.type, homeCardEntity.item);
						// isAds is 1 when HomeTpEnum.isAds reports the type as an ad, and 0
						// otherwise.
						homeCardEntity.isAds = HomeTpEnum.isAds(homeCardEntity.type) ? 1 : 0;
					}

					Log.d("convertToHomeCard", "ct==" + homeCardEntity.ct + "\n");
					items.add(homeCardEntity);
				}
				cursor.moveToNext();
			}

			return items;
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Unlike readHomeCards, this keeps every row whatever its tp and does no preference lookups,
	 * so it needs neither a Context nor an id.
	 */
	public static ResultList<HomeCardEntity> readHomeCardsSimple(Cursor cursor) {
		if (cursor == null) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		try {
			int totalElements = cursor.getCount();

			if (totalElements == 0 || !cursor.moveToFirst()) {
				return null;
			}

			ResultList<HomeCardEntity> items = new ResultList<HomeCardEntity>();

			for (int i = 0; i < totalElements; i++) {
				int type = cursor.getInt(cursor.getColumnIndex("tp"));

				HomeCardEntity homeCardEntity;
				homeCardEntity = new HomeCardEntity();
				homeCardEntity.type = type;
				homeCardEntity.item = cursor.getInt(cursor.getColumnIndex("item"));
				homeCardEntity.mkey = cursor.getString(cursor.getColumnIndex("mkey"));
				homeCardEntity.mlg = cursor.getString(cursor.getColumnIndex("mlg"));
				homeCardEntity.mtl = cursor.getString(cursor.getColumnIndex("mtl"));
				homeCardEntity.lg = cursor.getString(cursor.getColumnIndex("lg"));
				homeCardEntity.tn = cursor.getString(cursor.getColumnIndex("tn"));
				homeCardEntity.tl = cursor.getString(cursor.getColumnIndex("tl"));
				homeCardEntity.ct = cursor.getString(cursor.getColumnIndex("ct"));
				homeCardEntity.pkg = cursor.getString(cursor.getColumnIndex("pkg"));
				homeCardEntity.cls = cursor.getString(cursor.getColumnIndex("cls"));
				homeCardEntity.params = cursor.getString(cursor.getColumnIndex("params"));
				homeCardEntity.pkg = cursor.getString(cursor.getColumnIndex("pkg"));
				homeCardEntity.cls = cursor.getString(cursor.getColumnIndex("cls"));
				homeCardEntity.time = Long.parseLong(cursor.getString(cursor.getColumnIndex("time")));
				homeCardEntity.cnew = cursor.getInt(cursor.getColumnIndex("cnew"));
				homeCardEntity.isre = cursor.getInt(cursor.getColumnIndex("isre"));
				homeCardEntity.isvi = cursor.getInt(cursor.getColumnIndex("isvi"));
				homeCardEntity.isn = cursor.getInt(cursor.getColumnIndex("isn"));
				homeCardEntity.ismlg = cursor.getInt(cursor.getColumnIndex("ismlg"));
				homeCardEntity.issl = cursor.getInt(cursor.getColumnIndex("issl"));
				items.add(homeCardEntity);

				cursor.moveToNext();
			}

			return items;
		} catch (Exception e) {
			// This variant prints the stack trace before returning null, while the other readers
			// here return null silently.
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
