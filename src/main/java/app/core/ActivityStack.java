/*
 * Keeps a static list of open activities so that all of them can be finished together.
 */
package app.core;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static List<AppCompatActivity> activities = new ArrayList<>();

    public static void push(AppCompatActivity activity) {
        activities.add(activity);
    } // 入栈

    public static void finishAll() {
        // 出栈，finish
        if (activities != null) {
            // finish() only asks each activity to close; clearing the list right after drops all
            // references to them.
            for (AppCompatActivity ac : activities) {
                ac.finish();
            }
            activities.clear();
        }
    } // 退栈

    public static void remove(AppCompatActivity activity) {
        try {
            // Removes the first matching entry. An activity that is not in the list leaves it
            // unchanged.
            activities.remove(activity);
        } catch (Exception e) {
        }
    } // 取消堆栈

}
