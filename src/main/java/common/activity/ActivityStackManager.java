package common.activity;

import android.app.Activity;

import java.util.Stack;

/** The View screens that are alive, oldest first: BaseActivity pushes each at its creation and removes it at its end. */
public class ActivityStackManager {
    public static final Stack<Activity> activityStack = new Stack<>();

    private static final ActivityStackManager instance = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return instance;
    }
}
