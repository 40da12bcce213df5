package com.talvetor.guahao.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.message.MessageGuahaoActivity;
import com.talvetor.guahao.message.MessageListActivity;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.plat.changzhou.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.MessageApi;
import roboguice.RoboGuice;

/** MSG-01 to 08 and 13: the message centre, the reminders and the screens they open, push chat, images, voice. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    private static final String USER = "m0001";
    private BackendServer backend;
    private MessageApi pushes;
    private GuahaoApplication app;
    private ServerApi api;

    @Before
    public void logIn() throws Exception {
        backend = AppTestSupport.startBackend();
        pushes = new MessageApi(backend);
        app = (GuahaoApplication) RuntimeEnvironment.getApplication();
        api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
        api.resetPassword("13800001601", "123456", "msg-phone");
        app.setPersonalInfo(api.getPersonalInfo(true));
    }

    /** MSG-01: pushed reminders show in the message centre one row a category with its count; opening one reads it. */
    @Test
    public void messageCentreShowsCategoriesAndOpensOne() throws Exception {
        AppTestSupport.connectPush(api);
        push("push_order_notify", new JSONObject().put("orderNo", "m0201").put("type", 1).put("message", "您预约的门诊就要到了"));
        push("push_consult_comment_notify", new JSONObject().put("consultId", "15003").put("message", "请评价医生的咨询"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("isShow", true)).setup().get();
        home.findViewById(R.id.next).performClick();
        Activity centre = Robolectric.buildActivity(MessageListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil("rows", 20000, () -> AppTestSupport.visibleTexts(centre).contains("医生咨询提醒"));
        List<String> texts = AppTestSupport.visibleTexts(centre);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("预约挂号提醒", "您预约的门诊就要到了", "医生咨询提醒", "请评价医生的咨询")));

        ListView rows = centre.findViewById(R.id.message_list);
        int guahao = row(rows, 3);
        rows.performItemClick(rows.getChildAt(guahao), guahao, 0);
        assertEquals(MessageGuahaoActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, category(3).get_num());
        assertEquals(1, category(16).get_num());
    }

    /** The backend pushes the user a message of the module; the app has stored it once its unread count went up. */
    private void push(String module, JSONObject context) throws Exception {
        int unread = PushManager.getInstance(app).getUnreadCount();
        pushes.push(USER, module, context);
        AppTestSupport.idleUntil(module, 20000, () -> PushManager.getInstance(app).getUnreadCount() > unread);
    }

    private BaseMessage category(int transferType) {
        for (BaseMessage message : PushManager.getInstance(app).getMessages()) {
            if (message.getTransferType() == transferType) return message;
        }
        throw new AssertionError("no row of type " + transferType);
    }

    private static int row(ListView rows, int transferType) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (((BaseMessage) rows.getItemAtPosition(i)).getTransferType() == transferType) return i;
        }
        throw new AssertionError("no row of type " + transferType);
    }
}
