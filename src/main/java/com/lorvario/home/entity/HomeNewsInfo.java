/*
 * JSON-mapped news entry with type, link, description, name, icon and code, and it is also
 * Java-serializable.
 */
package com.lorvario.home.entity;

import com.lorvario.http.model2.JsonEntity;

import java.io.Serializable;

public class HomeNewsInfo  implements JsonEntity, Serializable{

	/**类型	 */
	public int type;

	/**新闻资讯url	 */
	public String url;

	/**新闻内容描述	 */
	public String desc;

	/**名称	 */
	public String name;

	/**头像地址url	 */
	public String icon;
	
	public String code;
}
