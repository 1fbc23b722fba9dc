/*
 * Every call logs to logcat at once, then, after a one-time lazy setup, hands the tag, message and
 * current time to FileLogWriter as a Message. The writer's HandlerThread runs messages in order.
 * It first makes one cleanup pass that deletes this package's log files untouched for over five
 * days, then appends each record as one formatted line to the current day's file. IOExceptions
 * from the files are swallowed on that thread and never reach callers.
 */
package com.velrodor.sdk.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes to logcat and appends each line to a per-day file on external storage. All file work runs
 * on one background HandlerThread.
 */
public final class FileLog {
    /**
     * SimpleDateFormat is not thread-safe. Both formats are used only on the writer thread, which
     * serializes them.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Day part of the file name, giving names like log_<package>_ followed by eight digits and
     * .log.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");

    private static int processId;
    private static String packageName;
    /**
     * Null until ensureInitialized runs. The enqueue calls are guarded by it.
     */
    private static FileLogWriter fileWriter;
    private static boolean initialized = false;

    /**
     * The logcat line is written even if file setup has not happened yet.
     */
    public static void debug(Context context, String tag, String msg) {
        Log.d(tag, msg);
        if (ensureInitialized(context)) {
            fileWriter.enqueue(tag, msg);
        }
    }

    public static void verbose(Context context, String tag, String msg) {
        Log.v(tag, msg);
        if (ensureInitialized(context)) {
            fileWriter.enqueue(tag, msg);
        }
    }

    public static void info(Context context, String tag, String msg) {
        error(context, tag, msg, null);
    }

    public static void warn(Context context, String tag, String msg) {
        Log.w(tag, msg);
        if (ensureInitialized(context)) {
            fileWriter.enqueue(tag, msg);
        }
    }

    public static void error(Context context, String tag, String msg) {
        error(context, tag, msg, null);
    }

    public static void errorWithThrowable(Context context, String tag, Throwable tr) {
        error(context, tag, null, tr);
    }

    /**
     * Example: msg "x" with a throwable gives "x\n" followed by the trace. A null msg gives the
     * trace alone, and a null throwable leaves msg unchanged.
     */
    public static void error(Context context, String tag, String msg, Throwable tr) {
        if (tr != null) {
            if (msg != null) {
                msg = msg + '\n' + stackTraceOf(tr);
            } else {
                msg = stackTraceOf(tr);
            }
        }

        Log.e(tag, msg);
        if (ensureInitialized(context)) {
            fileWriter.enqueue(tag, msg);
        }
    }

    /**
     * Lazy setup on the first log call. Only the first caller's context is used, and its package
     * name names the files. Once setup finishes this always returns true.
     */
    private static boolean ensureInitialized(Context context) {
        if (!initialized) {
            synchronized (FileLog.class) {
                if (!initialized) {
                    packageName = context.getPackageName();
                    // Every line is prefixed with this pid, so lines from several processes of one
                    // package sharing a file can be told apart.
                    processId = android.os.Process.myPid();
                    fileWriter = new FileLogWriter(packageName);
                    // Queued before any record, so old files are pruned first; the handler runs
                    // messages in order.
                    fileWriter.scheduleCleanup();

                    initialized = true;
                }
            }
        }
        return initialized;
    }

    /**
     * Travels in Message.obj from the caller's thread to the writer thread, where format runs.
     */
    private static class LogRecord {
        String tag;
        String message;
        long timestamp;

        LogRecord(String tag, String message, long timestamp) {
            this.tag = tag;
            this.message = message;
            this.timestamp = timestamp;
        }

        /**
         * Line format is "[pid] yyyy-MM-dd HH:mm:ss.SSS tag: message". The time is taken at
         * enqueue, not at write.
         */
        String format() {
            StringBuilder buf = new StringBuilder(256);
            buf.append("[");
            buf.append(processId);
            buf.append("] ");
            buf.append(TIME_FORMAT.format(new Date(timestamp)));
            buf.append(" ").append(tag);
            buf.append(": ").append(message);
            buf.append("\n");
            return buf.toString();
        }
    }

    /**
     * Owns the writer thread and its Handler. After construction it touches files only from
     * handleMessage, on that thread.
     */
    static class FileLogWriter implements Handler.Callback {
        final File logDir;
        final String filePrefix;
        final String fileSuffix;
        final Handler handler;

        public FileLogWriter(String appPackageName) {
            HandlerThread writeThread = new HandlerThread("FileLogThread");
            // The thread must be started before getLooper, which returns null for a thread that is
            // not alive. Nothing in this class stops it, so it runs for the life of the process.
            writeThread.start();
            this.handler = new Handler(writeThread.getLooper(), this);

            // The directory is created on the first logging caller's thread. The mkdirs result is
            // ignored, so a failure only shows up as swallowed write errors.
            this.logDir = new File(Environment.getExternalStorageDirectory(), "UPLog/");
            this.filePrefix = "log_" + appPackageName + "_";
            this.fileSuffix = ".log";
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
        }

        private void writeRecord(LogRecord record) {
            if (logDir == null) {
                return;
            }
            // The day in the name is the day of the write, so a record queued just before midnight
            // can land in the next day's file.
            File file = new File(logDir, filePrefix + DATE_FORMAT.format(new Date()) + fileSuffix);
            FileWriter writer = null;
            try {
                // Opened in append mode and closed after each record, so each line reaches the
                // file on its own.
                writer = new FileWriter(file, true);
                writer.append(record.format());
                writer.flush();
            } catch (IOException ignored) {
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        private void deleteExpiredFiles() {
            if (!logDir.exists()) {
                return;
            }
            // listFiles returns null when the path is not a directory or cannot be read.
            File[] files = logDir.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }
            // 删除那些最后修改时间离现在超过5天的文件
            for (File file : files) {
                // Only files with this package's prefix and suffix are touched; anything else in
                // the directory is left alone.
                if (file.getName().startsWith(filePrefix) && file.getName().endsWith(fileSuffix)) {
                    // 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, which fits in an int. Because of
                    // abs, files stamped over five days in the future are deleted too.
                    if (Math.abs(System.currentTimeMillis() - file.lastModified()) > 5 * 24 * 60 * 60 * 1000) {
                        // The delete result is ignored. A file that survives is tried again only
                        // by the next setup's single cleanup.
                        file.delete();
                    }
                }
            }
        }

        /**
         * Queued once, from ensureInitialized, so pruning happens once per setup, not once a day.
         */
        void scheduleCleanup() {
            final int msgWhat = 1;
            Message msg = handler.obtainMessage(msgWhat);
            msg.sendToTarget();
        }

        void enqueue(String tag, String msg) {
            // The time is read on the caller's thread, so a line shows when log was called even if
            // the writer is behind.
            LogRecord rs = new LogRecord(tag, msg, System.currentTimeMillis());
            final int msgWhat = 0;
            Message message = handler.obtainMessage(msgWhat, rs);
            message.sendToTarget();
        }

        /**
         * Any other what value is ignored but still reported as handled.
         */
        @Override
        public boolean handleMessage(Message msg) {
            // what 0 writes a record and 1 prunes old files. These must match enqueue and
            // scheduleCleanup.
            switch (msg.what) {
                case 0:
                    writeRecord((LogRecord) msg.obj);
                    break;
                case 1:
                    deleteExpiredFiles();
                    break;
            }
            return true;
        }
    }

    private static String stackTraceOf(Throwable tr) {
        // Log.getStackTraceString returns an empty string for null and for a chain containing
        // UnknownHostException.
        return Log.getStackTraceString(tr);
    }
}
