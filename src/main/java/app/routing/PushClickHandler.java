/*
 * Handles a tap on a push notification. It reads the PushModel and the message and task ids from
 * the Bundle, and reports the click through the PushManager feedback call. It then routes the
 * model through DeepLinkHandler. The feedback is sent even when the bundle carries no model.
 */
package app.routing;

import android.content.Context;
import android.os.Bundle;

import cn.weli.common.LogUtils;

import com.igexin.sdk.PushManager;
import com.evlato.panther.bean.PushModel;

/**
 * 个推收到后消息打开界面通用处理
 */
public class PushClickHandler {
    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    public static String PushContentKey = "push_content";

    public static void onPushClicked(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // The cast requires the stored value to be a PushModel or absent; any other type throws
        // ClassCastException.
        PushModel model = (PushModel) bundle.get(PushContentKey);
        // Missing ids become empty strings, so logging and feedback never receive null.
        String messageId = getStringOrDefault(bundle, "messageid", "");
        String taskId = getStringOrDefault(bundle, "taskid", "");
        LogUtils.d("push消息点击 msg_id :" + messageId + "---task_id :" + taskId);

        PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90004);
        if (null == model) {
            return;
        }

        handlePushModel(context, model);
    }

    public static void handlePushModel(Context context, PushModel model) {
        if (model == null) {
            return;
        }
        // When a equals 6, nothing opens. Any other value passes u to openLink, which returns
        // false without acting on an empty string.
        if (model.a == 6) {
            return;
        }

        DeepLinkHandler.openLink(context, model.u);
    }

    public static String getStringOrDefault(Bundle b, String key, String def) {
        // Bundle.getString yields null for a missing key or a non-string value, and both fall back
        // to def.
        String value = b.getString(key);
        return value != null ? value : def;
    }
}
