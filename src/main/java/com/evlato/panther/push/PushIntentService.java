/*
 * Receives the push SDK's transmitted messages and forwards each payload, task id and message id
 * to PushMessageReceiver.onReceive.
 */
package com.evlato.panther.push;

import android.content.Context;

import app.routing.PushMessageReceiver;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

/** The push SDK's intent service (registerPushIntentService): each message it receives goes to PushMessageReceiver. */
public class PushIntentService extends GTIntentService {
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        PushMessageReceiver.onReceive(context, message.getPayload(), message.getTaskId(), message.getMessageId());
    }
}
