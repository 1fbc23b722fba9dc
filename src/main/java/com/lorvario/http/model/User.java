/*
 * Parcelable user model, filled from server JSON and passed between Android components as a
 * parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * because a parcel carries no field names. shiftKey, islook and check are never written to the
 * parcel, so an unparcelled copy has them as null, null and false. Every other field has a plain
 * getter and setter, with no checks on its value.
 */
package com.lorvario.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;

/**
 * A user of the app as the server describes it (see UserParser, UserBriefParser).
 */
public class User implements Parcelable, JsonEntity {

	/**
	 * Raw Parcelable.Creator type; Android finds this static field by the name CREATOR when it
	 * rebuilds a User from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new UserCreator();

	/**
	 * Boxed so it can be null, which is why it is written with writeValue and read back with
	 * readValue instead of writeLong and readLong.
	 */
	private Long userId;
	private String userAccount;
	private String type;
	private String name;
	private String complaintTip;
	private String sex;
	private String headurl;
	private String headurlLarge;
	private String selfDescription;
	private String purview;
	private String birthday;
	private String profession;
	private String address;
	private String investmentStyle;
	private int stockAge;
	private int isFirstLogin;
	/**
	 * A primitive, so it defaults to 0 when the server gives no value.
	 */
	private long friendRelationId;
	private String tjrApiKey;
	private int isVip;
	private String vipDesc;
	/** Filled on the device (friend lists), not sent in a parcel. */
	private String shiftKey;
	/**
	 * Like shiftKey and check, this field is not in the parcel.
	 */
	private String islook;
	private boolean check;

	public User() {
	}

	/**
	 * Shortcut for a user known only by id and name; every other field keeps its default (null, 0
	 * or false).
	 */
	public User(Long userId, String name) {
		this.userId = userId;
		this.name = name;
	}

	/**
	 * Package-private, so only code in this package builds a User from a parcel. The reads must
	 * mirror writeToParcel one to one; a missing or reordered read shifts every later field.
	 */
	User(Parcel source) {
		// Reading with Long's class loader pairs with writeValue and gives back null when null was
		// written.
		userId = (Long) source.readValue(Long.class.getClassLoader());
		userAccount = source.readString();
		type = source.readString();
		name = source.readString();
		complaintTip = source.readString();
		sex = source.readString();
		headurl = source.readString();
		headurlLarge = source.readString();
		selfDescription = source.readString();
		purview = source.readString();
		birthday = source.readString();
		profession = source.readString();
		address = source.readString();
		investmentStyle = source.readString();
		stockAge = source.readInt();
		isFirstLogin = source.readInt();
		friendRelationId = source.readLong();
		tjrApiKey = source.readString();
		isVip = source.readInt();
		vipDesc = source.readString();
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so there are no special contents to report.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new parcelled field must be added both here and in the Parcel constructor, at the same
		// position in each.
		dest.writeValue(userId);
		dest.writeString(userAccount);
		dest.writeString(type);
		dest.writeString(name);
		dest.writeString(complaintTip);
		dest.writeString(sex);
		dest.writeString(headurl);
		dest.writeString(headurlLarge);
		dest.writeString(selfDescription);
		dest.writeString(purview);
		dest.writeString(birthday);
		dest.writeString(profession);
		dest.writeString(address);
		dest.writeString(investmentStyle);
		dest.writeInt(stockAge);
		dest.writeInt(isFirstLogin);
		dest.writeLong(friendRelationId);
		dest.writeString(tjrApiKey);
		dest.writeInt(isVip);
		dest.writeString(vipDesc);
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComplaintTip() {
		return complaintTip;
	}

	public void setComplaintTip(String complaintTip) {
		this.complaintTip = complaintTip;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public void setHeadurlLarge(String headurlLarge) {
		this.headurlLarge = headurlLarge;
	}

	public String getSelfDescription() {
		return selfDescription;
	}

	public void setSelfDescription(String selfDescription) {
		this.selfDescription = selfDescription;
	}

	public String getPurview() {
		return purview;
	}

	public void setPurview(String purview) {
		this.purview = purview;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInvestmentStyle() {
		return investmentStyle;
	}

	public void setInvestmentStyle(String investmentStyle) {
		this.investmentStyle = investmentStyle;
	}

	public int getStockAge() {
		return stockAge;
	}

	public void setStockAge(int stockAge) {
		this.stockAge = stockAge;
	}

	public void setIsFirstLogin(int isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	public long getFriendRelationId() {
		return friendRelationId;
	}

	public void setFriendRelationId(long friendRelationId) {
		this.friendRelationId = friendRelationId;
	}

	public void setTjrApiKey(String tjrApiKey) {
		this.tjrApiKey = tjrApiKey;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public String getVipDesc() {
		return vipDesc;
	}

	public void setVipDesc(String vipDesc) {
		this.vipDesc = vipDesc;
	}

	public String getShiftKey() {
		return shiftKey;
	}

	public void setShiftKey(String shiftKey) {
		this.shiftKey = shiftKey;
	}

	public String getIslook() {
		return islook;
	}

	public void setIslook(String islook) {
		this.islook = islook;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
