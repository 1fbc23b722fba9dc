/*
 * Writes tagged messages to the Android log and calls StatDeviceInfo.flushLog after each write.
 * Most messages are prefixed with the caller's thread and source position. A method writes only
 * when the level field is at or below its threshold, and the thresholds follow android.util.Log
 * priorities (debug 3, info 4, warn 5, error 6). The IfEnabled variants and info also require the
 * enabled flag, which disable clears.
 */
package com.tencent.wxop.stat.common;

import android.util.Log;

import com.tencent.wxop.stat.StatDeviceInfo;

  public final class Logger
  {
    private String tag = "default";
    private boolean enabled = true;
    /**
     * At 2, every threshold check passes, so all levels are written.
     */
    private int level = 2;
    
    public Logger() {}
    
    public Logger(String tag)
    {
      this.tag = tag;
    }
    
    /**
     * Walks the current stack and returns the first frame that is not native, not in Thread and
     * not in Logger itself, which is the code that called the logging method. The result is
     * formatted as [threadName(threadId): File.java:line]. Returns null if no such frame exists,
     * and callers then log the bare message.
     */
    private String getCallerLocation()
    {
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      if (stackTrace != null)
      {
        int count = stackTrace.length;
        int i = 0;
        while (i < count)
        {
          StackTraceElement element = stackTrace[i];
          if ((!element.isNativeMethod()) && (!element.getClassName().equals(Thread.class.getName())) && (!element.getClassName().equals(getClass().getName())))
          {
            String threadName = Thread.currentThread().getName();
            long threadId = Thread.currentThread().getId();
            String fileName = element.getFileName();
            int lineNumber = element.getLineNumber();
            return "[" + threadName + "(" + threadId + "): " + fileName + ":" + lineNumber + "]";
          }
          i += 1;
        }
      }
      return null;
    }
    
    public final void disable()
    {
      this.enabled = false;
    }
    
    public final void info(Object message)
    {
      if ((this.enabled) && (this.level <= 4))
      {
        String location = getCallerLocation();
        String text = location == null ? message.toString() : location + " - " + message;
        Log.i(this.tag, text);
        StatDeviceInfo.flushLog();
      }
    }
    
    /**
     * Unlike the other writers, it adds no caller prefix: it logs an empty message with the
     * throwable, and it ignores enabled.
     */
    public final void error(Throwable throwable)
    {
      if (this.level <= 6)
      {
        Log.e(this.tag, "", throwable);
        StatDeviceInfo.flushLog();
      }
    }
    
    public final void warn(Object message)
    {
      if (this.level <= 5)
      {
        String location = getCallerLocation();
        String text = location == null ? message.toString() : location + " - " + message;
        Log.w(this.tag, text);
        StatDeviceInfo.flushLog();
      }
    }
    
    public final void errorIfEnabled(Throwable throwable)
    {
      if (this.enabled) {
        error(throwable);
      }
    }
    
    public final void warnIfEnabled(Object message)
    {
      if (this.enabled) {
        warn(message);
      }
    }
    
    public final void logError(Object message)
    {
      if (this.level <= 6)
      {
        String location = getCallerLocation();
        String text = location == null ? message.toString() : location + " - " + message;
        Log.e(this.tag, text);
        StatDeviceInfo.flushLog();
      }
    }
    
    public final void logErrorIfEnabled(Object message)
    {
      if (this.enabled) {
        logError(message);
      }
    }
    
    public final void debug(Object message)
    {
      if (this.level <= 3)
      {
        String location = getCallerLocation();
        String text = location == null ? message.toString() : location + " - " + message;
        Log.d(this.tag, text);
        StatDeviceInfo.flushLog();
      }
    }
    
    public final void debugIfEnabled(Object message)
    {
      if (this.enabled) {
        debug(message);
      }
    }
  }
