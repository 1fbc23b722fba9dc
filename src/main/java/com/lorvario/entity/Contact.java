package com.lorvario.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A contact of the phone's address book: name and phone number.
 */
public class Contact implements JsonEntity {
	public String name;
	public String phone;
}
