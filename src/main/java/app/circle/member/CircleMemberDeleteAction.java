package app.circle.member;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.dialog.callback.ActionCallback;

import app.circle.api.CircleApi;
import app.event.CircleRefreshEvent;

import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;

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
        // The member uid is read from the adapter's e() list at the moment of confirming, so
        // position must still point at that member then.
        CircleApi.removeMember(CircleInviteActivity.getCircleId(activity), CircleInviteActivity.getMemberAdapter(activity).e().get(position).uid, new ApiCallbackAdapter<String>(){
            @Override
            public void onNext(String result) {
                activity.showToast("删除成功");

                //通知圈子刷新
                EventBus.getDefault().post(new CircleRefreshEvent(CircleInviteActivity.getCircleInfo(activity), false, true));
                // The row goes to the adapter's e(position) only after the server call succeeds
                // and after the refresh event has been posted.
                CircleInviteActivity.getMemberAdapter(activity).e(position);
            }

            @Override
            public void onError(ApiException exception) {
                // A null exception or an empty message falls back to the fixed string resource.
                if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                    activity.showToast(exception.getMessage());
                } else {
                    activity.showToast(2131755174);
                }
            }
        });
    }
}
