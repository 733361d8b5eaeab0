/*
 * Finds and creates the app's cache, compress, download and image directories. It prefers external
 * storage when mounted and falls back to app-private locations otherwise. It also fronts a static
 * ObservableHub that observers join through addObserver() and that notifyObservers() posts to, and
 * it keeps a weakly held CacheListener. release() drops the observers, the listener, the static
 * instance and the hub, so the next getInstance() starts over.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import app.lib.event.observe.ObservableHub;
import app.lib.manager.permission.PermissionManager;
import app.lib.permission.request.model.PermissionRequest;
import app.lib.util.CacheListener;
import app.lib.util.StorageUtils;

import com.dravalia.dedicated.MyApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Observer;

public class CacheManager {
    public static CacheManager instance;
    /**
     * Static and created lazily by addObserver(). Until then, notifyObservers(), removeObserver()
     * and clearObservers() do nothing.
     */
    public static ObservableHub observable;
    /**
     * Held weakly so a stored listener can still be garbage-collected. release() clears it.
     */
    public WeakReference<CacheListener> listenerRef = null;

    public CacheManager() {
        // On API 24 and above, each construction replaces the process-wide VM policy with one
        // built with no options set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    /**
     * The lock is taken on every call. After release(), the next call builds a new instance and
     * applies the constructor's policy again.
     */
    public static CacheManager getInstance() {
        synchronized (CacheManager.class) {
            if (instance == null) {
                instance = new CacheManager();
            }
            return instance;
        }
    }

    public void addObserver(Observer observer) {
        if (observable == null) {
            observable = new ObservableHub();
        }
        // A null observer is ignored, but the hub is still created.
        if (observer != null) {
            observable.addObserver(observer);
        }
    }

    public String getCacheRootDir() {
        String path = null;
        // The external branch joins the storage root with the directory name from
        // PermissionManager. getAbsolutePath() drops the trailing separator, so this branch
        // returns none while the fallback below keeps one.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator
                    + PermissionManager.getInstance().getStorageDirName() + File.separator)
                    .getAbsolutePath();

            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // Reached only when external storage is not mounted, since the branch above always assigns
        // a path.
        if (path == null) {
            path = StorageUtils.getStorageRoot(MyApplication.getInstance().getApplicationContext()) + File.separator +
                    "Cache" + File.separator;

            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return path;
    }

    public String getCompressDir() {
        // The result always ends with a separator, unlike the external case of getCacheRootDir().
        String path = getCacheRootDir() + File.separator + ".compress" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public String getDownloadDir() {
        String path = null;

        // Both the write and read external storage permissions must be granted before the external
        // location is considered.
        PermissionRequest[] requests = {
                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, "", 100),
                new PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE, "", 102)
        };
        Context context = MyApplication.getInstance().getApplicationContext();
        if (PermissionManager.getInstance().hasPermissions(context, requests)) {
            String state = Environment.getExternalStorageState();
            // Example: with permissions granted and storage mounted, the path is external root,
            // then package name, then Cache/Download, with no trailing separator.
            if (state.equals(Environment.MEDIA_MOUNTED)) {

                String fname = context.getPackageName();
                File prefix = Environment.getExternalStorageDirectory().getAbsoluteFile();
                String postfix = "Cache" + File.separator + "Download";

                path = new File(prefix + File.separator + fname + File.separator + postfix + File.separator).getAbsolutePath();

                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            // Granted but unmounted ends here, and not granted at all ends in the else branch.
            // Both produce filesDir/Download.
            if (path == null) {
                String prefix = context.getFilesDir().getAbsolutePath();

                String postfix = "Download";

                path = new File(prefix + File.separator + postfix + File.separator).getAbsolutePath();

                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            return path;
        } else {
            String prefix = context.getFilesDir().getAbsolutePath();

            String postfix = "Download";

            path = new File(prefix + File.separator + postfix + File.separator).getAbsolutePath();

            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return path;
    }

    public String getImageDir() {
        String path = null;
        // Unlike getCacheRootDir(), the external image path uses the fixed folder "file" rather
        // than the PermissionManager name.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            path = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "file" + File.separator +
                    "Cache" + File.separator +
                    "Image" + File.separator)
                    .getAbsolutePath();

            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // Fallback when storage is not mounted. It keeps a trailing separator after "Image".
        if (path == null) {
            path = StorageUtils.getStorageRoot(MyApplication.getInstance().getApplicationContext()) + File.separator +
                    "Cache" + File.separator +
                    "Image" + File.separator;

            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return path;
    }

    public void notifyObservers(Object object) {
        if (observable != null) {
            observable.post(object);
        }
    }

    public void release() {
        // Observers are removed from the hub first, so they stop receiving posts even if something
        // still holds the old hub.
        clearObservers();
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
        if (instance != null) {
            instance = null;
        }
        if (observable != null) {
            observable = null;
        }
    }

    public void clearObservers() {
        if (observable != null) {
            observable.deleteObservers();
        }
    }

    public void removeObserver(Observer observer) {
        if (observable != null) {
            observable.deleteObserver(observer);
        }
    }

    public void setListener(CacheListener listener) {
        // Replaces any earlier reference without clearing it.
        listenerRef = new WeakReference<>(listener);
    }
}
