/*
 * Captures device and app details once at process start in public fields that activities read by
 * casting getApplication(): OS release, model, the secure Android ID, and the package's
 * versionName. It also keeps the application Context in a static field.
 */
package com.obtavel.xiaomi;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class MyApplication extends Application {
	public static Context mContext;
	public String vs;
	public String osname;
	public String sys;
	public String imei;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		sys = Build.VERSION.RELEASE;
		osname = Build.MODEL;
		imei = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			vs = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to a fixed string so vs is still set when the package lookup fails.
			vs = "1.1";
			e.printStackTrace();
		}
	}

}
