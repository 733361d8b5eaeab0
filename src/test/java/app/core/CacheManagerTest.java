/*
 * Checks the folders CacheManager hands out under each external storage state and permission
 * grant. It also checks that the listener set on the manager can still be read through listenerRef
 * after a garbage collection. Finally, observers must receive posts only between being added and
 * being removed or released.
 */
package app.core;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import app.lib.util.CacheListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void foldersFollowTheStorageStateAndPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        CacheManager cache = CacheManager.getInstance();
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, the cache root falls back to the app's files dir plus "/Cache/",
        // ending in a slash unlike the mounted root.
        assertEquals(app.getFilesDir() + "/Cache/", cache.getCacheRootDir());
        assertEquals(new File(app.getFilesDir(), "Download").getPath(), cache.getDownloadDir());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage moves the cache root and creates the compress dir on disk, but downloads
        // stay internal until both storage permissions are granted.
        assertEquals(external + "/dedicated", cache.getCacheRootDir());
        assertTrue(new File(cache.getCompressDir()).isDirectory());
        assertEquals(new File(app.getFilesDir(), "Download").getPath(), cache.getDownloadDir());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With both permissions granted, downloads go under a folder named after the package on
        // external storage.
        assertEquals(external + "/" + app.getPackageName() + "/Cache/Download", cache.getDownloadDir());
    }

    @Test
    public void theManagerAndItsListenerOutlastACollection() {
        CacheListener listener = new CacheListener() {
        };
        CacheManager.getInstance().setListener(listener);
        // The local variable still holds the listener, so the check shows listenerRef gives back
        // that same object after a collection, not null.
        System.gc();
        assertSame(listener, CacheManager.getInstance().listenerRef.get());
    }

    @Test
    public void observersGetWhatIsPostedUntilRemoved() {
        CacheManager cache = CacheManager.getInstance();
        List<Object> got = new ArrayList<>();
        Observer observer = (o, arg) -> got.add(arg);
        // Posted before any observer is added, so nothing receives it.
        cache.notifyObservers("before");
        cache.addObserver(observer);
        cache.notifyObservers("one");
        cache.removeObserver(observer);
        cache.notifyObservers("two");
        cache.addObserver(observer);
        // release drops the re-added observer, so "three" is not delivered either and only "one"
        // is recorded.
        cache.release();
        cache.notifyObservers("three");
        assertEquals(List.of("one"), got);
    }
}
