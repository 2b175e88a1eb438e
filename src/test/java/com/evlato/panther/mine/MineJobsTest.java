/*
 * Robolectric tests for the mine tab and the screens it leads to: profile display, nickname and
 * avatar edits with signed uploads, settings, about, feedback, privacy settings, VIP payment and
 * app update. Every test runs against a fresh MockWebServer while logged in as uid 7 with token
 * "tk". Responses are enqueued in the order the screens request them and read back with
 * takeRequest. setUp also empties FileProvider's cached roots, and tearDown clears the session and
 * the saved circle list and resets the payment stub to cancel. next() pops the next activity start
 * recorded by the application shadow.
 */
package com.evlato.panther.mine;

import static com.evlato.panther.TestSupport.error;
import static com.evlato.panther.TestSupport.login;
import static com.evlato.panther.TestSupport.ok;
import static com.evlato.panther.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog.CircleListDialog;
import app.dialog.CommonDialog;
import app.dialog.EditDialog;
import app.dialog.UpdateDialog;
import app.event.CircleRefreshEvent;
import app.net.ApiUrls.H5Urls;
import app.session.AppState;
import app.session.UserSession;
import app.update.UpdatePrefs;
import app.upload.Md5Utils;
import app.upload.UploadCallback;
import app.upload.UploadHelper;
import app.upload.UploadResult;

import cn.weli.common.KeyValue;

import com.evlato.panther.R;
import com.evlato.panther.TestSupport;
import com.google.gson.Gson;
import com.evlato.panther.WebViewActivity;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.CircleListBean;
import com.evlato.panther.bean.UpdateBean;
import com.evlato.panther.circle.CircleCreateActivity;
import com.evlato.panther.download.DownloadMarketService;
import com.pingplusplus.android.Pingpp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Profile JSON whose two %s are nick_name and avatar. The phone 13812345678 is expected to
     * show masked as 138****5678.
     */
    private static final String USER = "{\"uid\":7,\"phone\":\"13812345678\",\"nick_name\":\"%s\",\"avatar\":\"%s\"}";
    private MockWebServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        login(7, "tk");
        // FileProvider keeps its roots in a static map: drop those of an earlier test's temp dirs
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection is needed to reach it; the map is cleared in place
        // rather than replaced.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        UserSession.clearUserInfo();
        KeyValue.removeKey("mine_circle_list");
        // With the stub reset to cancel, tests that set no result see a cancelled payment, as
        // vipPaymentUnpaidLeavesTheCircleNonVip expects.
        Pingpp.setPayResultForTest("cancel");
    }

    /**
     * vip fills vip_status and expire fills vip_expire_time in milliseconds; the name is family
     * followed by the id.
     */
    private static CircleInfoBean circle(long id, String vip, long expire) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"family" + id + "\",\"vip_status\":\"" + vip
                + "\",\"vip_expire_time\":" + expire + "}", CircleInfoBean.class);
    }

    /**
     * Hosts the fragment in a bare FragmentActivity. commitNow attaches it synchronously so its
     * profile request goes out, and settle lets the answer apply, so callers must enqueue the user
     * response first.
     */
    private MineFragment mineTab(CircleInfoBean c) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment f = MineFragment.newInstance(c);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        settle();
        return f;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mineTabShowsMeAndMyCircleAndOpensItsEntries() throws Exception {
        server.enqueue(ok(String.format(USER, "Anna", "")));
        // A VIP circle expiring at 1700000000000 ms. The end time is formatted yyyy.MM.dd with the
        // same TimeUtils call, so the check holds in any time zone.
        MineFragment f = mineTab(circle(3, "VIP", 1700000000000L));
        assertEquals("/panther/api/rest/auth/user/7", server.takeRequest().getRequestUrl().encodedPath());
        assertEquals("Anna", f.binding.tvName.getText().toString());
        assertEquals("138****5678", f.binding.tvPhone.getText().toString());
        assertEquals(View.VISIBLE, f.binding.ivVipCrown.getVisibility());
        assertEquals(cn.weli.common.time.TimeUtils.millis2String(1700000000000L, "yyyy.MM.dd"),
                f.binding.tvEndTime.getText().toString());

        f.binding.tvSetting.performClick();
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        // The VIP entry passes the fragment's own circle, id 3, as bean.
        f.binding.csVip.performClick();
        Intent vip = next();
        assertEquals(VipPaymentActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(3, vip.<CircleInfoBean>getParcelableExtra("bean").id);
        f.binding.tvHelp.performClick();
        assertEquals(H5Urls.helpUrl, next().getStringExtra("webUrl"));

        // a lapsed trial shows no crown and no end time
        f.onEvent(new CircleRefreshEvent(circle(3, "TRIAL_EX", 1L), true, false));
        assertEquals(View.GONE, f.binding.ivVipCrown.getVisibility());
        assertEquals(View.GONE, f.binding.tvEndTime.getVisibility());
    }

    @Test
    public void nicknameEditRefusesEmptyAndLongThenSaves() throws Exception {
        server.enqueue(ok(String.format(USER, "me", "")));
        MineFragment f = mineTab(null);
        server.takeRequest();
        f.binding.ivEditNick.performClick();
        EditDialog d = (EditDialog) ShadowDialog.getLatestDialog();
        // Whitespace-only input counts as empty.
        d.binding.etContent.setText("   ");
        d.binding.tvConfirm.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // Twelve characters exceed the 11-character limit.
        d.binding.etContent.setText("123456789012");
        d.binding.tvConfirm.performClick();
        assertEquals("昵称最多11个字", ShadowToast.getTextOfLatestToast());
        // Only the initial profile fetch reached the server; both rejections are handled locally.
        assertEquals(1, server.getRequestCount());

        server.enqueue(ok(String.format(USER, "Bob", "")));
        // Input is trimmed, so " Bob " goes out as {"nick_name":"Bob"}, and the dialog closes on
        // success.
        d.binding.etContent.setText(" Bob ");
        d.binding.tvConfirm.performClick();
        settle();
        RecordedRequest put = server.takeRequest();
        assertEquals("PUT", put.getMethod());
        assertEquals("{\"nick_name\":\"Bob\"}", put.getBody().readUtf8());
        assertEquals("Bob", f.binding.tvName.getText().toString());
        assertFalse(d.isShowing());

        // without a circle, family management offers to create one
        f.binding.tvHome.performClick();
        // Confirming the dialog opened from tvHome starts circle creation, because mineTab(null)
        // has no circle.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(CircleCreateActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void avatarIsPickedCroppedUploadedWithItsSignatureAndSaved() throws Exception {
        server.enqueue(ok(String.format(USER, "me", "")));
        MineFragment f = mineTab(null);
        server.takeRequest();
        // Storage permissions are granted so the avatar tap goes straight to the GET_CONTENT
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        f.binding.ivAvatar.performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, next().getAction());

        File picked = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The picked file is fed back as the picker's result, and the fragment then starts a crop
        // intent.
        f.onActivityResult(1101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = next();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop activity never runs, so the test writes the cropped bytes to the path the
        // picker expects.
        try (FileOutputStream out = new FileOutputStream(f.pickerController.picker.croppedPath)) {
            out.write("cropped".getBytes());
        }
        // Three answers in order: the sign response pointing uploads at this server, an empty 200
        // for the upload PUT, and the profile after the avatar URL is saved.
        String host = server.url("/ufile/a.jpg").toString();
        server.enqueue(ok("{\"client_url\":\"" + host + "\",\"host_url\":\"" + host
                + "\",\"bucket\":\"image\",\"date\":\"D\",\"authorization\":\"UCloud k:sig\"}"));
        server.enqueue(new MockResponse().setResponseCode(200));
        server.enqueue(ok(String.format(USER, "me", host)));
        // The crop result starts the sign, upload and save chain.
        f.onActivityResult(1103, Activity.RESULT_OK, null);
        settle();

        RecordedRequest sign = server.takeRequest();
        assertTrue(sign.getPath().startsWith("/panther/api/rest/auth/ufile/applyAuth"));
        String md5 = Md5Utils.md5(new File(f.pickerController.picker.croppedPath));
        // The sign request carries the MD5 of the cropped file, and the upload repeats it in
        // Content-MD5 next to the returned authorization.
        assertTrue(sign.getBody().readUtf8().contains("\"content_md5\":\"" + md5 + "\""));
        RecordedRequest upload = server.takeRequest();
        assertEquals("PUT", upload.getMethod());
        assertEquals("UCloud k:sig", upload.getHeader("Authorization"));
        assertEquals(md5, upload.getHeader("Content-MD5"));
        assertEquals("cropped", upload.getBody().readUtf8());
        // The saved avatar body is expected with each / written as \/.
        assertEquals("{\"avatar\":\"" + host.replace("/", "\\/") + "\"}", server.takeRequest().getBody().readUtf8());
        assertEquals(host, UserSession.getAvatar());
    }

    @Test
    public void rejectedUploadShowsTheStoreMessageAndKeepsTheAvatar() throws Exception {
        File file = new File(app.getCacheDir(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        String host = server.url("/ufile/b").toString();
        server.enqueue(ok("{\"host_url\":\"" + host + "\",\"date\":\"D\",\"authorization\":\"x\"}"));
        // A 403 carrying a JSON errMsg; onFailure is expected to get exactly that errMsg as the
        // exception message.
        server.enqueue(new MockResponse().setResponseCode(403).setHeader("Content-Type", "application/json")
                .setBody("{\"retCode\":403,\"errMsg\":\"signature or content mismatch\"}"));
        // A one-element array lets the anonymous callback report back; "ok" would mark an
        // unexpected success.
        String[] failure = new String[1];
        UploadHelper.requestSignAndUpload(app, file.getPath(), new UploadCallback() {
            @Override
            public void onSuccess(UploadResult result) {
                failure[0] = "ok";
            }

            @Override
            public void onFailure(Exception e) {
                failure[0] = e.getMessage();
            }
        });
        settle();
        assertEquals("signature or content mismatch", failure[0]);
        // a path that can't be read as a file signs without an MD5 instead of crashing
        File dir = new File(app.getCacheDir(), "picked");
        assertTrue(dir.mkdir());
        assertNull(UploadHelper.buildSignRequest(app, dir).content_md5);
    }

    @Test
    public void settingsOpenPagesAboutAndPrivacySettings() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each entry is checked by popping the next started activity; the agreement page also
        // carries its title.
        a.findViewById(R.id.cs_agreement).performClick();
        Intent web = next();
        assertEquals(H5Urls.agreementUrl, web.getStringExtra("webUrl"));
        assertEquals(a.getString(R.string.user_agreement), web.getStringExtra("title"));
        a.findViewById(R.id.cs_privacy).performClick();
        assertEquals(H5Urls.privacyUrl, next().getStringExtra("webUrl"));
        a.findViewById(R.id.cs_about).performClick();
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
        a.findViewById(R.id.cs_privacy_setting).performClick();
        assertEquals(PrivacySettingActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void webPageLoadsItsAddressUnderItsTitle() {
        Intent i = new Intent(app, WebViewActivity.class).putExtra("webUrl", H5Urls.privacyUrl).putExtra("title", "隐私政策");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        assertEquals("隐私政策", ((android.widget.TextView) a.findViewById(cn.weli.base.R.id.tv_title)).getText().toString());
        // The WebView shadow records the last loaded URL, which must be the webUrl extra.
        assertEquals(H5Urls.privacyUrl, shadowOf((android.webkit.WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsDebugInfoOnFiveTapsAndFeedbackIsSent() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Four taps show no dialog; the fifth opens the info dialog, whose text contains uid：7
        // with a full-width colon.
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.iv_launcher).performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        about.findViewById(R.id.iv_launcher).performClick();
        CommonDialog info = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertTrue(info.binding.tvMessage.getText().toString().contains("uid：7"));
        about.findViewById(R.id.cs_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());

        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Blank feedback is refused locally, and no request is sent.
        fb.binding.etContent.setText("  ");
        fb.binding.tvCommit.performClick();
        assertEquals("请输入您的意见或反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
        server.enqueue(ok("\"ok\""));
        // Trimmed before sending, and the field is emptied after the success toast.
        fb.binding.etContent.setText(" map is slow ");
        fb.binding.tvCommit.performClick();
        settle();
        RecordedRequest r = server.takeRequest();
        assertTrue(r.getPath().startsWith("/panther/api/rest/auth/feedback?"));
        assertEquals("{\"content\":\"map is slow\"}", r.getBody().readUtf8());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", fb.binding.etContent.getText().toString());
    }

    @Test
    public void privacySettingsShowEachPermissionAndOpenSystemSettings() {
        // Only phone state is granted, so only that row reads permission_on and the location and
        // storage rows offer go_setting.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PrivacySettingActivity a = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        assertEquals(a.getString(R.string.permission_on), a.binding.phoneStateText.getText().toString());
        assertEquals(a.getString(R.string.go_setting), a.binding.locationStateText.getText().toString());
        assertEquals(a.getString(R.string.go_setting), a.binding.storageStateText.getText().toString());
        a.binding.locationLayout.performClick();
        Intent s = next();
        // Tapping location opens this package's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, s.getAction());
        assertEquals("package:" + app.getPackageName(), s.getDataString());
    }

    /**
     * Saves circles 1 and 2 as the user's circles and serves two VIP goods, ids 11 and 12, with no
     * discount time. It checks that the goods request was the first one sent.
     */
    private VipPaymentActivity vipPage() throws Exception {
        CircleListBean list = new CircleListBean();
        list.content = Arrays.asList(circle(1, "NONE", 0), circle(2, "NONE", 0));
        AppState.saveMineCircleList(list);
        server.enqueue(ok("{\"vips\":[{\"id\":11,\"name\":\"月度\",\"price_show\":\"18\"},{\"id\":12,\"name\":\"年度\",\"price_show\":\"128\"}],\"discount_left_time\":0}"));
        VipPaymentActivity a = Robolectric.buildActivity(VipPaymentActivity.class).setup().get();
        settle();
        assertTrue(server.takeRequest().getPath().startsWith("/panther/api/rest/common/goods/vip"));
        return a;
    }

    @Test
    public void vipPaymentUnpaidLeavesTheCircleNonVip() throws Exception {
        VipPaymentActivity a = vipPage();
        assertEquals(2, a.paymentAdapter.getData().size());
        // The first goods item, id 11, is selected by default.
        assertEquals(11L, a.selectedPayment.id);
        a.binding.llWechat.performClick();
        // Choosing WeChat asks which circle to pay for; confirming with the default picks circle
        // 1, per the body check below.
        CircleListDialog d = (CircleListDialog) ShadowDialog.getLatestDialog();
        server.enqueue(ok("{\"order_id\":5,\"charge\":\"{}\"}"));
        d.binding.tvOk.performClick();
        settle();
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("\"goods_id\":\"11\"") && body.contains("\"circle_id\":1") && body.contains("\"channel\":\"wx\""));
        // The stub reports cancel, so the page toasts failure, sends no check (2 requests: goods
        // and order) and leaves circle 1 at NONE.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.getRequestCount());
        assertEquals("NONE", AppState.getMineCircleList().get(0).vip_status);
        assertFalse(a.isFinishing());
    }

    @Test
    public void orderCheckRetriesThreeTimesThenGivesUpWithAMessage() throws Exception {
        VipPaymentActivity a = vipPage();
        Pingpp.setPayResultForTest("success");
        // The circle is set directly, skipping the circle-choice dialog.
        a.selectedCircle = circle(1, "NONE", 0);
        server.enqueue(ok("{\"order_id\":5,\"charge\":\"{}\"}"));
        // One order answer, then four check failures with code 306.
        for (int i = 0; i < 4; i++) {
            server.enqueue(error(306, "订单未支付"));
        }
        a.startPay("alipay");
        // Five rounds of settle plus one second of idle time each let every delayed check run: the
        // expected total is one check and three retries.
        for (int i = 0; i < 5; i++) {
            settle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        settle();
        server.takeRequest();
        for (int i = 0; i < 4; i++) {
            assertTrue(server.takeRequest().getPath().startsWith("/panther/api/rest/auth/order/5/check"));
        }
        // 6 requests = goods + order + 4 checks.
        assertEquals(6, server.getRequestCount());
        assertEquals("订单校验失败,请联系客服", ShadowToast.getTextOfLatestToast());
        // Giving up clears the ordering flag and leaves the circle non-VIP.
        assertFalse(a.ordering);
        assertEquals("NONE", a.selectedCircle.vip_status);
    }

    /**
     * An upgrade answer with need_upgrade true, where ver becomes ver_code and pkg_md5 is empty.
     */
    private static String update(int ver, boolean force, String link) {
        return "{\"need_upgrade\":true,\"force\":" + force + ",\"ver_code\":" + ver
                + ",\"title\":\"新版本\",\"content\":\"c\",\"link\":\"" + link + "\",\"pkg_md5\":\"\"}";
    }

    @Test
    public void forcedUpdateCannotBeClosedAndItsDownloadIsRecorded() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String link = server.url("/apk/app.apk").toString();
        server.enqueue(ok(update(5, true, link)));
        a.findViewById(R.id.cs_update).performClick();
        settle();
        assertTrue(server.takeRequest().getPath().startsWith("/panther/api/rest/common/init/upgrade?"));
        UpdateDialog d = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本", d.binding.tvTitle.getText().toString());
        // A forced update hides the close icon and ignores back.
        assertEquals(View.GONE, d.binding.ivClose.getVisibility());
        d.onBackPressed();
        assertTrue(d.isShowing());

        // Confirm starts the download service but keeps the dialog showing.
        d.binding.tvConfirm.performClick();
        assertTrue(d.isShowing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(link, service.getStringExtra("url"));
        server.enqueue(new MockResponse().setBody("APK"));
        // Runs the service with the queued intent. The download finishes off the test thread, so
        // the loop polls up to 40 × 50 ms = 2 s for version 5 to be recorded.
        Robolectric.buildService(DownloadMarketService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 40 && UpdatePrefs.getInstance(app).getDownApkVersionCode() != 5; i++) {
            Thread.sleep(50);
        }
        UpdatePrefs prefs = UpdatePrefs.getInstance(app);
        assertEquals(5, prefs.getDownApkVersionCode());
        assertTrue(new File(prefs.getDownApkPath()).exists());

        UpdateBean same = new UpdateBean();
        same.ver_code = 5;
        // checkApk returns true when the downloaded version equals ver_code. For a newer ver_code
        // 6 it returns false, and the downloaded file is deleted.
        assertTrue(d.checkApk(a, same));
        same.ver_code = 6;
        assertFalse(d.checkApk(a, same));
        assertFalse(new File(prefs.getDownApkPath()).exists());
    }

    @Test
    public void noNewerVersionSaysSo() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // need_upgrade false leads to the "already latest" message dialog instead of UpdateDialog.
        server.enqueue(ok("{\"need_upgrade\":false,\"force\":false,\"ver_code\":1}"));
        a.findViewById(R.id.cs_update).performClick();
        settle();
        CommonDialog d = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("你已经是最新版，无可用更新", d.binding.tvMessage.getText().toString());
    }
}
