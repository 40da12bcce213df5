/*
 * Shared entry point for sending consult messages and records. Each send starts a new task with
 * the context and server API from the most recent getInstance call. Every task reports to one
 * default callback, which relays events to the listeners registered here.
 */
package com.talvetor.guahao.consult;

import android.content.Context;

import com.talvetor.guahao.consult.before.SendConsultTask;
import com.talvetor.guahao.server.api.ServerApi;

import java.util.ArrayList;
import java.util.List;

public class ConsultManager
{
    private static ConsultManager instance = new ConsultManager();
    private static Context context;
    private static ConsultSendCallback defaultListener = new DefaultConsultListener();
    private static ServerApi service;
    /**
     * Static so DefaultConsultListener can iterate it. Add and remove must not run while a
     * callback is being relayed, because the list's iterator fails fast.
     */
    static List<ConsultSendCallback> listeners = new ArrayList<ConsultSendCallback>();

    private ConsultManager()
    {

    }

    public static ConsultManager getInstance(Context context, ServerApi service)
    {
        ConsultManager.context = context;
        ConsultManager.service = service;
        return instance;
    }

    public void sendConsultMessage(ConsultMessageEntity cm, boolean seenDoctor)
    {
        new ConsultSendTask(context, cm, service, defaultListener, seenDoctor).execute();
    }

    public void submitBeforeRecord(ConsultArticleEntity ca)
    {
        new SendConsultTask(context, ca, service, defaultListener).execute();
    }

    public void submitBeforeRecord(ConsultArticleEntity ca, boolean seenDoctor)
    {
        new SendConsultTask(context, ca, service, defaultListener, seenDoctor).execute();
    }

    public void addListener(ConsultSendCallback back)
    {
        listeners.add(back);
    }

    public void removeListener(ConsultSendCallback back)
    {
        listeners.remove(back);
    }
}
