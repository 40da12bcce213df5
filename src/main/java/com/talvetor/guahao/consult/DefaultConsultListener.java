/*
 * Relays each send event, in registration order, to every callback in ConsultManager.listeners, so
 * one instance handed to every task reaches all registered callbacks.
 */
package com.talvetor.guahao.consult;

import java.util.Iterator;

final class DefaultConsultListener implements ConsultSendCallback
{

    DefaultConsultListener()
    {
    }

    @Override
    public void onStart()
    {
        for (Iterator iterator = ConsultManager.listeners.iterator(); iterator.hasNext();)
        {
            ConsultSendCallback c = (ConsultSendCallback) iterator.next();
            c.onStart();
        }

    }

    @Override
    public void onComplete()
    {
        for (Iterator iterator = ConsultManager.listeners.iterator(); iterator.hasNext();)
        {
            ConsultSendCallback c = (ConsultSendCallback) iterator.next();
            c.onComplete();
        }

    }

    @Override
    public void onError(Exception exception)
    {
        // The same exception object goes to every listener; if one listener throws, the rest are
        // skipped.
        for (Iterator iterator = ConsultManager.listeners.iterator(); iterator.hasNext();)
        {
            ConsultSendCallback c = (ConsultSendCallback) iterator.next();
            c.onError(exception);
        }

    }
}
