/*
 * Builds the error section of a statistics report. The constructor makes sure one process-wide
 * CrashHandler exists and caches the type number and app name. fillErrorInfo later merges the
 * handler's crash details with those values and any extra info into the caller's JSON.
 */
package com.tencent.wxop.stat.common;

import android.content.Context;

import com.tencent.wxop.stat.StatCore;

import org.json.JSONObject;

  public final class ErrorReporter
  {
    /**
     * Shared by all instances and set only by getCrashHandler, so fillErrorInfo adds crash details
     * only after some instance has been constructed.
     */
    static CrashHandler reporter;
    private static Logger logger = StatUtil.getLogger();
    private static JSONObject extraInfo = new JSONObject();
    Integer typeNumber = null;
    String customName = null;
    
    public ErrorReporter(Context context)
    {
      try
      {
        getCrashHandler(context);
        this.typeNumber = StatUtil.getTypeNumber(context.getApplicationContext());
        this.customName = StatCore.getInstance(context).getAppName();
        return;
      }
      catch (Throwable throwable)
      {
        logger.errorIfEnabled(throwable);
      }
    }
    
    /**
     * Synchronized so concurrent constructors create at most one handler; the handler is given the
     * application context.
     */
    private static synchronized CrashHandler getCrashHandler(Context context)
    {
      if (reporter == null) {
        reporter = new CrashHandler(context.getApplicationContext(), (byte)0);
      }
      return reporter;
    }
    
    public final void fillErrorInfo(JSONObject json, Thread thread)
    {
      JSONObject errorInfo = new JSONObject();
      try
      {
        if (reporter != null) {
          reporter.fillCrashInfo(errorInfo, thread);
        }
        JsonUtil.putOptional(errorInfo, "cn", this.customName);
        if (this.typeNumber != null) {
          errorInfo.put("tn", this.typeNumber);
        }
        // With no thread, the details go in as a nested object under "ev"; with a thread, they are
        // serialized to a string under "errkv".
        if (thread == null) {
          json.put("ev", errorInfo);
        } else {
          json.put("errkv", errorInfo.toString());
        }
        if ((extraInfo != null) && (extraInfo.length() > 0)) {
          json.put("eva", extraInfo);
        }
      }
      catch (Throwable throwable)
      {
        logger.errorIfEnabled(throwable);
      }
    }
  }
