/*
 * Holds basePath, computed once when the interface is first initialized. The value is the public
 * DCIM directory path followed by "file" and a trailing separator.
 */
package app.api;

import android.os.Environment;

import app.lib.util.StorageUtils;

import com.dravalia.dedicated.MyApplication;

import java.io.File;

public interface StoragePaths {
    String basePath = initBasePath();

    private static String initBasePath() {
        String cacheDir = StorageUtils.getCachePath(MyApplication.getInstance());
        String cachePath = cacheDir + "file" + File.separator + "file" + File.separator;

        // getAbsolutePath() returns no trailing separator, so one is added both before and after
        // "file".
        String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String dcimPath = dcimDir + File.separator + "file" + File.separator;

        return dcimPath;
    }
}
