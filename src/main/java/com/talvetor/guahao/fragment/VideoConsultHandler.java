/*
 * Applies video-consult load results to MyVideoConsultListFragment. Message 0 carries a loaded
 * entity: the handler stops the refresh indicator, merges the consults, redraws and clears isLoad.
 * Message 1 clears the held consults when pageNo is 1, ahead of a fresh first page.
 */
package com.talvetor.guahao.fragment;

import android.os.Handler;
import android.os.Message;

import com.talvetor.guahao.videoconsult.VideoConsultEntity;
import com.talvetor.guahao.videoconsult.VideoConsultListEntity;

import java.util.ArrayList;

class VideoConsultHandler extends Handler {
	final MyVideoConsultListFragment fragment;

	VideoConsultHandler(MyVideoConsultListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			VideoConsultListEntity listEntity = (VideoConsultListEntity) msg.obj;
			this.fragment.refreshView.onRefreshComplete();

			ArrayList<VideoConsultEntity> consults = this.fragment.videoConsultListEntity
					.getConsults();

			if (consults != null && consults.size() > 0) {
				// New consults are appended to the held list. The held entity keeps its other
				// fields, and only the first entity taken whole supplies them.
				consults.addAll(listEntity.getConsults());
				this.fragment.videoConsultListEntity.setConsults(consults);
			} else {
				// With nothing held yet, the incoming entity replaces the held one.
				this.fragment.videoConsultListEntity = listEntity;
			}
			this.fragment.setViewVisible(this.fragment.videoConsultListEntity);
			this.fragment.adapter.setListEntity(this.fragment.videoConsultListEntity);
			this.fragment.adapter.notifyDataSetChanged();
			this.fragment.isLoad = false;
			break;
		case 1:
			if (this.fragment.videoConsultListEntity.getConsults() != null) {
				if (1 == this.fragment.pageNo)
					this.fragment.videoConsultListEntity.getConsults().clear();
			}
			break;
		}
	}
}
