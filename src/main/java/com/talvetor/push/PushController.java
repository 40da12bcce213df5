/*
 * Push service operations; NetworkChangeReceiver uses isNetworkReady and reconnect to restart the
 * connection when connectivity returns.
 */
package com.talvetor.push;

import com.talvetor.guahao.dao.BaseMessage;

public interface PushController {
    public void sendMessage(BaseMessage message, SendCallback callback);
    
	public void reconnect();
	
	public boolean isNetworkReady();

    public void login(String username, String password);

    void start2();

    void stop();
}
