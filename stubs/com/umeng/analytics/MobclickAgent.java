package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng analytics' MobclickAgent: logs each event.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        // Only logged; nothing reaches Umeng's servers.
        Log.i("MobclickAgent", "event " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i("MobclickAgent", "event " + eventId + " " + map);
    }
}
