/*
 * Robolectric tests that drive the fence screens end to end against a MockWebServer: the fence
 * list fragment, the add-fence form, the map location picker, the notice list and the notice
 * setting screen. Each test queues a canned reply with ok(...) before the action that sends the
 * request. It then runs settle() so the call and its callback finish, and takes the recorded
 * request to check its method, path or body. setUp logs in as user 1 and registers the test on the
 * default EventBus so FenceChangedEvent posts land in events; tearDown undoes both and stops the
 * server.
 */
package com.evlato.panther.defend;

import static com.evlato.panther.TestSupport.ok;
import static com.evlato.panther.TestSupport.settle;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ImageDialog;
import app.dialog.VipInterceptDialog;
import app.event.FenceChangedEvent;
import app.session.AppState;
import app.session.UserSession;

import cn.weli.common.KeyValue;

import com.evlato.panther.R;
import com.evlato.panther.TestSupport;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.FenceBean;
import com.evlato.panther.service.ILocationService;
import com.evlato.panther.service.LocationService;
import com.evlato.panther.splash.SplashActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DefendJobsTest {
    /**
     * A one-circle fence list: a tip entry with id 0 whose fence_list holds fence 5 of circle 7,
     * with status 1 and the remark shown in the row. The tests find the add-place row at adapter
     * position 1 and fence 5 at position 2.
     */
    static final String LIST = "[{\"id\":0,\"fence_tip\":\"添加地点\",\"fence_list\":"
            + "[{\"id\":5,\"circle_id\":7,\"address_remark_name\":\"家\",\"status\":1}]}]";
    /**
     * Two search hits with coordinates. The first, P2, is the one picked in the add and picker
     * tests, which is why its lat 30.2313 must reach the saved body.
     */
    static final String PLACES = "[{\"id\":\"P2\",\"name\":\"雷峰塔\",\"address\":\"南山路15号\",\"lat\":30.2313,\"lng\":120.1488},"
            + "{\"id\":\"P3\",\"name\":\"灵隐寺\",\"address\":\"法云弄1号\",\"lat\":30.2408,\"lng\":120.1011}]";

    MockWebServer server;
    /**
     * Collects every FenceChangedEvent posted while the test is registered; a save or delete is
     * expected to add exactly one.
     */
    final List<Object> events = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();

    @Subscribe
    public void onEvent(FenceChangedEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(1, "tk");
        // The default bus is a process-wide singleton, so this registration must be undone in
        // tearDown or later tests would keep a stale subscriber.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // Resets the session that TestSupport.login filled, so the next test logs in from a clean
        // state.
        UserSession.clearUserInfo();
        server.shutdown();
    }

    static CircleInfoBean circle(String vip) {
        // Circle 7 with the given vip_status; "TRIAL" passes the fragment's gate and "VIP_EX" hits
        // the VIP intercept dialog.
        return new Gson().fromJson("{\"id\":7,\"vip_status\":\"" + vip + "\"}", CircleInfoBean.class);
    }

    static FenceBean fence() {
        // Fence 5 of circle 7 with radius 100 and status 1; that radius later shows up as "start 5
        // 100" in the service log and as the picker's starting progress.
        FenceBean f = new FenceBean();
        f.id = 5;
        f.circle_id = 7;
        f.address_name = "灵隐寺";
        f.address_remark_name = "家";
        f.lat = 30.2408;
        f.lon = 120.1011;
        f.radius = 100;
        f.status = 1;
        return f;
    }

    static RecyclerView laidOut(RecyclerView rv) {
        // RecyclerView creates view holders only after measure and layout; an exact 1080x1920 pass
        // makes the first screenful of rows reachable without a real window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // Position is an adapter position, so header rows count; a position outside the laid-out
        // area gives a null holder and a NullPointerException here.
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    RecordedRequest request() throws InterruptedException {
        // Waits up to 5 seconds and returns null on timeout, so callers that read the result fail
        // with NullPointerException when nothing was sent.
        return server.takeRequest(5, SECONDS);
    }

    <T extends Activity> T start(Class<T> cls, FenceBean fence) {
        // Every screen gets the fence under "fenceBean" and a TRIAL circle under "circleInfoBean";
        // setup() runs the activity through create, start and resume.
        Intent i = new Intent(app, cls).putExtra("fenceBean", fence).putExtra("circleInfoBean", circle("TRIAL"));
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    DefendFragment defend(CircleInfoBean circle) throws Exception {
        // The reply is queued before the fragment is added, because commitNow attaches it and its
        // load starts right away.
        server.enqueue(ok(LIST));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DefendFragment f = DefendFragment.newInstance(circle);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        settle();
        // A null circle must still load, with circle_id=-1 in the query.
        assertTrue(request().getPath().contains("circle_id=" + (circle == null ? -1 : 7)));
        return f;
    }

    /** The list loads page 1 twice on opening: autoRefreshAnim calls onRefresh, then setupViews loads. */
    FenceNoticeListActivity openList(String firstPage) throws Exception {
        // Two identical replies for the double load; the second request is taken and dropped so
        // later request() calls see only the test's own requests.
        server.enqueue(ok(firstPage));
        server.enqueue(ok(firstPage));
        FenceNoticeListActivity a = start(FenceNoticeListActivity.class, fence());
        settle();
        assertTrue(request().getPath().contains("page=1"));
        request();
        return a;
    }

    static String nextStarted(Activity a) {
        // Each call consumes one started intent and returns its class name, or null when nothing
        // was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void defendTabListsFencesAndSwitchesTheReminder() throws Exception {
        DefendFragment f = defend(circle("TRIAL"));
        RecyclerView rv = f.binding.rvFence;
        // Row 2 is fence 5, and its tv_state shows the remark name.
        View fenceRow = row(rv, 2);
        assertEquals("家", ((TextView) fenceRow.findViewById(R.id.tv_state)).getText().toString());
        // The reply is queued before the click; the toggle then sends a PUT flipping status from 1
        // to 0, shows the closed toast and updates the item in place.
        server.enqueue(ok("\"ok\""));
        fenceRow.findViewById(R.id.iv_notice_status).performClick();
        settle();
        RecordedRequest put = request();
        assertEquals("PUT", put.getMethod());
        assertTrue(put.getBody().readUtf8().contains("\"status\":0"));
        assertEquals("家族出入地点提醒已关闭", ShadowToast.getTextOfLatestToast());
        // Item index 1 is the fence drawn at adapter position 2, one place behind because position
        // 0 is not a list item.
        assertEquals(0, f.adapter.getItem(1).status);

        // Row 1 opens the add form and row 2 opens the fence's notice list; each nextStarted call
        // takes one intent in order.
        row(rv, 1).performClick();
        assertEquals(AddFenceActivity.class.getName(), nextStarted(f.getActivity()));
        row(rv, 2).performClick();
        assertEquals(FenceNoticeListActivity.class.getName(), nextStarted(f.getActivity()));
    }

    @Test
    public void defendListRebindsItsRowsAndComesBackWithANewView() throws Exception {
        DefendFragment f = defend(circle("TRIAL"));
        RecyclerView rv = f.binding.rvFence;
        // Without an item animator, the change below is applied at the next layout instead of
        // running as an animation, so row(...) sees the rebound view at once.
        rv.setItemAnimator(null);
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.iv_notice_status).getVisibility());
        // the place's row view, bound again as the first row, shows no buttons
        f.adapter.removeAt(0);
        f.adapter.notifyItemChanged(1);
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.iv_notice_status).getVisibility());

        // Detach destroys the fragment's view and attach builds a new one, which reloads the list;
        // LIST is queued for that load and the check reads through the new binding.
        server.enqueue(ok(LIST));
        f.getParentFragmentManager().beginTransaction().detach(f).commitNow();
        f.getParentFragmentManager().beginTransaction().attach(f).commitNow();
        settle();
        assertEquals("家", ((TextView) row(f.binding.rvFence, 2).findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void defendTapsStopWithoutCircleOrTrialOrVip() throws Exception {
        DefendFragment f = defend(null);
        // With no circle, the add row opens an ImageDialog and starts nothing.
        row(f.binding.rvFence, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog);
        assertNull(nextStarted(f.getActivity()));

        // The circle is swapped on the live fragment so the same row is tried under VIP_EX without
        // reloading; it now shows a VipInterceptDialog and still starts nothing.
        f.circleInfo = circle("VIP_EX");
        row(f.binding.rvFence, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipInterceptDialog);
        assertNull(nextStarted(f.getActivity()));
    }

    @Test
    public void addFenceFromASuggestionSavesItAndRefreshes() throws Exception {
        // the launch fetches the init info, whose radius is a new place's default
        KeyValue.put("AGREE_PRIVACY", true);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both init replies are queued and both requests taken, so the queue is empty before the
        // form's own calls.
        server.enqueue(ok("{\"radius\":200}"));
        server.enqueue(ok("{\"radius\":200}"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        request();
        request();
        // A bean with only fence_tip set, like the tip entry in LIST, carries no id, so saving
        // sends a POST instead of editing an existing fence.
        FenceBean tip = new FenceBean();
        tip.fence_tip = "添加地点";
        AddFenceActivity a = start(AddFenceActivity.class, tip);
        // PLACES must be queued before setText, because typing starts the tips search.
        server.enqueue(ok(PLACES));
        a.binding.etAddress.setText("雷峰");
        settle();
        assertTrue(request().getPath().contains("stub/search/tips"));
        // Picking suggestion 0 fills the address with P2's name and keeps its coordinates for the
        // save.
        row(a.binding.rvSuggestion, 0).performClick();
        assertEquals("雷峰塔", a.binding.etAddress.getText().toString());

        a.binding.etAddressRemark.setText("塔");
        server.enqueue(ok("{\"id\":9,\"circle_id\":7,\"address_name\":\"雷峰塔\"}"));
        a.binding.tvAddFence.performClick();
        settle();
        RecordedRequest post = request();
        assertEquals("POST", post.getMethod());
        String body = post.getBody().readUtf8();
        // lat comes from P2, radius 200 from the init reply since no radius was picked, the remark
        // is as typed, and circle_id 7 comes from the TRIAL circle.
        assertTrue(body, body.contains("\"lat\":30.2313") && body.contains("\"radius\":200")
                && body.contains("\"address_remark_name\":\"塔\"") && body.contains("\"circle_id\":7"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // A successful add posts one FenceChangedEvent, opens the notice list and finishes the
        // form.
        assertEquals(1, events.size());
        assertEquals(FenceNoticeListActivity.class.getName(), nextStarted(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void addFenceNeedsAddressRemarkAndPlace() throws Exception {
        AddFenceActivity a = start(AddFenceActivity.class, null);
        // Checks run in order: address first, then remark, then a chosen place.
        a.binding.tvAddFence.performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        // An empty search result leaves no place chosen, so the third click must send nothing: the
        // 300 ms wait returning null proves it, and the form stays open.
        server.enqueue(ok("[]"));
        a.binding.etAddress.setText("某地");
        settle();
        request();
        a.binding.tvAddFence.performClick();
        assertEquals("地点备注不能为空", ShadowToast.getTextOfLatestToast());
        a.binding.etAddressRemark.setText("塔");
        a.binding.tvAddFence.performClick();
        settle();
        assertNull(server.takeRequest(300, MILLISECONDS));
        assertFalse(a.isFinishing());
    }

    @Test
    public void selectLocationPicksAPlaceAndRadius() throws Exception {
        AddFenceActivity add = start(AddFenceActivity.class, fence());
        add.binding.tvSelectAddressFromMap.performClick();
        // The map button starts the picker for a result. That intent builds the picker here, and
        // its result is handed back later through receiveResult.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        server.enqueue(ok(PLACES));
        SelectLocationActivity s = Robolectric.buildActivity(SelectLocationActivity.class, pick).setup().get();
        settle();
        assertTrue(request().getPath().contains("stub/search/poi"));
        SeekBar bar = s.findViewById(R.id.seek_bar);
        // The bar starts at 70 for the fence's radius of 100, and progress 20 reads as 50m; the
        // test pins the progress-to-radius mapping only at these two points.
        assertEquals(70, bar.getProgress());
        row(s.findViewById(R.id.near_poi_recyclerview), 0).performClick();
        bar.setProgress(20);
        assertEquals("50m", ((TextView) s.findViewById(R.id.tv_radius)).getText().toString());
        s.findViewById(R.id.tv_action).performClick();

        shadowOf(add).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("雷峰塔", add.binding.etAddress.getText().toString());
        server.enqueue(ok("\"ok\""));
        add.binding.tvAddFence.performClick();
        settle();
        String body = request().getBody().readUtf8();
        // Editing keeps id 5, takes lat from P2 and radius 50 from the picker, and ends with
        // RESULT_OK instead of opening the list.
        assertTrue(body, body.contains("\"lat\":30.2313") && body.contains("\"radius\":50") && body.contains("\"id\":5"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void noticeListPagesAndPromptsForNotifications() throws Exception {
        // With notifications off, opening the list shows the ImageDialog prompt; confirming it
        // marks the prompt as shown in AppState.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        FenceNoticeListActivity a = openList("{\"content\":[{\"user_name\":\"爸爸\",\"content\":\"爸爸 到达了 家\"}]}");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ImageDialog && prompt.isShowing());
        prompt.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppState.isNotificationDialogShown());

        server.enqueue(ok("{\"content\":[{\"user_name\":\"妈妈\",\"content\":\"妈妈 离开了 家\"}]}"));
        // Loading more asks for page 2 and appends to the list; an empty page 3 is still requested
        // but adds nothing.
        a.onLoadMore();
        settle();
        assertTrue(request().getPath().contains("page=2"));
        assertEquals(2, a.noticeAdapter.getData().size());
        // Adapter position 1 holds the first item, so position 0 is a header.
        assertEquals("爸爸 到达了 家", ((TextView) row(a.contentBinding.recyclerview, 1).findViewById(R.id.tvContent)).getText());
        server.enqueue(ok("{\"content\":[]}"));
        a.onLoadMore();
        settle();
        assertTrue(request().getPath().contains("page=3"));
        assertEquals(2, a.noticeAdapter.getData().size());
        server.enqueue(ok("{\"content\":[{\"user_name\":\"妈妈\",\"content\":\"妈妈 到达了 家\"}]}"));
        // Refresh goes back to page 1 and replaces the data, leaving one item.
        a.onRefresh();
        settle();
        assertTrue(request().getPath().contains("page=1"));
        assertEquals(1, a.noticeAdapter.getData().size());
    }

    @Test
    public void noticeListActionSheetEditsAndDeletesThePlace() throws Exception {
        FenceNoticeListActivity a = openList("{\"content\":[]}");
        // ivMore opens an action sheet whose row 0 edits the place and row 1 deletes it.
        a.headerBinding.ivMore.performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview), 0).performClick();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AddFenceActivity.class.getName(), edit.getComponent().getClassName());
        FenceBean changed = fence();
        changed.address_name = "雷峰塔";
        server.enqueue(ok("\"ok\""));
        // The edited fence comes back under "data". The header shows the new address, and the
        // fence is sent with the changed address_name.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("data", changed));
        settle();
        assertEquals("雷峰塔", a.headerBinding.tvPoiAddress.getText().toString());
        assertTrue(request().getBody().readUtf8().contains("\"address_name\":\"雷峰塔\""));

        a.headerBinding.ivMore.performClick();
        server.enqueue(ok("\"ok\""));
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview), 1).performClick();
        settle();
        RecordedRequest delete = request();
        assertEquals("DELETE", delete.getMethod());
        // Delete passes id 5 in the query, posts one change event and closes the list.
        assertTrue(delete.getPath().contains("id=5"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, events.size());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noticeSettingSwitchesAreSavedAndDriveTheFence() throws Exception {
        // Records the fence calls the app makes on the location service; the Stub is registered so
        // binding to LocationService returns it.
        List<String> service = new ArrayList<>();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                new ILocationService.Stub() {
                    public void setTracking(boolean on) { }
                    public void setAmapInfo(long sid, long tid, long trid) { }
                    public void stopGathering() { }
                    public void stopLocating() { }
                    public void release() { }
                    public void startFence(String id, int radius, double lat, double lon) { service.add("start " + id + " " + radius); }
                    public void stopFence(String id) { service.add("stop " + id); }
                });
        FenceNoticeListActivity list = openList("{\"content\":[]}");
        // Tapping the title opens the setting screen, built here from that started intent.
        list.contentBinding.includeTitleBar.tvTitle.performClick();
        Intent i = shadowOf(list).getNextStartedActivity();
        // One send switch for the user and one receive switch for uid 2, both on, so row 0 starts
        // checked.
        server.enqueue(ok("{\"send_switch\":{\"uid\":1,\"user_name\":\"我\",\"status\":1},"
                + "\"receive_switch_list\":[{\"uid\":2,\"user_name\":\"妈妈\",\"status\":1}]}"));
        FenceNoticeSettingActivity s = Robolectric.buildActivity(FenceNoticeSettingActivity.class, i).setup().get();
        settle();
        assertTrue(request().getPath().contains("fence/switch?"));
        RecyclerView rv = s.contentBinding.recyclerView;
        assertTrue(row(rv, 0).findViewById(R.id.cbStatus).isSelected());

        server.enqueue(ok("\"ok\""));
        // Turning the send switch off sends status=0 to the send endpoint and unchecks the row;
        // the next click turns it back on, and its request is taken and dropped.
        row(rv, 0).findViewById(R.id.cbStatus).performClick();
        settle();
        RecordedRequest send = request();
        assertTrue(send.getPath().contains("fence/switch/send?") && send.getPath().contains("status=0"));
        assertFalse(row(rv, 0).findViewById(R.id.cbStatus).isSelected());
        server.enqueue(ok("\"ok\""));
        row(rv, 0).findViewById(R.id.cbStatus).performClick();
        settle();
        request();
        server.enqueue(ok("\"ok\""));
        // Row 1 is uid 2's receive switch, sent with other_uid=2.
        row(rv, 1).findViewById(R.id.cbStatus).performClick();
        settle();
        RecordedRequest receive = request();
        assertTrue(receive.getPath().contains("fence/switch/receive?") && receive.getPath().contains("other_uid=2"));
        // Turning the own send switch off stopped fence 5 and turning it on restarted it with
        // radius 100 from fence(); the receive switch added no service call.
        assertEquals("[stop 5, start 5 100]", service.toString());
    }
}
