/*
 * Tracks open activities in a static list of weak references, so they can be finished together or
 * the newest one found without keeping them alive. Push appends an entry. Remove drops the first
 * entry whose referent is the given activity. finishAll finishes the live ones and then nulls the
 * list, and the next push creates a new one.
 */
package com.ypx.imagepicker.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static List<WeakReference<Activity>> activityStack = new ArrayList<>();

    /**
     * 入栈一个activity
     */
    public static void pushActivity(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityStack == null) {
            activityStack = new ArrayList<>();
        }
        activityStack.add(activityWeakReference);
    }

    /**
     * 出栈一个activity
     */
    public static void removeActivity(Activity activity) {
        // Entries whose activity was collected are skipped here, not purged, so they stay in the
        // list.
        if (activityStack == null || activityStack.size() == 0) {
            return;
        }
        WeakReference<Activity> removeActivity = null;
        for (WeakReference<Activity> activityWeakReference : activityStack) {
            if (activityWeakReference != null && activityWeakReference.get() != null) {
                if (activityWeakReference.get() == activity) {
                    removeActivity = activityWeakReference;
                    break;
                }
            }
        }
        if (removeActivity != null) {
            activityStack.remove(removeActivity);
        }
    }

    /**
     * 获取栈顶
     */
    public static Activity getTopActivity() {
        Activity topActivity = null;
        // Returns the activity of the last pushed entry, which can be null once collected even if
        // earlier entries are still alive.
        if (activityStack != null && activityStack.size() > 0) {
            WeakReference<Activity> activityWeakReference =
                    activityStack.get(activityStack.size() - 1);
            if (activityWeakReference != null) {
                topActivity = activityWeakReference.get();
            }
        }
        return topActivity;
    }

    /**
     * finish栈内的所有Activity
     */
    public static void finishAll() {
        if (activityStack != null && activityStack.size() > 0) {
            for (WeakReference<Activity> activityWeakReference : activityStack) {
                if (activityWeakReference.get() != null
                        && !activityWeakReference.get().isDestroyed()) {
                    activityWeakReference.get().finish();
                }
            }
            activityStack.clear();
            // Nulled after clearing. Every method checks for null, and pushActivity makes a new
            // list.
            activityStack = null;
        }
    }
}
