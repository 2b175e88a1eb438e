/*
 * Robolectric tests of the location tab, the background LocationService and the track-history
 * screen, against a MockWebServer whose dispatcher answers from a map. Answers are keyed by method
 * and path with "/panther/" removed, optionally narrowed by "?tid=N"; unknown requests get the
 * body "null". setUp fixes the device position through the panther.location property, sets the
 * battery to 80 and logs in as 1001 with map ids 1 and 101. Tests open MainActivity or
 * TrackHistoryActivity, advance the main looper with later() and read requests back with sent(),
 * find() or fenceReports(); every controller is kept so tearDown can destroy it.
 */
package com.evlato.panther.location;

import static com.evlato.panther.TestSupport.ok;
import static com.evlato.panther.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.evlato.panther.R;
import com.evlato.panther.TestSupport;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.CircleMemberBean;
import com.evlato.panther.circle.CircleCreateActivity;
import com.evlato.panther.main.MainActivity;
import com.evlato.panther.mine.VipPaymentActivity;
import com.evlato.panther.service.LocationService;
import com.google.gson.Gson;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.session.AppState;
import app.session.UserSession;
import cn.weli.common.CommonGestureUtils;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    /**
     * ME is the logged-in user 1001 with tid 101; MOM is 1002 with tid 102, which routes her
     * latest-track lookups to the tid-keyed answer.
     */
    static final String ME = "{\"uid\":1001,\"nick_name\":\"me\",\"avatar\":\"\",\"amap_sid\":1,\"amap_tid\":101,\"lbs_share\":1,\"lbs_permission\":1}";
    static final String MOM = "{\"uid\":1002,\"nick_name\":\"mom\",\"avatar\":\"\",\"amap_sid\":1,\"amap_tid\":102,\"lbs_share\":1,\"lbs_permission\":1}";
    /**
     * Read on every request, so a test can change an answer mid-test and the next request sees it.
     */
    private final Map<String, String> answers = new HashMap<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf((BatteryManager) app.getSystemService(Application.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        // The tests read this position back as the user's own marker and as the first uploaded
        // track point.
        System.setProperty("panther.location", "30.2593,120.1512");
        TestSupport.login(1001, "tk");
        // Stored on the session so the service's track upload carries sid 1 and tid 101.
        UserSession.userInfo.user_info.amap_sid = 1;
        UserSession.userInfo.user_info.amap_tid = 101;
        UserSession.setUserInfo(UserSession.userInfo);
        // Zeroed through reflection so clicks from an earlier test do not count as recent; tests
        // also wait a second with later(1) before repeated taps.
        java.lang.reflect.Field click = CommonGestureUtils.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.set(null, 0L);
        answers.put("GET api/rest/auth/user/1001", ME);
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // GET /panther/stub/track/latest?sid=1&tid=102 is looked up as "GET
                // stub/track/latest?tid=102" first, then as "GET stub/track/latest", and otherwise
                // answered with "null".
                String path = r.getRequestUrl().encodedPath().substring("/panther/".length());
                String tid = r.getRequestUrl().queryParameter("tid");
                String data = answers.get(r.getMethod() + " " + path + (tid == null ? "" : "?tid=" + tid));
                return ok(data == null ? answers.getOrDefault(r.getMethod() + " " + path, "null") : data);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : controllers) {
            // Every activity is taken down before the server stops, so nothing it started keeps
            // sending requests between tests.
            c.pause().stop().destroy();
        }
        server.shutdown();
        UserSession.clearUserInfo();
        System.clearProperty("panther.location");
    }

    /** Takes the requests sent so far: the first starting with "METHOD path?query", or null. */
    private RecordedRequest sent(String start) throws InterruptedException {
        // Drains requests until none arrives within 10 ms and keeps the first whose "METHOD
        // path?query", with the prefix removed, starts with the given text; the rest are dropped,
        // so the next call sees only newer requests.
        RecordedRequest found = null;
        for (RecordedRequest r; (r = server.takeRequest(10, TimeUnit.MILLISECONDS)) != null; ) {
            if (found == null && (r.getMethod() + " " + r.getPath().substring("/panther/".length())).startsWith(start)) {
                found = r;
            }
        }
        return found;
    }

    private LocationFragment openMain(String circle, String members) throws Exception {
        // An empty circle gives "[]", meaning no circle.
        answers.put("GET api/rest/auth/circle", "[" + circle + "]");
        answers.put("GET api/rest/auth/circle/7/member", members);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class));
        controllers.add(c);
        c.setup();
        // Settled twice so that requests sent while handling the first round of replies also
        // finish.
        settle();
        settle();
        return (LocationFragment) c.get().locationFragment;
    }

    private static void later(int seconds) throws InterruptedException {
        // Moves the main looper's clock forward, running the delayed tasks that fall due, then
        // settles the network work they start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static View row(LocationFragment f, int position) {
        RecyclerView rv = f.binding.rvGroupMember;
        // AT_MOST with a 4000 height lets every row be laid out; position 0 is a header and the
        // user is at 1.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Marker markerAt(LocationFragment f, double lat, double lon) {
        for (Marker m : f.mapManager.getMap().getMapScreenMarkers()) {
            // The exact position alone is not enough; the z-index must be 10f as well, so other
            // markers at the same spot are ignored.
            if (m.getPosition().latitude == lat && m.getPosition().longitude == lon && m.getZIndex() == 10f) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void locationTabShowsMembersAtTheirLatestPositions() throws Exception {
        // Mom's fix is a minute old with battery "18"; the one reverse-geocode answer serves both
        // rows.
        answers.put("GET stub/track/latest?tid=102", "{\"lat\":30.2741,\"lng\":120.165,\"time\":" + (System.currentTimeMillis() - 60000) + ",\"battery\":\"18\"}");
        answers.put("GET stub/geocode/regeo", "{\"formattedAddress\":\"武林广场\"}");
        LocationFragment f = openMain("{\"id\":7,\"name\":\"家\",\"vip_status\":\"VIP\"}", "[" + ME + "," + MOM + "]");

        View mom = row(f, 2);
        assertEquals("mom", text(mom, R.id.member_name));
        assertEquals("武林广场", text(mom, R.id.member_action));
        assertEquals("18%", text(mom, R.id.progress));
        assertEquals("查看轨迹", text(mom, R.id.rl_history));
        // The user's own battery comes from BatteryManager, set to 80 in setUp.
        assertEquals("80%", text(row(f, 1), R.id.progress));
        assertEquals("武林广场", text(row(f, 1), R.id.member_action));
        assertNotNull(markerAt(f, 30.2741, 120.165));
        assertNotNull(markerAt(f, 30.2593, 120.1512));
        assertNotNull(sent("GET stub/track/latest?sid=1&tid=102"));

        later(1);
        mom.performClick();
        // Tapping a member centres the map on her at zoom 16.
        CameraPosition camera = f.mapManager.getMap().getCameraPosition();
        assertEquals(30.2741, camera.target.latitude, 1e-9);
        assertEquals(16f, camera.zoom, 0f);

        // a tap reloads the members only when they are 3 minutes old
        assertNull(sent("GET api/rest/auth/circle/7/member"));
        // With the last member load three minutes back, the next tap reloads members; the refresh
        // button reloads them again.
        AppState.setLastCircleMembersTime(System.currentTimeMillis() - 3 * 60 * 1000);
        later(1);
        mom.performClick();
        settle();
        assertNotNull(sent("GET api/rest/auth/circle/7/member"));
        f.headerBinding.ivRefreshBg.performClick();
        settle();
        assertNotNull(sent("GET api/rest/auth/circle/7/member"));

        later(1);
        row(f, 2).findViewById(R.id.rl_history).performClick();
        Intent history = started();
        assertEquals(TrackHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history screen gets mom as the "userinfo" extra.
        assertEquals(1002, ((CircleMemberBean) history.getParcelableExtra("userinfo")).uid);
    }

    @Test
    public void nonVipCircleHidesOthersAndSellsTheService() throws Exception {
        // In a NONE circle, mom's place is hidden behind a buy prompt, no marker is drawn for her
        // and her button opens the payment screen.
        answers.put("GET stub/track/latest?tid=102", "{\"lat\":30.2741,\"lng\":120.165,\"time\":1}");
        LocationFragment f = openMain("{\"id\":7,\"name\":\"家\",\"vip_status\":\"NONE\"}", "[" + ME + "," + MOM + "]");
        View mom = row(f, 2);
        assertEquals("购买服务会展示位置", text(mom, R.id.member_action));
        assertNull(markerAt(f, 30.2741, 120.165));
        assertEquals("去购买", text(mom, R.id.rl_history));
        later(1);
        mom.findViewById(R.id.rl_history).performClick();
        assertEquals(VipPaymentActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void membersShowAgainInTheTabsNewView() throws Exception {
        LocationFragment f = openMain("{\"id\":7,\"name\":\"家\",\"vip_status\":\"VIP\"}", "[" + ME + "," + MOM + "]");
        // Detach and attach rebuild the fragment's view; the member list must show again in that
        // new view.
        f.getParentFragmentManager().beginTransaction().detach(f).commitNow();
        f.getParentFragmentManager().beginTransaction().attach(f).commitNow();
        settle();
        assertEquals("me", text(row(f, 1), R.id.member_name));
    }

    @Test
    public void withoutCircleOnlyMeAndTheCreateOrJoinPrompts() throws Exception {
        // An empty circle list and a "null" member reply leave only the user, with create and join
        // shown, add hidden and the own marker still drawn.
        LocationFragment f = openMain("", "null");
        assertEquals(1, f.adapter.getData().size());
        assertEquals("me", text(row(f, 1), R.id.member_name));
        assertEquals(View.VISIBLE, f.footerBinding.tvCreateGroup.getVisibility());
        assertEquals(View.VISIBLE, f.footerBinding.tvJoinGroup.getVisibility());
        assertEquals(View.GONE, f.footerBinding.ivAddGroupMember.getVisibility());
        assertNotNull(markerAt(f, 30.2593, 120.1512));
        f.footerBinding.tvCreateGroup.performClick();
        assertEquals(CircleCreateActivity.class.getName(), started().getComponent().getClassName());
        f.footerBinding.tvJoinGroup.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void locationServiceTracksReportsAndWatchesFences() throws Exception {
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        // A real service instance is bound, so the app's bind reaches this service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), service.onBind(null));
        // The current fix at 30.2593 is 0.0007° of latitude, about 78 m, from fence 5, well inside
        // its 200 m radius, so an "in" report is expected.
        answers.put("GET api/rest/auth/fence/access", "[{\"id\":5,\"status\":1,\"radius\":200,\"lat\":30.2600,\"lon\":120.1512}]");
        // The battery reply is a time one hour ahead; after it, no further battery report is
        // expected within the next minutes.
        answers.put("POST api/rest/auth/user/battery/report", "" + (System.currentTimeMillis() + 3600 * 1000));
        // the map tab is hidden: only the service locates
        openMain("{\"id\":7,\"name\":\"家\",\"vip_status\":\"VIP\"}", "[" + ME + "]").onPageInVisible();
        List<RecordedRequest> all = new ArrayList<>();
        // Two 61-second steps, collecting every request into one list for the find() checks below.
        for (int minute = 0; minute < 2; minute++) {
            later(61);
            for (RecordedRequest r; (r = server.takeRequest(10, TimeUnit.MILLISECONDS)) != null; ) {
                all.add(r);
            }
        }
        assertEquals("{\"lbs_permission\":1}", find(all, "PUT api/rest/auth/user/report").getBody().readUtf8());
        assertEquals("80", find(all, "POST api/rest/auth/user/battery/report").getRequestUrl().queryParameter("battery"));
        String points = find(all, "POST stub/track/points").getBody().readUtf8();
        assertTrue(points, points.startsWith("{\"sid\":1,\"tid\":101,\"points\":[{\"lat\":30.2593,\"lng\":120.1512"));
        assertTrue(points, points.contains("\"battery\":\"80\""));
        // entering and leaving the fence are reported once each, at the service's fix; the battery is not due again
        assertEquals("in", find(all, "POST api/rest/auth/fence/access").getRequestUrl().queryParameter("action"));
        // 30.2741 lies about 1.6 km north of the fence, so the next fix reports "out" with this
        // latitude.
        System.setProperty("panther.location", "30.2741,120.165");
        later(61);
        okhttp3.HttpUrl out = sent("POST api/rest/auth/fence/access").getRequestUrl();
        assertEquals("out", out.queryParameter("action"));
        assertEquals("30.2741", out.queryParameter("lat"));
        // One more minute at the same spot sends neither a repeat fence report nor a battery
        // report.
        later(61);
        assertNull(sent("POST api/rest/auth/fence/access"));
        assertNull(sent("POST api/rest/auth/user/battery/report"));

        // a place added later replaces the list watched: entering it is reported, the old one is no longer watched
        answers.put("GET api/rest/auth/fence/access", "[{\"id\":6,\"status\":1,\"radius\":200,\"lat\":30.2741,\"lon\":120.165}]");
        // The change event makes the service fetch the fence list again, so fence 6, at the
        // current spot, is entered on the next fix.
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.event.FenceChangedEvent());
        settle();
        later(61);
        assertEquals("[6 in]", fenceReports().toString());
        System.setProperty("panther.location", "30.2593,120.1512");
        later(61);
        // Moving back to 30.2593 would be inside fence 5 again; seeing only "6 out" shows fence 5
        // is no longer watched.
        assertEquals("[6 out]", fenceReports().toString());
    }

    /** The fence reports sent so far, as "fence_id action". */
    private List<String> fenceReports() throws InterruptedException {
        // Drains every request that has arrived and keeps only fence reports; unlike sent(), it
        // matches on the full path with the prefix.
        List<String> reports = new ArrayList<>();
        for (RecordedRequest r; (r = server.takeRequest(10, TimeUnit.MILLISECONDS)) != null; ) {
            if ((r.getMethod() + " " + r.getPath()).startsWith("POST /panther/api/rest/auth/fence/access")) {
                reports.add(r.getRequestUrl().queryParameter("fence_id") + " " + r.getRequestUrl().queryParameter("action"));
            }
        }
        return reports;
    }

    private static RecordedRequest find(List<RecordedRequest> all, String start) {
        // Searches an already drained list and fails with the missing prefix when no request
        // matches.
        for (RecordedRequest r : all) {
            if ((r.getMethod() + " " + r.getPath().substring("/panther/".length())).startsWith(start)) {
                return r;
            }
        }
        throw new AssertionError("not sent: " + start);
    }

    private Activity openHistory(String vip, long createTime, String points) throws Exception {
        // Every history query gets these points. The member is mom with the given create_time,
        // which the screen uses as the earliest day it will show.
        answers.put("GET stub/track/history", points);
        CircleInfoBean circle = new Gson().fromJson("{\"id\":7,\"vip_status\":\"" + vip + "\"}", CircleInfoBean.class);
        CircleMemberBean member = new Gson().fromJson(MOM, CircleMemberBean.class);
        member.create_time = createTime;
        Intent intent = new Intent(app, TrackHistoryActivity.class).putExtra("userinfo", member).putExtra("circleInfoBean", circle);
        ActivityController<TrackHistoryActivity> c = Robolectric.buildActivity(TrackHistoryActivity.class, intent);
        controllers.add(c);
        c.setup();
        settle();
        return c.get();
    }

    @Test
    public void trackHistoryDrawsTheDaysRoute() throws Exception {
        long now = System.currentTimeMillis();
        // The (0,0) point is dropped, so the route has 3 points, starting at 30.25 and ending at
        // 30.27.
        Activity a = openHistory("VIP", now, "[{\"lat\":30.25,\"lng\":120.15,\"time\":" + (now - 7200000) + "},"
                + "{\"lat\":0,\"lng\":0,\"time\":" + (now - 5000000) + "},{\"lat\":30.26,\"lng\":120.16,\"time\":" + (now - 3600000) + "},"
                + "{\"lat\":30.27,\"lng\":120.17,\"time\":" + (now - 60000) + "}]");
        assertEquals("mom的轨迹", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        RecordedRequest query = sent("GET stub/track/history");
        assertEquals("102", query.getRequestUrl().queryParameter("tid"));
        // start is compared in whole seconds against today's midnight in milliseconds, so the
        // first query covers the current day.
        assertEquals(midnight.getTimeInMillis() / 1000, Long.parseLong(query.getRequestUrl().queryParameter("start")) / 1000);
        // The map view is the container's first child.
        AMap map = ((MapView) ((ViewGroup) a.findViewById(R.id.map_view_container)).getChildAt(0)).getMap();
        List<Polyline> lines = map.getPolylines();
        assertEquals(1, lines.size());
        assertEquals(3, lines.get(0).getPoints().size());
        int starts = 0, ends = 0;
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getIcon().getResId() == R.drawable.ic_location_start_point && m.getPosition().latitude == 30.25) starts++;
            if (m.getIcon().getResId() == R.drawable.ic_location_end_point && m.getPosition().latitude == 30.27) ends++;
        }
        assertEquals(1, starts);
        assertEquals(1, ends);

        // registered today: neither the next day nor the previous day is asked
        a.findViewById(R.id.tv_next_day).performClick();
        a.findViewById(R.id.tv_prev_day).performClick();
        settle();
        assertEquals("仅支持查询注册之后的轨迹", ShadowToast.getTextOfLatestToast());
        assertNull(sent("GET stub/track/history"));
    }

    @Test
    public void trackHistoryOfOtherDaysAsksNonVipToPay() throws Exception {
        Activity a = openHistory("NONE", 0, "[]");
        // With a create time of 0 and no points, the screen shows the toast for a day without a
        // run; sent() drains that first query.
        assertEquals("当天未运行，无法查询到轨迹", ShadowToast.getTextOfLatestToast());
        sent("GET stub/track/history");
        // For a NONE circle, going back a day opens a pay dialog, its confirm opens the payment
        // screen, and no new history query is sent.
        a.findViewById(R.id.tv_prev_day).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals(VipPaymentActivity.class.getName(), started().getComponent().getClassName());
        settle();
        assertNull(sent("GET stub/track/history"));
    }
}
