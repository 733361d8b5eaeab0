/*
 * Drives the app inside Robolectric with native graphics, so views draw real pixels. A local
 * ApiServer is started and ApiUrls.gameHost is pointed at it, then SplashActivity is built. Over
 * 40 rounds, settle lets the main looper and background work run, and any activity the current
 * screen or the application asked to start is built from that intent and becomes the screen. The
 * last screen is then searched for a ViewPager; each page, or the whole window when there is no
 * pager, is printed by printTexts and drawn to a PNG by writePicture.
 */
package app.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiUrls;
import backend.ApiServer;

import com.selveria.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README), no test: runs the app in its host, Robolectric, as a person opens it. It
 * starts the API stand-in, opens the LAUNCHER activity, follows the activities it starts until the
 * screen settles, then prints the texts that the screen shows and writes a PNG of it under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer api = new ApiServer();
        ApiUrls.gameHost = api.start();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The rounds are a fixed count, not ended by a quiet screen, so each run spends at least
        // 40 × 500 ms settling.
        for (int step = 0; step < 40; step++) {
            settle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // Starts made through the application context rather than the activity are
                // recorded on the application's shadow.
                next = shadowOf(screen.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                System.out.println("opened " + next.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // Building from the started intent hands the new activity its extras, such as the
                // template that GoldRewardActivity reads.
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        View root = screen.getWindow().getDecorView();
        ViewPager pager = findPager(root);
        // Without a pager, the loop runs once for the whole window.
        int pages = pager == null ? 1 : pager.getAdapter().getCount();
        for (int page = 0; page < pages; page++) {
            if (pager != null) {
                pager.setCurrentItem(page, false); // as a person swipes to the page
                settle();
            }
            String name = screen.getClass().getSimpleName() + (pager == null ? "" : "-" + page);
            System.out.println("screen " + name + ":");
            // The texts come from the shown page only, while the picture is always of the whole
            // window.
            printTexts(pager == null ? root : pager.getChildCount() > 0 ? currentPage(pager) : root);
            writePicture(root, name);
        }
        api.stop();
    }

    public static void writePicture(View root, String name) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, so a root that was never laid out
        // still yields a 1 × 1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture " + png.getAbsolutePath());
    }

    /**
     * The search is depth-first, so the first pager met in child order wins.
     */
    static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page the pager shows now: the child whose left edge is at the scroll position. */
    static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager lays its pages side by side and scrolls to show one, so the shown page's
            // left edge equals scrollX; if no child matches, the whole pager is printed.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return pager;
    }

    /** Lets requests finish and the main looper run what they post. */
    static void settle() throws InterruptedException {
        // Twenty rounds of idling plus a 25 ms sleep give background threads time to post their
        // results and the looper time to run them, at least 500 ms per call.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
