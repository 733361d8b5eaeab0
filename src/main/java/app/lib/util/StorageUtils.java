package app.lib.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * The app's cache folder, ending with a separator.
     */
    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * The app's own files folder.
     */
    public static String getStorageRoot(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
