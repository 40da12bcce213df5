/*
 * Accepts a message by transfer type: 15 and 10001 always, 4 only when its decoded dossier context
 * has type 1, and nothing else.
 */
package com.talvetor.push.message;

import com.talvetor.guahao.dao.BaseMessage;

class TransferTypeFilter implements MessageFilter {

	final MessageFilterChain chain;

	TransferTypeFilter(MessageFilterChain chain) {
		this.chain = chain;
	}

	@Override
	public boolean shouldHandle(BaseMessage msg) {
		int type = msg.getTransferType();
		switch (type) {
		case 15:
		case 10001:
			return true;
		case 4:
			DossierInfo info = PushMessageParser.parseDossierInfo(msg
					.get_expColumn2());
			// A context that cannot be decoded gives null and is rejected.
			if (info != null && info.type == 1) {
				return true;
			} else {
				return false;
			}
		default:
			break;
		}
		return false;
	}
}
