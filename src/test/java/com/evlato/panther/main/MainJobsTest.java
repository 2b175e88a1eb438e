/*
 * Tests the home screen's handling of family circles: the top bar title, switching circles,
 * reloading members when the location tab returns, and joining by code or by a pending invite. The
 * request dispatcher and activity launcher come from CircleJobsTest: api answers by method and
 * path key and records and counts requests, start opens activities and destroyStarted closes them.
 * setUp logs in as uid 7 and grants every permission the manifest requests; tearDown clears the
 * current circle, the session and sticky EventBus events, which are static and would leak into the
 * next test.
 */
package com.evlato.panther.main;

import static com.evlato.panther.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.session.AppState;
import app.session.CurrentCircle;
import app.session.UserSession;

import com.evlato.panther.R;
import com.evlato.panther.circle.CircleJobsTest;
import com.evlato.panther.circle.CircleInviteActivity;


import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Circle replies with ids 1 and 2 and invite codes AAA111 and BBB222.
     */
    static final String HOME = "{\"id\":1,\"name\":\"Home\",\"invite_code\":\"AAA111\",\"vip_status\":\"NONE\"}";
    static final String WORK = "{\"id\":2,\"name\":\"Work\",\"invite_code\":\"BBB222\",\"vip_status\":\"NONE\"}";
    MockWebServer server;
    final CircleJobsTest.Api api = new CircleJobsTest.Api();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        server.setDispatcher(api);
        login(7, "tk");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        AppState.setLastNotificationCheckTime();
    }

    @After
    public void tearDown() throws Exception {
        CircleJobsTest.destroyStarted();
        server.shutdown();
        CurrentCircle.setCurrentCircle(null);
        UserSession.clearUserInfo();
        EventBus.getDefault().removeAllStickyEvents();
    }

    MainActivity startMain() throws Exception {
        return CircleJobsTest.start(MainActivity.class, new Intent());
    }

    Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dismissed dialog, so only a showing one counts and anything
        // else gives null.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void circlesShowInTheTopBarAndAnotherCanBeChosen() throws Exception {
        api.answers.put("GET auth/circle", ok("[" + HOME + "," + WORK + "]"));
        api.answers.put("GET auth/notice", ok("{\"red_point\":true,\"content\":[]}"));
        MainActivity main = startMain();
        assertEquals("Home", main.binding.titleText.getText().toString());
        // The first circle in the list becomes the current one and names the title.
        assertEquals(1, CurrentCircle.getCurrentCircle().id);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("LocationFragment").isVisible());

        main.binding.tab3Binding.getRoot().performClick();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MineFragment").isVisible());
        // red_point true from the notice reply shows the red point on the bar.
        assertEquals(View.VISIBLE, main.binding.redPointIcon.getVisibility());

        main.binding.circleLayout.performClick();
        settle();
        assertEquals(View.VISIBLE, main.binding.selectCircleLayout.getVisibility());
        RecyclerView list = main.binding.circleRecyclerView;
        // Forces a measure and layout at 720 pixels wide so the list binds its rows; without it
        // findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 720, 1200);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        assertEquals("Work", main.binding.titleText.getText().toString());
        assertEquals(2, CurrentCircle.getCurrentCircle().id);
        assertEquals(View.GONE, main.binding.selectCircleLayout.getVisibility());

        main.binding.topRightIcon.performClick();
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(CircleInviteActivity.class.getName(), invite.getComponent().getClassName());
        // The invite page gets the current circle's id, 2 after the switch.
        assertEquals(2, invite.getLongExtra("id", 0));
    }

    @Test
    public void showingTheLocationTabAgainReloadsStaleMembers() throws Exception {
        api.answers.put("GET auth/circle", ok("[" + HOME + "]"));
        MainActivity main = startMain();
        int before = api.count("GET auth/circle/1/member");
        main.binding.tab2Binding.getRoot().performClick();
        settle();
        // Setting the members time to 0 marks the members as stale, so showing tab 1 again fetches
        // once; the quick second switch finds them fresh and asks nothing.
        AppState.setLastCircleMembersTime(0);
        main.binding.tab1Binding.getRoot().performClick();
        settle();
        assertEquals(before + 1, api.count("GET auth/circle/1/member"));
        main.binding.tab2Binding.getRoot().performClick();
        main.binding.tab1Binding.getRoot().performClick();
        settle();
        assertEquals("fresh members are not asked again", before + 1, api.count("GET auth/circle/1/member"));
    }

    @Test
    public void withoutCircleTheUserIsAskedToJoinAndJoiningByCodeReloads() throws Exception {
        api.answers.put("GET auth/circle", ok("[]"));
        MainActivity main = startMain();
        // An empty circle list shows the no-family title and a prompt; cancelling that prompt
        // opens the join-by-code dialog.
        assertEquals(main.getString(R.string.no_family_title), main.binding.titleText.getText().toString());
        Dialog prompt = dialog();
        assertEquals("未加入家族将无法查看定位", ((android.widget.TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        prompt.findViewById(R.id.tv_cancel).performClick();
        settle();
        Dialog join = dialog();
        EditText code = join.findViewById(R.id.et_content);
        join.findViewById(R.id.tv_confirm).performClick();
        // An empty code is rejected locally with a toast.
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());

        code.setText("aa a1 11");
        // Typed text is upper-cased and spaced one character apart, yet the request path uses
        // AAA111 without spaces.
        assertEquals("A A A 1 1 1", code.getText().toString());
        api.answers.put("POST auth/circle/code/AAA111/member", error(400, "邀请码不存在"));
        join.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the dialog open so the user can retry.
        assertTrue(join.isShowing());

        api.answers.put("POST auth/circle/code/AAA111/member", ok("\"ok\""));
        // After joining, the circle list is reloaded, so it must now return HOME.
        api.answers.put("GET auth/circle", ok("[" + HOME + "]"));
        join.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertFalse(join.isShowing());
        assertEquals("Home", main.binding.titleText.getText().toString());
        assertEquals(1, CurrentCircle.getCurrentCircle().id);
    }

    @Test
    public void aPendingInviteIsOfferedAndAcceptingJoins() throws Exception {
        api.answers.put("GET auth/circle", ok("[]"));
        api.answers.put("GET auth/circle/invite/record", ok("{\"circle_id\":5,\"circle_name\":\"Grandma\",\"uid\":9,\"nick_name\":\"Ann\"}"));
        MainActivity main = startMain();
        Dialog offer = null;
        // Several dialogs may be shown; the invite offer is the showing one whose extra message is
        // the circle name in quotes.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_message_extr) != null
                    && "\"Grandma\"".equals(((android.widget.TextView) d.findViewById(R.id.tv_message_extr)).getText().toString())) offer = d;
        }
        assertNotNull(offer);
        api.answers.put("GET auth/circle", ok("[{\"id\":5,\"name\":\"Grandma\",\"vip_status\":\"VIP\"}]"));
        offer.findViewById(R.id.tv_confirm).performClick();
        settle();
        RecordedRequest accept = api.last("POST auth/circle/5/member");
        // Accepting posts to the invited circle 5 with the inviter's uid 9 as invite_uid, then
        // reloads circles to show Grandma.
        assertEquals("9", accept.getRequestUrl().queryParameter("invite_uid"));
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Grandma", main.binding.titleText.getText().toString());
    }
}
