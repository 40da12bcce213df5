/*
 * Shows a front or back body image for the selected sex and turns a tap on a body region into an
 * OrganEntity that opens SymptomChooseActivity. The hospital id comes from the fragment arguments
 * or from saved state, and travels with each launch. Sex is read from the "setting_sex" preference
 * shared with SexChooseActivity and kept in the static sex field. The sex button toggles it and
 * writes it back. isFaceing chooses between front and back images and region codes. The switch
 * button starts a 0 to 90 degree Rotate3dAnimation whose FlipAnimationListener receives this
 * fragment.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.InjectView;

public class OrganImageFragment extends RoboSherlockFragment implements View.OnClickListener {

    @InjectView(R.id.organ_switch_image_btn)
    private Button mOrganImageBtn;

    @InjectView(R.id.head)
    private TextView mHeadBtn;
    @InjectView(R.id.neck)
    private TextView mNeckBtn;
    @InjectView(R.id.chest)
    private TextView mChestBtn;
    @InjectView(R.id.belly)
    private TextView mBellyBtn;
    @InjectView(R.id.upper_limb_left)
    private TextView mUpperLimbLeftBtn;
    @InjectView(R.id.upper_limb_right)
    private TextView mUpperLimbRightBtn;
    @InjectView(R.id.genital)
    private TextView mGenitalBtn;
    @InjectView(R.id.lower_limb)
    private TextView mLowerLimbBtn;
    @InjectView(R.id.sex_choose)
    private ImageView sexChooseBtn;

    @InjectView(R.id.organ_switch_image)
    ImageView mOrganImage;

    private String hospitalId;

    private SharedPreferences settings;

    /**
     * Static, so it is shared by every instance and outlives any one fragment. manToWoman reloads
     * it from preferences, so the stored preference is the value that counts. A value of 1 selects
     * the man images and 2 selects the woman images.
     */
    public static int sex;

    /**
     * True selects the front image in imageChangeByResource and the front codes for the genital,
     * belly and chest regions.
     */
    boolean isFaceing = true;

    public OrganImageFragment() {
        // Required empty public constructor
    }
    
    public static OrganImageFragment newInstance(String hospitalId) {
        OrganImageFragment fragment = new OrganImageFragment();
        Bundle args = new Bundle();
        args.putString("hospitalId", hospitalId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.gh_intelligent_organ_image_show, null);
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // against the container.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state is checked first. Otherwise the fragment must have been built with
        // newInstance, because getArguments would be null and throw here.
        if (savedInstanceState != null) {
            hospitalId = savedInstanceState.getString("hospitalId");
        } else {
            hospitalId = getArguments().getString("hospitalId");
        }
        mOrganImageBtn.setOnClickListener(this);
        sexChooseBtn.setOnClickListener(this);
        mHeadBtn.setOnClickListener(this);
        mBellyBtn.setOnClickListener(this);
        mChestBtn.setOnClickListener(this);
        mGenitalBtn.setOnClickListener(this);
        mLowerLimbBtn.setOnClickListener(this);
        mNeckBtn.setOnClickListener(this);
        mUpperLimbRightBtn.setOnClickListener(this);
        mUpperLimbLeftBtn.setOnClickListener(this);
        // settings has to be assigned before manToWoman reads from it.
        settings = getActivity().getSharedPreferences("setting_infos", Activity.MODE_PRIVATE);
        manToWoman();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (hospitalId != null) {
            outState.putString("hospitalId", hospitalId);
        }
    }

    public void manToWoman() {
        // Defaults to 1 when nothing is stored. A stored value other than 1 or 2 leaves both the
        // sex button and the body image unchanged.
        sex = settings.getInt("setting_sex", 1);
        if (sex == 1) {
            sexChooseBtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.gh_sex_man));
            imageChangeByResource(R.drawable.man_face, R.drawable.man_back);
        } else if (sex == 2) {
            sexChooseBtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.gh_sex_woman));
            imageChangeByResource(R.drawable.woman_face, R.drawable.woman_back);
        }
    }

    /**
     * The first argument is the front image and the second is the back image; isFaceing decides
     * which one is decoded and shown.
     */
    private void imageChangeByResource(int navigationid, int organid) {
        if (isFaceing) {
            // 正面
            mOrganImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), navigationid));
        } else {
            // 反面
            mOrganImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), organid));
        }
    }

    private void applyRotation(float start, float end) {
        // 计算中心点
        final float centerX = mOrganImage.getWidth() / 2.0f;
        final float centerY = mOrganImage.getHeight() / 2.0f;

        // 构建3D旋转动画对象，传入起始角度、结束角度和X,Y,Z三个轴向的中心点
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0f, true);
        /**
         * 动画持续的时间为500毫秒
         */
        rotation.setDuration(500);

        /**
         * 保持动画完成后的状态
         */
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());

        // 设置旋转动画监听器
        rotation.setAnimationListener(new FlipAnimationListener(this));

        mOrganImage.startAnimation(rotation);
    }

    @Override
    public void onClick(View arg0) {

        // An entity is built on every click, and the sex is copied before the switch. For the sex
        // button the entity is simply dropped.
        OrganEntity organ = new OrganEntity();
        organ.setSex(sex);
        switch (arg0.getId()) {
        case R.id.sex_choose:
            // Toggles 1 to 2, and any other value to 1. Example: a stored 2 becomes 1, and an
            // unset preference (read as 1) becomes 2.
            if (sex == 1) {
                sex = 2;
            } else {
                sex = 1;
            }
            // commit writes synchronously, so the manToWoman call right after reads the new value
            // back.
            settings.edit().putInt("setting_sex", sex).commit();
            manToWoman();
            break;
        case R.id.genital:
            // The same view gives code "7" on the front and "8" on the back.
            if (isFaceing) {
                organ.setCode("7");
                organ.setName("生殖器");
                startActivity(organ);
            } else {
                organ.setCode("8");
                organ.setName("排泄部");
                startActivity(organ);
            }
            break;
        case R.id.belly:
            if (isFaceing) {
                organ.setCode("4");
                organ.setName("腹部");
                startActivity(organ);
            } else {

                organ.setCode("9");
                organ.setName("背部");
                startActivity(organ);
            }

            break;
        // The back of the chest and the back of the belly both produce code "9" with the same
        // name, so those two taps build identical entities.
        case R.id.chest:
            if (isFaceing) {
                organ.setCode("3");
                organ.setName("胸部");
                startActivity(organ);
            } else {

                organ.setCode("9");
                organ.setName("背部");
                startActivity(organ);
            }
            break;
        case R.id.neck:

            // Neck and head ignore isFaceing and always send the same code.
            organ.setCode("2");
            organ.setName("颈部");
            startActivity(organ);
            break;
        case R.id.head:
            organ.setCode("1");
            organ.setName("头部");
            startActivity(organ);
            break;
        case R.id.upper_limb_left:
        // The left and right arms fall through to one shared code, "11".
        case R.id.upper_limb_right:

            organ.setCode("11");
            organ.setName("上肢");
            startActivity(organ);
            break;
        case R.id.lower_limb:

            organ.setCode("12");
            organ.setName("下肢");
            startActivity(organ);
            break;

        case R.id.organ_switch_image_btn:
            // Rotates only from 0 to 90 degrees, leaving the image edge-on.
            applyRotation(0, 90);
            break;

        default:
            break;
        }
    }

    /*
     * 启动activity
     */
    private void startActivity(OrganEntity organ) {
        // Overloads Fragment.startActivity(Intent) to build the symptom intent. It uses
        // startActivity rather than startActivityForResult, so no result comes back to this
        // fragment. When hospitalId is null the extra is left out, and the receiver reads null
        // either way.
        Intent intent = new Intent(getActivity(), SymptomChooseActivity.class);
        intent.putExtra("ORGAN", organ);
        if (hospitalId != null) {
            intent.putExtra("hospitalId", hospitalId);
        }
        startActivity(intent);
    }
}
