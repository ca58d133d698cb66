/*
 * Brings the user back to the app when a notification broadcast arrives. It takes the activity on
 * top of ActivityStackManager's stack, or the splash activity when the stack is empty, and starts
 * that class within this package as a new task.
 */
package luo.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import common.activity.ActivityStackManager;

import java.util.Objects;

// Open app on notification click
public class NotificationClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent backIntent = new Intent();
		// Throws NullPointerException if getInstance returns null, before the static stack is
		// read.
		Objects.requireNonNull(ActivityStackManager.getInstance());
		Activity currActivity;
		if (ActivityStackManager.activityStack.empty())
			currActivity = null;
		else
			currActivity = ActivityStackManager.activityStack.peek();

		String activityName;
		if (currActivity != null)
			activityName = currActivity.getComponentName().getClassName();
		else
			activityName = "luo.gpstracker.SplashActivity";

		backIntent.setComponent(new ComponentName(context.getPackageName(), activityName));
		// A receiver context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed for
		// startActivity to succeed.
		backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(backIntent);
	}
}
