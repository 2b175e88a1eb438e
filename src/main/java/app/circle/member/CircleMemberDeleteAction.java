package app.circle.member;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.dialog.callback.ActionCallback;

import app.circle.api.CircleApi;
import app.event.CircleRefreshEvent;

import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;

import com.evlato.panther.R;
import com.evlato.panther.circle.CircleInviteActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 删除圈子成员
 */
public class CircleMemberDeleteAction extends ActionCallback {

    public final CircleInviteActivity activity;

    /* 成员位置 */
    public final int position;

    public CircleMemberDeleteAction(CircleInviteActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm(@Nullable Object object) {
        // The member uid is read from the adapter's list at the moment of confirming, so
        // position must still point at that member then.
        CircleApi.removeMember(activity.circleId, activity.memberAdapter.getData().get(position).uid, new ApiCallbackAdapter<String>(){
            @Override
            public void onNext(String result) {
                activity.showToast("删除成功");

                //通知圈子刷新
                EventBus.getDefault().post(new CircleRefreshEvent(activity.circleInfo, false, true));
                // The row is removed from the adapter only after the server call succeeds
                // and after the refresh event has been posted.
                activity.memberAdapter.removeAt(position);
            }

            @Override
            public void onError(ApiException exception) {
                // A null exception or an empty message falls back to the fixed string resource.
                if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                    activity.showToast(exception.getMessage());
                } else {
                    activity.showToast(R.string.request_failed);
                }
            }
        });
    }
}
