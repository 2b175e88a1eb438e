/*
 * Runs the app's launch sequence. On the first start, a privacy dialog is shown, and dismissing it
 * records consent. Runtime permissions are then requested, and the launch continues whatever the
 * user grants. It collects and stores device identifiers, then after one second routes to a deep
 * link, a push target, the guide or the main screen, and finishes. The handler created for that
 * delay is cleared of pending callbacks in onDestroy.
 */
package com.evlato.panther.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.dialog.PolicyDialog;
import app.location.LocationHelper;
import app.routing.DeepLinkHandler;
import app.routing.PushClickHandler;
import app.session.DeviceIds;
import app.session.UserSession;
import app.update.UpdateApi;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.KeyValue;
import cn.weli.common.PermissionUtil;
import cn.weli.common.permission.PermissionCallback;
import cn.weli.common.permission.PermissionResult;

import com.evlato.panther.MyApplication;
import com.evlato.panther.databinding.ActivitySplashBinding;
import com.evlato.panther.main.MainActivity;
import com.evlato.panther.utils.MiitDeviceHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.device.store.DeviceIdStore;

/**
 * App 启动页
 */
public class SplashActivity extends BaseActivity {

    public ActivitySplashBinding binding;
    public Handler handler;
    /**
     * A value of 1 means the starter passed a link or push payload to forward. Any other value,
     * including the default 0 when the extra is absent, is handled as a direct launch.
     */
    public int startType;
    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        startType = intent.getIntExtra("startActivityWhenFinis", 0);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Consent is stored on dismiss, so closing the dialog by touching outside it also records
        // agreement and starts the permission request.
        if (KeyValue.getBoolean("AGREE_PRIVACY", false)) {
            requestStartupPermissions();
        } else {
            PolicyDialog dialog = new PolicyDialog(this);
            // 弹框消失后记录已同意隐私协议并请求权限
            dialog.setOnDismissListener(dialogInterface -> {
                KeyValue.put("AGREE_PRIVACY", true);
                requestStartupPermissions();
            });
            dialog.setTitleText("个人信息保护指引");
            dialog.setConfirmText("知道了");
            dialog.setShowCancel(false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler !=null){
            // Dropping the pending delayed routing stops it from calling startActivity and finish
            // on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        binding = null;
    }

    public final void requestStartupPermissions() {
        // continueLaunch runs for every result list. Location starts when the results contain an
        // entry named for fine location.
        PermissionUtil.requestEachPermission(this, new PermissionCallback() {
            @Override
            public void onResult(@NonNull List<PermissionResult> results) {
                continueLaunch(SplashActivity.this);
                for (PermissionResult result : results) {
                    if (TextUtils.equals(result.name, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        LocationHelper.getInstance(SplashActivity.this.mActivity).startLocation();
                    }
                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    public static void continueLaunch(SplashActivity activity) {
        activity.startLaunchFlow();
    }

    /**
     * Starts the OAID lookup, then stores a snapshot of the dfid, oaid and aaid cached at this
     * moment. If the lookup later produces ids, MiitDeviceHelper writes them to the same store
     * itself.
     */
    public final void startLaunchFlow() {
        MiitDeviceHelper.getInstance().getDeviceIds();
        JSONObject ids = new JSONObject();
        try {
            ids.put("df_id", DeviceIds.getDfid());
            ids.put("oaid", DeviceIds.getOaid());
            ids.put("aaid", DeviceIds.getAaid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeviceIdStore.with(MyApplication.getInstance()).update(ids);

        handler = new Handler();
        // finish() runs after every branch, so the splash screen does not remain behind the screen
        // it opens.
        handler.postDelayed(() -> {
            if (startType == 1) {
                // 从推送..等跳转过来的带上参数
                String linkData = intent.getDataString();
                Bundle bundle = intent.getExtras();

                // A data URI wins over push extras. With neither, this falls back to the same
                // guide/main/login choice as a direct launch.
                if (!TextUtils.isEmpty(linkData)) {
                    // 处理 Scheme
                    DeepLinkHandler.openLink(this, linkData);
                } else if (bundle != null && bundle.containsKey(PushClickHandler.PushContentKey)) {
                    // 处理 Push
                    PushClickHandler.onPushClicked(this, bundle);
                } else {
                    boolean hasShowGuide = KeyValue.getBoolean("has_show_splash_guide");
                    if (hasShowGuide) {
                        // 已看过引导页
                        if (UserSession.requireLogin(this)) startActivity(new Intent(this, MainActivity.class));
                    } else {
                        // 未显示过引导页，打开引导页
                        startActivity(new Intent(this, SplashGuideActivity.class));
                    }
                }
            } else {
                // 直接打开的
                boolean hasShowGuide = KeyValue.getBoolean("has_show_splash_guide");
                if (hasShowGuide) {
                    // 已看过引导页
                    if (UserSession.requireLogin(this)) startActivity(new Intent(this, MainActivity.class));
                } else {
                    // 未显示过引导页，打开引导页
                    startActivity(new Intent(this, SplashGuideActivity.class));
                }
            }

            finish();
        }, 1000);
        // These calls run immediately, not after the delay, so they overlap the one-second wait.
        UpdateApi.checkUpdate();
        UpdateApi.fetchInitInfo();
    }
}
