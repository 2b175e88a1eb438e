/*
 * Drives the account flows end to end under Robolectric: each test opens real activities, clicks
 * their views, lets the main looper run, then checks the next launched activity, the latest toast
 * and what the stubbed server received. A MockWebServer started in setUp answers every request
 * from the answers map, so a test must put its replies in before it triggers the call. Every
 * opened controller is kept in started so tearDown can destroy it. The user session and the
 * one-key system property are static and outlive a test, so both are cleared before and after each
 * one.
 */
package com.evlato.panther.login;

import static com.evlato.panther.TestSupport.error;
import static com.evlato.panther.TestSupport.ok;
import static com.evlato.panther.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.net.ApiUrls;
import app.session.UserSession;

import cn.weli.common.KeyValue;

import com.evlato.panther.R;
import com.evlato.panther.TestSupport;
import com.evlato.panther.WebViewActivity;
import com.evlato.panther.main.MainActivity;
import com.evlato.panther.mine.SettingActivity;
import com.evlato.panther.splash.SplashActivity;
import com.evlato.panther.splash.SplashGuideActivity;
import com.evlato.panther.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import onekey.sdk.OneKeyLoginSdk;

/** First launch, SMS / one-key / WeChat login, logout, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Login reply reused by several tests; uid 7 and token "tk" are what the session asserts
     * expect afterwards, and bind_phone false contrasts with the WeChat test, where bind_phone
     * true leads to BindPhoneActivity and stores no session.
     */
    static final String USER = "{\"acctk\":\"tk\",\"bind_phone\":false,\"user_info\":{\"uid\":7,\"phone\":\"13800000000\",\"in_circle\":true}}";
    MockWebServer server;
    /**
     * Read on the server's dispatcher thread at request time, so a test may overwrite a key midway
     * to change the next answer.
     */
    final Map<String, MockResponse> answers = new HashMap<>();
    final List<ActivityController<?>> started = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // The key is method plus the encoded path without its query string and with
                // "/panther/" removed, e.g. a POST to /panther/api/rest/common/session/sms becomes
                // "POST api/rest/common/session/sms".
                String key = r.getMethod() + " " + r.getRequestUrl().encodedPath().replace("/panther/", "");
                // An exact key wins, then the "*" catch-all, then a 200 with body null, so
                // unstubbed calls succeed with no data.
                return answers.containsKey(key) ? answers.get(key) : answers.getOrDefault("*", ok("null"));
            }
        });
        UserSession.clearUserInfo();
        // With the property cleared, one-key login has no number, which sends the flow to SMS
        // login; a test sets it to a phone number to enable one-key.
        System.clearProperty(OneKeyLoginSdk.PROPERTY);
        // Granted up front so the flows under test find these permissions already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : started) {
            try {
                // Activities the app already finished may throw here; the error is ignored so
                // every controller is still tried and the server is still shut down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        UserSession.clearUserInfo();
        System.clearProperty(OneKeyLoginSdk.PROPERTY);
        server.shutdown();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        return c.setup().get();
    }

    <T extends Activity> T open(Intent next) throws Exception {
        // Opens whatever activity the app asked for, passing the same intent so its extras and
        // data reach it; the unchecked cast relies on the caller naming the right type.
        return open((Class<T>) Class.forName(next.getComponent().getClassName()), next);
    }

    Intent next() {
        // Each call removes the intent from Robolectric's queue, so a launch that must be checked
        // twice has to be kept in a variable; null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    void assertNext(Class<?> type) {
        Intent next = next();
        assertNotNull("nothing started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    RecordedRequest request(String method, String path) throws Exception {
        // Each wait is up to two seconds; requests that do not match are taken and dropped, so
        // looking for a later request discards earlier ones for good.
        for (RecordedRequest r; (r = server.takeRequest(2, TimeUnit.SECONDS)) != null; ) {
            if (r.getMethod().equals(method) && r.getPath().contains(path)) return r;
        }
        throw new AssertionError("no " + method + " " + path);
    }

    static void wait(int seconds) {
        // Moves the main looper's clock forward, running delayed posts such as the splash delay
        // and countdown ticks due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The first view whose text is text, or (text null) the first check box. */
    static View withText(View v, String text) {
        // Depth-first in child order, so the first match in layout order wins; with null text the
        // first CheckBox matches whatever its label.
        if (text == null ? v instanceof CheckBox : v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Null when no toast has been shown in this test.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstLaunchShowsPolicyThenGuideThenOneKeyLogin() throws Exception {
        // No AGREE_PRIVACY is stored yet, so the splash shows the policy dialog instead of moving
        // on.
        open(SplashActivity.class, new Intent(app, SplashActivity.class));
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        TextView message = policy.findViewById(R.id.tv_message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        // The first clickable span in the policy message opens the web page with the agreement
        // URL.
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiUrls.H5Urls.agreementUrl, web.getStringExtra("webUrl"));

        policy.findViewById(R.id.tv_confirm).performClick();
        settle();
        // Confirming is what stores the agreement flag; the following one-second wait lets the
        // splash delay run, the upgrade check is sent, and the guide comes next because its shown
        // flag is still unset.
        assertTrue(KeyValue.getBoolean("AGREE_PRIVACY", false));
        wait(1);
        request("GET", "common/init/upgrade");
        assertNext(SplashGuideActivity.class);

        SplashGuideActivity guide = open(SplashGuideActivity.class, new Intent(app, SplashGuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.view_pager);
        withText(pager, "下一步").performClick();
        // The first page's button only turns the pager to item 1; the last page's button leaves
        // for one-key login.
        assertEquals(1, pager.getCurrentItem());
        withText(pager, "立即使用").performClick();
        assertNext(OneKeyLoginActivity.class);
    }

    @Test
    public void launchRoutesByGuideSessionAndLink() throws Exception {
        // Pre-agreeing skips the policy dialog so only routing is tested.
        KeyValue.put("AGREE_PRIVACY", true);
        open(SplashActivity.class, new Intent(app, SplashActivity.class));
        wait(1);
        assertNext(SplashGuideActivity.class);

        KeyValue.put("has_show_splash_guide", true);
        open(SplashActivity.class, new Intent(app, SplashActivity.class));
        wait(1);
        Intent login = next();
        assertEquals(OneKeyLoginActivity.class.getName(), login.getComponent().getClassName());
        // Without a session, splash sends the user to login with this login_first extra.
        assertEquals("请先登录", login.getStringExtra("login_first"));

        TestSupport.login(7, "tk");
        open(SplashActivity.class, new Intent(app, SplashActivity.class));
        wait(1);
        assertNext(MainActivity.class);

        // The deep link's pos=2 must arrive on MainActivity as the position extra 2.
        open(SplashActivity.class, new Intent(app, SplashActivity.class)
                .setData(Uri.parse("panther://main?pos=2")).putExtra("startActivityWhenFinis", 1));
        wait(1);
        Intent link = next();
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(2, link.getIntExtra("position", 0));
    }

    @Test
    public void smsLoginStoresSessionAndOpensMain() throws Exception {
        answers.put("POST api/rest/common/session/sms", ok(USER));
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        // The input holds spaces, yet the request below carries only digits, so the number is
        // stripped before sending.
        login.binding.phoneInput.setText("138 0000 0000");
        login.binding.identifyCodeText.performClick();
        settle();
        // The send-code GET has no stub here, so it gets the default success reply, which yields
        // the success toast.
        assertEquals("13800000000", request("GET", "common/session/sms").getRequestUrl().queryParameter("phone"));
        assertEquals("发送成功", toast());
        login.binding.identifyCodeInput.setText("123456");
        login.binding.agreeCheckBox.setChecked(true);
        login.binding.loginText.performClick();
        settle();
        // The GET was already consumed above, so this search finds the login POST without skipping
        // anything needed later.
        RecordedRequest r = request("POST", "common/session/sms");
        assertEquals("123456", r.getRequestUrl().queryParameter("ticket"));
        assertEquals(7, UserSession.getUid());
        assertEquals("tk", UserSession.getAccessToken());
        assertNext(MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsCodeRulesAndCountdown() throws Exception {
        // This server error shares its text with the local format check, so the request count
        // below is what proves the first two rejections were local.
        answers.put("GET api/rest/common/session/sms", error(400, "手机号格式不正确"));
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        TextView codeButton = login.binding.identifyCodeText;
        codeButton.performClick();
        assertEquals("请输入手机号", toast());
        login.binding.phoneInput.setText("12345");
        codeButton.performClick();
        assertEquals("手机号格式不正确", toast());
        // Zero requests: the empty and "12345" numbers never left the device.
        assertEquals(0, server.getRequestCount());

        login.binding.phoneInput.setText("13800000000");
        codeButton.performClick();
        // After the server refuses, the button stays at its idle text and clickable, with no
        // countdown.
        settle();
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isClickable());

        answers.put("GET api/rest/common/session/sms", ok("\"ok\""));
        codeButton.performClick();
        settle();
        // A successful send starts a countdown that disables the button; 61 seconds is enough for
        // it to run out and restore the idle text.
        assertTrue(codeButton.getText().toString().endsWith("秒后重新获取"));
        assertFalse(codeButton.isEnabled());
        wait(61);
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // The agree box is left unchecked, so login is refused locally and no session is stored.
        login.binding.identifyCodeInput.setText("123456");
        login.binding.loginText.performClick();
        assertEquals("请先阅读并同意《用户协议》和《隐私权政策》", toast());
        assertNull(UserSession.loadUserInfo());
    }

    @Test
    public void oneKeyLoginWithNumberElseSmsLogin() throws Exception {
        answers.put("POST api/rest/common/session/third", ok(USER));
        System.setProperty(OneKeyLoginSdk.PROPERTY, "13800000000");
        // requireLogin starts an intermediate activity; once it settles, that activity launches
        // the one-key page opened next.
        UserSession.requireLogin(app);
        open(next());
        settle();
        Activity page = open(next());
        View decor = page.getWindow().getDecorView();
        withText(decor, "一键登录").performClick();
        // Without the check box ticked, one-key login is refused with this toast; null text then
        // finds and ticks that check box.
        assertEquals("请先同意并勾选《用户协议》《隐私政策》", toast());
        withText(decor, null).performClick();
        withText(decor, "一键登录").performClick();
        settle();
        // One-key login sends "onekey:" plus the number from the system property as access_token
        // to the third-party session endpoint.
        assertTrue(request("POST", "common/session/third").getBody().readUtf8().contains("\"access_token\":\"onekey:13800000000\""));
        assertEquals("tk", UserSession.getAccessToken());
        assertTrue(page.isFinishing());
        assertNext(MainActivity.class);

        // Same route with the session cleared, to check that the page's code-login link opens
        // LoginActivity.
        UserSession.clearUserInfo();
        UserSession.requireLogin(app);
        open(next());
        settle();
        page = open(next());
        page.findViewById(R.id.tv_verification_code_login).performClick();
        assertNext(LoginActivity.class);

        // With no number available, the intermediate step skips the one-key page and goes straight
        // to LoginActivity carrying login_first.
        System.clearProperty(OneKeyLoginSdk.PROPERTY);
        UserSession.requireLogin(app);
        open(next());
        settle();
        Intent sms = next();
        assertEquals(LoginActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("请先登录", sms.getStringExtra("login_first"));
    }

    @Test
    public void weChatLoginBindsPhone() throws Exception {
        // bind_phone true means the WeChat login still needs a phone, so no session may be stored
        // yet.
        answers.put("POST api/rest/common/session/third", ok("{\"bind_phone\":true}"));
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.binding.agreeCheckBox.setChecked(true);
        // With WeChat absent the app only toasts; the test then plays WeChat's side and delivers
        // an auth reply itself.
        login.binding.wechatLoginText.performClick();
        assertEquals("系统监测到您未安装微信", toast());

        // WeChat's part: its answer to the auth request reaches WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // The wrapper reports WeChat's package name so the message is sent as if from WeChat; the
        // resulting WXEntryActivity intent is opened next.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        open(next());
        settle();
        // The auth code from the reply is posted as access_token.
        assertTrue(request("POST", "common/session/third").getBody().readUtf8().contains("\"access_token\":\"wxcode\""));
        BindPhoneActivity bind = open(next());
        assertNull(UserSession.loadUserInfo());

        answers.put("POST api/rest/common/session/third", ok(USER));
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000000");
        bind.findViewById(R.id.tv_identify_code).performClick();
        settle();
        // Consumes the send-code request so the next search starts after it.
        request("GET", "common/session/sms");
        ((EditText) bind.findViewById(R.id.et_identify_code)).setText("123456");
        bind.findViewById(R.id.tv_bind).performClick();
        settle();
        String body = request("POST", "common/session/third").getBody().readUtf8();
        // The second third-party call must carry the phone and the code together; this time it
        // answers with USER, so the session is stored.
        assertTrue(body.contains("\"tel\":\"13800000000\"") && body.contains("\"ticket\":\"123456\""));
        assertEquals(7, UserSession.getUid());
        assertNext(MainActivity.class);
        // Both the bind page and the earlier login page close once login completes.
        assertTrue(bind.isFinishing() && login.isFinishing());
    }

    @Test
    public void logoutFromSettingsAndFromAnotherDevice() throws Exception {
        TestSupport.login(7, "tk");
        SettingActivity setting = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        setting.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        // Confirming logout sends DELETE auth/session, then clears the session and opens
        // LoginActivity.
        request("DELETE", "auth/session");
        assertFalse(UserSession.isLoggedIn());
        assertNext(LoginActivity.class);

        // the server ends the session: every answer is 401
        TestSupport.login(7, "tk");
        // The catch-all makes every call MainActivity sends fail with 401.
        answers.put("*", error(401, "登录已失效，请重新登录"));
        open(MainActivity.class, new Intent(app, MainActivity.class));
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(withText(d.getWindow().getDecorView(), "账号被其他设备登录"));
        d.findViewById(R.id.tv_confirm).performClick();
        assertFalse(UserSession.isLoggedIn());
        Intent i;
        // Other activities may have been queued first, so intents are skipped until LoginActivity;
        // if the queue empties, i is null and the assert fails.
        while ((i = next()) != null && !LoginActivity.class.getName().equals(i.getComponent().getClassName())) { }
        assertNotNull(i);
    }

    @Test
    public void accountDeletionAsksThenDeletes() throws Exception {
        TestSupport.login(7, "tk");
        SettingActivity setting = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        setting.findViewById(R.id.cs_delete_account).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling must send nothing, as the zero request count shows.
        confirm.findViewById(R.id.tv_cancel).performClick();
        settle();
        assertEquals(0, server.getRequestCount());
        setting.findViewById(R.id.cs_delete_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        // Confirming sends DELETE auth/user with type 1.
        assertEquals("1", request("DELETE", "auth/user").getRequestUrl().queryParameter("type"));
        // the account goes 15 days later: the session stays
        assertTrue(UserSession.isLoggedIn());
    }
}
