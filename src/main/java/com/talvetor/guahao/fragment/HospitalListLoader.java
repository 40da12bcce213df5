/*
 * Loads one page of hospital summaries for HospListFragment. AsyncListLoader calls loadData(),
 * which picks the area and fetches the page after the list view's current page. It stores the
 * whole response in fragment.res, updates the view's total page count and returns the items.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import org.json.JSONException;

class HospitalListLoader extends AsyncListLoader {

    final HospListFragment fragment;

    HospitalListLoader(HospListFragment fragment, Context context, List list) {
        super(context, list);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return loadHospitals();
    }

    public List<HospitalBriefEntity> loadHospitals() throws OperationFailedException, JSONException {
        // The list shows the city chosen for it, else the current city, else the app's own city.
        CityEntity city = fragment.mStub.getCurrentCity();
        String areaId = fragment.areaId != null ? fragment.areaId
                : city != null ? city.getAreaId() : fragment.getString(R.string.area_id);
        fragment.res = fragment.mStub.getHospitalBriefs(
                fragment.getListView().getCurrentPage() + 1, 30, areaId, "guahaotong");
        fragment.getListView().setTotalPageNumber(fragment.res.getTotalPage());
        return fragment.res.getItems();
    }
}
