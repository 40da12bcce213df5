/*
 * On pull-to-refresh, resets pageNo to 1 and posts message 1 so the handler clears the held
 * consults. It then starts a load for page 1, whose result arrives later as message 0.
 */
package com.talvetor.guahao.fragment;

import android.os.Message;

import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.guahao.view.PullToRefreshViewLoadListener;

class VideoConsultRefreshListener implements PullToRefreshViewLoadListener {
	final MyVideoConsultListFragment fragment;

	VideoConsultRefreshListener(MyVideoConsultListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onViewLoad(PullToRefreshView paramPullToRefreshViewBase) {
		this.fragment.pageNo = 1;
		Message msg = new Message();
		msg.what = 1;
		this.fragment.hand.sendMessage(msg);
		new VideoConsultLoadTask(this.fragment, this.fragment.getActivity()).execute();
	}
}
