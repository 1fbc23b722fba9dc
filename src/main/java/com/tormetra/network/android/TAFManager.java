/*
 * Puts static entry points in front of the protocol layer's shared state. ConfigStore holds the
 * GUID and the address list, an AddressSelector built on first use picks server addresses and
 * takes failure reports, and login runs a LoginManager on its own thread. The login listener
 * writes its results back into the store and broadcasts intents, so other components learn of a
 * new GUID or a finished login through the two action strings. Whether the test or the production
 * address set is used is fixed when the selector is first built.
 */
package com.tormetra.network.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tormetra.protocol.login.ServerListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the protocol layer: the device's GUID and XUA sent with each call, the server address
 * for a servant, and the login that fetches the GUID and the address list.
 * The system property {@code lorvario.taf}, when set, names the one address every servant is
 * reached at (a local stand-in on this machine).
 */
public final class TAFManager {

    public static final String ACTION_GUID_CHANGED = "TAFManager.ACTION_GUID_CHANGED";
    public static final String ACTION_LOGIN_FINISHED = "TAFManager.ACTION_LOGIN_FINISHED";

    /**
     * Created on the first call to selector() and never reset, so every later call shares it.
     */
    private static AddressSelector selector;

    private TAFManager() {
    }

    /** The test servers are used by a debuggable build. */
    public static boolean isTestEnv(Context context) {
        return AppUtils.isDebugMode(context);
    }

    private static ConfigStore store(Context context) {
        return ConfigStore.getInstance(context, null);
    }

    /**
     * Synchronized so two concurrent first calls cannot build two selectors.
     */
    private static synchronized AddressSelector selector(Context context) {
        if (selector == null) {
            selector = new AddressSelector(context, store(context),
                    isTestEnv(context) ? AddressConfig.TEST_ADDRESSES : AddressConfig.PROD_ADDRESSES);
        }
        return selector;
    }

    public static String getAddressByServant(Context context, int type, String servant) {
        // When the property is set, it wins for every type and servant alike.
        String local = System.getProperty("lorvario.taf");
        return local != null ? local : selector(context).getBestAddress(type, servant);
    }

    public static void addressFailed(Context context, int type, String address) {
        // Reports to the same selector that getAddressByServant asks.
        selector(context).reportFailure(type, address);
    }

    public static byte[] getGUID(Context context) {
        return store(context).getGuid();
    }

    /** The GUID in hex, or "" before the first login gave one. */
    public static String getGUIDString(Context context) {
        String guid = HexUtils.toHexString(getGUID(context));
        return guid == null ? "" : guid;
    }

    public static String getXUA(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName leaves the version empty.
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // The failure is logged, and the XUA is still built with an empty version.
            TafLogger.getInstance(context).logError(e, "no package info");
        }
        // For package a.b at version 1.2 this gives "PN=a.b&VN=1.2".
        return "PN=" + context.getPackageName() + "&VN=" + version;
    }

    /**
     * Logs in on a thread of its own: a new GUID is stored and announced with
     * {@link #ACTION_GUID_CHANGED}, the address list replaces the stored one, and the end of a
     * login is announced with {@link #ACTION_LOGIN_FINISHED}.
     */
    public static void login(Context context) {
        // The application context is used so the listener and the thread hold no reference to a
        // short-lived activity context.
        final Context app = context.getApplicationContext();
        final LoginManager manager = new LoginManager(app);
        manager.setListener(new LoginManager.LoginListener() {
            @Override
            public void onLoginFinished(byte[] data) {
                // The raw login answer rides along in the "data" extra.
                app.sendBroadcast(new Intent(ACTION_LOGIN_FINISHED).putExtra("data", data));
            }

            @Override
            public void onGUIDChanged(byte[] guid) {
                // The GUID is stored before the broadcast, so receivers that call getGUID already
                // see the new value.
                store(app).setGuid(guid);
                app.sendBroadcast(new Intent(ACTION_GUID_CHANGED));
            }

            @Override
            public void onAddressUpdated(ServerListInfo[] servers) {
                List<ServerAddress> addresses = new ArrayList<ServerAddress>();
                // A null entry or a null server array is skipped; each remaining address becomes
                // one ServerAddress.
                for (ServerListInfo info : servers) {
                    if (info != null && info.servers != null) {
                        for (String address : info.servers) {
                            // All addresses of one ServerListInfo share its count and names.
                            addresses.add(new ServerAddress(0, info.count, address, info.names, 0));
                        }
                    }
                }
                // The new list replaces the stored one entirely, even when it is empty.
                store(app).replaceAddressList(addresses);
            }
        });
        new Thread("TAFLogin") {
            @Override
            public void run() {
                // Sends the GUID stored so far, the same one getGUID gives other callers.
                manager.requestLogin(getGUID(app), "", null);
            }
        }.start();
    }
}
