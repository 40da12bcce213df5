package com.talvetor.guahao.consult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.BaseFragment;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.SearchEditActivity;
import com.talvetor.guahao.consult.before.SubmitConsultActivity;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.message.MessageListActivity;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.AvatarTransformProvider;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.view.NewGallery;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class ConsultHomeFragment2 extends BaseFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, MessageHandler {

	private View quankeView;
	private View feelView;
	private View expertView;
	private LinearLayout recommendView;
	private TextView tvTitle;
	private LayoutInflater inflater;
	ArrayList<RecommendDoctor> list;
	@Inject
	ServerApi serverApi;
	private EditText et_search;
	Handler mHandler=new Handler();
	private ImageView next;
	private TextView numTv;
	private MessageManager messageManager;
	private Runnable mRunnable;
	NewGallery advertisementVp;
	private LinearLayout points;
	private com.image.loader.ImageLoader loader;
	private com.image.loader.ImageOptions decotator;
	private List<ImageView> imageList ;
	private int scrollLength = 0;
	List<ConsultBanner> mBannerList=new ArrayList<ConsultBanner>();
	long CAROUSEL_TIME=4000;
	int mPosition=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loader=com.image.loader.ImageLoader.getInstance(getActivity());
		decotator=AvatarTransformProvider.getHeadPicTransform(getActivity());
		View headerView = inflater.inflate(R.layout.consult_home_fragment2, null);
		return headerView;
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		next=(ImageView) view.findViewById(R.id.next);
		numTv=(TextView)view.findViewById(R.id.guahao_message_num);
		messageManager = MessageManager.getInstance(getActivity(),serverApi);
		et_search = (EditText) view.findViewById(R.id.editSearch);
		advertisementVp = (NewGallery) view.findViewById(R.id.consult_advertisement);
		dealAdGallery();
		quankeView=view.findViewById(R.id.consult_quanke);
		feelView=view.findViewById(R.id.consult_feel);
		expertView=view.findViewById(R.id.consult_expert);
		recommendView=(LinearLayout) view.findViewById(R.id.consult_home_recommend);
		quankeView.setOnClickListener(this);
		feelView.setOnClickListener(this);
		expertView.setOnClickListener(this);
		points= (LinearLayout) view.findViewById(R.id.consult_points);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) points.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		points.setLayoutParams(params);
		tvTitle=(TextView) view.findViewById(R.id.title);
		et_search.setOnClickListener(this);
		next.setOnClickListener(this);
		tvTitle.setText("咨询");
		list = new ArrayList<RecommendDoctor>();
		imageList = new ArrayList<ImageView>();
		new RecommendDoctorLoadTask(this,getActivity(), false, false).execute();
		new BannerLoadTask(this,getActivity()).execute();
		super.onViewCreated(view, savedInstanceState);
	}
	

	
	private void dealAdGallery() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) advertisementVp.getLayoutParams();
		params.width = dm.widthPixels;
		scrollLength = dm.widthPixels;
		params.height = dm.widthPixels * 23/80;
		advertisementVp.setLayoutParams(params);
		advertisementVp.setOnItemSelectedListener(this);
		advertisementVp.setOnItemClickListener(this);
		advertisementVp.setOnTouchListener(this);
	}


	@Override
	public void onStart() {
		messageManager.addHandler(this);
		dealNum();
		super.onStart();
	}
	
	@Override
	public void onStop() {
		messageManager.removeHandler(this);
		super.onStop();
	}


	final void setRecommendedDocts() {
		inflater = LayoutInflater.from(getActivity());
		for (RecommendDoctor d : list) {
			View v = inflater.inflate(R.layout.consult_recommed_expert, null);
			TextView title = (TextView) v.findViewById(R.id.consult_recommend_name);
			TextView price = (TextView) v.findViewById(R.id.consult_recommend_dept);
			ImageView head = (ImageView) v.findViewById(R.id.consult_recommend_head);
			title.setText(d.getTitle());
			price.setText(d.getPrice());
			loader.displayImage(ElargeUrlUtils.elargeUrlCopy(d.getAvatar()), head, decotator);
			recommendView.addView(v);
			v.setOnClickListener(new RecommendDoctorClickListener(this,d));
		}
	}
	final void dealPoints(int number)
	{
		imageList.clear();
		points.removeAllViews();
		for (int i = 0; i < number; i++) {
			ImageView point = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.consult_home_ad_points, null);
			if(i==0)
			{
				point.setImageResource(R.drawable.point_selected);
			}
			imageList.add(point);
			points.addView(point);
		}
	}
	
	
	private void setPoints(int position) {
		int size = imageList.size();
		for (int i = 0; i < size; i++) {
			ImageView point = imageList.get(i);
			if (i == position) {
				point.setImageResource(R.drawable.point_selected);
			} else {
				point.setImageResource(R.drawable.point_unselect);
			}
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.next: {
			if (serverApi.isLoggedIn()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),MessageListActivity.class);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.createIntent());
			}
			break;
		}
		case R.id.editSearch:
			onSearch();
			break;		
		case R.id.consult_quanke:
			if (!serverApi.isLoggedIn()) {
				startActivity(LoginActivity.createIntent());
				break;
			}
			startActivity(SubmitConsultActivity.createIntent(getActivity()));
			break;
		case R.id.consult_feel:
			startActivity(new Intent(getActivity(), FreeExpertActivity.class));
			break;
		case R.id.consult_expert:
			startActivity(new Intent(getActivity(), MoreExpertActivity.class));
			break;
		default:
			break;
		}
	}


	private void onSearch() {
		Intent intent = SearchEditActivity.createIntent(getActivity(),
				serverApi.getCurrentCity(), "");
		startActivity(intent);
	}

	@Override
	public boolean doHandlerMessage(BaseMessage msg) {
		// messages of transfer type 11 are not handled here
		if(11==msg.getTransferType())
		{
			return false;
		}
		else
		{
			dealNum();
		}
		return true;
		
	}
	
	
	private void dealNum()
	{
		if(serverApi.isLoggedIn())
		{
			int unReadedNum=PushManager.getInstance(getActivity()).getUnreadCount();
			if(unReadedNum>0)
			{
				next.setImageResource(R.drawable.guahao_home_message_unread);
				next.setVisibility(View.VISIBLE);
				numTv.setVisibility(View.VISIBLE);
				if(unReadedNum>99)
				{
					numTv.setText("99+");
				}
				else
				{
					numTv.setText(unReadedNum+"");
				}
			}
			else
			{
				next.setImageResource(R.drawable.guahao_home_message_readed);
				next.setVisibility(View.VISIBLE);
				numTv.setVisibility(View.GONE);
			}
		}
		else
		{
			next.setImageResource(R.drawable.guahao_home_message_readed);
			numTv.setVisibility(View.GONE);
		}

	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int size=mBannerList.size();
		mPosition=position;
		if(size>0)
		{
			setPoints(position%size);
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		   mPosition=0;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int size=mBannerList.size();
		if(size>0)
		{
			position = position % size;
			ConsultBanner banner=mBannerList.get(position);
			Intent intent = WebShareAcvtiity.makeIntent(getActivity(), banner.getLinkUrl(), true, 0);
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			endBannerCarousel();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			startBannerCarousel();
			break;
		}
		return false;
	}
	
	final void startBannerCarousel() {
		endBannerCarousel();
		if (mBannerList.size() > 1) {
			if(mRunnable==null)
			{
				mRunnable=new BannerCarouselTask(this);
			}
			mHandler.postDelayed(mRunnable, CAROUSEL_TIME);
		}
	}
	
	
	private void endBannerCarousel() {
		mHandler.removeCallbacks(mRunnable);
	}
}
