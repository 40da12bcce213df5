// Stands in for ActionBarSherlock's SherlockDialogFragment (ActionBarSherlock is served only as an apklib,
// which a Maven build can't put on a class path). It hands on to support-v4's DialogFragment.
package com.actionbarsherlock.app;

import android.support.v4.app.DialogFragment;

public class SherlockDialogFragment extends DialogFragment {
}
