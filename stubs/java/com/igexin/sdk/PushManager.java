package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

// Stand-in for the Getui push SDK's PushManager: initializing gives this install a client id (a
// random UUID, kept); it keeps the intent service the app registers and delivers messages to it.
// The push cloud is not here: deliver(...) is the call a run makes in its place.
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only makes the client id; unlike the SDK, it starts no push connection and ignores
     * userServiceClass.
     */
    public void initialize(Context context, Class<?> userServiceClass) {
        getClientid(context);
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        intentService = intentServiceClass;
    }

    /**
     * In place of the push cloud: starts the registered intent service with one message (payload bytes, task id,
     * message id), as the SDK does. False while no intent service is registered.
     */
    public boolean deliver(Context context, byte[] payload, String taskId, String messageId) {
        if (intentService == null) {
            return false;
        }
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.PAYLOAD, payload)
                .putExtra(GTIntentService.TASK_ID, taskId).putExtra(GTIntentService.MESSAGE_ID, messageId));
        return true;
    }

    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_stub", Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    /**
     * Always true and sends nothing, where the SDK reports the action to its push service.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }
}
