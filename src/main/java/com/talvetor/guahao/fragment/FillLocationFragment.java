package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

/**
 * 地区逐级选择的最后一步：显示选定的地区路径，填写详细地址。确定后把路径和详细地址以 RESULT_OK
 * 交回宿主页面的调用方，并关闭宿主页面。
 */
public class FillLocationFragment extends RoboSherlockFragment implements View.OnClickListener {

	private static final String ARG_CITY_PATH = "cityPath";

	private ArrayList<CityEntity> cityPath;
	private EditText detailEdit;

	public static FillLocationFragment newInstance(ArrayList<CityEntity> cityPath) {
		FillLocationFragment fragment = new FillLocationFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_CITY_PATH, cityPath);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.gh_fill_location, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		cityPath = (ArrayList<CityEntity>) getArguments().getSerializable(ARG_CITY_PATH);
		// For example 江苏省 常州市 武进区
		StringBuilder areaNames = new StringBuilder();
		for (CityEntity city : cityPath) {
			areaNames.append(city.getAreaName()).append(' ');
		}
		((TextView) view.findViewById(R.id.fill_location_area_tv)).setText(areaNames.toString().trim());
		detailEdit = (EditText) view.findViewById(R.id.fill_location_detail_et);
		view.findViewById(R.id.fill_location_confirm_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String detail = detailEdit.getText().toString().trim();
		if (detail.length() == 0) {
			ToastUtils.showToast(getActivity(), "请填写详细地址");
			return;
		}
		getActivity().setResult(Activity.RESULT_OK, new IntentBuilder().putCityPath(cityPath)
				.putAddressDetail(detail).getIntent());
		getActivity().finish();
	}
}
