/*
 * Receives the tag of each newly selected tab after NavigationTabManager has switched fragments.
 */
package com.talvetor.guahao.hospital.navigation;

public interface OnTabChangedListener {

    public abstract void onTabChanged(String paramString);
}
