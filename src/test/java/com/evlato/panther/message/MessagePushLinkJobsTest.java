/*
 * Robolectric tests that drive the message center, push-message handling, deep-link routing and
 * request signing against a MockWebServer started fresh for each test. setUp logs in as uid 7 with
 * token "tk", clears the current circle and registers the test on the default EventBus, so onEvent
 * collects every RefreshEvent into events; tearDown undoes each of these. Each test either
 * enqueues responses in the exact order the screens ask for them or installs a Dispatcher that
 * answers by path. It then reads requests back with take() and asserts on paths, query parameters
 * and visible views, with helpers that lay the window out, synthesise drags and search view trees.
 */
package com.evlato.panther.message;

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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.event.RefreshEvent;
import app.net.ApiParams;
import app.routing.DeepLinkHandler;
import app.session.AppState;
import app.session.CurrentCircle;
import app.session.DeviceIds;
import app.session.UserSession;

import cn.weli.common.KeyValue;

import com.bun.supplier.IdSupplier;
import com.evlato.panther.R;
import com.evlato.panther.TestSupport;
import com.evlato.panther.WebViewActivity;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.CircleListBean;
import com.evlato.panther.circle.CircleInviteActivity;
import com.evlato.panther.circle.CircleManageActivity;
import com.evlato.panther.main.MainActivity;
import com.evlato.panther.mine.VipPaymentActivity;
import com.evlato.panther.push.PushIntentService;
import com.evlato.panther.splash.SplashActivity;
import com.evlato.panther.splash.SplashGuideActivity;
import com.evlato.panther.utils.MiitDeviceHelper;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

/** Message center, push messages and their taps, deep links, device ids and the signed common params. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushLinkJobsTest {
    /**
     * Notice row reused by two tests: id 1 in circle 5 from relate_uid 9 with join state
     * UNPROCESS. The agree test expects the join POST to target circle 5 with invite_uid 9, taken
     * from these fields.
     */
    private static final String INVITE = "{\"id\":1,\"circle_id\":5,\"relate_uid\":9,\"title\":\"家族邀请\",\"content\":\"A 邀请你加入\","
            + "\"btn_txt\":\"加入\",\"extend_notice\":{\"process_of_join_group\":\"UNPROCESS\"}}";
    /**
     * Created in setUp and shut down in tearDown, so responses queued by one test never reach
     * another.
     */
    private MockWebServer server;
    /**
     * Filled only by onEvent; JUnit builds a new instance per test method, so each test starts
     * with an empty list.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(7, "tk");
        // Tests start with no current circle, so circle-dependent deep links resolve to nothing
        // unless a test sets one.
        CurrentCircle.setCurrentCircle(null);
        // Registration must precede any screen action, or the RefreshEvent sent after a join would
        // go unseen and events would stay empty.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering first keeps late events from this test's screens out of events once the
        // session and circle are reset.
        EventBus.getDefault().unregister(this);
        UserSession.clearUserInfo();
        CurrentCircle.setCurrentCircle(null);
        server.shutdown();
    }

    /**
     * EventBus calls this for each posted RefreshEvent; messageCenterAgreesJoinRequest expects
     * exactly one after a successful join.
     */
    @Subscribe
    public void onEvent(RefreshEvent event) {
        events.add(event);
    }

    @Test
    public void messageCenterAgreesJoinRequest() throws Exception {
        // MockWebServer hands queued responses out in order: first page 1 with two notices and
        // has_next false, then the "ok" answer to the join POST.
        server.enqueue(ok("{\"content\":[" + INVITE + ",{\"id\":2,\"title\":\"守护提醒\",\"content\":\"到达 家\"}],\"has_next\":false}"));
        server.enqueue(ok("\"ok\""));
        RecyclerView list = openMessageCenter();
        // The list has two children only because openMessageCenter laid the window out; an
        // unmeasured RecyclerView binds no rows.
        assertEquals(2, list.getChildCount());
        assertEquals("守护提醒", text(list.getChildAt(1), R.id.tv_title));
        HttpUrl get = take().getRequestUrl();
        assertEquals("/panther/api/rest/auth/notice", get.encodedPath());
        assertEquals("1", get.queryParameter("page"));
        // The list fetch asks with red_point 0; mainShowsRedPoint... relies on exactly this value
        // to clear its unread flag.
        assertEquals("0", get.queryParameter("red_point"));

        View row = list.getChildAt(0);
        // Join only opens a confirmation dialog; the request is sent on its confirm, and settle
        // lets the async answer arrive before the row is checked.
        row.findViewById(R.id.btn_join).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();
        RecordedRequest join = take();
        assertEquals("POST", join.getMethod());
        assertEquals("/panther/api/rest/auth/circle/5/member", join.getRequestUrl().encodedPath());
        assertEquals("9", join.getRequestUrl().queryParameter("invite_uid"));
        // The row is updated in place after the "ok" answer: the label changes, the join button
        // hides and one RefreshEvent is posted.
        assertEquals("已同意", text(row, R.id.tv_button));
        assertEquals(View.GONE, row.findViewById(R.id.btn_join).getVisibility());
        assertEquals(1, events.size());
    }

    @Test
    public void messageListPagesRefreshesAndShowsEmptyOrError() throws Exception {
        // Four responses in call order: first page with has_next true, the load-more page, a
        // refresh returning empty content, and a second refresh failing with 500.
        server.enqueue(ok("{\"content\":[" + INVITE + "],\"has_next\":true}"));
        server.enqueue(ok("{\"content\":[{\"id\":2,\"title\":\"守护提醒\"}],\"has_next\":false}"));
        server.enqueue(ok("{\"content\":[],\"has_next\":false}"));
        server.enqueue(error(500, "服务繁忙"));
        RecyclerView list = openMessageCenter();
        ViewGroup refresh = (ViewGroup) list.getParent();
        // Dragging up 300 from near the bottom asks for more; page 2 is appended to give 2 items.
        drag(refresh, -300);
        assertEquals(2, list.getAdapter().getItemCount());
        // Discards the page-1 request so that the next take returns the page-2 request.
        take();
        assertEquals("2", take().getRequestUrl().queryParameter("page"));

        // Pull-down refresh goes back to page 1, and the empty content replaces the adapter data,
        // so the empty-state text is shown.
        drag(refresh, 300);
        assertEquals("1", take().getRequestUrl().queryParameter("page"));
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertTrue(shows(list, "暂无数据"));

        // The failing refresh surfaces the error response's message as a toast.
        drag(refresh, 300);
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushMessageShowsANotificationWhoseTapOpensThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Answers every request regardless of order: paths ending in /circle get an empty array
        // and everything else gets null, so MainActivity's startup calls all succeed.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return ok(r.getRequestUrl().encodedPath().endsWith("/circle") ? "[]" : "null");
            }
        });
        // The alias is set on the stored user and saved back through setUserInfo before
        // MainActivity starts.
        UserSession.userInfo.user_info.gt_alias = "u7";
        UserSession.setUserInfo(UserSession.userInfo);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        while (shadowOf(app).getNextStartedService() != null) ;
        // the push cloud's part: each message goes to the intent service main registered, which the system starts
        String[] payloads = {"{\"t\":\"守护提醒\",\"d\":\"妈妈 到达了 家\",\"u\":\"panther://message/center\"}",
                "{\"d\":\"家人位置\",\"u\":\"panther://main?pos=2\"}", "{\"u\":\"panther://message/center\",\"a\":6}", "not json"};
        // Each payload goes through PushManager.deliver, which must queue a start of the push
        // intent service. The loop builds that service from the queued intent and runs one command
        // with start id i. The payloads are title, text and link; text with a pos link; a link
        // with a=6; and text that isn't JSON.
        for (int i = 0; i < payloads.length; i++) {
            assertTrue(PushManager.getInstance().deliver(app, payloads[i].getBytes(StandardCharsets.UTF_8), "t" + i, "m" + i));
            Robolectric.buildService(PushIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, i);
        }
        // a = 6 and an unreadable payload show nothing
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only the first two payloads may produce notifications.
        assertEquals(2, shown.size());

        // Each tap is replayed as a SplashActivity started with the notification's saved content
        // intent. Privacy agreement and permissions are set first, as in the cold-start test, and
        // earlier activity starts are drained so only the pages from these taps are read.
        KeyValue.put("AGREE_PRIVACY", true);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        List<String> pages = new ArrayList<>();
        for (Notification n : shown) {
            Robolectric.buildActivity(SplashActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
            // Two seconds of main-looper time let the splash's delayed step run before the started
            // page is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent page = shadowOf(app).getNextStartedActivity();
            pages.add(page.getComponent().getShortClassName() + " " + page.getIntExtra("position", -1));
        }
        // Sorted so the check does not depend on notification order: the pos=2 link opens
        // MainActivity at position 2, and the message-center link carries no position (-1).
        Collections.sort(pages);
        assertEquals("[.main.MainActivity 2, .message.MessageCenterActivity -1]", pages.toString());
    }

    @Test
    public void deepLinkFromColdStartThroughSplash() throws Exception {
        KeyValue.put("AGREE_PRIVACY", true);
        // One null answer queued for each of the two requests the splash makes on this run.
        server.enqueue(ok("null"));
        server.enqueue(ok("null"));
        // The link has no fid, so the payment page is expected to receive current circle 5 as its
        // bean.
        CurrentCircle.setCurrentCircle(circle(5));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // A VIEW intent with the payment link, plus the startActivityWhenFinis extra under exactly
        // that key.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("panther://payment")).putExtra("startActivityWhenFinis", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VipPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.<CircleInfoBean>getParcelableExtra("bean").id);
        // The splash finishes itself after handing off to the routed page.
        assertTrue(splash.isFinishing());

        // the start flag alone, with no link or push content, takes the direct launch's way
        server.enqueue(ok("null"));
        server.enqueue(ok("null"));
        // The same extra without data or push content is expected to reach SplashGuideActivity.
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("startActivityWhenFinis", 1)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SplashGuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkRoutes() {
        Application app = RuntimeEnvironment.getApplication();
        // The pos query parameter becomes the int extra position; an http(s) link goes to
        // WebViewActivity as webUrl.
        assertEquals(2, route("panther://main?pos=2", MainActivity.class).getIntExtra("position", -1));
        assertEquals("https://example.com/a", route("https://example.com/a", WebViewActivity.class).getStringExtra("webUrl"));
        // no current circle: the circle pages are known but nothing opens
        Intent none = new Intent();
        // resolveLink returns true for a known link even when it cannot fill the intent.
        // family/details needs a current circle, so the component stays null.
        assertTrue(DeepLinkHandler.resolveLink(app, "panther://family/details", none));
        assertNull(none.getComponent());
        // An unknown panther path is reported as unresolved.
        assertFalse(DeepLinkHandler.resolveLink(app, "panther://unknown", new Intent()));
        // openLink starts the page itself; setting/details opens the system application-details
        // screen.
        assertTrue(DeepLinkHandler.openLink(app, "panther://setting/details"));
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        CurrentCircle.setCurrentCircle(circle(5));
        CircleListBean mine = new CircleListBean();
        mine.content = new ArrayList<>(java.util.Arrays.asList(circle(5), circle(6)));
        AppState.saveMineCircleList(mine);
        // fid=6 picks circle 6 from the saved list of the user's circles rather than current
        // circle 5.
        assertEquals(6, route("panther://payment?fid=6", VipPaymentActivity.class).<CircleInfoBean>getParcelableExtra("bean").id);
        // family/details passes the current circle's id as a long extra, while family/manage
        // passes the whole bean.
        assertEquals(5, route("panther://family/details", CircleInviteActivity.class).getLongExtra("id", 0));
        assertEquals(5, route("panther://family/manage", CircleManageActivity.class).<CircleInfoBean>getParcelableExtra("bean").id);
        route("panther://message/center", MessageCenterActivity.class);
    }

    @Test
    public void deviceIdsKeptAndEveryRequestSigned() throws Exception {
        // The IMSI read here is expected back unchanged from the file copy that DeviceIds keeps.
        String imsi = DeviceIds.getUserImsi(RuntimeEnvironment.getApplication());
        // Simulates the device-id helper's callback reporting support with two ids, which
        // DeviceIds then returns and requests carry.
        MiitDeviceHelper.getInstance().OnSupport(true, new IdSupplier() {
            public String getOAID() {
                return "oaid-1";
            }

            public String getAAID() {
                return "aaid-1";
            }
        });
        assertEquals(imsi, DeviceIds.getImsiFromFile());
        assertEquals("oaid-1", DeviceIds.getOaid());

        server.enqueue(ok("{\"content\":[],\"has_next\":false,\"red_point\":false}"));
        // A no-op callback is used; only the outgoing URL is checked.
        app.message.api.MessageApi.fetchMessages(1, 1, new cn.weli.common.net.callback.ApiCallbackAdapter<>());
        HttpUrl url = take().getRequestUrl();
        Map<String, Object> sent = new HashMap<>();
        // Copies every query parameter into a map. app_sign is then removed, because the sign is
        // computed over the other parameters and must match ApiParams.computeSign on them.
        for (String name : url.queryParameterNames()) {
            sent.put(name, url.queryParameter(name));
        }
        assertEquals("oaid-1", sent.get("oaid"));
        assertEquals("aaid-1", sent.get("aaid"));
        assertEquals("tk", sent.get("auth_token"));
        assertEquals(DeviceIds.getDeviceHash(RuntimeEnvironment.getApplication()), sent.get("devid"));
        Object sign = sent.remove("app_sign");
        assertEquals(ApiParams.computeSign(sent), sign);
    }

    @Test
    public void mainShowsRedPointUntilMessagesAreReadAndRefreshesOnEvent() throws Exception {
        List<String> asked = new ArrayList<>();
        // A one-element array, so the dispatcher's inner class can change the flag.
        boolean[] unread = {true};
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String path = r.getRequestUrl().encodedPath();
                asked.add(path);
                if (path.endsWith("/notice")) {
                    boolean was = unread[0];
                    // The flag stays true only while each notice request asks with red_point=1.
                    // The first with any other value, such as the message center's 0, clears it
                    // for good, and the answer reports the value as it was before this request.
                    unread[0] &= "1".equals(r.getRequestUrl().queryParameter("red_point"));
                    return ok("{\"content\":[],\"has_next\":false,\"red_point\":" + was + "}");
                }
                return path.endsWith("/user/7") ? ok("{\"uid\":7,\"nick_name\":\"me\"}") : ok(path.endsWith("/circle") ? "[]" : "null");
            }
        });
        // Opens main at tab position 2 and waits for its startup requests to be answered.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("position", 2)).setup();
        settle();
        View redPoint = main.get().findViewById(R.id.iv_red_point);
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        // The top-left icon only queues the message center's start. Robolectric does not run it,
        // so it is built separately right after, which sends the red_point=0 request.
        main.get().findViewById(R.id.iv_top_left).performClick();
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        openMessageCenter();
        // Pause then resume makes main ask again, now answered false, so the red point hides.
        main.pause().resume();
        settle();
        assertEquals(View.GONE, redPoint.getVisibility());

        // The log is cleared so that only requests caused by the RefreshEvent count; the profile
        // fetch for user 7 must be among them.
        asked.clear();
        EventBus.getDefault().post(new RefreshEvent());
        settle();
        assertTrue(asked.contains("/panther/api/rest/auth/user/7"));
    }

    /**
     * Waits up to 5 seconds for requests sent from background threads, and fails with "no request"
     * instead of blocking forever.
     */
    private RecordedRequest take() throws InterruptedException {
        RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request", r);
        return r;
    }

    /**
     * Builds the message center, lets its first request finish, finds the first RecyclerView in
     * the window, then lays the window out so the rows bind.
     */
    private RecyclerView openMessageCenter() throws Exception {
        Activity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        settle();
        RecyclerView list = find(a.getWindow().getDecorView(), RecyclerView.class);
        layout(a);
        return list;
    }

    /**
     * Measures and lays the whole window out at exactly 720x1280, giving the list a size so it
     * creates rows; drag repeats this after each gesture.
     */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** A finger drag over the list: positive pulls down (refresh), negative pulls up (more). */
    private static void drag(ViewGroup v, int dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        // A pull-down starts near the top (y 100) and a pull-up near the bottom (y 900), both
        // inside the 1280 height.
        float y = dy > 0 ? 100 : 900;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves split dy evenly. For dy -300 from 900 the finger passes 825, 750, 675 and
            // 600, and the up event lands at 600.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y + dy, 0));
        // settle lets the request started by the gesture be answered, and the new layout binds any
        // added rows. The cast requires the view's context to be an Activity.
        settle();
        layout((Activity) v.getContext());
    }

    /**
     * Depth-first and pre-order: returns v itself if it matches, otherwise the first match among
     * children in index order, or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // Counts only a TextView that isShown, meaning it and its ancestors are visible, with
        // exactly this text; contentEquals accepts any CharSequence type.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Resolves a link without starting anything and asserts that it was known and targets screen.
     * A resolved intent without a component fails here with a NullPointerException.
     */
    private static Intent route(String link, Class<?> screen) {
        Intent intent = new Intent();
        assertTrue(DeepLinkHandler.resolveLink(RuntimeEnvironment.getApplication(), link, intent));
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Built through Gson, with only id and name set.
     */
    private static CircleInfoBean circle(long id) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"家\"}", CircleInfoBean.class);
    }
}
