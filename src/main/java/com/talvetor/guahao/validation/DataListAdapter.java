/*
 * Feeds a PopupSelector's strings into PopupListAdapter's row layout and hands text colour and
 * background type back to the selector, whose subclasses can override them.
 */
package com.talvetor.guahao.validation;

class DataListAdapter extends PopupListAdapter {

	final PopupSelector selector;

	public DataListAdapter(PopupSelector popupSelector) {
		// isDismissible() decides whether the base adapter adds a trailing cancel row;
		// PopupSelector returns true.
		super(popupSelector.activity, popupSelector.isDismissible());
		this.selector = popupSelector;
	}

	@Override
	public Object getItem(int position) {
		return this.selector.items.get(position);
	}

	@Override
	 protected int getDataCount() {
		return selector.items.size();
	}

	@Override
	protected String getItemText(int position) {
		return this.selector.items.get(position);
	}

	@Override
	protected int getItemTextColor(int position) {
		return selector.getItemColor(position);
	}

	@Override
	protected int getItemBackgroundType(int position) {
        return this.selector.getItemBackgroundType(position);
	}
}
