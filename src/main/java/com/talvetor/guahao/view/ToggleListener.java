/*
 * Callback reporting whether a toggle switched on or off.
 */
package com.talvetor.guahao.view;

public interface ToggleListener {

	void onStateChanged(boolean toggleOn);
}
