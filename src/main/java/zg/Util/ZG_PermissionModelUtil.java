package zg.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.selrotor.tamilphototovideo.ZG_MainActivity;

/**
 * Tells whether the app still has to ask for its runtime permissions.
 */
public class ZG_PermissionModelUtil {

    private final Context context;

    public ZG_PermissionModelUtil(Context context) {
        this.context = context;
    }

    /**
     * True from Android 6 on while any of ZG_MainActivity.PERMISSIONS is not granted.
     */
    public boolean needPermissionCheck() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ZG_MainActivity.checkPermission(ZG_MainActivity.PERMISSIONS, context) != PackageManager.PERMISSION_GRANTED;
    }
}
