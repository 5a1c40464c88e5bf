/*
 * Holds one shared instance, created lazily under a lock. getInstance ignores its context, and
 * isOnline reads the active network afresh on each call.
 */
package zg.addicon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online, from the connectivity service.
 */
public class ZG_AppStatusBanner {

    private static ZG_AppStatusBanner instance;

    public static synchronized ZG_AppStatusBanner getInstance(Context context) {
        if (instance == null) {
            instance = new ZG_AppStatusBanner();
        }
        return instance;
    }

    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
