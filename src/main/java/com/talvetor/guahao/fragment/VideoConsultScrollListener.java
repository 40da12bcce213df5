/*
 * Pages in more video consults. On any scroll-state change with the last row visible and no load
 * running, it sets isLoad, advances pageNo and starts a load. This happens only while pageNo is
 * below the held entity's getPageSize().
 */
package com.talvetor.guahao.fragment;

import android.widget.AbsListView;

class VideoConsultScrollListener  implements AbsListView.OnScrollListener {

	final MyVideoConsultListFragment fragment;

	VideoConsultScrollListener (MyVideoConsultListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& !(this.fragment.isLoad)) {
			if (this.fragment.pageNo < this.fragment.videoConsultListEntity
					.getPageSize()) {
				// isLoad is set before the task starts and is cleared by the handler or by
				// onException. This stops repeated state changes from starting overlapping loads.
				this.fragment.isLoad = true;
				this.fragment.pageNo++;
				new VideoConsultLoadTask(this.fragment,
						this.fragment.getActivity()).execute();
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
