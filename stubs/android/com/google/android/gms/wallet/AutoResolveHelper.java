// Stand-in for Google Pay (com.google.android.gms.wallet), which is not served; see README.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/**
 * Shows a task's payment sheet. The stand-in's sheet always ends cancelled, and a cancelled sheet
 * hands the activity nothing to act on, so there is nothing to show.
 */
public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
    }
}
