/*
 * Plain JSON-filled holder linking one picture URL, with its own id, to a component id.
 */
package com.lorvario.app.entity;

import com.lorvario.http.model2.JsonEntity;

public class ComponentsPicture implements JsonEntity {
	/**
	 * 组件图片id
	 */
	public Long componentsPictureId;
	/**
	 * 组件id<comment>组件id</comment>
	 */
	public Long componentId;
	/**
	 * 图片url<comment>图片url</comment>
	 */
	public String pictureUrl;

	public ComponentsPicture() {
	}

}
