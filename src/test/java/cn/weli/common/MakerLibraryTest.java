/*
 * Robolectric tests of the shared library: KeyValue persistence across a re-init, ApiManage's
 * decoding of the status/desc/data envelope into callbacks, and ApiParams signing. The API tests
 * run against TestSupport's MockWebServer, and settle() pumps the main looper so that callbacks
 * delivered there reach the Recorder before the assertions read it. Recorder lists every callback
 * in arrival order, so index 0 is the payload or the error and index 1 is the completion marker.
 */
package cn.weli.common;

import static com.evlato.panther.TestSupport.error;
import static com.evlato.panther.TestSupport.ok;
import static com.evlato.panther.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.net.ApiParams;
import app.net.BaseUrls;

import cn.weli.common.net.api.ApiManage;
import cn.weli.common.net.api.TypeWrapper;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;

import com.evlato.panther.TestSupport;
import com.evlato.panther.bean.MessageBean;
import com.evlato.panther.bean.UserInfo;
import com.evlato.panther.bean.UserInfoBean;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the maker's library rests on. */
@RunWith(RobolectricTestRunner.class)
public class MakerLibraryTest {

    /** Records what ApiManage calls back, in order. */
    static class Recorder<T> extends ApiCallbackAdapter<T> {
        /**
         * Holds payloads, ApiException objects and the string "completed" mixed together, in the
         * order the callbacks arrived.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onNext(T data) {
            calls.add(data);
        }

        @Override
        public void onError(ApiException e) {
            calls.add(e);
        }

        @Override
        public void onCompleted() {
            calls.add("completed");
        }
    }

    @Test
    public void keyValueRoundTrip() {
        KeyValue.put("s", "text");
        KeyValue.put("i", 3);
        // 1L << 40 is 1099511627776, beyond int range, so the long must be read back without
        // truncation.
        KeyValue.put("l", 1L << 40);
        KeyValue.put("b", true);
        UserInfo info = new UserInfo();
        info.acctk = "tk";
        info.user_info = new UserInfoBean();
        info.user_info.uid = 42;
        KeyValue.put("p", info);
        // a new start reads the same store
        KeyValue.init(RuntimeEnvironment.getApplication());
        assertEquals("text", KeyValue.getString("s"));
        assertEquals(3, KeyValue.getInt("i"));
        assertEquals(1L << 40, KeyValue.getLong("l"));
        assertTrue(KeyValue.getBoolean("b"));
        UserInfo back = KeyValue.getParcelable("p", UserInfo.class);
        assertEquals("tk", back.acctk);
        assertEquals(42, back.user_info.uid);
        // absent keys give the defaults; a null Parcelable removes the key
        assertEquals("", KeyValue.getString("none"));
        assertTrue(KeyValue.getBoolean("none", true));
        // The cast picks the Parcelable overload of put for the null argument.
        KeyValue.put("p", (UserInfo) null);
        assertNull(KeyValue.getParcelable("p", UserInfo.class));
    }

    @Test
    public void apiManageDecodesTheEnvelope() throws Exception {
        MockWebServer server = TestSupport.startServer();
        try {
            String url = BaseUrls.apiBaseUrl() + "api/x";
            Map<String, Object> params = new HashMap<>();
            // The space in the value checks that query parameters are URL-encoded and decoded back
            // to "v 1".
            params.put("k", "v 1");
            // ok wraps this JSON as data with the success status, so only the data part is decoded
            // into UserInfo.
            server.enqueue(ok("{\"acctk\":\"tk\",\"user_info\":{\"uid\":42}}"));
            Recorder<UserInfo> bean = new Recorder<>();
            // apiPostBody sends the JSON string as the body and still puts params on the query
            // string, as the next assertions check.
            ApiManage.getInstance().apiPostBody(url, "{\"a\":1}", params, new TypeWrapper(UserInfo.class), bean);
            settle();
            RecordedRequest post = server.takeRequest();
            assertEquals("POST", post.getMethod());
            assertEquals("v 1", post.getRequestUrl().queryParameter("k"));
            assertEquals("{\"a\":1}", post.getBody().readUtf8());
            assertEquals(42, ((UserInfo) bean.calls.get(0)).user_info.uid);
            assertEquals("completed", bean.calls.get(1));
            server.enqueue(ok("[{\"id\":1,\"title\":\"t\"},{\"id\":2}]"));
            Recorder<List<MessageBean>> list = new Recorder<>();
            // TypeWrapper(List.class, MessageBean.class) asks for a List of MessageBean, so the
            // array decodes to typed rows; the second row has no title.
            ApiManage.getInstance().apiGet(url, params, new TypeWrapper(List.class, MessageBean.class), list);
            settle();
            @SuppressWarnings("unchecked") List<MessageBean> rows = (List<MessageBean>) list.calls.get(0);
            assertEquals(2, rows.size());
            assertEquals("t", rows.get(0).title);

            // A non-success status arrives as one ApiException carrying the server's status and
            // desc, with no onCompleted afterwards, hence the size check of 1.
            server.enqueue(error(306, "订单未支付"));
            Recorder<String> failed = new Recorder<>();
            ApiManage.getInstance().apiGet(url, params, new TypeWrapper(String.class), failed);
            settle();
            ApiException e = (ApiException) failed.calls.get(0);
            assertEquals(306, e.getCode());
            assertEquals("订单未支付", e.getMessage());
            assertEquals(1, failed.calls.size());
        } finally {
            server.shutdown();
        }
        // nobody listens now: a network failure
        Recorder<String> down = new Recorder<>();
        // After shutdown nothing listens on the port, so the call fails at connection level; null
        // params are accepted.
        ApiManage.getInstance().apiGet(BaseUrls.apiBaseUrl() + "api/x", null, new TypeWrapper(String.class), down);
        // A refused connection may take longer than one settle, so this polls up to 40 rounds
        // until a callback arrives.
        for (int i = 0; i < 40 && down.calls.isEmpty(); i++) {
            settle();
        }
        ApiException e = (ApiException) down.calls.get(0);
        // Transport failures carry code -1 and a non-empty message, distinct from any server
        // status.
        assertEquals(-1, e.getCode());
        assertFalse(e.getMessage().isEmpty());
    }

    @Test
    public void apiParamsSigning() throws Exception {
        Map<String, Object> two = new HashMap<>();
        two.put("b", 2);
        two.put("a", 1);
        // The sign is the MD5 of the keys in sorted order, each followed by its value, then the
        // fixed suffix: {b:2,a:1} gives "a1b2" plus the suffix.
        assertEquals(md5("a1b2YOUR_APP_SECRET"), ApiParams.computeSign(two));

        Map<String, Object> built = new ApiParams.Builder().put("page", 3).put("uid", 99)
                .build(RuntimeEnvironment.getApplication());
        assertEquals(3, built.get("page"));
        assertEquals(99, built.get("uid"));
        assertEquals("ANDROID", built.get("up"));
        assertTrue(built.containsKey("app_ts") && built.containsKey("devid") && built.containsKey("app_key"));
        // Removing app_sign and re-signing the rest shows that the sign covers every other field,
        // including app_ts and devid.
        Object sign = built.remove("app_sign");
        assertEquals(ApiParams.computeSign(built), sign);
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032x left-pads with zeros, since BigInteger drops leading zero bytes; signum 1 keeps
        // the value non-negative.
        return String.format("%032x", new BigInteger(1, d));
    }
}
