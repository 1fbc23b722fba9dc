/*
 * Watches the accelerometer and calls a ShakeListener when the device is shaken hard enough while
 * the app is in the foreground. start registers the detector with the system sensor service and
 * stop unregisters it. The running flag stops repeated calls from registering twice.
 * onSensorChanged samples at most once every 70 ms and compares each reading with the previous
 * one. It turns the change into a speed and checks that speed against a fixed threshold. The
 * static openBiaoge method stands apart from detection: it rewrites an sh or sz stock code into a
 * prefixed numeric code and opens the BGManager screen, passing a StockDetailCallback for links
 * back into the app.
 */
package com.lorvario.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;

import com.jaldelin.stock.biaoge.BGManager;
import com.lorvario.subpush.notify.NotifyHelper;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class ShakeDetector implements SensorEventListener {
    // 速度阈值，当摇晃速度达到这值后产生作用
    private static final int SPEED_SHRESHOLD = 4500;
    // 两次检测的时间间隔
    private static final int UPTATE_INTERVAL_TIME = 70;
    /**
     * Fetched lazily in start and set back to null in stop, so each start asks the context for the
     * service again.
     */
    private SensorManager sensorManager;
    // 重力感应器
    private Sensor accelerometer;
    // 上下文
    private Context context;
    // 手机上一个位置时重力感应坐标
    private float lastX;
    private float lastY;
    private float lastZ;
    // 上次检测时间
    private long lastShakeTime;
    /**
     * True between a start and the next stop. It is public, so outside code can also change it.
     */
    public boolean running;
    /**
     * Read on each qualifying sensor event. When it is null, shakes are detected but nothing is
     * called.
     */
    public ShakeListener listener;
    public String stockCode;
    public String stockName;

    public ShakeDetector(Context context) {
        this.context = context;
    }

    public void start() {
        if (!running) {
            Log.d("TjrBrotherUtil", "start brother");
            running = true;
            if (sensorManager == null) {
                sensorManager = (SensorManager) context
                        .getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorManager != null) {
                accelerometer = sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            // On a device with no accelerometer, running is still set to true but no events
            // arrive.
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer,
                        SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        if (running) {
            running = false;
            Log.d("TjrBrotherUtil", "stop brother");
            if (sensorManager != null) {
                // Passing only the listener drops every sensor this detector was registered for.
                sensorManager.unregisterListener(this);
                sensorManager = null;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Shakes are ignored while the app is in the background.
        if (NotifyHelper.getInstance().isInBackground(context)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastShakeTime;
        // Events that arrive less than 70 ms after the last sampled one are dropped without
        // updating the stored reading, so the next delta spans the whole gap.
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastShakeTime = currentTime;

        // 传感器信息
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // 手机位置变化的加速度值
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        // The stored reading is updated on every sampled event, whether or not it counts as a
        // shake. On the first sampled event lastShakeTime is 0, so timeInterval is the full clock
        // value and the speed comes out near zero, even though the deltas include gravity.
        lastX = x;
        lastY = y;
        lastZ = z;
        // 速度
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ) / timeInterval * 10000;
        // 达到速度阈值时，执行相应的操作
        if (speed >= SPEED_SHRESHOLD) {
            // At the minimum 70 ms gap, the change vector needs a length of at least 31.5 to fire
            // (31.5 / 70 * 10000 = 4500). Over a 140 ms gap it needs 63.
            if (listener != null) {
                listener.onShake();
            }
        }

    }

    public static interface ShakeListener {
        /**
         * 摇一摇时的回调事件
         */
        void onShake();
    }

    /**
     * 打开标哥
     */
    public static void openBiaoge(final TJRBaseActionBarActivity activity, String stockCode, String stockName) {
        if (activity == null) {
            return;
        }

        // Returns when that screen is already in front, so repeated shakes do not open stacked
        // copies of it.
        if (NotifyHelper.getInstance().isActivityOnTop(activity, "com.jaldelin.stock.biaoge.BiaogeActivity")) {
            return;
        }

        // BGManager is initialised again on every call, with a callback bound to this activity so
        // that links from that screen open quotes here.
        BGManager.getInstance().init(activity.getApp(), 1004, "0", new StockDetailCallback(activity));
        BGManager.getInstance().setIflytekAppId("YOUR_IFLYTEK_APP_ID");

        // Stays null for an empty code or a code without an sh or sz prefix. openBiaogeActivity is
        // still called with null in that case.
        String code = null;
        if (!TextUtils.isEmpty(stockCode)) {
            if (stockCode.startsWith("sh")) {
                if (stockCode.equals("sh000001")) {
                    code = "0105000001";
                } else {
                    // For example, sh600000 becomes 0100600000. The sh000001 code takes its own
                    // prefix in the branch above.
                    code = "0100" + stockCode.replace("sh", "");
                }
            } else if (stockCode.startsWith("sz")) {
                // These three sz codes take the 0005 prefix and other sz codes take 0000, so
                // sz000002 becomes 0000000002.
                if (stockCode.equals("sz399001") || stockCode.equals("sz399005") || stockCode.equals("sz399006")) {
                    code = "0005" + stockCode.replace("sz", "");
                } else {
                    code = "0000" + stockCode.replace("sz", "");
                }
            }
        }
        BGManager.getInstance().openBiaogeActivity(activity, code, stockName);
    }

}
