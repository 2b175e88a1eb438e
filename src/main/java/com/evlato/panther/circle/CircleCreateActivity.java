/*
 * Creates a new circle or renames an existing one, picking the mode from whether the "bean" extra
 * carries a CircleInfoBean with a non-empty name. initViews reads the extras and sets the texts
 * for that mode. onClick checks the trimmed name and disables the create button while the request
 * runs; failure or cancel enables it again. Each exit path in the code goes through finishCreate,
 * which posts EventBus events, may open the payment or main screen, then finishes. Click and page
 * statistics are sent only in create mode.
 */
package com.evlato.panther.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.circle.api.CircleApi;
import app.dialog.CommonDialog;
import app.dialog.InviteCodeDialog;
import app.dialog.callback.ActionCallback;
import app.event.CircleClearedEvent;
import app.event.CircleRefreshEvent;
import app.event.InviteEvent;
import app.session.CurrentCircle;
import app.session.UserSession;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.SystemUtil;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.statistics.StatisticsAgent;
import cn.weli.common.statistics.StatisticsUtils;

import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.UserInfo;
import com.evlato.panther.bean.UserInfoBean;
import com.evlato.panther.databinding.ActivityCircleCreatBinding;
import com.evlato.panther.main.MainActivity;
import com.evlato.panther.mine.VipPaymentActivity;

import org.greenrobot.eventbus.EventBus;

public class CircleCreateActivity extends BaseActivity implements View.OnClickListener {

    public ActivityCircleCreatBinding binding;

    /**
     * Circle passed in for renaming; after a successful create it is replaced by the server's
     * returned bean.
     */
    public CircleInfoBean circleInfo;
    // Taken from the "boolean" extra: shows the join entry and opens the main screen when done
    public boolean fromMain;
    /**
     * True only when a named circle was passed in. It selects rename mode, turns off the
     * statistics calls, and makes the refresh event's second argument false.
     */
    public boolean editingName;

    /**
     * Opens create mode with fromMain false, so a create click first shows the paid-upgrade
     * confirmation dialog.
     */
    public static void start(Context context) {
        start(context, false, null);
    }

    public static void start(Context context, boolean fromMain, CircleInfoBean circleInfoBean) {
        Intent intent = new Intent(context, CircleCreateActivity.class);
        // A null bean leaves the extra unset, so getParcelableExtra returns null and initViews
        // picks create mode.
        if (circleInfoBean != null) {
            intent.putExtra("bean", circleInfoBean);
        }
        intent.putExtra("boolean", fromMain);
        context.startActivity(intent);
    }

    /**
     * Example: with no current circle the result is {"family_status":0,"vip_status":""}. With a
     * current circle, family_status is 1 and vip_status is copied from that circle.
     */
    public String buildStatParams() {
        return JSONObjectBuilder.build()
                .add("family_status", CurrentCircle.getCurrentCircle() != null ? 1 : 0)
                .add("vip_status", CurrentCircle.getCurrentCircle() != null ? CurrentCircle.getCurrentCircle().vip_status : "")
                .create().toString();
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCircleCreatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pushes the back button down by the status bar height.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivBack.getLayoutParams();
        layoutParams.topMargin = SystemUtil.getStatusBarHeight(this);
        initViews();
    }

    public final void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            circleInfo = intent.getParcelableExtra("bean");
            fromMain = intent.getBooleanExtra("boolean", false);
        }
        if (fromMain) {
            binding.tvJoin.setVisibility(View.VISIBLE);
        } else {
            binding.tvJoin.setVisibility(View.GONE);
        }
        binding.ivBack.setOnClickListener(this);
        // A bean whose name is empty still falls through to create mode.
        if (circleInfo != null && !TextUtils.isEmpty(circleInfo.name)) {
            editingName = true;
            binding.etName.setText(circleInfo.name);
            // Puts the cursor after the prefilled name.
            binding.etName.setSelection(circleInfo.name.length());
            binding.tvNoticeTitle.setText("编辑家族名称");
            binding.tvNotice.setText("点击输入新的家族名称");
            binding.tvCreate.setText("更改");
        } else {
            editingName = false;
            // Users who have not yet had a trial see one extra line of notice text.
            if (UserSession.isTrialed()) {
                binding.tvNotice.setText("家族创建成功后可邀请成员加入\n" +
                        "所有家族成员共享定位和轨迹");
            } else {
                binding.tvNotice.setText("家族创建成功后可邀请成员加入\n" +
                        "所有家族成员共享定位和轨迹\n" +
                        "首次创建可免费试用");
            }
        }
        binding.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns and does not truncate, so a 16-character name shows the toast on
                // every edit. The hard limit is checked again on click.
                if (s.toString().trim().length() > 15) {
                    showToast("名称最多15个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.tvCreate.setOnClickListener(this);
        binding.tvJoin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivBack) {
            finishWithBean(null);
        } else if (v == binding.tvCreate) {
            // Renaming sends no click statistic.
            if (!editingName) {
                if (fromMain) {
                    StatisticsAgent.click(mActivity, -401L, 99);
                } else {
                    StatisticsAgent.click(mActivity, -401L, 1, "", buildStatParams());
                }
            }
            String name = binding.etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast("请先输入家族名称");
                return;
            }
            // length() counts UTF-16 code units of the trimmed text, so leading and trailing
            // spaces do not count toward the 15.
            if (name.length() > 15) {
                showToast("名称最多15个字");
                return;
            }
            // Blocks repeat submits while the request runs. Success finishes the activity, so only
            // the error and cancel paths make the button clickable again.
            binding.tvCreate.setClickable(false);
            if (editingName) {
                CircleApi.updateCircleName(circleInfo.id, name, new ApiCallbackAdapter<CircleInfoBean>() {
                    @Override
                    public void onNext(CircleInfoBean circleInfoBean) {
                        showToast("更改成功");
                        // With an empty response, the local bean takes the new name, so callers
                        // still receive the updated circle.
                        if (circleInfoBean == null) {
                            circleInfo.name = name;
                            finishWithBean(circleInfo);
                        } else {
                            finishWithBean(circleInfoBean);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        binding.tvCreate.setClickable(true);
                        showToast(e.getMessage());
                    }
                });
            } else if (fromMain) {
                // From the main screen the circle is created directly with isAdvance false, so no
                // payment screen follows.
                createCircle(name, false);
            } else {
                // Elsewhere the user must confirm first. Confirming creates with isAdvance true,
                // which opens VipPaymentActivity after success.
                CommonDialog commonDialog = new CommonDialog(mActivity, new ActionCallback() {
                    @Override
                    public void onConfirm(@Nullable Object param) {
                        createCircle(name, true);
                    }

                    @Override
                    public void onCancel() {
                        binding.tvCreate.setClickable(true);
                    }
                });
                commonDialog.setTitleText("温馨提示");
                commonDialog.setMessage("新家族需要付费升级为高级家族才可以正常使用");
                commonDialog.setMessageCentered(true);
                commonDialog.setConfirmText("创建并付费");
                commonDialog.show();
            }
        } else if (v == binding.tvJoin) {
            StatisticsAgent.click(mActivity, -402L, 99);
            // After joining by invite code the screen closes with a null bean, so no refresh event
            // is posted and no list reload happens.
            InviteCodeDialog dialog = new InviteCodeDialog(mActivity, new ActionCallback() {
                @Override
                public void onResult(@Nullable Object param) {
                    finishWithBean(null);
                }
            });
            dialog.show();
        }
    }

    /**
     * isAdvance is passed unchanged to finishCreate and decides whether the payment screen opens.
     */
    public final void createCircle(String name, boolean isAdvance) {
        CircleApi.createCircle(name, new ApiCallbackAdapter<CircleInfoBean>() {
            @Override
            public void onNext(CircleInfoBean circleInfoBean) {
                // Stores the server's bean in the field, which buildStatParams does not read.
                circleInfo = circleInfoBean;
                showToast("创建成功");
                if (fromMain) {
                    StatisticsUtils.eventTongji(mActivity, "create_suc", -401L, 99, 0, "", "");
                } else {
                    StatisticsUtils.eventTongji(mActivity, "create_suc", -401L, 1, 0, "", buildStatParams());
                }
                // Sets in_circle on the object returned by UserSession.loadUserInfo. Either null
                // check skips the update.
                UserInfo userInfo = UserSession.loadUserInfo();
                if (userInfo != null) {
                    UserInfoBean userInfoBean = userInfo.user_info;
                    if (userInfoBean != null) {
                        userInfoBean.in_circle = true;
                    }
                }
                // Only a successful create passes true, which triggers the circle-list reload and
                // the invite prompt.
                finishCreate(circleInfoBean, true, isAdvance);
            }

            @Override
            public void onError(ApiException e) {
                binding.tvCreate.setClickable(true);
                // Falls back to a generic failure text when the exception or its message is
                // missing.
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    showToast(e.getMessage());
                } else {
                    showToast("创建失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Closes without a list reload or payment screen. A null bean also skips the refresh event,
     * though fromMain still returns to MainActivity.
     */
    public final void finishWithBean(CircleInfoBean circleInfoBean) {
        finishCreate(circleInfoBean, false, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit as the back button, so fromMain still reopens
        // MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithBean(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The refresh event marks a new circle (!editingName) only in create mode. The list reload is
     * posted first, so the new circle made current next stays current when the list arrives; the
     * sticky invite prompt waits for the main screen. The payment screen takes precedence over
     * returning to MainActivity.
     */
    public final void finishCreate(CircleInfoBean circleInfoBean, boolean isRefreshCircleList, boolean isAdvance) {
        if (isRefreshCircleList) {
            EventBus.getDefault().post(new CircleClearedEvent());
            EventBus.getDefault().postSticky(new InviteEvent());
        }
        if (circleInfoBean != null) {
            CircleRefreshEvent refreshEvent = new CircleRefreshEvent(circleInfoBean, !editingName, false);
            EventBus.getDefault().post(refreshEvent);
        }
        if (isAdvance) {
            VipPaymentActivity.start(mActivity, circleInfoBean, true);
        } else if (fromMain) {
            Intent intent = new Intent(mActivity, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rename mode sends no page statistics, matching onResume so start and end calls stay
        // paired.
        if (editingName) {
            return;
        }
        if (fromMain) {
            StatisticsAgent.pageEnd(mActivity, -4, 99);
        } else {
            StatisticsAgent.pageEnd(mActivity, -4L, 1, "", buildStatParams());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (editingName) {
            return;
        }
        if (fromMain) {
            StatisticsAgent.pageStart(mActivity, -4, 99);
        } else {
            StatisticsAgent.pageStart(mActivity, -4, 1, "", buildStatParams());
        }
    }
}
