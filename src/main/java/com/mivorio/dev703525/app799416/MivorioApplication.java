/*
 * Stores the application context in a static field during onCreate, so that helpers given no
 * context can still reach one.
 */
package com.mivorio.dev703525.app799416;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps its context for the classes that are handed none.
 */
public class MivorioApplication extends Application {
	/**
	 * Stays null until onCreate runs, so anything that reads it earlier gets null.
	 */
	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}
}
