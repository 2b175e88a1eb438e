/*
 * Shows five on/off settings of the current member in the circle passed in, and sends each toggle
 * to the server. A tap computes the flipped value and calls updateMemberSetting with a setting
 * key. The icon and the local bean change only after the server accepts, and then the whole bean
 * is posted in a CircleRefreshEvent. The screen closes at once if the bean or its current_member
 * is missing.
 */
package com.evlato.panther.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.circle.api.CircleApi;
import app.event.CircleRefreshEvent;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;

import com.evlato.panther.R;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.databinding.ActivityCircleFunctionBinding;

import org.greenrobot.eventbus.EventBus;

public class CircleFunctionActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context, CircleInfoBean circleInfo) {
        Intent intent = new Intent(context, CircleFunctionActivity.class);
        intent.putExtra("bean", circleInfo);
        context.startActivity(intent);
    }

    public CircleInfoBean circleInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCircleFunctionBinding binding = ActivityCircleFunctionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        circleInfo = intent.getParcelableExtra("bean");
        // Every later read of current_member depends on this check.
        if (circleInfo == null || circleInfo.current_member == null) {
            finish();
            return;
        }
        binding.includeTitleBar.tvTitle.setText(circleInfo.name);
        // A value of 1 shows the option as on; any other value shows it as off.
        binding.ivCheck1.setSelected(circleInfo.current_member.lbs_share == 1);
        binding.ivCheck2.setSelected(circleInfo.current_member.fence_receive == 1);
        binding.ivCheck3.setSelected(circleInfo.current_member.fence_send == 1);
        binding.ivCheck4.setSelected(circleInfo.current_member.leave_province_send == 1);
        binding.ivCheck5.setSelected(circleInfo.current_member.leave_city_send == 1);

        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.ivCheck1.setOnClickListener(this);
        binding.ivCheck2.setOnClickListener(this);
        binding.ivCheck3.setOnClickListener(this);
        binding.ivCheck4.setOnClickListener(this);
        binding.ivCheck5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_check1) {
            // Flips the stored value: 1 becomes 0, and any other value, for example 0 or 2,
            // becomes 1.
            updateMemberSetting(v, circleInfo.current_member.lbs_share == 1 ? 0 : 1,
                    "LBS_SHARE");
        } else if (id == R.id.iv_check2) {
            updateMemberSetting(v, circleInfo.current_member.fence_receive == 1 ? 0 : 1,
                    "FENCE_RECEIVE");
        } else if (id == R.id.iv_check3) {
            updateMemberSetting(v, circleInfo.current_member.fence_send == 1 ? 0 : 1,
                    "FENCE_SEND");
        } else if (id == R.id.iv_check4) {
            updateMemberSetting(v, circleInfo.current_member.leave_province_send == 1 ? 0 : 1,
                    "LEAVE_PROVINCE_SEND");
        } else if (id == R.id.iv_check5) {
            updateMemberSetting(v, circleInfo.current_member.leave_city_send == 1 ? 0 : 1,
                    "LEAVE_CITY_SEND");
        }
    }

    /**
     * On failure neither the icon nor the bean changes, so a repeated tap sends the same value
     * again.
     */
    public final void updateMemberSetting(View view, int value, String key) {
        CircleApi.setCircleOption(circleInfo.id, value, key, new ApiCallbackAdapter<String>() {

            @Override
            public void onNext(String s) {
                view.setSelected(value == 1);
                // The key must match one of the constants passed from onClick. An unknown key
                // updates the icon but no field.
                switch (key) {
                    case "LBS_SHARE":
                        circleInfo.current_member.lbs_share = value;
                        break;
                    case "FENCE_RECEIVE":
                        circleInfo.current_member.fence_receive = value;
                        break;
                    case "FENCE_SEND":
                        circleInfo.current_member.fence_send = value;
                        break;
                    case "LEAVE_PROVINCE_SEND":
                        circleInfo.current_member.leave_province_send = value;
                        break;
                    case "LEAVE_CITY_SEND":
                        circleInfo.current_member.leave_city_send = value;
                        break;
                }
                // Sends the whole updated bean, so listeners see all five settings, not just the
                // changed one.
                CircleRefreshEvent circleRefreshEvent = new CircleRefreshEvent(circleInfo);
                EventBus.getDefault().post(circleRefreshEvent);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }
        });
    }
}
