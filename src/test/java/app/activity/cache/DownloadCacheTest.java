/*
 * Checks DownloadCache's countdown, driven by Robolectric's paused main looper, and its search for
 * a newly downloaded APK against a snapshot of files. The countdown test expects a new
 * startCountDown to replace the running one, and a value of 0 to stop it without a finish call.
 * The APK test expects files in subfolders to count and the data type "7" to find nothing.
 */
package app.activity.cache;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadCacheTest {

    @Test
    public void theCountdownShowsHoursMinutesAndSecondsUntilCancelled() {
        List<String> ticks = new ArrayList<>();
        DownloadCache.CountdownListener listener = new DownloadCache.CountdownListener() {
            public void onFinish2() {
                ticks.add("done");
            }

            public void onTick2(String time) {
                ticks.add(time);
            }
        };
        DownloadCache cache = new DownloadCache();
        // 3725 s is 1 h 2 min 5 s, so the two ticks within the first 1000 ms of looper time read
        // 01:02:05 and 01:02:04.
        cache.startCountDown(3725, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Starting with 0 cancels the running countdown, so five more seconds add no tick and no
        // done.
        cache.startCountDown(0, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("01:02:05", "01:02:04"), ticks);

        ticks.clear();
        // One second counts 00:00:01, then 00:00:00, and then calls onFinish2.
        cache.startCountDown(1, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("00:00:01", "00:00:00", "done"), ticks);
    }

    @Test
    public void theNewApkIsTheNewestFileMissingFromTheSnapshot() throws Exception {
        DownloadCache cache = new DownloadCache();
        File dir = new File(DownloadCache.apkDownloadDir, "sub");
        dir.mkdirs();
        File old = new File(dir, "old.apk");
        old.createNewFile();
        // With no snapshot set, the file in the subfolder is the one found.
        old.setLastModified(1000000L);
        assertEquals(old, cache.findNewApk("3"));

        // The snapshot now holds old.apk, so that file no longer counts as new.
        cache.setTypeThreeFiles(cache.listFilesSorted(DownloadCache.apkDownloadDir));
        assertNull(cache.findNewApk("3"));
        File fresh = new File(DownloadCache.apkDownloadDir, "fresh.apk");
        fresh.createNewFile();
        // fresh.apk is newer and missing from the snapshot, so it is the one found.
        fresh.setLastModified(2000000L);
        assertEquals(fresh, cache.findNewApk("3"));
        assertNull(cache.findNewApk("7"));
    }
}
