package org.ellenex.yuxin.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * System state queries.
 */
public class SysInfoUtil {

    /**
     * True when the app's task is already running with more than one activity, i.e. the
     * launcher only brought an existing stack back to the front.
     */
    public static boolean stackResumed(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo task = tasks.get(0);
        return context.getPackageName().equals(task.baseActivity.getPackageName())
                && task.numActivities > 1;
    }
}
