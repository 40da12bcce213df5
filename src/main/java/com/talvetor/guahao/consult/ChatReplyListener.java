/*
 * Turns reply-bar sends into chat messages for ConsultingListFragment: each send creates an entity
 * from the fragment, adds it to the list, then passes it to sendMessage.
 */
package com.talvetor.guahao.consult;

class ChatReplyListener implements ChatReplyListener2
{

	ChatReplyListener(ConsultingListFragment consultinglistfragment)
	{
		fragment = consultinglistfragment;
	}

	@Override
	public void onTextSend(String content)
	{
		// Only text sends clear the input box; voice sends leave it as it is.
		fragment.replyLayout.clearInput();
		ConsultMessageEntity cm = fragment.createConsultMessageEntity();
		cm.setType(0);
		cm.setText(content);
		fragment.addEntityToList(cm);
		fragment.sendMessage(cm);
	}

	@Override
	public void onVoiceSend(String path)
	{
		ConsultMessageEntity cm = fragment.createConsultMessageEntity();
		cm.setAudio(path);
		cm.setType(2);
		fragment.addEntityToList(cm);
		fragment.sendMessage(cm);
	}

	final ConsultingListFragment fragment;
}
