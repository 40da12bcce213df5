/*
 * Toggles the attention flag on the third hospital entry of the favourite-hospital fragment and
 * updates its icon to match. The entity object is changed in memory, and the owner fragment's
 * resources provide the selected and unselected drawables.
 */
package com.talvetor.guahao.fragment;

import android.view.View;
import android.widget.ImageView;

import com.talvetor.guahao.hospital.AttentionHospitalEntity;
import com.talvetor.plat.changzhou.R;

class FavoriteHospitalClickListener3 implements View.OnClickListener {
    final FavoriteHospitalFragment owner;
    final AttentionHospitalEntity hospital;
    final ImageView icon;

    FavoriteHospitalClickListener3(FavoriteHospitalFragment owner,
            AttentionHospitalEntity hospital, ImageView icon) {
        this.owner = owner;
        this.hospital = hospital;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {

        // The flag is read before it is flipped, so each tap reverses the previous state and the
        // icon always shows the new value.
        if (hospital.isAttention()) // 如果已经关注了
        {
            icon.setBackgroundDrawable(owner.getResources()
                    .getDrawable(R.drawable.unselected));
            hospital.setAttention(false);

        } else {
            icon.setBackgroundDrawable(owner.getResources().getDrawable(
                    R.drawable.selected));
            hospital.setAttention(true);

        }

    }

}
