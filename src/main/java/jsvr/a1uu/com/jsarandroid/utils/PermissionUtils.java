package jsvr.a1uu.com.jsarandroid.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks, in one request, for the app's run-time permissions (the camera and
 * the storage permissions that the manifest requests) not yet granted.
 */
public class PermissionUtils {
    public static final int CODE_MULTI_PERMISSION = 100;

    private static final String[] RUNTIME_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Calls back at once when nothing is left to ask for; otherwise the system asks the user.
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        List<String> missing = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String name : RUNTIME_PERMISSIONS) {
                if (activity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(name);
                }
            }
        }
        if (missing.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            activity.requestPermissions(missing.toArray(new String[missing.size()]), CODE_MULTI_PERMISSION);
        }
    }
}
