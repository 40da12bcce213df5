package com.talvetor.guahao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.image.loader.ImageOptions;
import com.google.inject.Inject;
import com.talvetor.guahao.consult.MoreExpertActivity;
import com.talvetor.guahao.consult.RecommendDoctor;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.intelligentDiagnose.OrganChooseActivity;
import com.talvetor.guahao.me.HomeMeActivity;
import com.talvetor.guahao.message.MessageListActivity;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.AvatarTransformProvider;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * Home screen with search, message center, profile, a config-driven menu grid and an
 * unread-message badge.
 */
public class HomeCZFragment extends BaseFragment implements OnClickListener,
		MessageHandler
{
	@InjectView(R.id.editSearch)
	private EditText mEditSearch;

	@InjectView(R.id.ll_home_container)
	private LinearLayout ll_container;
	/**
	 * 文本搜索
	 */
	@InjectView(R.id.itemSearch)
	private View mItemSearch;

	/**
	 * 消息
	 */
	@InjectView(R.id.next)
	private ImageView meIv;

	/**
	 * 消息数量
	 */
	@InjectView(R.id.guahao_message_num)
	private TextView numTv;

	/**
	 * 个人信息
	 */
	@InjectView(R.id.home_person_info)
	private ImageView personInfo;

	private int hospRecommendType = 0;
	private int doctRecommendType = 0;

	@Inject
	ServerApi mStub;

	private MessageManager messageManager;

	public static HomeCZFragment createInstance()
	{
		return new HomeCZFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Set here because onStart and onStop use messageManager.
		messageManager = MessageManager.getInstance(getActivity(), mStub);
		decotator = AvatarTransformProvider.getHeadPicTransform(getActivity());
		imageLoader = ImageLoader.getInstance(getActivity());
		// 设置默认选中城市
		setDefaultCity();
		// With a null parent, the root's layout_ attributes from XML are ignored.
		View view = inflater.inflate(R.layout.fragment_home_cz, null);

		return view;
	}

	private void setDefaultCity()
	{
		CityEntity cur_city = new CityEntity();
		cur_city.setAreaId(getString(R.string.area_id));
		cur_city.setAreaName(getString(R.string.areaName));
		cur_city.setParentId(getString(R.string.parentId));
		mStub.saveCity(cur_city);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		personInfo.setOnClickListener(this);
		mItemSearch.setOnClickListener(this);
		mEditSearch.setOnClickListener(this);
		meIv.setOnClickListener(this);
		// 首页布局
		HomeConfigTask homeConfig = new HomeConfigTask(this, getActivity());
		homeConfig.execute();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.next:
			if (mStub.isLoggedIn()) {
				turnToMe();
			}
			else {
				// Without a login, tapping messages opens login instead.
				Intent i = LoginActivity.createIntent();
				startActivity(i);
			}
			break;
		// 点击搜索文本
		case R.id.itemSearch:
			onSearch();
			break;
		case R.id.editSearch:
			onSearch();
			break;
		case R.id.home_person_info:
			goPersonerCenter();
			break;
		default:
			break;
		}
	}

	private void onSearch()
	{

		Intent i = SearchEditActivity.createIntent(getActivity(),
				mStub.getCurrentCity(), "");
		startActivity(i);
	}

	/**
	 * 消息中心
	 */
	private void turnToMe()
	{
		Intent intent = new Intent();
		intent.setClass(getActivity(), MessageListActivity.class);
		startActivity(intent);
	}

	/**
	 * 咨询页面
	 * */
	private void goConsult() {
		Intent intent = new Intent(getActivity(), MoreExpertActivity.class);
		startActivity(intent);
	}

	private void goPersonerCenter()
	{
		if (!mStub.isLoggedIn()) {
			Intent loginIntent = LoginActivity.createIntent();
			// Login for the profile uses request code 0, and this fragment's onActivityResult only
			// delegates.
			startActivityForResult(loginIntent, 0);
		}
		else {
			Intent intent = new Intent(getActivity(), HomeMeActivity.class);
			startActivity(intent);
		}
	}

	final void goHospital()
	{
		Intent i = HospListActivity.createIntent(true);
		// Started plainly: the hospital list goes on to the departments instead of returning a
		// hospital.
		getActivity().startActivity(i);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 智能诊断
	 */
	final void turnToDiagnose()
	{

		Intent intent = new Intent(getActivity(), OrganChooseActivity.class);
		startActivity(intent);
	}

	private ImageOptions decotator;
	private ImageLoader imageLoader = null;

	@Override
	public boolean doHandlerMessage(BaseMessage message)
	{
		boolean processed = false;

		// 传输类型为11的消息不刷新未读数
		if (message.getTransferType() != 11) {
			dealNum();
			processed = true;
		}
		return processed;
	}

	/**
	 * 处理收到的推送
	 */
	private void dealNum()
	{
		if (mStub.isLoggedIn()) {
			int i = PushManager.getInstance(getActivity()).getUnreadCount();
			// Counts above 99 show "99+". For example, 150 shows "99+" and 7 shows "7". Zero hides
			// the number.
			if (i > 0) {
				meIv.setImageResource(R.drawable.guahao_home_message_unread);
				meIv.setVisibility(View.VISIBLE);
				numTv.setVisibility(View.VISIBLE);
				if (i > 99) {
					numTv.setText("99+");
				}
				else {
					numTv.setText(i + "");
				}
			}
			else {
				meIv.setImageResource(R.drawable.guahao_home_message_readed);
				meIv.setVisibility(View.VISIBLE);
				numTv.setVisibility(View.GONE);
			}
		}
		else {
			// When logged out the count is hidden, and meIv keeps its current visibility.
			meIv.setImageResource(R.drawable.guahao_home_message_readed);
			numTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart()
	{
		// Registered before dealNum, so the badge is current on every start and updated by later
		// pushes until onStop.
		messageManager.addHandler(this);
		dealNum();
		super.onStart();
	}

	@Override
	public void onStop()
	{
		messageManager.removeHandler(this);
		super.onStop();
	}

	private void setHosp(List<HospitalBriefEntity> list) {
		// The tag on each item is its index in list, which the shared listener uses to find the
		// entity.
		final int len = list.size();
		for (int i = 0; i < len; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.home_cz_hosp_item, null);
			ImageView photo = (ImageView) view.findViewById(R.id.hosp_photo);
			TextView name = (TextView) view.findViewById(R.id.tv_hosp_name);
			TextView level = (TextView) view.findViewById(R.id.tv_hosp_level);
			HospitalBriefEntity entity = list.get(i);
			name.setText(entity.getHospName());
			// A null or blank level shows a fixed fallback text.
			if (entity.getHospLevel() == null
					|| entity.getHospLevel().trim().equals("")) {
				level.setText("无等级信息");
			}
			else {
				level.setText(entity.getHospLevel());
			}

			if (StringUtils.isEmpty(entity.getHospPhotoAddr())) {
				photo.setImageResource(R.drawable.hosp_pic);
			}
			else {
				// The placeholder stays until the remote photo loads.
				photo.setImageResource(R.drawable.hosp_pic);
				imageLoader.displayImage(entity.getHospPhotoAddr(), photo);
			}
			// 使用index作为参数传值
			view.setTag(i);
			view.setOnClickListener(new HospitalItemClickListener(this, list));
		}
	}

	/**
	 * Two items per row, with a new row at each even index. Example: 5 items give rows [0,1],
	 * [2,3], [4, spacer].
	 */
	public void setHomeConfig(List<HomeConfigItem> list)
	{
		LinearLayout.LayoutParams lp;
		LinearLayout layout = null;
		int len = list.size();
		for (int i = 0; i < len; i++) {
			if (i % 2 == 0) {
				layout = new LinearLayout(getActivity());
				lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(lp);
				ll_container.addView(layout);
			}
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.home_item_layout, null);
			TextView name = (TextView) view.findViewById(R.id.tv_name);
			TextView title = (TextView) view.findViewById(R.id.tv_desc);
			ImageView isOpen = (ImageView) view.findViewById(R.id.icon_isopen);
			ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);

			name.setText(list.get(i).getTitle());
			title.setText(list.get(i).getIcon());
			// Status 0 shows the isOpen marker. Any other value hides it.
			if (list.get(i).getStatus() == 0) {
				isOpen.setVisibility(View.VISIBLE);
			}
			else {
				isOpen.setVisibility(View.GONE);
			}
			String key = list.get(i).getKey();
			// A local icon chosen by key is shown first. The loader below then replaces it from
			// getDescription.
			if ("yuyueguahao".equals(key)) {
				icon.setImageResource(R.drawable.icon_guahao_cz);
			}
			else if ("tijianbaogao".equals(key)) {
				icon.setImageResource(R.drawable.icon_baogaodan_cz);
			}
			else if ("jianchajianyan".equals(key)) {
				icon.setImageResource(R.drawable.icon_check_report);
			}
			else if ("jiankangzizhen".equals(key)) {
				icon.setImageResource(R.drawable.icon_daozhen_cz);
			}
			else {
				icon.setImageResource(R.drawable.icon_defult_cz);
			}
			ImageLoader.getInstance(getActivity()).displayImage(
					list.get(i).getDescription(), icon);

			// All cells share a fixed height and weight 1, so items in a row split the width
			// equally.
			int height = getActivity().getResources().getDimensionPixelSize(
					R.dimen.common_padding_200dip);
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height);
			margin.weight = 1;

			view.setLayoutParams(margin);

			view.setTag(i);
			layout.addView(view);

			// An odd last item gets a weighted spacer, so it keeps half the row width instead of
			// stretching.
			if ((i == len - 1) && (i % 2 == 0)) {

				View view2 = new View(getActivity());
				LinearLayout.LayoutParams margin2 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				margin2.weight = 1;
				view2.setLayoutParams(margin2);
				layout.addView(view2);
			}
			view.setOnClickListener(new HomeMenuClickListener(this, list));
		}
	}

	private void setRecommendedDocts(List<RecommendDoctor> list)
	{
		for (RecommendDoctor recommendDoctor : list) {
			LayoutInflater flater = LayoutInflater.from(getActivity());
			View expertItem = flater.inflate(R.layout.consult_recommed_expert,
					null);

			TextView nameText = (TextView) expertItem
					.findViewById(R.id.consult_recommend_name);

			TextView dept = (TextView) expertItem
					.findViewById(R.id.consult_recommend_dept);

			ImageView headImageView = (ImageView) expertItem
					.findViewById(R.id.consult_recommend_head);
			nameText.setText(recommendDoctor.getTitle());
			dept.setText(recommendDoctor.getPrice());
			// The avatar URL goes through ElargeUrlUtils and is drawn with the head-picture
			// transform set in onCreateView.
			imageLoader.displayImage(
					ElargeUrlUtils.elargeUrlCopy(recommendDoctor.getAvatar()),
					headImageView, decotator);
			expertItem
					.setOnClickListener(new RecommendDoctorClickListener(this,
							recommendDoctor));
		}
	}
}
