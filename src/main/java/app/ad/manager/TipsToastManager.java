/*
 * Shows a video tip text as a toast and repeats it on the main thread until cancelRepeat runs. The
 * last VideoTips passed to showTips is kept in tips, and the repeat task reads that field each
 * time it runs. showText picks between a platform Toast and ToastHelper by OS version and network
 * state.
 */
package app.ad.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.AppState;
import app.util.NetworkUtils;
import app.util.convert.ConvertUtils;
import app.widget.ToastHelper;

import com.selveria.splash.bean.VideoTips;

public class TipsToastManager {
    /**
     * Created under double-checked locking; volatile lets other threads see the fully built
     * instance.
     */
    public volatile static TipsToastManager instance;
    // 到时后再次展示提示
    public Runnable repeatTask = new Runnable() {

        @Override
        public void run() {
            // Calls showTips again, which reposts this task, so the tip repeats until cancelRepeat
            // runs or the text is empty.
            showTips(tips);
        }
    };
    /**
     * Bound to the main looper, so the repeat task runs on the main thread whichever thread called
     * showTips.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public VideoTips tips;

    public static TipsToastManager getInstance() {
        if (instance == null) {
            synchronized (TipsToastManager.class) {
                if (instance == null) {
                    instance = new TipsToastManager();
                }
            }
        }
        return instance;
    }

    public void cancelRepeat() {
        if (handler != null && repeatTask != null) {
            handler.removeCallbacks(repeatTask);
        }
    }

    public final void showToast(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
    }

    public void showTips(VideoTips tips) {
        // Storing the value first means that passing null or an empty text stops the repeat. The
        // pending task then reads this value and posts nothing more.
        this.tips = tips;
        if (tips != null && !TextUtils.isEmpty(tips.getTxt())) {
            showText(tips.getTxt());
            if (handler != null && repeatTask != null) {
                // The interval is show_second plus 3 seconds, so "5" repeats every 8000 ms. Each
                // call replaces the pending post, and cancelRepeat removes it.
                handler.removeCallbacks(repeatTask);
                handler.postDelayed(repeatTask, (ConvertUtils.getInstance().toInt(tips.getShow_second()) + 3) * 1000);
            }
        }
    }

    /**
     * On Android 8.0 and later it always uses a long platform toast. Earlier versions use
     * ToastHelper for 2000 ms when connected and a platform toast when offline.
     */
    public final void showText(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showToast(AppState.getApplication().getApplicationContext(), text);
        } else if (NetworkUtils.isConnected()) {
            ToastHelper.getInstance().show(text, 2000);
        } else {
            showToast(AppState.getApplication().getApplicationContext(), text);
        }
    }

}
