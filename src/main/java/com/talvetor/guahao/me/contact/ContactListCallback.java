/*
 * Callback generic over the item type that receives a loaded list together with an index.
 */
package com.talvetor.guahao.me.contact;

import java.util.List;

public interface ContactListCallback<E> {
    void showContacts(List<E> items, int index);
}
