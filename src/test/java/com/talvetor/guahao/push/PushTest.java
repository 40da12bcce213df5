/*
 * Logs a test account in through the injected ServerApi and connects its push client, then drives
 * the backend replacement from outside. One test publishes an XMPP chat message to the logged-in
 * session and waits for it to be counted as unread. The other logs the same account in from a
 * second device over plain HTTP, then waits for the app to record sign-out reason 1 and drop its
 * login. Both tests poll with idleUntil rather than waiting a fixed time.
 */
package com.talvetor.guahao.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.config.LogoutReasonStore;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import roboguice.RoboGuice;

/** MSG-09 to 12: after login the push service logs in to XMPP; pushes are stored, a conflict signs out. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private BackendServer backend;
    private GuahaoApplication app;
    private ServerApi api;
    private String session;

    @Before
    public void logInWithPush() throws Exception {
        backend = AppTestSupport.startBackend();
        app = (GuahaoApplication) RuntimeEnvironment.getApplication();
        api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
        api.login("13800000001", "123456", "phone-1");
        // Read after login, since the push test addresses its XMPP message to this session.
        session = app.getUserData().getSessionId();
        AppTestSupport.connectPush(api);
    }

    @Test
    public void pushIsStoredAsUnread() throws Exception {
        backend.xmpp().publishChat(session, "{\"module\":\"push_order_notify\",\"date\":" + System.currentTimeMillis()
                + ",\"context\":{\"orderNo\":\"o-1\",\"type\":1,\"message\":\"预约成功\"}}");
        AppTestSupport.idleUntil("stored push", 20000, () -> PushManager.getInstance(app).getUnreadCount() > 0);
        // Exactly one: the single message must be stored once, not duplicated while the test
        // waits.
        assertEquals(1, PushManager.getInstance(app).getUnreadCount());
    }

    @Test
    public void loginOnAnotherDeviceSignsOut() throws Exception {
        HttpURLConnection other = (HttpURLConnection) new URL(
                "http://localhost:" + backend.port() + "/user/account/login.json").openConnection();
        // setDoOutput makes the connection send a POST carrying the JSON body below.
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("{\"loginId\":\"13800000001\",\"password\":\"123456\",\"deviceId\":\"phone-2\"}".getBytes("UTF-8"));
        }
        assertEquals(200, other.getResponseCode());
        AppTestSupport.idleUntil("sign-out", 20000, () -> LogoutReasonStore.getCode(app) == 1);
        assertFalse(api.isLoggedIn());
    }
}
