/*
 * Wraps a private SharedPreferences file named "Update.db" holding the last update-check time, the
 * need-check flag, and the downloaded APK's path and version code. getInstance creates one shared
 * instance bound to the application context, so the passed-in activity is not retained. Each
 * setter writes through the single shared editor and commits synchronously. When a key is absent,
 * the getters return 0, false or an empty string.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePrefs {
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	public Context context;
	public static UpdatePrefs instance;
	public String fileName = "Update.db";

	public UpdatePrefs(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public static UpdatePrefs getInstance(Context context) {
		// Created on the first call only; later calls ignore their context argument.
		if (instance == null)
			instance = new UpdatePrefs(context.getApplicationContext());
		return instance;
	}

	/***
	 * 下载的Apk版本
	 */
	public int getDownApkVersionCode() {
		return prefs.getInt("DownApkVersionCode", 0);
	}

	/**
	 * 是否检查更新
	 */
	public boolean isNeedCheckUpdate() {
		return prefs.getBoolean("IsNeedCheckUpdate_new", false);
	}

	/**
	 * 获取更新时间
	 */
	public long getUpdateTime() {
		return prefs.getLong("updateTime", 0);
	}

	/**
	 * 设置更新时间
	 */
	public void setUpdateTime(long time) {
		editor.putLong("updateTime", time);
		editor.commit();
	}

	/***
	 * 设置是否需要检查更新
	 */
	public void setNeedCheckUpdate(boolean isNeed) {
		editor.putBoolean("IsNeedCheckUpdate_new", isNeed);
		editor.commit();
	}


	/***
	 * 下载的Apk路径
	 */
	public void setDownApkPath(String path) {
		editor.putString("DownApkPath", path);
		editor.commit();
	}

	/***
	 * 下载Apk路径
	 */
	public String getDownApkPath() {
		return prefs.getString("DownApkPath", "");
	}

	/***
	 * 设置下载版本信息
	 */
	public void setDownApkVersionCode(int versionCode) {
		editor.putInt("DownApkVersionCode", versionCode);
		editor.commit();
	}



}
