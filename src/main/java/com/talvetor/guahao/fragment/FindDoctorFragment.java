package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.HospListActivity;
import com.talvetor.plat.changzhou.R;

/**
 * 找医生的两个入口：按医院、科室查找，或扫描医生的二维码。两者都由宿主页面发起，结果（请求码 3 和 1）
 * 回到宿主页面的 onActivityResult。
 */
public class FindDoctorFragment extends RoboSherlockFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_find_doctor, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.rl1).setOnClickListener(this);
		view.findViewById(R.id.rl2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl1:
			// 医院列表 → 科室列表 → 医生列表
			getActivity().startActivityForResult(HospListActivity.createIntent(false), 3);
			break;
		case R.id.rl2:
			// 扫一扫
			com.apkplug.b.c(getActivity());
			break;
		default:
			break;
		}
	}
}
