/*
 * The search input screen. It fills the text box from the argument or the saved state, shows the
 * current city, and lists search history or disease hints below the box. History is one
 * SharedPreferences string of terms joined by "#", newest first. showHistory splits that string
 * for display, and saveHistorys rewrites it with the searched term in front. onSearch starts
 * SearchActivity with the trimmed query, saves it to history and finishes the current activity.
 * Listeners attached to the text box in initEt are handed this fragment.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.SearchActivity;
import com.talvetor.guahao.adapter.SearchHistoryAdapter;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.DiseaseEntity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.InjectView;

public class SearchEditFragment extends RoboSherlockFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	final private static String KEY_SEARCH = "key_search";

	/**
	 * When the stored history holds exactly this many terms, a new term pushes out the last one.
	 */
	final private int SHARE_NUM = 4;

	final private String SHARE_NAME = "com.talvetor.guahao.SearchActivity.SHARE_NAME";

	final private String SHARE_KEY = "com.talvetor.guahao.SearchActivity.SHARE_KEY";

	@InjectView(R.id.search_edit_cancle_tv)
	private TextView cancleTv;
	@InjectView(R.id.search_edit_area_tv)
	private TextView areaTv;
	@InjectView(R.id.search_edit_input_et)
	private EditText inputEt;

	@InjectView(R.id.search_edit_clear)
	ImageView clearTv;

	@InjectView(R.id.search_edit_quick_lv)
	private ListView quickLv;

	private SearchHistoryAdapter mDiseaseAdapter;

	/**
	 * This is set only from the argument, the saved state and the clear button, not by typing, so
	 * it is what gets saved across recreation.
	 */
	private String searchStr = "";

	DiseaseHintTask mDeseaseHintTask;

	@Inject
	ServerApi mStub;

	public static Fragment createInstance(String search) {
		SearchEditFragment fragment = new SearchEditFragment();
		Bundle argument = new Bundle();
		argument.putString(KEY_SEARCH, search);
		fragment.setArguments(argument);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.gh_search_edit_fragment, null);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first creation reads the argument, and a recreated fragment reads its saved value.
		if (savedInstanceState == null) {
			searchStr = getArguments().getString(KEY_SEARCH);
		} else {
			searchStr = savedInstanceState.getString(KEY_SEARCH);
		}
		showArea();
		initEt();
		showHistory();
		cancleTv.setOnClickListener(this);
		quickLv.setOnItemClickListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_SEARCH, searchStr);
	}

	private void showArea() {
		// This expects the hosting activity's intent to carry a CityEntity under this key.
		CityEntity mCityEntity = (CityEntity) getActivity().getIntent().getSerializableExtra("com.talvetor.guahao.SearchEditActivity.KEY_CITY");
		areaTv.setText(getActivity().getResources().getString(R.string.search_edit_area, mCityEntity.getAreaName()));
	}

	private void initEt() {
		// 显示清除按钮
		if (searchStr != null && searchStr.length() > 0) {
			clearTv.setVisibility(View.VISIBLE);
		} else {
			clearTv.setVisibility(View.GONE);
		}
		clearTv.setOnClickListener(this);

		// Only non-empty text is put in the box, with the cursor placed at its end.
		if (searchStr != null && !searchStr.equals("")) {
			inputEt.setText(searchStr);
			inputEt.setSelection(searchStr.length());
		}
		inputEt.setOnEditorActionListener(new SearchEditorActionListener(this));
		inputEt.setOnKeyListener(new SearchEditKeyListener(this));

		inputEt.addTextChangedListener(new SearchEditTextWatcher(this));
	}

	final void showHint(List<DiseaseEntity> items) {
		// An empty hint list falls back to the history list.
		if (items.size() > 0) {
			onDeseaseHint(items);
		} else {
			showHistory();
		}
	}

	private void onDeseaseHint(List<DiseaseEntity> items) {
		String key = inputEt.getEditableText().toString().trim();
		List<String> searchs = new ArrayList<String>();
		boolean isSame = false;
		for (DiseaseEntity entity : items) {
			searchs.add(entity.name);
			if (key.equals(entity.name))
				isSame = true;
		}
		// A typed term that matches no hint is listed first. For example, typing "flu" with hints
		// ["flu A"] gives ["flu", "flu A"].
		if (!isSame && key.length() != 0)
			searchs.add(0, key);
		mDiseaseAdapter = new SearchHistoryAdapter(getActivity(), searchs, false, quickLv, inputEt);
		quickLv.setAdapter(mDiseaseAdapter);
	}

	// 显示历史记录
	private void showHistory() {
		SharedPreferences preferences = getActivity().getSharedPreferences(SHARE_NAME, Activity.MODE_PRIVATE);
		String shis = preferences.getString(SHARE_KEY, "");
		// 历史记录
		List<String> alis = Arrays.asList(shis.split("#"));
		String key = inputEt.getEditableText().toString().trim();
		// 判断是否是历史记录
		boolean isSame = false;
		List<String> searchs = new ArrayList<String>();
		for (String his : alis) {
			if (!his.equals("")) {
				searchs.add(his);
				if (key.equals(his)) {
					isSame = true;
				}
			}
		}
		if (!isSame && key.length() != 0)
			searchs.add(0, key);
		// 添加清除历史到列表底部
		if (shis.length() > 0)
			searchs.add("清除搜索历史");
		mDiseaseAdapter = new SearchHistoryAdapter(getActivity(), searchs, true, quickLv, inputEt);

		quickLv.setAdapter(mDiseaseAdapter);
	}

	final void onSearch() {
		// The query is trimmed before it is sent and stored, so the history never keeps
		// surrounding spaces.
		String words = inputEt.getEditableText().toString().trim();
		Intent i = new Intent(getActivity(), SearchActivity.class);
		i.putExtra(SearchManager.QUERY, words);
		i.putExtra("search_immediately", true);
		getActivity().startActivity(i);
		saveHistorys(words);
		getActivity().finish();
	}

	// 保存历史记录
	private void saveHistorys(String search) {
		SharedPreferences preferences = getActivity().getSharedPreferences(SHARE_NAME, Activity.MODE_PRIVATE);
		String shis = preferences.getString(SHARE_KEY, "");
		// 历史记录
		List<String> alis = Arrays.asList(shis.split("#"));
		String hisKey = search;

		// 是否有该关键字
		boolean hasKeyWord = alis.contains(search);
		if (hasKeyWord) {
			for (int i = 0; i < alis.size(); i++) {
				String word = alis.get(i);
				if (word.equals(search))
					continue;
				hisKey += "#" + word;
			}
		} else {
			// 最多3条
			int size = alis.size() == SHARE_NUM ? SHARE_NUM - 1 : alis.size();
			for (int i = 0; i < size; i++) {
				String word = alis.get(i);
				if (word.equals(search))
					continue;
				hisKey += "#" + word;
			}

		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(SHARE_KEY, hisKey);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_edit_cancle_tv:
			getActivity().finish();
			break;
		case R.id.search_edit_clear:
			// Clearing empties both the box and searchStr, so a recreated screen starts blank.
			inputEt.setText("");
			searchStr = "";
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping an entry puts it in the box and searches for it at once.
		String key = (String) mDiseaseAdapter.getItem(position);
		inputEt.setText(key);
		inputEt.setSelection(key.length());
		onSearch();
	}

}
