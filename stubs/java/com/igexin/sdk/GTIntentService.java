package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

// Stand-in for the Getui push SDK's GTIntentService, the service an app registers with
// PushManager.registerPushIntentService: each start by PushManager.deliver hands one message to
// onReceiveMessageData.
public abstract class GTIntentService extends Service {
    static final String PAYLOAD = "payload", TASK_ID = "taskid", MESSAGE_ID = "messageid";

    /**
     * The only callback here; the SDK's service also reports the client id, online state and
     * notification events.
     */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(PAYLOAD),
                    intent.getStringExtra(TASK_ID), intent.getStringExtra(MESSAGE_ID)));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
