package com.push.sdk;

import android.content.Context;

// Stand-in for the push SDK's PushClient: keeps the bound alias; no messages ever arrive.
public class PushClient {
    private static PushClient instance;
    private String alias;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void bindAlias(String alias) {
        this.alias = alias;
    }

    public void unbindAlias() {
        alias = null;
    }
}
