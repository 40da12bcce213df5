/*
 * Performs one countdown step on the UI thread. It reads and changes the owning task's remaining
 * counter and notifies the listener only when one is set.
 */
package com.talvetor.guahao;

class CountdownTickRunnable implements Runnable
{
	final CountdownTimerTask host;
	
	CountdownTickRunnable(CountdownTimerTask owner) {
		host = owner;
	}
	
	@Override
	public void run()
	{
		// 时间耗尽时,将剩余倒计时重置为上限,并广播结束消息
		if (host.remaining == 0) {
			// With duration 3 the ticks give onStart2, onTick(2), onTick(1), then onFinish, and
			// the counter returns to 3. A duration of 0 goes straight to onFinish.
			host.remaining = host.duration;
			host.cancel();

			if (host.listener != null) {
				host.listener.onFinish();
			}
		}
		// 刚启动时广播开始消息,并递减数字
		else if (host.remaining == host.duration) {
			if (host.listener != null) {
				host.listener.onStart2();
			}
			host.remaining--;
		}
		// 执行时,不断递减数字并广播当前数字
		else {
			if (host.listener != null) {
				host.listener.onTick(host.remaining);
				
			}
			host.remaining--;
		}
	}
}
