/*
 * Manages one circle passed in as a parcelable "bean" extra. Whether the current member's role is
 * "OWNER" decides the leave hint and whether the member-delete and circle-delete rows are shown.
 * Leave and delete each ask for confirmation, call CircleApi, post a CircleClearedEvent and open
 * MainActivity on success. The add, remove-member and edit rows hand the circle to other screens.
 * A CircleRefreshEvent that carries a circle replaces the held copy and redraws the view.
 */
package com.evlato.panther.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.dialog.CommonDialog;
import app.dialog.callback.ActionCallback;
import app.event.CircleClearedEvent;
import app.event.CircleRefreshEvent;
import app.circle.api.CircleApi;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;

import com.evlato.panther.R;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.databinding.ActivityCircleManageBinding;
import com.evlato.panther.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleManageActivity extends BaseActivity implements View.OnClickListener {
    public ActivityCircleManageBinding binding;

    /**
     * Non-null once onCreate gets past its check, and replaced by each CircleRefreshEvent that
     * carries a circle.
     */
    public CircleInfoBean circleInfo;

    /**
     * The whole circle travels as a parcelable under "bean", which onCreate reads back with
     * getParcelableExtra.
     */
    public static void start(Context context, CircleInfoBean circleInfo) {
        Intent intent = new Intent(context, CircleManageActivity.class);
        intent.putExtra("bean", circleInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCircleManageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        circleInfo = getIntent().getParcelableExtra("bean");
        // Without a circle the activity finishes and returns before the views are filled, the
        // listeners are set or EventBus is registered.
        if (circleInfo == null) {
            finish();
            return;
        }
        refreshView();

        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.csMemberAdd.setOnClickListener(this);
        binding.csMemberDelete.setOnClickListener(this);
        binding.csCircleEdit.setOnClickListener(this);
        binding.csCircleDelete.setOnClickListener(this);
        binding.csCircleLeave.setOnClickListener(this);
        // Registered after refreshView and the listeners are in place, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CircleRefreshEvent event) {
        // An event without a circle is skipped, as refreshView needs one.
        if (event == null || event.circleInfo == null) return;
        circleInfo = event.circleInfo;
        refreshView();
    }

    /**
     * Only an exact "OWNER" role counts as the owner. A null current_member or any other role gets
     * the member text and hides both delete rows. The leave dialog repeats this check, so the two
     * must stay in step.
     */
    public final void refreshView() {
        binding.includeTitleBar.tvTitle.setText(circleInfo.name);
        if (circleInfo.current_member != null && TextUtils.equals("OWNER", circleInfo.current_member.role)) {
            // 群主显示
            binding.tvCircleLeave.setText("离开当前家族，管理员将转移至其他人");
            binding.csMemberDelete.setVisibility(View.VISIBLE);
            binding.csCircleDelete.setVisibility(View.VISIBLE);
        } else {
            // 成员显示
            binding.tvCircleLeave.setText("离开当前家族，将无法再查询家族成员的定位");
            binding.csMemberDelete.setVisibility(View.GONE);
            binding.csCircleDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cs_circle_leave: {
                CommonDialog commondialog = new CommonDialog(mActivity, new ActionCallback() {
                    @Override
                    public void onConfirm(@Nullable Object data) {
                        // The circle id is read when the user confirms, so a refresh event that
                        // arrives while the dialog is open changes which circle is left.
                        CircleApi.quitCircle(circleInfo.id, new ApiCallbackAdapter<String>() {
                            @Override
                            public void onNext(String result) {
                                showToast("离开成功");
                                // CircleClearedEvent is posted before MainActivity starts, so its
                                // subscribers see the circle cleared before that screen is
                                // created.
                                EventBus.getDefault().post(new CircleClearedEvent());
                                startActivity(new Intent(mActivity, MainActivity.class));
                            }

                            @Override
                            public void onError(ApiException ex) {
                                showToast(ex.getMessage());
                            }
                        });
                    }
                });
                String des;
                // Picks the dialog message with the same owner test refreshView uses for the leave
                // hint.
                if (circleInfo.current_member != null && TextUtils.equals("OWNER", circleInfo.current_member.role)) {
                    des = "离开后管理员将转移至其他人";
                } else {
                    des = "离开后将无法再查询家族成员的定位";
                }
                commondialog.setTitleText("确定离开？");
                commondialog.setMessage(des);
                commondialog.setShowCancel(true);
                commondialog.setWarnStyle(true);
                commondialog.show();
            }
            break;
            case R.id.cs_circle_delete: {
                // Reached only from the delete row, which refreshView shows just for owners; the
                // flow matches leaving, but it calls deleteCircle.
                CommonDialog commondialog = new CommonDialog(mActivity, new ActionCallback() {
                    @Override
                    public void onConfirm(@Nullable Object data) {
                        CircleApi.deleteCircle(circleInfo.id, new ApiCallbackAdapter<String>() {
                            @Override
                            public void onNext(String result) {
                                showToast("删除成功");
                                EventBus.getDefault().post(new CircleClearedEvent());
                                startActivity(new Intent(mActivity, MainActivity.class));
                            }

                            @Override
                            public void onError(ApiException ex) {
                                showToast(ex.getMessage());
                            }
                        });
                    }
                });
                commondialog.setTitleText("确定删除？");
                commondialog.setMessage("删除后将无法恢复");
                commondialog.setShowCancel(true);
                commondialog.setWarnStyle(true);
                commondialog.show();
            }
            break;
            case R.id.cs_member_add: {
                // Only the id is passed, because the invite screen fetches the circle itself.
                CircleInviteActivity.start(mActivity, circleInfo.id);
            }
            break;
            case R.id.cs_member_delete:
                // Unlike the invite screen, this one and the edit screen below receive the whole
                // circle object.
                CircleDeleteMemberActivity.start(mActivity, circleInfo);
                break;
            case R.id.cs_circle_edit:
                CircleCreateActivity.start(mActivity, false, circleInfo);
                break;
            default:
                break;
        }
    }
}
