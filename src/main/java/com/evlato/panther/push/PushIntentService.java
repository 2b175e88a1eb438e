package com.evlato.panther.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.routing.PushClickHandler;

/** Receives push clicks from the push SDK (registerPushIntentService) and hands them to PushClickHandler. */
public class PushIntentService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            PushClickHandler.onPushClicked(this, intent.getExtras());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
