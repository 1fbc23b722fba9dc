/*
 * A parcelable holder for one component entry, filled from JSON by ComponentsJsonParser and passed
 * between Android components through a Parcel. writeToParcel and the package-private Parcel
 * constructor write and read the same fields in one shared order, which differs from the
 * declaration order. CREATOR points at ComponentsCreator, which calls that constructor to rebuild
 * an instance.
 */
package com.lorvario.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

public class Components implements Parcelable,JsonEntity {
	/**
	 * 组件ID <metadata name="description" content="组件ID">
	 */
	public Long componentId;
	/**
	 * 组件名称
	 */
	public String componentName;
	/**
	 * 组件版本
	 */
	public String version;
	/**
	 * 组件版本时间
	 */
	public String versionDatetime;
	/**
	 * 组件简介
	 */
	public String introduction;
	/**
	 * detailIntroduction:组件详情*
	 */
	public String detailIntroduction;
	/**
	 * 版本号
	 */
	public int versionNum;
	/**
	 * 组件图标
	 */
	public String componentLogo;
	/**
	 * 组件包名字
	 */
	public String componentPackName;
	/**
	 * 组件类型
	 */
	public String componentType;
	/**
	 * 下载数量
	 */
	public int downloadCount;
	/**
	 * 包名
	 */
	public String packageName;
	/**
	 * 类名
	 */
	public String className;
	/**
	 * 版本名称
	 */
	public String versionName;
	/**
	 * 按钮状态
	 */
	public int isAddOrUpdate;
	/**
	 * 分类
	 */
	public String category;

	/**
	 * 下载地址
	 */
	public String downloadUrl;
	/**
	 * bug信息
	 */
	public String bugMsg;
	/**
	 * 包的大小
	 */
	public String packageSize;

	public Components() {
	}
	
	/**
	 * Android looks this field up by name when reading a Components from a Parcel, so it has to
	 * stay public, static and final.
	 */
	public static final Parcelable.Creator<Components> CREATOR = new ComponentsCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null componentId is written as 0, so after a round trip it comes back as 0L rather
		// than null and readers cannot tell the two apart.
		dest.writeLong(componentId == null ? 0 : componentId);
		ParcelUtil.writeString(dest, componentName);
		ParcelUtil.writeString(dest, version);
		ParcelUtil.writeString(dest, versionDatetime);
		ParcelUtil.writeString(dest, introduction);
		ParcelUtil.writeString(dest, detailIntroduction);
		dest.writeInt(versionNum);
		ParcelUtil.writeString(dest, componentLogo);
		ParcelUtil.writeString(dest, componentPackName);
		ParcelUtil.writeString(dest, componentType);
		ParcelUtil.writeString(dest, category);
		dest.writeInt(isAddOrUpdate);
		ParcelUtil.writeString(dest, packageName);
		ParcelUtil.writeString(dest, className);
		ParcelUtil.writeString(dest, downloadUrl);
		ParcelUtil.writeString(dest, bugMsg);
		dest.writeInt(downloadCount);
		ParcelUtil.writeString(dest, packageSize);
		ParcelUtil.writeString(dest, versionName);
	}
	/**
	 * Reads fields in exactly the sequence writeToParcel wrote them. A Parcel stores no field
	 * names, so adding, removing or reordering a field on only one side shifts every later read
	 * onto the wrong value.
	 */
	Components(Parcel source){
		componentId=source.readLong();
		componentName=ParcelUtil.readString(source);
		version=ParcelUtil.readString(source);
		versionDatetime=ParcelUtil.readString(source);
		introduction=ParcelUtil.readString(source);
		detailIntroduction=ParcelUtil.readString(source);
		versionNum=source.readInt();
		componentLogo=ParcelUtil.readString(source);
		componentPackName=ParcelUtil.readString(source);
		componentType=ParcelUtil.readString(source);
		category=ParcelUtil.readString(source);
		isAddOrUpdate=source.readInt();
		packageName=ParcelUtil.readString(source);
		className=ParcelUtil.readString(source);
		downloadUrl=ParcelUtil.readString(source);
		bugMsg=ParcelUtil.readString(source);
		downloadCount=source.readInt();
		packageSize=ParcelUtil.readString(source);
		versionName=ParcelUtil.readString(source);
	}

	
}
