/*
 * Binds disease situation entries to rows of gh_fragment_disease_situation_item2. The first row
 * bound for each non-empty examination value shows that value as a title header. seenDates records
 * which values have already claimed a header, and the entity's enabled flag marks the item that
 * claimed it; notifyDataSetChanged resets both. Each row also maps its level code to a time-of-day
 * label. It turns a comma-separated note into at most two action buttons, whose listeners receive
 * the adapter, the holder and the position.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists disease situation entries, grouped under a title row.
 */
public class DiseaseSituationAdapter extends BaseListAdapter<DiseaseSituationEntity> {
	// group titles already assigned to a header row
	private List<String> seenDates = new ArrayList<String>();
	Activity hostActivity;
	
	public DiseaseSituationAdapter(Activity activity, List<DiseaseSituationEntity> diseaseSituation) {
		super(activity, diseaseSituation);
		hostActivity = activity;
		
		
	}
	
	/**
	 * The seen titles and enabled flags are cleared before a refresh so the first item bound with
	 * each title can claim the header again. Without this, no new header is ever assigned after the data changes.
	 */
	@Override
	public void notifyDataSetChanged() {
		seenDates.clear();
		if (items != null) {
			for (DiseaseSituationEntity item : items) {
				item.setEnabled(false);
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DiseaseSituationViewHolder viewHolderHospital;
		if (convertView == null) {
			viewHolderHospital = new DiseaseSituationViewHolder(this);
			convertView = inflater.inflate(R.layout.gh_fragment_disease_situation_item2, null);
			viewHolderHospital.divTopRl = (RelativeLayout) convertView.findViewById(R.id.situation_item_div_top_rl);
			viewHolderHospital.titleRl = (RelativeLayout) convertView.findViewById(R.id.situation_item_title_rl);
			viewHolderHospital.divBottomRl = (RelativeLayout) convertView.findViewById(R.id.situation_item_div_bottom_rl);
			viewHolderHospital.date = (TextView) convertView.findViewById(R.id.date);
			viewHolderHospital.week = (TextView) convertView.findViewById(R.id.week);
			viewHolderHospital.pmam = (TextView) convertView.findViewById(R.id.PMAM);
			
			viewHolderHospital.patientName =  (TextView) convertView.findViewById(R.id.patientName);
			viewHolderHospital.doctorName = (TextView) convertView.findViewById(R.id.doctorName);
			viewHolderHospital.academicTitle = (TextView) convertView.findViewById(R.id.academicTitle);
			viewHolderHospital.techicalTitle = (TextView) convertView.findViewById(R.id.techicalTitle);
			viewHolderHospital.hospDeptName = (TextView) convertView.findViewById(R.id.hospDeptName);
			viewHolderHospital.hospitalName = (TextView) convertView.findViewById(R.id.hospitalName);
			viewHolderHospital.btn1 = (TextView) convertView.findViewById(R.id.disease_situation_item_btn1);
			viewHolderHospital.btn2 = (TextView) convertView.findViewById(R.id.disease_situation_item_btn2);
			viewHolderHospital.rl = (RelativeLayout) convertView.findViewById(R.id.disease_situation_item_rl);
			viewHolderHospital.titleTv = (TextView) convertView.findViewById(R.id.situation_item_title_tv);
			
			convertView.setTag(viewHolderHospital);
		} else {
			viewHolderHospital = (DiseaseSituationViewHolder) convertView.getTag();
		}
		
		// An item claims a header when it is the first one bound with its examination since the
		// last reset. The claim therefore follows the order in which getView is called, not list
		// order. An empty examination never claims a header.
		if (items.get(position).getExamination().length() > 0 && !seenDates.contains(items.get(position).getExamination())) {
			seenDates.add(items.get(position).getExamination());
			items.get(position).setEnabled(true);
		} else {
            // These settings are provisional for a row that does not claim a header. For a
            // non-empty examination the block below hides the top divider again, so only rows with
            // an empty examination keep it.
            viewHolderHospital.divTopRl.setVisibility(View.VISIBLE);
            viewHolderHospital.titleRl.setVisibility(View.GONE);
		}
		
		if (items.get(position).getExamination().length()>0) {
            // The enabled flag survives rebinding, so the claiming item shows its title again when
            // scrolled back into view. A later item with the same examination shows neither the
            // divider nor the title.
            if (items.get(position).isEnabled()) {            	
            	viewHolderHospital.divTopRl.setVisibility(View.GONE);
            	viewHolderHospital.titleRl.setVisibility(View.VISIBLE);
            	viewHolderHospital.divBottomRl.setVisibility(View.GONE);
            	viewHolderHospital.titleTv.setText(items.get(position).getExamination());
            } else {             	
            	viewHolderHospital.divTopRl.setVisibility(View.GONE);
            	viewHolderHospital.titleRl.setVisibility(View.GONE);
            	viewHolderHospital.divBottomRl.setVisibility(View.GONE);
            }
		}
		
		// This overrides the settings above so that only the last row shows the bottom divider;
		// with 5 items only position 4 shows it.
		if (position == items.size() - 1) {     		
    		viewHolderHospital.divBottomRl.setVisibility(View.VISIBLE);
    	} else {    		
    		viewHolderHospital.divBottomRl.setVisibility(View.GONE);
    	}
		
		viewHolderHospital.date.setText(items.get(position).getTitle());
		viewHolderHospital.week.setText(items.get(position).getSubtitle());
		
		String pmamTxt = "";
		int level = items.get(position).getLevel();
		// Levels 1 to 4 map to morning, afternoon, evening and whole day; any other value leaves
		// the label empty.
		switch (level) {
		case 1:
			pmamTxt = "上午";
			break;
			
		case 2:
			pmamTxt = "下午";
			break;
			
		case 3:
			pmamTxt = "晚间";
			break;
			
		case 4:
			pmamTxt = "全天";
			break;
			
		default:
			
			break;
		}
		viewHolderHospital.pmam.setText(pmamTxt);
		
		viewHolderHospital.patientName.setText(items.get(position).getComplication());
		viewHolderHospital.doctorName.setText(items.get(position).getSymptom());
		viewHolderHospital.academicTitle.setText(items.get(position).getCause());
		viewHolderHospital.techicalTitle.setText(items.get(position).getTreatment());
		viewHolderHospital.hospDeptName.setText(items.get(position).getPrevention());
		viewHolderHospital.hospitalName.setText(items.get(position).getDiagnosis());
		String str = items.get(position).getNote();
		
		if (str != null && str.length() > 0) {
			// a leading "2" action is moved to the end of the list
			if (str.startsWith("2,")) {					
				// For "2,1,3", indexOf gives 0, the substring from 2 is "1,3", and appending gives
				// "1,3,2". Since only two buttons can be filled, the moved 2 is the code left out
				// when three codes are present. A note of "2," becomes ",2", whose empty first
				// part is ignored.
				str = str.substring(str.indexOf("2")+2, str.length())+",2";
			}			
			
			// Both buttons are hidden first so the loop can treat a GONE button as free. Each
			// recognised code takes btn1 if it is free, otherwise btn2. Codes after both are taken
			// are ignored, and so are unknown codes.
			viewHolderHospital.rl.setVisibility(View.VISIBLE);
			viewHolderHospital.btn1.setVisibility(View.GONE);
			viewHolderHospital.btn2.setVisibility(View.GONE);
			// Duplicate codes are not merged, so "1,1" shows the same label on both buttons.
			String[] warners = str.split(",");
			for (int i = 0; i < warners.length; i++) {
				if (warners[i].equals("1")) {
					if (viewHolderHospital.btn1.getVisibility() == View.GONE) {						
						viewHolderHospital.btn1.setVisibility(View.VISIBLE);						
						viewHolderHospital.btn1.setText("填写病情主诉");						
					} else if (viewHolderHospital.btn2.getVisibility() == View.GONE) {						
						viewHolderHospital.btn2.setVisibility(View.VISIBLE);
						viewHolderHospital.btn2.setText("填写病情主诉");
					}
				} else if (warners[i].equals("2")) {
					if (viewHolderHospital.btn1.getVisibility() == View.GONE) {						
						viewHolderHospital.btn1.setVisibility(View.VISIBLE);
						viewHolderHospital.btn1.setText("完善病历");
					} else if (viewHolderHospital.btn2.getVisibility() == View.GONE) {						
						viewHolderHospital.btn2.setVisibility(View.VISIBLE);
						viewHolderHospital.btn2.setText("完善病历");
					}
				} else if (warners[i].equals("3")) {
					if (viewHolderHospital.btn1.getVisibility() == View.GONE) {						
						viewHolderHospital.btn1.setVisibility(View.VISIBLE);
						viewHolderHospital.btn1.setText("诊后记录");
					} else if (viewHolderHospital.btn2.getVisibility() == View.GONE) {						
						viewHolderHospital.btn2.setVisibility(View.VISIBLE);
						viewHolderHospital.btn2.setText("诊后记录");
					}
				}
			}
			
		} else {			
			// A null or empty note hides the whole action area along with both buttons.
			viewHolderHospital.rl.setVisibility(View.GONE);
			viewHolderHospital.btn1.setVisibility(View.GONE);
			viewHolderHospital.btn2.setVisibility(View.GONE);
		}

		// New listeners are attached on every bind so a recycled row's buttons carry the current
		// position. They are attached even when the buttons are hidden.
		viewHolderHospital.btn1.setOnClickListener(new PrimaryActionClickListener(this, viewHolderHospital, position));
		viewHolderHospital.btn2.setOnClickListener(new SecondaryActionClickListener(this, viewHolderHospital, position));

		return convertView;
	}




}
