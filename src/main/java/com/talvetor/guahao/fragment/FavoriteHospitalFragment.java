/*
 * Shows up to three hospital entries in fixed rows of one layout. The entries arrive as serialized
 * arguments, and onViewCreated reads them back. For each non-null entry it makes the row visible,
 * sets the icon from the attention flag, and attaches the matching listener that toggles that
 * flag. It also loads the photo over a placeholder and fills in the name and detail text. A null
 * entry only hides its icon; its row's visibility is left as the layout defines it.
 */
package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.talvetor.guahao.hospital.AttentionHospitalEntity;
import com.talvetor.plat.changzhou.R;

public class FavoriteHospitalFragment extends Fragment {

	/**
	 * Any of the three entries may be null. The keys entity1 to entity3 must match the ones read
	 * back in onViewCreated.
	 */
	public static FavoriteHospitalFragment newInstance(
			AttentionHospitalEntity entity5,
			AttentionHospitalEntity entity5_1,
			AttentionHospitalEntity entity5_2) {
		FavoriteHospitalFragment fragment = new FavoriteHospitalFragment();
		Bundle args = new Bundle();
		args.putSerializable("entity1", entity5);
		args.putSerializable("entity2", entity5_1);
		args.putSerializable("entity3", entity5_2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gh_fragment_fav_hospital, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// getArguments is used without a null check, which holds for instances made by
		// newInstance.
		AttentionHospitalEntity entity5 = (AttentionHospitalEntity) getArguments()
				.getSerializable("entity1");
		AttentionHospitalEntity entity5_1 = (AttentionHospitalEntity) getArguments()
				.getSerializable("entity2");
		AttentionHospitalEntity entity5_2 = (AttentionHospitalEntity) getArguments()
				.getSerializable("entity3");

		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl1);
		RelativeLayout rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
		RelativeLayout rl3 = (RelativeLayout) view.findViewById(R.id.rl3);

		ImageView item_hospital_photo = (ImageView) view
				.findViewById(R.id.item_hospital_photo);
		ImageView item_hospital_photo2 = (ImageView) view
				.findViewById(R.id.item_hospital_photo2);
		ImageView item_hospital_photo3 = (ImageView) view
				.findViewById(R.id.item_hospital_photo3);

		TextView tv_hospital_name = (TextView) view
				.findViewById(R.id.hospName);
		TextView tv_hospital_name2 = (TextView) view
				.findViewById(R.id.hospName2);
		TextView tv_hospital_name3 = (TextView) view
				.findViewById(R.id.hospName3);
		
		TextView tv_hospital_detail= (TextView) view
				.findViewById(R.id.hospDetail);	

		TextView tv_hospital_detail2 = (TextView) view
				.findViewById(R.id.hospDetail2);
		
		TextView tv_hospital_detail3 = (TextView) view
				.findViewById(R.id.hospDetail3);

		// The row's listener receives this same icon view, so each toggle redraws the icon shown
		// here.
		ImageView iv_select = (ImageView) view.findViewById(R.id.next_iv);

		if (entity5 != null) {
			rl.setVisibility(View.VISIBLE);
			if (entity5.isAttention())
				iv_select.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selected));
			else
				iv_select.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.unselected));

			rl.setOnClickListener(new FavoriteHospitalClickListener(this,
					entity5, iv_select));
			// The placeholder drawable stays in place until ImageLoader replaces it with the
			// downloaded photo.
			item_hospital_photo.setImageResource(R.drawable.hosp_pic);
			ImageLoader.getInstance(getActivity()).displayImage(
					entity5.getPhotoUrl(), item_hospital_photo);
			
			// The name view shows getAddress. The detail view shows getPhone, then the booking
			// count taken from getLevel and shortened by formatCount.
			tv_hospital_name.setText((entity5.getAddress()));
			
			tv_hospital_detail.setText(entity5.getPhone() + " | 预约数:" + formatCount(entity5.getLevel()));
			
		} else {
			iv_select.setVisibility(View.GONE);
		}

		ImageView iv_select2 = (ImageView) view.findViewById(R.id.next_iv2);

		if (entity5_1 != null) {
			rl2.setVisibility(View.VISIBLE);
			if (entity5_1.isAttention())
				iv_select2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selected));
			else
				iv_select2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.unselected));

			rl2.setOnClickListener(new FavoriteHospitalClickListener2(this,
					entity5_1, iv_select2));

			item_hospital_photo2.setImageResource(R.drawable.hosp_pic);

			ImageLoader.getInstance(getActivity()).displayImage(
					entity5_1.getPhotoUrl(), item_hospital_photo2);

			tv_hospital_name2.setText((entity5_1.getAddress()));
			
			tv_hospital_detail2.setText(entity5_1.getPhone() + " | 预约数:" + formatCount(entity5_1.getLevel()));
			
		} else {
			iv_select2.setVisibility(View.GONE);
		}

		ImageView iv_select3 = (ImageView) view.findViewById(R.id.next_iv3);

		if (entity5_2 != null) {
			rl3.setVisibility(View.VISIBLE);
			if (entity5_2.isAttention())
				iv_select3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selected));
			else
				iv_select3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.unselected));

			rl3.setOnClickListener(new FavoriteHospitalClickListener3(this,
					entity5_2, iv_select3));

			item_hospital_photo3.setImageResource(R.drawable.hosp_pic);

			ImageLoader.getInstance(getActivity()).displayImage(
					entity5_2.getPhotoUrl(), item_hospital_photo3);

			tv_hospital_name3.setText((entity5_2.getAddress()));
			
			tv_hospital_detail3.setText(entity5_2.getPhone() + " | 预约数:" + formatCount(entity5_2.getLevel()));
			
		} else {
			iv_select3.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Shortens counts of 10000 and above to units of 万 (ten thousand) with one truncated decimal:
	 * 23456 gives 2.3万, and 20500 gives 2万. Smaller numbers, null and text that does not parse are
	 * returned unchanged.
	 */
	private String formatCount(String srcCount){
		int count ;
		try {
			count = Integer.parseInt(srcCount);
			if(count < 10000){
				return srcCount;
			}
		} catch(Exception ex) {
			// 数字格式转换异常，就返回原数
			return srcCount;
		}
		
		// count/1000%10 is the thousands digit. When it is zero the decimal is dropped, so 30000
		// reads 3万 rather than 3.0万.
		if(count/1000%10 == 0){
			srcCount = count/10000 + "万";
		}else{
			srcCount = (count/10000) + "." + (count/1000%10) + "万";
		}
		
		return srcCount;
		
	}
}
