/*
 * Keeps a process-wide Context and a list of live activities. setContext stores the context and,
 * for an Application, registers lifecycle callbacks on the singleton, so each created activity is
 * added and each destroyed one removed; AppExit finishes the listed activities and may end the
 * process.
 */
package cn.trinea.android.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的 Activity 栈：setContext 传入 Application 后，创建的 Activity 入栈、销毁的出栈，
 * AppExit 关闭栈中所有 Activity。
 */
public class TAAppManager {

	private static TAAppManager instance;
	/**
	 * Read by AssetUtils through getContext; null until setContext runs.
	 */
	private static Context context;

	private final List<Activity> activityStack = new ArrayList<Activity>();

	private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			activityStack.add(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			activityStack.remove(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	};

	public static synchronized TAAppManager getAppManager() {
		if (instance == null) {
			instance = new TAAppManager();
		}
		return instance;
	}

	/** 记下应用的 Context；是 Application 时开始跟踪 Activity 栈 */
	public static void setContext(Context c) {
		context = c;
		// Any other Context is stored without tracking, which leaves the list empty, so AppExit
		// finishes nothing.
		if (c instanceof Application) {
			((Application) c).registerActivityLifecycleCallbacks(getAppManager().tracker);
		}
	}

	static Context getContext() {
		return context;
	}

	/**
	 * 退出应用：关闭栈中所有 Activity；isBackground 为 false 时再结束进程
	 */
	public void AppExit(Context context, boolean isBackground) {
		// Iterates over a copy so the live list can change during the loop without breaking the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
		if (!isBackground) {
			// Ends the current process immediately after the finish calls.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
