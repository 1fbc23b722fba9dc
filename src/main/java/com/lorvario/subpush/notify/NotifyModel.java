package com.lorvario.subpush.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/**
 * One pushed notification. It can travel in intents as a Parcelable and is filled from JSON by
 * NotifyModelParser.
 */
public class NotifyModel implements Parcelable, JsonEntity {

	/**
	 * 消息ID
	 */
	private int pid;
	/**
	 * 标题
	 */
	private String head;
	/**
	 * 消息体
	 */
	private String body;
	/**
	 * 消息类型
	 */
	private String type;
	/**
	 * 客户端包名
	 */
	private String pkg;
	/**
	 * 客户端类名
	 */
	private String cls;
	/**
	 * 客户端参数
	 */
	private String params;
	/**
	 * 时间戳
	 */
	private long time;
	/**
	 * 显示类型
	 */
	private int showType;
	/**
	 * 消息优先级
	 */
	private int priority;
	/**
	 * 扩展JSON数据
	 */
	private String extraJson;
	/**
	 * 扩展其他数据
	 */
	private String extraInfo;
	
	/**
	 * All fields stay at their defaults (0 or null) until they are set. The parser relies on this
	 * for keys that are absent.
	 */
	public NotifyModel() {
		
	}

	public NotifyModel(int pid, String head, String body, String type,
			String pkg, String cls, String params, long time, int showType,
			int priority, String extraJson, String extraInfo) {
		super();
		this.pid = pid;
		this.head = head;
		this.body = body;
		this.type = type;
		this.pkg = pkg;
		this.cls = cls;
		this.params = params;
		this.time = time;
		this.showType = showType;
		this.priority = priority;
		this.extraJson = extraJson;
		this.extraInfo = extraInfo;
	}

	/**
	 * 消息id
	 * 
	 * @return the pid
	 */
	public int getPid() {
		return pid;
	}

	/**
	 * 消息id
	 * 
	 * @param pid
	 *            the pid to set
	 */
	public void setPid(int pid) {
		this.pid = pid;
	}

	/**
	 * @return the head
	 */
	public String getHead() {
		return head;
	}

	/**
	 * @param head
	 *            the head to set
	 */
	public void setHead(String head) {
		this.head = head;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	/**
	 * @param body
	 *            the body to set
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the pkg
	 */
	public String getPkg() {
		return pkg;
	}

	/**
	 * @param pkg
	 *            the pkg to set
	 */
	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	/**
	 * @return the cls
	 */
	public String getCls() {
		return cls;
	}

	/**
	 * @param cls
	 *            the cls to set
	 */
	public void setCls(String cls) {
		this.cls = cls;
	}

	/**
	 * @return the params
	 */
	public String getParams() {
		return params;
	}

	/**
	 * @param params
	 *            the params to set
	 */
	public void setParams(String params) {
		this.params = params;
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * @return the showType
	 */
	public int getShowType() {
		return showType;
	}

	/**
	 * @param showType
	 *            the showType to set
	 */
	public void setShowType(int showType) {
		this.showType = showType;
	}

	/**
	 * @return the priority
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * @return the extraJson
	 */
	public String getExtraJson() {
		return extraJson;
	}

	/**
	 * @param extraJson
	 *            the extraJson to set
	 */
	public void setExtraJson(String extraJson) {
		this.extraJson = extraJson;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them: int, six strings, long, two
	 * ints, two strings. Adding, removing or reordering a field here without the same change there
	 * shifts every later value.
	 */
	NotifyModel(Parcel in) {
		this.pid = in.readInt();
		this.head = ParcelUtil.readString(in);
		this.body = ParcelUtil.readString(in);
		this.type = ParcelUtil.readString(in);

		this.pkg = ParcelUtil.readString(in);
		this.cls = ParcelUtil.readString(in);
		this.params = ParcelUtil.readString(in);
		this.time = in.readLong();
		this.showType = in.readInt();
		this.priority = in.readInt();
		this.extraJson = ParcelUtil.readString(in);
		this.extraInfo = ParcelUtil.readString(in);
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator<NotifyModel> CREATOR = new NotifyModelCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must stay in step with the Parcel constructor above.
		dest.writeInt(this.pid);
		ParcelUtil.writeString(dest, this.head);
		ParcelUtil.writeString(dest, this.body);
		ParcelUtil.writeString(dest, this.type);
		ParcelUtil.writeString(dest, this.pkg);
		ParcelUtil.writeString(dest, this.cls);
		ParcelUtil.writeString(dest, this.params);
		dest.writeLong(this.time);
		dest.writeInt(this.showType);
		dest.writeInt(this.priority);
		ParcelUtil.writeString(dest, this.extraJson);
		ParcelUtil.writeString(dest, this.extraInfo);
	}

	
}
