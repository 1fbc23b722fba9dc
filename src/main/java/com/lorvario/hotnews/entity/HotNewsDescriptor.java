/*
 * Holds the two string fields fdm and jc, copied from JSON by HotNewsDescriptorParser; either one
 * stays null when the parser's hasString check fails for its key.
 */
package com.lorvario.hotnews.entity;

import com.lorvario.http.model2.JsonEntity;

public class HotNewsDescriptor implements JsonEntity {

	private String  fdm;
	private String  jc;

	public String getFdm() {
		return fdm;
	}

	public void setFdm(String fdm) {
		this.fdm = fdm;
	}

	public String getJc() {
		return jc;
	}

	public void setJc(String jc) {
		this.jc = jc;
	}
	
}
