/*
 * Shows one doctor's picture-and-text consultation page: a header with the doctor's details and
 * the fee, above a paged list of past consultations for that doctor. onCreate reads the doctor and
 * consult type that createIntent packed and derives the fee strings from the consult type. It then
 * fills the header and starts the list load, which queries the server by doctorId. The consult
 * button checks login and profile completeness before running ConsultExpertStatusTask, and any
 * RESULT_OK return runs that task again. Tapping a list row opens its detail screen, with
 * positions shifted by one for the header row.
 */
package com.talvetor.guahao.consult;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.BaseListFragment;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.consult.expert.ExpertConsultDetailActivity;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DoctorConsultTypeEntity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import org.json.JSONException;

public class ConsultExpertActivity extends BaseListFragment<ConsultInfo>
        implements View.OnClickListener {
    @Inject
    ServerApi mStub;
    public static int consultRequestCode = 10002;
    private TextView nameText;
    private TextView techText;
    private TextView hospitalText;
    private TextView deptText;
    private TextView consultFeeText;
    private Button consultButton;
    private ImageView headImage;
    String doctorId;
    DoctorHomePageEntity doctor;
    View historyView;
    private GuahaoApplication app;
    private TextView currentPriceText;
    private ImageView feelImage;
    private String feeText;
    private int price;
    private ImageView priceAllImage;
    DoctorConsultTypeEntity consultType;
    int consultTypeId;

    /**
     * The extra keys "doctor" and "entity" must match the ones onCreate reads back. Both objects
     * travel as Serializable extras and are cast back to their types there.
     */
    public static Intent createIntent(Context context,DoctorHomePageEntity entity,DoctorConsultTypeEntity consultType){
        Intent intent = new Intent(context,ConsultExpertActivity.class);
        intent.putExtra("doctor",entity);
        intent.putExtra("entity", consultType);
        return intent;

    }

    @Override
    public void onCreate(Bundle bundle) {
        // The view lookups below need the consult_expert layout, set in initContentView, to be in
        // place once super.onCreate returns.
        super.onCreate(bundle);
        app = (GuahaoApplication) getApplication();
        historyView = findViewById(R.id.consult_history_tv);
        headImage = (ImageView) findViewById(R.id.iv_expert_head);
        nameText = (TextView) findViewById(R.id.tv_expert_name);
        techText = (TextView) findViewById(R.id.tv_expert_tech);
        hospitalText = (TextView) findViewById(R.id.tv_expert_hospital);
        deptText = (TextView) findViewById(R.id.tv_expert_dept);
        consultFeeText = (TextView) findViewById(R.id.tv_expert_consult_fee);
        consultButton = (Button) findViewById(R.id.btn_consult);
        currentPriceText = (TextView) findViewById(R.id.tv_current_price);
        feelImage = (ImageView) findViewById(R.id.expert_consult_image_feel);
        priceAllImage = (ImageView) findViewById(R.id.expert_consult_image_price_all);
        setupActionBar();
        DoctorHomePageEntity serializableExtra = (DoctorHomePageEntity) getIntent().getSerializableExtra("doctor");
        // consultType is used straight away with no null check, so callers must always supply it
        // through createIntent. The three values read from it must be set before bindExpert, which
        // reads feeText, price and consultType.
        consultType = (DoctorConsultTypeEntity) getIntent().getSerializableExtra("entity");
        feeText = StringUtils.fenToYuan(consultType.getOriginalFee0() + "");
        price = consultType.getFee0() ;
        consultTypeId = consultType.getPayStatus0();

        if (serializableExtra != null) {
            doctor = serializableExtra;
        }

        // doctorId must be set before loadData, because initViews passes it to the history page
        // query.
        doctorId = serializableExtra.getDoctorId();
        bindExpert(serializableExtra);

        // The history load starts only after the header is bound and doctorId is known.
        loadData();
    }


    private void setupActionBar() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        ActionBarHelper.setCustomActionBar(
                this,
                getSupportActionBar(),
                drawable,
                "图文咨询",
                "", null)
                .setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Fills the header from the doctor entity. The promotional image, the crossed-out original fee
     * and the button state all depend on the consult type's remaining count and activity flag.
     */
    private void bindExpert(DoctorHomePageEntity entity) {

        com.image.loader.ImageLoader.getInstance(this).displayImage(ElargeUrlUtils.elargeUrlCopy(entity.getPhoto()), headImage);
        nameText.setText(entity.getDoctorName());
        String title = "";
        if (!StringUtils.isEmpty(entity.getTechnicalTitle())) {
            title = entity.getTechnicalTitle();
        }
        // When both titles are non-empty they are joined with a full-width comma. Otherwise a
        // non-empty academic title is used alone, and an empty one keeps the technical title.
        if (!StringUtils.isEmpty(entity.getAcademicTitle()) && !StringUtils.isEmpty(title)) {
            title = title + "，" + entity.getAcademicTitle();
        } else if (!StringUtils.isEmpty(entity.getAcademicTitle())) {
            title = entity.getAcademicTitle();
        }
        techText.setText(title);
        hospitalText.setText(entity.getHospitalName());
        deptText.setText(entity.getDepartmentName());
        // The original fee is drawn struck through, while currentPriceText shows the fee actually
        // charged.
        consultFeeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The promotion picture and the crossed-out original fee appear only when places remain
        // and the activity flag is exactly 1. Otherwise both fee extras are set INVISIBLE, which
        // keeps their layout space, and the picture is set GONE.
        if (consultType.getRemainNumber0() > 0 && consultType.getActivity0() == 1) {
            feelImage.setVisibility(View.VISIBLE);
            com.image.loader.ImageLoader.getInstance(ConsultExpertActivity.this).displayImage(consultType.getActivityPicUrl0(), feelImage);
            consultFeeText.setText(feeText+"元");
        } else {
            feelImage.setVisibility(View.GONE);
            consultFeeText.setVisibility(View.INVISIBLE);
            priceAllImage.setVisibility(View.INVISIBLE);
        }
        currentPriceText.setText(StringUtils.fenToYuan(price + ""));
        // Only a remaining count of exactly zero grays the button out and leaves it without a
        // click listener, so taps do nothing. Any other count, a negative one included, makes it
        // clickable.
        if(consultType.getRemainNumber0() ==0){
            consultButton.setBackgroundResource(R.drawable.btn_gray);
            consultButton.setText(getString(R.string.consult_remain_num_full));
        }else{
            consultButton.setOnClickListener(this);
        }
    }

    @Override
    protected View createHeaderView() {
        // The header is inflated with no parent, so layout parameters on the layout's root view
        // are not applied.
        return LayoutInflater.from(this).inflate(R.layout.consult_expert_pic_home_head, null);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Position 0 is the header row, so row positions are shifted down by one to index items.
        // For example, position 3 opens items.get(2).
        if (position > 0) {
            startActivity(
                    ExpertConsultDetailActivity.createIntent(
                            this,
                            items.get(position - 1).getContent(), doctor.getDoctorName(), consultType, doctorId, doctor
                    )
            );
        }
    }

    @Override
    protected BaseListAdapter<ConsultInfo> createAdapter(List<ConsultInfo> list) {
        return new ConsultExpertHistoryAdapter(this, list);
    }


    @Override
    public String getEmptyHint() {
        return "暂无咨询历史";
    }

    /**
     * Requests the base list's current pageIndex and pageSize of consultations for this doctor
     * only.
     */
    protected DoctorListResult<ConsultInfo> initViews() throws OperationFailedException, JSONException {
        return mStub.getConsultPage(pageIndex, pageSize, doctorId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.btn_consult:
                // A user who is not logged in is sent to the login screen with a plain
                // startActivity, so no result comes back and they must tap the button again after
                // logging in. A logged-in user with an incomplete profile gets the completion
                // dialog instead of the status task.
                if(mStub.isLoggedIn()){
                    if (app.isInfoComplete()) {
                        new ConsultExpertStatusTask(this).execute();
                    } else {
                        CompletePersonActivity.showIncompleteDialog(this, true, true);
                    }
                }else {
                    startActivity(LoginActivity.createIntent());
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a RESULT_OK from any child activity started for a
        // result reruns the status task.
        if (resultCode == RESULT_OK) {
            new ConsultExpertStatusTask(this).execute();
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.consult_expert);
    }

    @Override
    protected void loadData() {
        // The activity is passed as both arguments of the data task.
        new ConsultDataTask(this, this).execute();
    }
}
