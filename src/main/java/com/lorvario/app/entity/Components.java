package com.lorvario.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/**
 * Parcelable model of one component entry, filled from JSON by ComponentsJsonParser and passed
 * between screens as a parcel.
 */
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
	
	public static final Parcelable.Creator<Components> CREATOR = new ComponentsCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// A null componentId is written as 0, so after a round trip through a parcel it comes back
		// as 0L, not null.
		arg0.writeLong(componentId == null ? 0 : componentId);
		ParcelUtil.writeString(arg0, componentName);
		ParcelUtil.writeString(arg0, version);
		ParcelUtil.writeString(arg0, versionDatetime);
		ParcelUtil.writeString(arg0, introduction);
		ParcelUtil.writeString(arg0, detailIntroduction);
		arg0.writeInt(versionNum);
		ParcelUtil.writeString(arg0, componentLogo);
		ParcelUtil.writeString(arg0, componentPackName);
		ParcelUtil.writeString(arg0, componentType);
		ParcelUtil.writeString(arg0, category);
		arg0.writeInt(isAddOrUpdate);
		ParcelUtil.writeString(arg0, packageName);
		ParcelUtil.writeString(arg0, className);
		ParcelUtil.writeString(arg0, downloadUrl);
		ParcelUtil.writeString(arg0, bugMsg);
		arg0.writeInt(downloadCount);
		ParcelUtil.writeString(arg0, packageSize);
		ParcelUtil.writeString(arg0, versionName);
	}
	/**
	 * Reads fields in the same order writeToParcel writes them; keep both lists in step.
	 */
	Components(Parcel arg0){
		componentId=arg0.readLong();
		componentName=ParcelUtil.readString(arg0);
		version=ParcelUtil.readString(arg0);
		versionDatetime=ParcelUtil.readString(arg0);
		introduction=ParcelUtil.readString(arg0);
		detailIntroduction=ParcelUtil.readString(arg0);
		versionNum=arg0.readInt();
		componentLogo=ParcelUtil.readString(arg0);
		componentPackName=ParcelUtil.readString(arg0);
		componentType=ParcelUtil.readString(arg0);
		category=ParcelUtil.readString(arg0);
		isAddOrUpdate=arg0.readInt();
		packageName=ParcelUtil.readString(arg0);
		className=ParcelUtil.readString(arg0);
		downloadUrl=ParcelUtil.readString(arg0);
		bugMsg=ParcelUtil.readString(arg0);
		downloadCount=arg0.readInt();
		packageSize=ParcelUtil.readString(arg0);
		versionName=ParcelUtil.readString(arg0);
	}

	
}
