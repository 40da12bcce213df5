/*
 * Gets ServerApi from the RoboGuice injector, as the app does, and calls it against a freshly
 * started backend replacement. The tests cover a login followed by a profile read, a refused
 * login, and a call made with no session. setUp never logs in, so each test starts logged out.
 */
package com.talvetor.guahao.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/** START-07 and ACC-01: the app's ServerApi, as RoboGuice joins it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    private Application app;
    private ServerApi api;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
    }

    @Test
    public void logInThenReadProfile() throws Exception {
        assertFalse(api.isLoggedIn());
        api.login("13800000001", "123456", "device-1");
        assertTrue(api.isLoggedIn());
        PersonalInfo info = api.getPersonalInfo(true);
        assertEquals("13800000001", info.getMobile());
    }

    @Test
    public void refusedLoginCarriesServerMessage() throws Exception {
        try {
            api.login("13800000001", "wrong-password", "device-1");
            // fail() throws AssertionError, which the catch below does not take, so a login that
            // is accepted fails the test.
            fail();
        } catch (OperationFailedException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("密码"));
        }
        // A refused login must leave no session behind.
        assertFalse(api.isLoggedIn());
    }

    @Test
    public void callWithoutSessionSendsLoginTimeout() throws Exception {
        try {
            api.getPersonalInfo(true);
            fail();
        } catch (OperationFailedException e) {
            // -2 is the code this call gives with no session; the same call also sends the
            // login-timeout broadcast checked below.
            assertEquals(-2, e.getCode());
        }
        // Index 0 assumes this is the first broadcast the application has sent during the test.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.talvetor.plat.changzhou.broadcast_login_timeout", sent.getAction());
    }
}
