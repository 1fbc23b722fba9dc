/*
 * Holds the description of one component as read from JSON by ComponentParser, which creates an
 * empty instance and calls one setter for each key it accepts. The getters expose the name,
 * version, package name, pkg, download address and bug message to callers. A field whose key was
 * absent keeps its Java default.
 */
package com.lorvario.http.model;

import com.lorvario.http.model2.JsonEntity;

public class ComponentInfo implements JsonEntity {

	/**
	 * Boxed Long, so it stays null when no componentId was set, unlike the int fields below.
	 */
	private Long componentId;
	private String componentName;
	private String version;
	private String versionDatetime;
	private String introduction;
	private String detailIntroduction;
	/**
	 * Primitive int: an absent versionNum leaves 0, which cannot be told apart from a sent value
	 * of 0.
	 */
	private int versionNum;
	private String componentLogo;
	private String componentPackName;
	private String componentType;
	private String componentJc;
	/**
	 * Also stays 0 when the parser does not set isAddorUpdate.
	 */
	private int isAddorUpdate;
	
	/** 组件标识 */
	private String pkg;
	/** 组件名 */
	private String cls;
	/** 更新下载地址 */
	private String downloadUrl;
	/** 当前版本的bug说明 */
	private String bugMsg;

	/**
	 * Takes a boxed Long, so passing null puts the id back to unset.
	 */
	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionDatetime(String versionDatetime) {
		this.versionDatetime = versionDatetime;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setDetailIntroduction(String detailIntroduction) {
		this.detailIntroduction = detailIntroduction;
	}

	public void setVersionNum(int versionNum) {
		this.versionNum = versionNum;
	}

	public void setComponentLogo(String componentLogo) {
		this.componentLogo = componentLogo;
	}

	public String getComponentPackName() {
		return componentPackName;
	}

	public void setComponentPackName(String componentPackName) {
		this.componentPackName = componentPackName;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public void setComponentJc(String componentJc) {
		this.componentJc = componentJc;
	}

	public void setIsAddorUpdate(int isAddorUpdate) {
		this.isAddorUpdate = isAddorUpdate;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public void setCls(String cls) {
		this.cls = cls;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getBugMsg() {
		return bugMsg;
	}

	public void setBugMsg(String bugMsg) {
		this.bugMsg = bugMsg;
	}

}
