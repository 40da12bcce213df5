/*
 * Holds a fixed title and text for one row of a doctor's schedule list, returned through the
 * Displayable getters, with the text served as the status text.
 */
package com.talvetor.guahao.fragment;

import com.talvetor.guahao.server.entity.Displayable;

class DoctScheduleItem implements Displayable {
    final DoctScheduleFragment fragment;
	private String title;
    private String content;

    public DoctScheduleItem(DoctScheduleFragment fragment, String title, String content) {
    	this.fragment = fragment;
        this.title = title;
        this.content = content;
    }

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getStatusText() {
		return content;
	}
	
}
