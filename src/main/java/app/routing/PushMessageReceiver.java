/*
 * Turns a push payload into a notification the user can tap. onReceive parses the UTF-8 bytes with
 * Gson into a PushModel and drops unreadable or filtered payloads. It then takes a notification id
 * from NotificationIdGenerator keyed by the model's a and wraps a SplashActivity intent, carrying
 * the model and the push's message and task ids, in a PendingIntent. On Android O and later it
 * creates the push channel before building, then posts under PushClickHandler.TAG.
 */
package app.routing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.weli.common.LogUtils;

import com.evlato.panther.R;
import com.evlato.panther.bean.PushModel;
import com.evlato.panther.splash.SplashActivity;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * A pushed message becomes a notification: its payload is PushModel's JSON. The tap opens SplashActivity with
 * startActivityWhenFinis=1 and the extras PushClickHandler reads.
 */
public class PushMessageReceiver {

    public static void onReceive(Context context, byte[] payload, String taskId, String messageId) {
        PushModel model;
        try {
            // Any parse failure is logged and the message dropped; Gson returns null for an empty
            // payload, which the check below catches.
            model = new Gson().fromJson(new String(payload, StandardCharsets.UTF_8), PushModel.class);
        } catch (Exception e) {
            LogUtils.e(PushClickHandler.TAG, "push payload not readable: " + e);
            return;
        }
        // a == 6 is ignored by handlePushModel: nothing to show
        if (model == null || model.a == 6) {
            return;
        }
        // The id is also the PendingIntent request code, so each id keeps its own intent rather
        // than FLAG_UPDATE_CURRENT replacing one shared intent's extras.
        int id = NotificationIdGenerator.getInstance(context).nextId(model.a);
        Intent intent = new Intent(context, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("startActivityWhenFinis", 1)
                .putExtra(PushClickHandler.PushContentKey, model)
                .putExtra("messageid", messageId)
                .putExtra("taskid", taskId);
        PendingIntent tap = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so doing it for every
            // message is harmless.
            manager.createNotificationChannel(new NotificationChannel("push", "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "push");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(TextUtils.isEmpty(model.t) ? context.getString(R.string.app_name) : model.t)
                .setContentText(model.d)
                .setContentIntent(tap)
                .setAutoCancel(true);
        // Tagged, so the ids 0-9 never replace the location service's notification.
        manager.notify(PushClickHandler.TAG, id, builder.build());
    }
}
