package jsvr.a1uu.com.jsarandroid.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks, in one request, for the manifest's dangerous permissions not yet
 * granted.
 */
public class PermissionUtils {
    public static final int CODE_MULTI_PERMISSION = 100;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Calls back at once when nothing is left to ask for; otherwise the system asks the user.
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        List<String> missing = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 23) {
            PackageManager pm = activity.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
                if (info.requestedPermissions != null) {
                    for (String name : info.requestedPermissions) {
                        if (isDangerous(pm, name) && activity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                            missing.add(name);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (missing.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            activity.requestPermissions(missing.toArray(new String[missing.size()]), CODE_MULTI_PERMISSION);
        }
    }

    private static boolean isDangerous(PackageManager pm, String name) {
        try {
            PermissionInfo pi = pm.getPermissionInfo(name, 0);
            return (pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
