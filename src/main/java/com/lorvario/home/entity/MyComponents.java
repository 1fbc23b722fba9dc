/*
 * Installed-component record that is filled from JSON and can be sent through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel has no field names. CREATOR hands parcel reading to MyComponentsCreator, which calls
 * the package-private constructor. The type and placard fields are not part of the parcel, so
 * after a round trip they hold 0 and null.
 */
package com.lorvario.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

public class MyComponents implements Parcelable, JsonEntity {
    /**
     * type:我的组件记录类型
     */
    public int type;
	/**
	 * tableId
	 */
	public int tableId;
	/**
	 * componentId:组件id
	 */
	public Long componentId;
	
	/**
     * mycomponentsId:我的组件记录id
     */
    public Long mycomponentsId;

	/**
	 * componentName:组件名称
	 */
	public String componentName;
	/**
	 * version:组件版本
	 */
	public String version;
	/**
	 * versionDatetime:组件版本的更新时间
	 */
	public String versionDatetime;
	/**
	 * 简介
	 */
	public String introduction;
	/**
	 * versionNum:组件版本号
	 */
	public int versionNum;
	/**
	 * 组件logo
	 */
	public String componentLogo;
	/**
	 * 包名
	 */
	public String componentPackName;
	/**
	 * 组件类型
	 */
	public String componentType;
	/**
	 * 简称
	 */
	public String jc;
	/**
	 * 包名
	 */
	public String pkg;
	/**
	 * 类路径
	 */
	public String cls;
	
	/**
	 * 排序号
	 */
	public int sortNum;
	/**
     * 公告
     */
	public String placard;
	/**
	 * Returns the same static CREATOR instance that Android uses to rebuild objects.
	 */
	public static Creator<MyComponents> getCreator() {
		return CREATOR;
	}

	public MyComponents() {
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here defines the format: tableId, the two ids, four strings, versionNum,
		// six strings, then sortNum.
		dest.writeInt(this.tableId);
		// A null id is written as 0, so it reads back as 0 rather than null.
		dest.writeLong(this.componentId == null ? 0 : this.componentId);
		dest.writeLong(this.mycomponentsId == null ? 0 : this.mycomponentsId);
		ParcelUtil.writeString(dest, this.componentName);
		ParcelUtil.writeString(dest, this.version);
		ParcelUtil.writeString(dest, this.versionDatetime);
		ParcelUtil.writeString(dest, this.introduction);
		dest.writeInt(this.versionNum);
		ParcelUtil.writeString(dest, this.componentLogo);
		ParcelUtil.writeString(dest, this.componentPackName);
		ParcelUtil.writeString(dest, this.componentType);
		ParcelUtil.writeString(dest, this.jc);
		ParcelUtil.writeString(dest, this.pkg);
		ParcelUtil.writeString(dest, this.cls);
		dest.writeInt(this.sortNum);
	}

	/**
	 * Reads each value in exactly the order writeToParcel wrote it. Any reordering on one side
	 * alone shifts every later field.
	 */
	MyComponents(Parcel in) {
		this.tableId = in.readInt();
		// The long read from the parcel is boxed into the Long field, so it is never null after
		// reading.
		this.componentId = in.readLong();
		this.mycomponentsId = in.readLong();
		this.componentName = ParcelUtil.readString(in);
		this.version = ParcelUtil.readString(in);
		this.versionDatetime = ParcelUtil.readString(in);
		this.introduction = ParcelUtil.readString(in);
		this.versionNum = in.readInt();
		this.componentLogo = ParcelUtil.readString(in);
		this.componentPackName = ParcelUtil.readString(in);
		this.componentType = ParcelUtil.readString(in);
		this.jc = ParcelUtil.readString(in);
		this.pkg = ParcelUtil.readString(in);
		this.cls = ParcelUtil.readString(in);
		this.sortNum = in.readInt();
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<MyComponents> CREATOR = new MyComponentsCreator();
}
