/*
 * Plain record of one favorites category that FavoriteParser fills; unset text fields stay null
 * and type stays 0.
 */
package com.lorvario.favorites.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One favorite category on the favorites home: the component that owns it and how it is shown.
 * type 1 and 3 list their records in FavoriteContentActivity, type 2 is the user's store.
 */
public class FavoriteEntry implements JsonEntity {
	public int type;
	public String title;
	public String imageUrl;
	public String packageName;
	public String appName;
}
