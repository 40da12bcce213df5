/*
 * Per-tab record for NavigationTabManager: the tab tag, the Fragment class and arguments used to
 * instantiate it, and the fragment currently bound to the tab.
 */
package com.talvetor.guahao.hospital.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {

    final String tag;

    final Class<?> clazz;

    final Bundle args;

    Fragment fragment;

    TabInfo(String s, Class<?> class1, Bundle bundle) {
        tag = s;
        clazz = class1;
        args = bundle;
    }
}
