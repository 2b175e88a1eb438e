/*
 * Application entry point that keeps itself in a static field for getInstance, then initialises
 * KeyValue and the one-key login SDK with itself as context.
 */
package com.evlato.panther;

import android.app.Application;

import app.login.OneKeyLoginHelper;

import cn.weli.common.KeyValue;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the inits, so getInstance is non-null from here on; before onCreate it
        // returns null.
        instance = this;
        KeyValue.init(this);
        OneKeyLoginHelper.initOneKeySdk(this);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
