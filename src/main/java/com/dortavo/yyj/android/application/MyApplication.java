/*
 * Keeps the running Application in a static field, along with a list of weakly held activities, so
 * any screen can close all live screens of a given class. onCreate must run before getInstances
 * returns non-null and before AppParam is used.
 */
package com.dortavo.yyj.android.application;

import android.app.Activity;
import android.app.Application;

import eb.android.AppParam;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	private static MyApplication instances;
	private List<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();

	public static MyApplication getInstances() {
		return instances;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instances = this;
		AppParam.init(this);
	}

	public void addActivity(WeakReference<Activity> activity) {
		activityList.add(activity);
	}

	// 关闭某类界面
	public void finishSingleActivityByClass(Class<?> cls) {
		// Cleared references are pruned during the walk. Removal goes through the iterator to
		// avoid ConcurrentModificationException. Only exact class matches are finished; subclasses
		// are not.
		Iterator<WeakReference<Activity>> it = activityList.iterator();
		while (it.hasNext()) {
			Activity activity = it.next().get();
			if (activity == null) {
				it.remove();
			} else if (activity.getClass().equals(cls)) {
				activity.finish();
				it.remove();
			}
		}
	}
}
