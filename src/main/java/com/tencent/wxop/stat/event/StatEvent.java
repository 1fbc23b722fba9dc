/*
 * Base for statistics events. The constructor snapshots the app key, channel, version, user info,
 * session id, index and a process-wide device id. toJsonString writes these common fields, then
 * hands the same JSON object to the subclass's fillJson. Subclasses supply getType, which selects
 * type-specific behaviour here, and fillJson, which adds their own fields.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.mid.core.common.util.MidUtil;
import com.tencent.wxop.stat.StatCustomConfig;
import com.tencent.wxop.stat.StatDeviceInfo;
import com.tencent.wxop.stat.StatManager;
import com.tencent.wxop.stat.common.JsonUtil;
import com.tencent.wxop.stat.common.StatUtil;
import com.tencent.wxop.stat.common.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

  public abstract class StatEvent
  {
    /**
     * Static, so one value is shared by all events; the constructor reloads it only while MidUtil
     * judges it invalid.
     */
    protected static String deviceId = null;
    protected String key = null;
    protected UserInfo userInfo = null;
    protected String customUserId = null;
    protected String channel = null;
    protected String appVersion = null;
    protected boolean important = false;
    private StatCustomConfig sessionConfig = null;
    protected Context context;
    protected long timestamp;
    protected int sessionId;
    protected int index;
    
    StatEvent(Context context, int sessionId, StatCustomConfig config)
    {
      this.context = context;
      // Seconds since the epoch; for example, 12,345,678 ms becomes 12,345 after integer division.
      this.timestamp = (System.currentTimeMillis() / 1000L);
      this.sessionId = sessionId;
      this.channel = StatDeviceInfo.getChannel(context);
      this.appVersion = StatUtil.getAppVersion(context);
      this.key = StatDeviceInfo.getAppKey(context);
      // Values from a per-call config win over the device defaults, but only when they are valid
      // strings; important is taken from the config as is.
      if (config != null)
      {
        this.sessionConfig = config;
        if (StatUtil.isValidString(config.getAppKey())) {
          this.key = config.getAppKey();
        }
        if (StatUtil.isValidString(config.getChannel())) {
          this.channel = config.getChannel();
        }
        if (StatUtil.isValidString(config.getAppVersion())) {
          this.appVersion = config.getAppVersion();
        }
        this.important = config.isImportant();
      }
      this.customUserId = StatDeviceInfo.getCustomUserId(context);
      this.userInfo = StatManager.getInstance(context).getUserInfo(context);
      // getType runs here during construction, before subclass fields are initialized, so
      // implementations must return a value that does not depend on them. Network detector events
      // get the negated type value as their index instead of one from StatUtil.getIndex.
      if (getType() != EventType.NETWORK_DETECTOR) {
        this.index = StatUtil.getIndex(context);
      } else {
        this.index = (-EventType.NETWORK_DETECTOR.getValue());
      }
      // Reload the shared device id only while the cached one is not valid
      if (!MidUtil.isMidValid(deviceId))
      {
        deviceId = StatDeviceInfo.getDeviceId(context);
        if (!StatUtil.isValidString(deviceId)) {
          // Falls back to "0" when StatDeviceInfo gives no valid id.
          deviceId = "0";
        }
      }
    }
    
    /**
     * Writes the common fields and then calls fillJson, so a subclass can overwrite any common
     * key. Any exception is swallowed and false returned, leaving whatever was already written in
     * json.
     */
    private boolean fillCommonFields(JSONObject json)
    {
      boolean result = false;
      try
      {
        JsonUtil.putOptional(json, "ky", this.key);
        json.put("et", getType().getValue());
        if (this.userInfo != null)
        {
          json.put("ui", this.userInfo.getUserId());
          JsonUtil.putOptional(json, "mc", this.userInfo.getMc());
          int userType = this.userInfo.getUserType();
          json.put("ut", userType);
          // "ia" is added only for user type 0 while StatUtil reports app state 1.
          if ((userType == 0) && (StatUtil.getAppState(this.context) == 1)) {
            json.put("ia", 1);
          }
        }
        JsonUtil.putOptional(json, "cui", this.customUserId);
        if (getType() != EventType.SESSION_ENV)
        {
          JsonUtil.putOptional(json, "av", this.appVersion);
          JsonUtil.putOptional(json, "ch", this.channel);
        }
        if (this.important) {
          json.put("impt", 1);
        }
        JsonUtil.putOptional(json, "mid", deviceId);
        json.put("idx", this.index);
        json.put("si", this.sessionId);
        json.put("ts", this.timestamp);
        json.put("dts", StatUtil.getDeviceTime(this.context, false));
        result = fillJson(json);
      }
      catch (Throwable throwable) {}
      return result;
    }
    
    public abstract boolean fillJson(JSONObject json)
      throws JSONException;
    
    public abstract EventType getType();
    
    public final long getTimestamp()
    {
      return this.timestamp;
    }
    
    public final StatCustomConfig getConfig()
    {
      return this.sessionConfig;
    }
    
    public final Context getContext()
    {
      return this.context;
    }
    
    public final boolean isImportant()
    {
      return this.important;
    }
    
    /**
     * Returns the JSON written so far even when fillCommonFields returns false, and returns an
     * empty string only if building or serializing throws.
     */
    public final String toJsonString()
    {
      try
      {
        JSONObject json = new JSONObject();
        fillCommonFields(json);
        return json.toString();
      }
      catch (Throwable throwable) {}
      return "";
    }
  }
