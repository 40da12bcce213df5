/*
 * Adapts the platform Switch's checked-change callback to ViewToggleListener, passing this Switch
 * and the new state.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch that reports each toggle, with itself, to a ViewToggleListener.
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(final ViewToggleListener listener) {
		super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each call wraps a new platform listener, so setting a listener again replaces
				// the previous one.
				listener.onViewToggled(Switch.this, isChecked);
			}
		});
	}
}
