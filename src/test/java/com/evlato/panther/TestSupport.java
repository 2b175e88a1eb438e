package com.evlato.panther;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.session.UserSession;

import com.evlato.panther.bean.UserInfo;
import com.evlato.panther.bean.UserInfoBean;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Shared by the tests: the API answered by a MockWebServer at the address surefire gives the app, and the looper. */
public final class TestSupport {
    /** The port of -Dpanther.api.base (pom.xml's surefire settings), the address the app asks. */
    public static final int PORT = okhttp3.HttpUrl.get(System.getProperty("panther.api.base", "http://127.0.0.1:18999/panther/")).port();

    /** Also gives the test a fresh EventBus: screens of earlier tests in this sandbox stay registered on the old one. */
    public static MockWebServer startServer() throws Exception {
        // Clearing EventBus's private defaultInstance makes the next getDefault() build a new bus.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MockWebServer server = new MockWebServer();
        // Binding the fixed PORT fails while an earlier server still holds it, so each test must
        // shut its server down.
        server.start(InetAddress.getByName("127.0.0.1"), PORT);
        return server;
    }

    /** The server envelope with the given JSON as data. */
    public static MockResponse ok(String dataJson) {
        // Status 1000 is the one ApiManage decodes data for; the data JSON is inserted raw, so
        // "null" gives data null.
        return new MockResponse().setBody("{\"status\":1000,\"desc\":\"ok\",\"data\":" + dataJson + "}");
    }

    public static MockResponse error(int status, String desc) {
        // desc is inserted unescaped, so it must not contain quotes or backslashes.
        return new MockResponse().setBody("{\"status\":" + status + ",\"desc\":\"" + desc + "\",\"data\":null}");
    }

    /** Runs the main looper while answers come back from the network threads. */
    public static void settle() throws InterruptedException {
        okhttp3.Dispatcher calls;
        try {
            // Reads ApiManage's private client to see how many calls are still in flight.
            java.lang.reflect.Field client = cn.weli.common.net.api.ApiManage.class.getDeclaredField("client");
            client.setAccessible(true);
            calls = ((okhttp3.OkHttpClient) client.get(cn.weli.common.net.api.ApiManage.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Runs at least 20 rounds of 25 ms (500 ms), and while calls are still running, up to 400
        // rounds (10 s).
        for (int i = 0; i < 20 || (i < 400 && calls.runningCallsCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle delivers whatever the network threads posted during the final round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a logged-in session as the login screens do. */
    public static void login(long uid, String token) {
        UserInfo info = new UserInfo();
        info.acctk = token;
        info.user_info = new UserInfoBean();
        info.user_info.uid = uid;
        info.user_info.phone = "13800000000";
        info.user_info.nick_name = "me";
        UserSession.setUserInfo(info);
    }
}
