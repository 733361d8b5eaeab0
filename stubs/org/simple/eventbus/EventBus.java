package org.simple.eventbus;

import android.util.Log;

/**
 * Stand-in for AndroidEventBus: nothing in the app subscribes, so a post is only logged.
 */
public class EventBus {
    public static EventBus instance = new EventBus();

    public static EventBus getDefault() {
        return instance;
    }

    public void post(Object event, String tag) {
        Log.i("EventBus", tag + ": " + event);
    }
}
