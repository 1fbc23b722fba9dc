/*
 * Plain holder of one address-book entry; the no-argument constructor leaves all three fields
 * null.
 */
package com.lorvario.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A contact of the phone's address book: name, phone number and the id of its photo.
 */
public class Contact implements JsonEntity {
	public String name;
	public String phone;
	public String photoId;

	public Contact() {
	}

	public Contact(String name, String phone, String photoId) {
		this.name = name;
		this.phone = phone;
		this.photoId = photoId;
	}
}
