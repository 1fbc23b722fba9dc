/*
 * Handles the result of a version check by storing the returned component info on the shared
 * application object and choosing between an update prompt and a plain notice. One UpdateListener
 * is kept on the application: the first result creates it, and later results rebind it to the new
 * activity, info and placard. The cmwapMode flag is set true only when an update is shown and
 * false when a notice is shown. A result with a package but a non-numeric version changes neither
 * the listener nor the flag.
 */
package com.lorvario.http;

import android.app.Activity;

import com.lorvario.http.model.ComponentInfo;
import com.lorvario.http.model.Placard;
import com.lorvario.http.widget.update.UpdateListener;
import com.lorvario.http.widget.update.task.RequestTask;

class PlacardUpdateListener extends RequestTask {
    final AbstractBaseApplication application;


    PlacardUpdateListener(AbstractBaseApplication application, String platform, String version, String pkg, String type, String kind) {
        super(platform, version, pkg, type, kind);
        this.application = application;
    }

    @Override
    public void onResult(ComponentInfo info, Placard placard, Activity activity) {
        // Stored before any check, so even a null or non-numeric result replaces the earlier
        // version info.
        application.versionInfo = info;
        // A missing info or package name means there is nothing to install, so only the placard,
        // if present, is shown as a notice.
        if (application.versionInfo == null || application.versionInfo.getPkg() == null) {
            if (placard != null) {
                if (application.updateListener == null) {
                    application.updateListener = new UpdateListener(activity, application.versionInfo, placard);
                } else {
                    application.updateListener.bind(activity, info, placard);
                }
                application.updateListener.showNotice();
                application.cmwapMode = false;
            }
            return;
        }
        // matches needs the whole string to be digits, so "12" passes while "1.2" or "" fails and
        // the method ends without showing anything. Digit strings beyond the int range make
        // parseInt throw. Example: server "12" against local "11" gives 12 > 11 and an update
        // prompt, while "11" against "11" falls through to the notice.
        if (application.versionInfo.getVersion() != null && application.versionInfo.getVersion().matches("[0-9]+$") && application.versionCode != null && application.versionCode.matches("[0-9]+$")) {
            // a newer version is shown only when an activity is available
            if (Integer.parseInt(application.versionInfo.getVersion())
                    > Integer.parseInt(application.versionCode) && activity != null) {
                if (application.updateListener == null) {
                    application.updateListener = new UpdateListener(activity, application.versionInfo, placard);
                } else {
                    application.updateListener.bind(activity, info, placard);
                }
                application.updateListener.showUpdate();
                application.cmwapMode = true;
            } else {
                if (application.updateListener == null) {
                    application.updateListener = new UpdateListener(activity, application.versionInfo, placard);
                } else {
                    application.updateListener.bind(activity, info, placard);
                }
                application.updateListener.showNotice();
                application.cmwapMode = false;
            }
        }
    }
}
