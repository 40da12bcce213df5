/*
 * Loads one page of appointment orders for an AppointmentOrderListFragment. It asks the fragment's
 * server stub for the page after the one the list view is on, at five orders per page. It then
 * stores the reported total page count on the list view and returns that page's items.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;

class AppointmentOrderLoader extends AsyncListLoader<AppointmentOrder> {

	final AppointmentOrderListFragment fragment;

	AppointmentOrderLoader(AppointmentOrderListFragment fragment, Context context,
			List<AppointmentOrder> oldData) {
		super(context, oldData);
		this.fragment=fragment;
	}

	@Override
  public List<AppointmentOrder> loadData() throws OperationFailedException,
      ParseException, JSONException {
		
		return loadAppointmentOrders();
	}


	public List<AppointmentOrder> loadAppointmentOrders()
      throws OperationFailedException, ParseException, JSONException {

		// The request asks for current page + 1. After a refresh the current page is 0, so this
		// fetches page 1.
		PagedResult<AppointmentOrder> result = fragment.mStub.getAppointmentOrders(
				fragment.listView.getCurrentPage() + 1,
				5);
		fragment.listView.setTotalPageNumber(result.getTotalPageNumber());
		return result.getItems();
	}
}
