/*
 * Loads which consult types (image-text, phone, video) a doctor offers and renders one card per
 * type on DoctorConsultFragment, writing straight into the fragment's views and fields. After the
 * fetch through the fragment's stub, bindConsultType stores the entity on the fragment and runs
 * the three bind methods, each choosing an enabled or disabled look. The getters with suffix 0, 1
 * and 2 feed the image, phone and video cards. If loading throws, every card is bound as disabled.
 * The task is also the click listener for enabled cards, and onClick reads the entity stored
 * during binding.
 */
package com.talvetor.guahao.doctor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.view.View;

import com.talvetor.guahao.consult.ConsultExpertActivity;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.server.entity.DoctorConsultTypeEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import org.json.JSONException;

class DoctorConsultTask extends ProgressAsyncTask<DoctorConsultTypeEntity>
        implements View.OnClickListener {
    /**
     * Owning fragment. The task reads every view, the stub, the expert and the listener from it,
     * so those views must still exist when binding runs.
     */
    final DoctorConsultFragment fragment;

    public DoctorConsultTask(DoctorConsultFragment fragment) {
        // The fragment must be attached here, since its activity becomes the task's context. The
        // two flags are passed unchanged to ProgressAsyncTask.
        super(fragment.getActivity(), true, false);
        this.fragment = fragment;
    }

    @Override
    public DoctorConsultTypeEntity call() throws OperationFailedException,
            JSONException {
        return loadConsultType();
    }

    public DoctorConsultTypeEntity loadConsultType() throws OperationFailedException,
            JSONException {
        // The request uses the expert's doctor id. Any OperationFailedException or JSONException
        // from the stub propagates out of call.
        return fragment.mStub.loadDoctorConsultType(fragment.expert.getDoctorId());
    }

    @Override
    protected void onSuccess(DoctorConsultTypeEntity consultTypeEntity)
            throws PackageManager.NameNotFoundException {
        bindConsultType(consultTypeEntity);
    }

    protected void bindConsultType(
            final DoctorConsultTypeEntity consultTypeEntity)
            throws PackageManager.NameNotFoundException {
        // Base success handling runs first, before any view is touched.
        super.onSuccess(consultTypeEntity);
        // Stored so that onClick can pass it to ConsultExpertActivity when the image card is
        // tapped. onException never sets it.
        fragment.entity = consultTypeEntity;

        bindImageConsult(consultTypeEntity);
        bindPhoneConsult(consultTypeEntity);
        bindVideoConsult(consultTypeEntity);

        // The listener is told only when video is enabled, and only after all three cards are
        // bound. A null listener is skipped.
        if (consultTypeEntity.isVideoEnabled() && fragment.listener != null) {
            fragment.listener.onConsultTypeReady();
        }
    }

    @Override
    protected void onException(Exception exception) {
        super.onException(exception);
        // A fresh entity with all three types switched off sends every card down its disabled
        // branch. The listener is not notified and fragment.entity is left as it was.
        DoctorConsultTypeEntity consultTypeEntity = new DoctorConsultTypeEntity();
        consultTypeEntity.setImageTextEnabled(false);
        consultTypeEntity.setVideoEnabled(false);
        consultTypeEntity.setPhoneEnabled(false);
        bindImageConsult(consultTypeEntity);
        bindPhoneConsult(consultTypeEntity);
        bindVideoConsult(consultTypeEntity);
    }

    private void bindImageConsult(
            final DoctorConsultTypeEntity consultTypeEntity) {
        // Enabled look: light icon, colored title, hidden not-open marker, and this task attached
        // as the card's click listener.
        if (consultTypeEntity.isImageTextEnabled()) {
            fragment.imageUnopenIv.setVisibility(View.INVISIBLE);
            fragment.imageIcon
                    .setImageResource(R.drawable.doctor_consult_image_light);
            fragment.imageLayout.setOnClickListener(this);
            // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing, so
            // the original price is drawn crossed out.
            fragment.imagePriceTv.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            fragment.imageTitleTv.setTextColor(fragment.getResources().getColor(
                    R.color.doctor_consult_image));

            // The promotion shows only with remaining quota and activity flag 1. With
            // remainNumber0 3 and activity0 1, the badge image loads and the struck-through
            // original fee appears. With remainNumber0 0, the badge is set to GONE and the old
            // price is hidden.
            if (consultTypeEntity.getRemainNumber0() > 0
                    && consultTypeEntity.getActivity0() == 1) {
                fragment.imageFeelIv.setVisibility(View.VISIBLE);
                com.image.loader.ImageLoader.getInstance(fragment.getActivity()).displayImage(consultTypeEntity.getActivityPicUrl0(), fragment.imageFeelIv);
                // For the image card, the original fee text is set only inside this branch. The
                // phone and video cards set it before their promotion check.
                fragment.imagePriceTv.setText(StringUtils.fenToYuan(consultTypeEntity.getOriginalFee0()+ "")+"元");
                fragment.imageAllIv.setVisibility(View.VISIBLE);
                fragment.imagePriceTv.setVisibility(View.VISIBLE);
            } else {
                fragment.imageFeelIv.setVisibility(View.GONE);
                fragment.imagePriceTv.setVisibility(View.INVISIBLE);
                fragment.imageAllIv.setVisibility(View.INVISIBLE);
            }
            // The current fee is shown whether or not a promotion applies. Fees are turned into
            // strings and passed through StringUtils.fenToYuan.
            fragment.tv_current_img_price.setText(StringUtils.fenToYuan(consultTypeEntity.getFee0()+""));
            fragment.tv_current_img_price_unit.setVisibility(View.VISIBLE);
        } else {
            // Disabled look: shows the not-open marker, hides the prices, badge and
            // imageTrueLayout, and grays the title and icon. No click listener is attached in this
            // branch.
            fragment.imageUnopenIv.setVisibility(View.VISIBLE);
            fragment.imageAllIv.setVisibility(View.INVISIBLE);
            fragment.imageFeelIv.setVisibility(View.INVISIBLE);
            fragment.imagePriceTv.setVisibility(View.INVISIBLE);
            fragment.imageTrueLayout.setVisibility(View.INVISIBLE);
            fragment.tv_current_img_price_unit.setVisibility(View.GONE);
            fragment.tv_current_img_price.setVisibility(View.INVISIBLE);
            fragment.imageTitleTv.setTextColor(fragment.getResources().getColor(
                    R.color.text_color_gray));
            fragment.imageIcon
                    .setImageResource(R.drawable.doctor_consult_image_gray);
        }
    }

    private void bindPhoneConsult(
            final DoctorConsultTypeEntity consultTypeEntity) {
        // Follows the same rules as the image card, using the suffix-1 fee, promotion and picture
        // getters.
        if (consultTypeEntity.isPhoneEnabled()) {
            fragment.phoneUnopenIv.setVisibility(View.INVISIBLE);
            fragment.phoneIcon
                    .setImageResource(R.drawable.doctor_consult_phone_light);
            fragment.phoneLayout.setOnClickListener(this);
            fragment.phonePriceTv.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            fragment.phonePriceTv.setText(StringUtils.fenToYuan(consultTypeEntity.getOriginalFee1()+"")+"元");
            fragment.phoneTitleTv.setTextColor(fragment.getResources().getColor(
                    R.color.doctor_consult_phone));

            // The badge and struck-through price appear only when remainNumber1 is above zero and
            // activity1 equals 1.
            if (consultTypeEntity.getRemainNumber1() > 0
                    && consultTypeEntity.getActivity1() == 1) {
                fragment.phoneFeelIv.setVisibility(View.VISIBLE);
                com.image.loader.ImageLoader.getInstance(fragment.getActivity()).displayImage(consultTypeEntity.getActivityPicUrl1(), fragment.phoneFeelIv);

                fragment.phoneAllIv.setVisibility(View.VISIBLE);
                fragment.phonePriceTv.setVisibility(View.VISIBLE);
            } else {
                fragment.phoneFeelIv.setVisibility(View.GONE);
                fragment.phonePriceTv.setVisibility(View.INVISIBLE);
                fragment.phoneAllIv.setVisibility(View.INVISIBLE);
                fragment.phoneAllIv.setVisibility(View.INVISIBLE);
            }
            fragment.tv_current_phone_price.setText(StringUtils.fenToYuan(consultTypeEntity.getFee1()+""));
            fragment.tv_current_phone_price_unit.setVisibility(View.VISIBLE);
        } else {
            // The disabled look mirrors the image card's.
            fragment.phoneTrueLayout.setVisibility(View.INVISIBLE);
            fragment.phoneUnopenIv.setVisibility(View.VISIBLE);
            fragment.phoneAllIv.setVisibility(View.INVISIBLE);
            fragment.phoneFeelIv.setVisibility(View.INVISIBLE);
            fragment.tv_current_phone_price_unit.setVisibility(View.INVISIBLE);
            fragment.phonePriceTv.setVisibility(View.INVISIBLE);
            fragment.tv_current_phone_price.setVisibility(View.INVISIBLE);
            fragment.phoneTitleTv.setTextColor(fragment.getResources().getColor(
                    R.color.text_color_gray));
            fragment.phoneIcon
                    .setImageResource(R.drawable.doctor_consult_phone_gray);
        }
    }

    private void bindVideoConsult(
            final DoctorConsultTypeEntity consultTypeEntity) {
        // Follows the same pattern with the suffix-2 getters. The video card also fills a
        // description text.
        if (consultTypeEntity.isVideoEnabled()) {
            fragment.videoUnopenIv.setVisibility(View.INVISIBLE);
            fragment.videoIcon
                    .setImageResource(R.drawable.doctor_consult_video_light);
            fragment.videoLayout.setOnClickListener(this);
            fragment.videoPriceTv.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            fragment.videoPriceTv.setText(StringUtils.fenToYuan(consultTypeEntity.getOriginalFee2()+"")+"元");
            fragment.videoTitleTv.setTextColor(fragment.getResources().getColor(
                    R.color.doctor_consult_video));
            if (consultTypeEntity.getRemainNumber2() > 0
                    && consultTypeEntity.getActivity2() == 1) {
                fragment.videoFeelIv.setVisibility(View.VISIBLE);

                com.image.loader.ImageLoader.getInstance(fragment.getActivity()).displayImage(consultTypeEntity.getActivityPicUrl2(), fragment.videoFeelIv);

                fragment.videoPriceTv.setVisibility(View.VISIBLE);
                fragment.videoAllIv.setVisibility(View.VISIBLE);
            } else {
                fragment.videoFeelIv.setVisibility(View.GONE);
                fragment.videoPriceTv.setVisibility(View.INVISIBLE);
                fragment.videoAllIv.setVisibility(View.INVISIBLE);
            }
            fragment.tv_current_video_price.setText(StringUtils.fenToYuan(consultTypeEntity.getFee2()+""));
            fragment.tv_current_video_price_unit.setVisibility(View.VISIBLE);
            // Fills the video_consult_content format string, with getConsultTime2Extra as its
            // argument.
            fragment.expert_consult_video_content.setText(fragment
                    .getActivity().getString(R.string.video_consult_content,consultTypeEntity.getConsultTime2Extra()));
        } else {
            fragment.videoTrueLayout.setVisibility(View.INVISIBLE);
            fragment.videoUnopenIv.setVisibility(View.VISIBLE);
            fragment.videoAllIv.setVisibility(View.INVISIBLE);
            fragment.videoFeelIv.setVisibility(View.INVISIBLE);
            fragment.videoPriceTv.setVisibility(View.INVISIBLE);
            fragment.tv_current_video_price_unit
                    .setVisibility(View.INVISIBLE);
            fragment.tv_current_video_price.setVisibility(View.INVISIBLE);
            fragment.videoTitleTv.setTextColor(fragment.getResources().getColor(
                    R.color.text_color_gray));
            fragment.videoIcon
                    .setImageResource(R.drawable.doctor_consult_video_gray);
            // A disabled video card swaps the description for the not-open text.
            fragment.expert_consult_video_content.setText(fragment.getActivity()
                    .getString(R.string.video_consult_content_unopen));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only cards bound as enabled get this listener, and
        // unmatched ids do nothing.
        switch (v.getId()) {
            case R.id.expert_consult_image:
                // Uses the entity stored by bindConsultType together with the fragment's expert.
                Intent intent = ConsultExpertActivity.createIntent(context,
                        fragment.expert, fragment.entity);
                fragment.startActivity(intent);
                break;
            case R.id.expert_consult_phone:
                // Tapping a phone card opens nothing; a toast is shown instead.
                ToastUtils.showToast(fragment.getActivity(), "该版本暂不支持电话咨询");
                break;
            case R.id.expert_consult_video:

                // Video needs a non-empty doctor user id, and null or an empty string shows a
                // toast. The apply screen itself receives the doctor id.
                String userId = fragment.expert.getDoctorUserId();
                if (userId!=null&&userId.length()>0){
                    Intent i = DoctorVideoApplyActivity.createIntent(fragment.getActivity(),fragment.expert.getDoctorId());
                    fragment.startActivity(i);
                }else{
                    ToastUtils.showToast(fragment.getActivity(),"该医生未开通视频咨询");
                }
                break;
            default:
                break;
        }
    }
}
