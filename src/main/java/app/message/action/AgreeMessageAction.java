/*
 * Confirms a circle request shown in the message list. On confirm it asks the circle API to add
 * the message's related user to the message's circle. On success it swaps the row's action button
 * for a status label and broadcasts a refresh event. On failure it shows the server's error text
 * as a toast.
 */
package app.message.action;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dialog.callback.ActionCallback;
import app.event.RefreshEvent;
import app.circle.api.CircleApi;

import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.toast.ToastUtils;

import com.evlato.panther.bean.MessageBean;
import com.evlato.panther.message.adapter.MessageCenterAdapter;

import org.greenrobot.eventbus.EventBus;

public class AgreeMessageAction extends ActionCallback {

    public final MessageCenterAdapter adapter;
    public final MessageBean message;
    public final TextView actionButton;
    public final TextView statusText;

    public AgreeMessageAction(MessageCenterAdapter adapter, MessageBean message, TextView actionButton, TextView statusText) {
        this.adapter = adapter;
        this.message = message;
        this.actionButton = actionButton;
        this.statusText = statusText;
    }

    @Override
    public void onConfirm(@Nullable Object data) {
        // The circle comes from circle_id and the user from relate_uid of the message held since
        // construction. The two views are changed only inside the server callbacks.
        CircleApi.inviteUser(message.circle_id, message.relate_uid, new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String result) {
                super.onNext(result);
                actionButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("已同意");
                // Posted only on success and with no payload, so subscribers must fetch whatever
                // they need themselves.
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtils.Toast(adapter.context, e.getMessage());
            }
        });
    }
}
