/*
 * Singleton that reports the app's shared storage folder name and whether a set of runtime
 * permissions is granted.
 */
package app.lib.manager.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import app.lib.permission.request.model.PermissionRequest;

public class PermissionManager {
    public static PermissionManager instance;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * The app's folder on shared storage.
     */
    public String getStorageDirName() {
        // A fixed name, not a path.
        return "dedicated";
    }

    public boolean hasPermissions(Context context, PermissionRequest[] requests) {
        for (PermissionRequest request : requests) {
            // Stops at the first permission not granted; an empty array returns true.
            if (ContextCompat.checkSelfPermission(context, request.permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
