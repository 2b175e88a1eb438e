/*
 * Robolectric tests of the circle screens (create, join, rename, invite, remove members, manage,
 * function switches) against a MockWebServer whose Api dispatcher answers by method and path and
 * records every request. Each test logs in as uid 7 and opens screens through start(), which
 * registers them for destruction in tearDown. It then clicks, calls settle() so network results
 * reach the main thread, and checks request bodies, toasts, dialogs and the next started Activity.
 * Circle JSON comes from circle(vip, role), with members uid 7 (the logged-in user) and uid 9
 * (Ann).
 */
package com.evlato.panther.circle;

import static com.evlato.panther.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.VipInterceptDialog;
import app.event.InviteEvent;
import app.session.CurrentCircle;
import app.session.UserSession;

import com.evlato.panther.R;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.main.MainActivity;
import com.evlato.panther.mine.VipPaymentActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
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

@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    /**
     * uid 7 matches login(7, ...) in setUp, so this member is the current user.
     */
    static final String ME = "{\"uid\":7,\"nick_name\":\"me\",\"role\":\"OWNER\"}";
    static final String ANN = "{\"uid\":9,\"nick_name\":\"Ann\",\"role\":\"MEMBER\"}";
    /** Answers by "METHOD path" (after api/rest/, no query), data null otherwise; keeps what was sent. */
    public static class Api extends Dispatcher {
        /**
         * Concurrent collections, because dispatch runs on the MockWebServer's threads while the
         * test thread writes answers and reads sent.
         */
        public final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
        public final List<RecordedRequest> sent = new CopyOnWriteArrayList<>();

        static String key(RecordedRequest r) {
            // Strips the base path, so POST /panther/api/rest/auth/circle?x=1 gives "POST
            // auth/circle"; encodedPath excludes the query.
            return r.getMethod() + " " + r.getRequestUrl().encodedPath().replace("/panther/api/rest/", "");
        }

        @Override
        public MockResponse dispatch(RecordedRequest r) {
            sent.add(r);
            MockResponse a = answers.get(key(r));
            // Unanswered keys get success with data null, so calls that are not under test still
            // complete.
            return a != null ? a : ok("null");
        }

        public int count(String key) {
            int n = 0;
            // Counts only requests that reached the server, so a zero proves the screen stopped
            // the call before sending.
            for (RecordedRequest r : sent) if (key(r).equals(key)) n++;
            return n;
        }

        public RecordedRequest last(String key) {
            RecordedRequest last = null;
            // Keeps overwriting, so the latest matching request is returned, or null if none
            // matched.
            for (RecordedRequest r : sent) if (key(r).equals(key)) last = r;
            return last;
        }
    }

    MockWebServer server;
    final Api api = new Api();

    @Before
    public void setUp() throws Exception {
        // startServer must come first: it binds the port the app calls and resets EventBus.
        server = startServer();
        server.setDispatcher(api);
        login(7, "tk");
    }

    @After
    public void tearDown() throws Exception {
        // Screens are destroyed before the shutdown so none stays registered on the bus; the
        // session, current circle and sticky events are then cleared so the next test starts
        // empty.
        destroyStarted();
        server.shutdown();
        CurrentCircle.setCurrentCircle(null);
        UserSession.clearUserInfo();
        EventBus.getDefault().removeAllStickyEvents();
    }

    static String circle(String vip, String role) {
        // current_member carries the role and lbs_share that the screens read; the member list
        // always holds two entries, uid 7 then uid 9.
        return "{\"id\":1,\"name\":\"Home\",\"invite_code\":\"AAA111\",\"vip_status\":\"" + vip
                + "\",\"current_member\":{\"role\":\"" + role + "\",\"lbs_share\":1},\"members\":[" + ME + "," + ANN + "]}";
    }

    public static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static Intent withBean(Class<?> c, String json) {
        // The screen reads its circle from the "bean" extra, decoded here from the same JSON the
        // server would send.
        return intent(c).putExtra("bean", new Gson().fromJson(json, CircleInfoBean.class));
    }

    /** Started screens, destroyed after each test so none stays subscribed to the bus. */
    public static final List<ActivityController<?>> started = new ArrayList<>();

    public static <T extends Activity> T start(Class<T> c, Intent i) throws Exception {
        // setup() runs the lifecycle up to resumed and visible; settle then lets the screen's
        // first network calls get their answers.
        ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
        started.add(a);
        settle();
        return a.get();
    }

    public static void destroyStarted() {
        for (ActivityController<?> a : started) a.destroy();
        started.clear();
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so null means nothing is on screen.
        return d != null && d.isShowing() ? d : null;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void confirm() throws Exception {
        // Throws NullPointerException when no dialog is showing, failing the test at the step that
        // expected one.
        dialog().findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    static void layout(RecyclerView list) {
        // A raw 0 height spec is UNSPECIFIED with size 0; laying out at 720x1200 makes the
        // RecyclerView bind rows, so findViewHolderForAdapterPosition finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 720, 1200);
    }

    @Test
    public void aNewUsersCircleIsCreatedAndMainPromptsToInvite() throws Exception {
        // With the "boolean" extra set to true, tvJoin shows and creation runs without the payment
        // prompt, unlike the next test.
        Intent i = intent(CircleCreateActivity.class).putExtra("boolean", true);
        CircleCreateActivity create = start(CircleCreateActivity.class, i);
        create.binding.tvCreate.performClick();
        assertEquals("请先输入家族名称", ShadowToast.getTextOfLatestToast());
        // Sixteen characters exceed the 15-character limit; neither rejection sends a request, as
        // the count confirms.
        create.binding.etName.setText("1234567890123456");
        create.binding.tvCreate.performClick();
        assertEquals("名称最多15个字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.count("POST auth/circle"));

        api.answers.put("POST auth/circle", ok(circle("TRIAL", "OWNER")));
        // Surrounding spaces are trimmed before sending, as the body {"name":"Home"} shows.
        create.binding.etName.setText(" Home ");
        create.binding.tvCreate.performClick();
        settle();
        assertEquals("{\"name\":\"Home\"}", api.last("POST auth/circle").getBody().readUtf8());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A sticky InviteEvent outlives this screen, so the Activity started next can still
        // receive it.
        assertNotNull(EventBus.getDefault().getStickyEvent(InviteEvent.class));

        // joining by code instead: the result shows and the dialog goes before the screen closes
        CircleCreateActivity joinFrom = start(CircleCreateActivity.class, intent(CircleCreateActivity.class).putExtra("boolean", true));
        joinFrom.binding.tvJoin.performClick();
        Dialog join = dialog();
        ((TextView) join.findViewById(R.id.et_content)).setText("AAA111");
        // The code typed into et_content becomes a path segment of the join request.
        api.answers.put("POST auth/circle/code/AAA111/member", ok("\"ok\""));
        join.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertFalse(join.isShowing());
        assertTrue(joinFrom.isFinishing());
    }

    @Test
    public void aCircleCreatedOutsideMainAsksToPayAndRenameChangesTheName() throws Exception {
        CircleCreateActivity create = start(CircleCreateActivity.class, intent(CircleCreateActivity.class));
        // Without the "boolean" extra the join button is hidden.
        assertEquals(View.GONE, create.binding.tvJoin.getVisibility());
        create.binding.etName.setText("Work");
        create.binding.tvCreate.performClick();
        // Here creation first asks for confirmation, and the request is only sent by confirm(), so
        // the answer can be set after the tap.
        assertEquals("新家族需要付费升级为高级家族才可以正常使用", text(dialog(), R.id.tv_message));
        api.answers.put("POST auth/circle", ok(circle("NONE", "OWNER")));
        confirm();
        // After an unpaid circle is created, the screen goes on to VipPaymentActivity.
        assertEquals(VipPaymentActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());

        // A "bean" extra switches the screen to rename mode, which changes the button text and
        // sends a PUT on the circle's id.
        CircleCreateActivity rename = start(CircleCreateActivity.class, withBean(CircleCreateActivity.class, circle("NONE", "OWNER")));
        assertEquals("更改", rename.binding.tvCreate.getText().toString());
        api.answers.put("PUT auth/circle/1", error(400, "名称不可用"));
        rename.binding.etName.setText("Home2");
        rename.binding.tvCreate.performClick();
        settle();
        assertEquals("名称不可用", ShadowToast.getTextOfLatestToast());
        // An error status shows desc as a toast and keeps the screen open for another try.
        assertFalse(rename.isFinishing());
        api.answers.put("PUT auth/circle/1", ok("{\"id\":1,\"name\":\"Home2\"}"));
        rename.binding.tvCreate.performClick();
        settle();
        assertEquals("{\"name\":\"Home2\"}", api.last("PUT auth/circle/1").getBody().readUtf8());
        assertEquals("更改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isFinishing());
    }

    /**
     * The invite screen loads the circle named by the long "id" extra from GET auth/circle/1;
     * layout makes the member rows exist.
     */
    CircleInviteActivity startInvite(String circleJson) throws Exception {
        api.answers.put("GET auth/circle/1", ok(circleJson));
        Intent i = intent(CircleInviteActivity.class).putExtra("id", 1L);
        CircleInviteActivity invite = start(CircleInviteActivity.class, i);
        layout(invite.binding.rvList);
        return invite;
    }

    static View deleteMark(CircleInviteActivity invite, int row) {
        return invite.binding.rvList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_close);
    }

    @Test
    public void inviteScreenShowsCodeAndMembersAndInvitesByPhone() throws Exception {
        CircleInviteActivity invite = startInvite(circle("TRIAL", "OWNER"));
        assertEquals("AAA111", invite.binding.tvInviteCode.getText().toString());
        // The first format argument tracks the current member count; the second stays 2 after a
        // removal, as the delete test shows.
        assertEquals(invite.getString(R.string.circle_member_count, 2, 2), invite.binding.tvMemberCount.getText().toString());
        // Row 0 is the logged-in owner, who gets no delete mark; row 1, Ann, does.
        assertEquals(View.GONE, deleteMark(invite, 0).getVisibility());
        assertEquals(View.VISIBLE, deleteMark(invite, 1).getVisibility());

        invite.binding.tvPhoneInvite.performClick();
        assertEquals(invite.getString(R.string.toast_enter_member_phone), ShadowToast.getTextOfLatestToast());
        // Five digits fail the phone check on the device, so no invite request goes out.
        invite.binding.etPhone.setText("12345");
        invite.binding.tvPhoneInvite.performClick();
        assertEquals(invite.getString(R.string.phone_validated), ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.count("POST auth/circle/1/invite"));

        api.answers.put("POST auth/circle/1/invite", ok("\"ok\""));
        // Spaces and the +86 prefix are stripped to 11 digits before the phone is sent as a query
        // parameter, and the field is cleared on success.
        invite.binding.etPhone.setText("+86 139 1234 5678");
        invite.binding.tvPhoneInvite.performClick();
        settle();
        assertEquals("13912345678", api.last("POST auth/circle/1/invite").getRequestUrl().queryParameter("phone"));
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", invite.binding.etPhone.getText().toString());

        CurrentCircle.setCurrentCircle(invite.circleInfo);
        // Status 302 turns the error into a dialog offering a WeChat invite instead of a toast.
        api.answers.put("POST auth/circle/1/invite", error(302, "对方暂未注册"));
        invite.binding.etPhone.setText("13912345679");
        invite.binding.tvPhoneInvite.performClick();
        settle();
        assertEquals("对方暂未注册", text(dialog(), R.id.tv_title));
        assertEquals("微信邀请", text(dialog(), R.id.tv_confirm));
        confirm();
        // WeChat is not installed under Robolectric, so confirming shows the not-installed toast.
        assertEquals("系统监测到您未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneInviteInAnUnpaidCircleOffersVipAndMembersSeeNoDeleteMark() throws Exception {
        CircleInviteActivity invite = startInvite(circle("NONE", "MEMBER"));
        // A MEMBER role hides the delete mark even on other members' rows.
        assertEquals(View.GONE, deleteMark(invite, 1).getVisibility());
        invite.binding.etPhone.setText("13912345678");
        invite.binding.tvPhoneInvite.performClick();
        settle();
        // An unpaid circle (vip_status NONE) stops the invite before any request and shows
        // VipInterceptDialog.
        assertTrue(dialog() instanceof VipInterceptDialog);
        assertEquals(0, api.count("POST auth/circle/1/invite"));
    }

    @Test
    public void ownerRemovesOneMemberOnTheInviteScreen() throws Exception {
        CircleInviteActivity invite = startInvite(circle("TRIAL", "OWNER"));
        deleteMark(invite, 1).performClick();
        assertEquals("确定要删除该家族成员吗？", text(dialog(), R.id.tv_message));
        // The reload after the deletion returns the circle without Ann, so the list drops to one
        // row.
        api.answers.put("GET auth/circle/1", ok(circle("TRIAL", "OWNER").replace("," + ANN, "")));
        confirm();
        // Deletion sends DELETE on the member's uid, 9 for Ann.
        assertEquals(1, api.count("DELETE auth/circle/1/member/9"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, invite.memberAdapter.getData().size());
        assertEquals(invite.getString(R.string.circle_member_count, 1, 2), invite.binding.tvMemberCount.getText().toString());
    }

    @Test
    public void ownerRemovesSeveralMembers() throws Exception {
        // The screen lists its members from this request.
        api.answers.put("GET auth/circle/1/member", ok("[" + ME + "," + ANN + "]"));
        CircleDeleteMemberActivity screen = start(CircleDeleteMemberActivity.class, withBean(CircleDeleteMemberActivity.class, circle("VIP", "OWNER")));
        layout(screen.binding.rvList);
        screen.binding.tvDone.performClick();
        assertEquals("请先选择要删除的成员", ShadowToast.getTextOfLatestToast());
        // Tapping the user's own avatar selects nothing, since uid 7 is the logged-in user.
        screen.binding.rvList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar).performClick();
        assertTrue("the user cannot pick himself", screen.selectedUids.isEmpty());
        screen.binding.rvList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_check).performClick();
        // One selection makes tvDone fully opaque.
        assertEquals(1f, screen.binding.tvDone.getAlpha(), 0f);

        api.answers.put("GET auth/circle/1/member", ok("[" + ME + "]"));
        screen.binding.tvDone.performClick();
        confirm();
        // The batch body is a JSON array of the selected uids; after the reload the selection is
        // cleared.
        assertEquals("[9]", api.last("POST auth/circle/1/member/removeBatch").getBody().readUtf8());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, screen.adapter.getData().size());
        assertTrue(screen.selectedUids.isEmpty());
    }

    @Test
    public void manageShowsOwnerRowsAndQuitsOrDeletes() throws Exception {
        CircleManageActivity member = start(CircleManageActivity.class, withBean(CircleManageActivity.class, circle("VIP", "MEMBER")));
        // For a MEMBER the delete rows are hidden and only leaving is offered.
        assertEquals(View.GONE, member.binding.csMemberDelete.getVisibility());
        assertEquals(View.GONE, member.binding.csCircleDelete.getVisibility());
        member.binding.csCircleLeave.performClick();
        assertEquals("离开后将无法再查询家族成员的定位", text(dialog(), R.id.tv_message));
        confirm();
        // Leaving sends DELETE with the user's own uid 7 and then returns to MainActivity.
        assertEquals(1, api.count("DELETE auth/circle/1/member/7/leave"));
        assertEquals("离开成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());

        CircleManageActivity owner = start(CircleManageActivity.class, withBean(CircleManageActivity.class, circle("VIP", "OWNER")));
        assertEquals(View.VISIBLE, owner.binding.csMemberDelete.getVisibility());
        // A failed delete shows desc and starts nothing, so the owner stays on this screen.
        api.answers.put("DELETE auth/circle/1", error(500, "稍后再试"));
        owner.binding.csCircleDelete.performClick();
        confirm();
        assertEquals("稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(owner).getNextStartedActivity());
        api.answers.put("DELETE auth/circle/1", ok("\"ok\""));
        owner.binding.csCircleDelete.performClick();
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(owner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void functionSwitchesSetTheirOptionAndShowTheNewState() throws Exception {
        CircleFunctionActivity screen = start(CircleFunctionActivity.class, withBean(CircleFunctionActivity.class, circle("VIP", "OWNER")));
        // iv_check1 is selected because current_member has lbs_share 1; iv_check5 starts
        // unselected.
        View share = screen.findViewById(R.id.iv_check1);
        View city = screen.findViewById(R.id.iv_check5);
        assertTrue(share.isSelected());
        assertFalse(city.isSelected());
        api.answers.put("POST auth/user/tool", ok("\"ok\""));
        share.performClick();
        settle();
        // The tap sends the option turned off (opt 0) with the circle id and type, and the switch
        // flips only after success.
        assertEquals("{\"circle_id\":1,\"opt\":0,\"type\":\"LBS_SHARE\"}", api.last("POST auth/user/tool").getBody().readUtf8());
        assertFalse(share.isSelected());

        api.answers.put("POST auth/user/tool", error(500, "设置失败"));
        city.performClick();
        settle();
        assertTrue(api.last("POST auth/user/tool").getBody().readUtf8().contains("\"opt\":1,\"type\":\"LEAVE_CITY_SEND\""));
        assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
        // On error the toast shows desc and the switch keeps its old state.
        assertFalse(city.isSelected());
    }
}
