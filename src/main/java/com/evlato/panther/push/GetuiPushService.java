/*
 * An empty Service declared for the push SDK; onBind returns null, so it cannot be bound.
 */
package com.evlato.panther.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push SDK's user service (PushManager.initialize); it only has to exist. */
public class GetuiPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
