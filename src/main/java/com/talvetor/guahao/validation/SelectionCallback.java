/*
 * Called by PopupSelector with the picked string, tag and extra.
 */
package com.talvetor.guahao.validation;

import java.io.Serializable;

public interface SelectionCallback {

	void onItemSelected(String selectedItem, int tag, Serializable data);
}
