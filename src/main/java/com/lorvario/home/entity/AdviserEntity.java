/*
 * Plain fields filled by YpListParser; any key missing from the answer leaves its field null.
 */
package com.lorvario.home.entity;

import com.lorvario.http.model2.JsonEntity;

/** An investment adviser entry: its name, logo, and the component or page that opens it. */
public class AdviserEntity implements JsonEntity {
	public String name;
	public String logo;
	public String url;
	public String packageName;
	public String className;
}
