/*
 * Turns typed text or a recorded audio path into a ConsultArticleEntity bound to the fragment's
 * consultation. It then adds the entity to the fragment's list and sends it.
 */
package com.talvetor.guahao.consult.before;

import com.talvetor.guahao.consult.ConsultArticleEntity;

class ConsultMessageSender implements ReplySender {
    final BeforeConsultingListFragment fragment;

    ConsultMessageSender(BeforeConsultingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void sendText(String text) {
        // The text goes in imageUrl and the consultation id in summary, with a viewCount of 3. The
        // level is set to the wait-reply code. sendMessage relies on these fields carrying the
        // message.
        ConsultArticleEntity entity = new ConsultArticleEntity();
        entity.setImageUrl(text);
        entity.setSummary(fragment.consultId);
        entity.setSortOrder(0);
        entity.setStatus(0);
        entity.setViewCount(3);
        entity.setLevel(ConsultState.watiReply.getCode());
        fragment.addEntityToList(entity);
        fragment.sendMessage(entity);
    }

    @Override
    public void sendAudio(String audioPath) {
        // Audio travels in the category field. Unlike sendText, no level is set here.
        ConsultArticleEntity entity = new ConsultArticleEntity();
        entity.setCategory(audioPath);
        entity.setSummary(fragment.consultId);
        entity.setSortOrder(0);
        entity.setStatus(0);
        entity.setViewCount(3);
        // The entity is added to the fragment's list before sendMessage is called.
        fragment.addEntityToList(entity);
        fragment.sendMessage(entity);
    }

}
