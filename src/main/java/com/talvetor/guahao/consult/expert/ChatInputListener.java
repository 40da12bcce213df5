/*
 * Turns text or audio entered in the chat reply bar into a ConsultArticleEntity for the current
 * consult. Each entity is added to the list before it is sent through the fragment. Text goes in
 * imageUrl, the audio path in category and the consult id in summary, the same mapping
 * ResendConfirmListener uses.
 */
package com.talvetor.guahao.consult.expert;

import com.talvetor.guahao.consult.ConsultArticleEntity;
import com.talvetor.guahao.consult.before.ConsultState;

class ChatInputListener implements ChatReplyCallback {

	ChatInputListener(ExpertConsultingListFragment fragment) {
		this.fragment = fragment;
	}

	final ExpertConsultingListFragment fragment;

	@Override
	public void onTextSubmit(String text) {
		ConsultArticleEntity entity = new ConsultArticleEntity();
		entity.setImageUrl(text);
		entity.setSummary(fragment.consultId);
		entity.setSortOrder(0);
		entity.setStatus(0);
		// 设置状态，默认为等待回复状态
		entity.setViewCount(3);
		entity.setLevel(ConsultState.watiReply.getCode());
		// Adding the entity before sending it lets the message appear while the send runs.
		fragment.addEntityToList(entity);
		fragment.sendMessage(entity);
	}

	@Override
	public void onAudioSubmit(String audioPath) {
		// Unlike text, the audio path goes in category, and no level is set.
		ConsultArticleEntity entity = new ConsultArticleEntity();
		entity.setCategory(audioPath);
		entity.setSummary(fragment.consultId);
		entity.setSortOrder(0);
		entity.setStatus(0);
		entity.setViewCount(3);
		fragment.addEntityToList(entity);
		fragment.sendMessage(entity);
	}
}
