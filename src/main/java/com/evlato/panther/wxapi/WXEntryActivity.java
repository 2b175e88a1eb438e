/*
 * Receives WeChat SDK callbacks. Each incoming intent, whether it arrives at creation or when the
 * Activity is reused, goes to the SDK's handleIntent, which calls onReq or onResp on this
 * Activity. A successful authorisation response posts a ThirdPartyLoginEvent with the auth code on
 * the default EventBus. Every path ends by finishing the Activity, so it never stays on screen.
 */
package com.evlato.panther.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.credentials.AppCredentials;
import app.event.ThirdPartyLoginEvent;

/** WeChat calls back here; an authorised login hands its code to LoginActivity. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppCredentials.getWechatAppId(), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent that is being handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // If the SDK reports that it did not handle the intent, close at once.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth response posts an event; cancelled, denied or non-auth
        // responses just close the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new ThirdPartyLoginEvent(((SendAuth.Resp) resp).code, ""));
        }
        finish();
    }
}
