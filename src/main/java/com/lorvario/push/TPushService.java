/*
 * A started service that sets up the TPushClient singleton once in onCreate and applies push
 * settings carried as extras on each start intent. It returns START_STICKY, so the system restarts
 * it after it is killed.
 */
package com.lorvario.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorvario.push.connect.TPushClient;

public class TPushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        TPushClient.getInstance().initialize(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Under START_STICKY a restart can deliver a null intent. In that case no setting is
        // touched.
        if (intent != null) {
            //setTurnOff
            if (intent.hasExtra("push_is_turnoff")) {
                TPushClient.getInstance().setTurnOff(intent.getBooleanExtra("push_is_turnoff", true));
            }

            //setSilent
            if (intent.hasExtra("push_is_silent")) {
                TPushClient.getInstance().setSilent(intent.getBooleanExtra("push_is_silent", false));
            }

            //setsStartTime
            if (intent.hasExtra("push_starttime")) {
                TPushClient.getInstance().setsStartTime(intent.getIntExtra("push_starttime", 0));
            }

            //setsEndTime
            if (intent.hasExtra("push_endtime")) {
                TPushClient.getInstance().setsEndTime(intent.getIntExtra("push_endtime", 0));
            }

            // Only the presence of this extra matters; its value is never read.
            if (intent.hasExtra("bindUserTPush")) {
                TPushClient.getInstance().sendBindUserTPushReceiver();
            }

        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
