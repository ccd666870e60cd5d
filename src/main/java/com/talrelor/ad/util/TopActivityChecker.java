/*
 * Tells whether the foreground task's top activity belongs to a given package.
 */
package com.talrelor.ad.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 检查顶部Activity
 * 
 */
public final class TopActivityChecker {

	/**
	 * 返回检查结果
	 * 
	 * @param packageName
	 *            应用的包名
	 * @return 返回true／false
	 */
	public static boolean isTopActivityPackage(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only the most recent task; a null or empty list, or a task with no top
		// activity, gives false.
		List<RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo != null && tasksInfo.size() != 0) {
			RunningTaskInfo taskInfo = tasksInfo.get(0);
			ComponentName topActivity = taskInfo.topActivity;
			if (topActivity != null) {
				// Compares exact package names, so packageName must not be null.
				if (packageName.equals(topActivity.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

}
