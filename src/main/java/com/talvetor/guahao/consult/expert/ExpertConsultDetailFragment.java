/*
 * Shows the consult history list for one expert consult type, with a fee row and a consult button
 * that is shown only while slots remain. createInstance packs the consult id, expert id, consult
 * type and doctor into the argument bundle, and onCreateView copies them into fields.
 * onViewCreated then uses the consult type to choose which button to show and to fill in the fee.
 * The paged list comes from ConsultHistoryLoader and ConsultHistoryAdapter, and a footer image
 * opens the expert's schedule. Tapping the consult button checks login, then profile completeness,
 * before running CheckConsultTask, which also runs again whenever a started activity returns
 * RESULT_OK.
 */
package com.talvetor.guahao.consult.expert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DoctorConsultTypeEntity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.OtherConsultHistory;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import roboguice.inject.InjectView;

public class ExpertConsultDetailFragment extends PagedItemListFragment<OtherConsultHistory> implements
        View.OnClickListener {

    public static final String KEY_CONSULT_ID = "com.talvetor.guahao.consult.expert.ExpertConsultDetailFragment.KEY_CONSULT_ID";

    public static final String KEY_PRICE = "com.talvetor.guahao.consult.expert.ExpertConsultDetailFragment.KEY_PRICE";

    public static final String KEY_EXPERTID = "com.talvetor.guahao.consult.expert.ExpertConsultDetailFragment.KEY_EXPERTID";

    public static final String KEY_DOCTOR = "com.talvetor.guahao.consult.expert.ExpertConsultDetailFragment.KEY_DOCTOR";

    @InjectView(R.id.expert_consult_detail_oprate)
    private TextView consultBtn;

    @InjectView(R.id.expert_consult_detail_oprate_no)
    private TextView noConsultBtn;

    @InjectView(R.id.expert_consult_detail_top_info)
    private TextView infoTv;

    @InjectView(R.id.ll_price)
    private LinearLayout ll_price;

    @InjectView(R.id.expert_consult_detail_price)
    private TextView priceTv;

    String consultId;

    DoctorConsultTypeEntity entity;

    String doctorPhoto = "";

    String expertId = "";

    DoctorHomePageEntity doctor;

    int pageNo = 1;

    int pageSize = 10;

    int pageCount = 0;

    @Inject
    ServerApi mStub;

    private String patientName = "";

    /**
     * The consult type and doctor go in through putSerializable, so both entity classes must be
     * Serializable for this to compile and survive the bundle.
     */
    public static ExpertConsultDetailFragment createInstance(String consultId, String expertId,
            DoctorConsultTypeEntity entity, DoctorHomePageEntity doctor) {
        ExpertConsultDetailFragment f = new ExpertConsultDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CONSULT_ID, consultId);
        args.putSerializable(KEY_PRICE, entity);
        args.putString(KEY_EXPERTID, expertId);
        args.putSerializable(KEY_DOCTOR, doctor);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read here, before onViewCreated dereferences entity; if the fragment
        // was not built through createInstance, getArguments() returns null and this line throws.
        consultId = getArguments().getString(KEY_CONSULT_ID);
        entity = (DoctorConsultTypeEntity) getArguments().getSerializable(KEY_PRICE);
        expertId = getArguments().getString(KEY_EXPERTID);
        doctor = (DoctorHomePageEntity) getArguments().getSerializable(KEY_DOCTOR);
        // Inflating with a null parent means the root's layout_ parameters from the XML are not
        // applied.
        return inflater.inflate(R.layout.fragment_expert_consult_detail, null);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a remaining count of exactly zero shows the disabled label; any other value,
        // negatives included, shows the active button, and only then is the click listener
        // attached.
        if (entity.getRemainNumber0() == 0) {
            noConsultBtn.setVisibility(View.VISIBLE);
            consultBtn.setVisibility(View.GONE);
        } else {
            noConsultBtn.setVisibility(View.GONE);
            consultBtn.setVisibility(View.VISIBLE);
            consultBtn.setOnClickListener(this);
        }
        // The fee is turned into a string by concatenation and handed to StringUtils.fenToYuan for
        // display.
        priceTv.setText(StringUtils.fenToYuan(entity.getFee0() + ""));
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        // With no divider and no item click listener, history rows are display-only.
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(null);
    }

    @Override
    public Loader<List<OtherConsultHistory>> onCreateLoader(int id, Bundle args) {
        return new ConsultHistoryLoader(this, getActivity(), items);
    }

    @Override
    protected String getNoDataIndication() {
        return "暂无咨询记录";
    }

    @Override
    protected BaseListAdapter<OtherConsultHistory> createAdapter(List<OtherConsultHistory> items2) {
        // The footer is attached while the adapter is being built, so it is added each time
        // createAdapter runs.
        initFooter();
        return new ConsultHistoryAdapter(getActivity(), items2, doctorPhoto);
    }

    private void initFooter() {
        View footer = LayoutInflater.from(getActivity()).inflate(
                R.layout.expert_consult_detail_footer, null);
        ((ImageView) footer.findViewById(R.id.expert_consult_detail_next))
                .setOnClickListener(this);
        getListView().addFooterView(footer);
    }

    @Override
    public void onLoadFinished(Loader<List<OtherConsultHistory>> loader, List<OtherConsultHistory> data) {
        // The cast relies on the adapter being the ConsultHistoryAdapter from createAdapter; time
        // labels are recomputed only after the superclass has applied the new data.
        super.onLoadFinished(loader, data);
        ((ConsultHistoryAdapter) getListAdapter()).computeTimeLabels();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expert_consult_detail_oprate:
                GuahaoApplication app = (GuahaoApplication) getActivity().getApplication();
                // The checks run in order: a logged-out user goes to login, a logged-in user
                // without completeFlag 1 gets the incomplete-profile dialog, and only a complete
                // profile runs CheckConsultTask.
                if (mStub.isLoggedIn()) {
                    if (app.getUserData().getCompleteFlag() == 1) {
                        new CheckConsultTask(this).execute();
                    } else {
                        CompletePersonActivity.showIncompleteDialog(getActivity(), true, true);
                    }
                } else {
                    startActivity(LoginActivity.createIntent());
                }
                break;
            case R.id.expert_consult_detail_next:
                startActivity(DoctorHomeActivity.createIntentForExpertSchedule(expertId, 1));
                break;
            default:
                break;
        }

    }

    public static int TO_VERIFY = 10002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so any activity started from this fragment that returns
        // RESULT_OK reruns the consult check.
        if (resultCode == Activity.RESULT_OK) {
            new CheckConsultTask(this).execute();
        }
    }
}
