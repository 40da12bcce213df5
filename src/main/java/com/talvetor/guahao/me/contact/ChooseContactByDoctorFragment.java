/*
 * Contact picker shown for a doctor. The DoctorHomePageEntity travels in the fragment arguments,
 * the list ends with a 新增就诊人 footer row, and tapping a contact runs DoctorContactApplyTask for it.
 * The base list setup and load handling are replaced: this class uses DoctorContactAdapter,
 * attaches no long-click listener, and after each load keeps only contacts that have both a name
 * and a contact id. canAdd is recomputed on each successful load and decides whether the footer
 * opens UpdateContactActivity or shows the limit toast.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.LoadingDialog;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class ChooseContactByDoctorFragment extends BaseContactListFragment {

    /**
     * Read back from the arguments in onViewCreated; it is null before that.
     */
    DoctorHomePageEntity entity;

    private static final String DOCT_ENTITY = "doctEntity";

    View lastView = null;

    ContactEntity currentContact = null;

    private View footerView;

    /**
     * 是否可以添加就诊人
     */
    private boolean canAdd = true;

    /**
     * Stores the entity as a Serializable argument so it survives fragment recreation.
     */
    public static ChooseContactByDoctorFragment newInstance(DoctorHomePageEntity entity) {

        ChooseContactByDoctorFragment fragment = new ChooseContactByDoctorFragment();
        Bundle args = new Bundle();
        args.putSerializable(DOCT_ENTITY, entity);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        entity = (DoctorHomePageEntity) getArguments().getSerializable(DOCT_ENTITY);

    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        super.onListItemClick(listView, v, position, id);
        // The footer comes after all adapter rows, so a position equal to items.size() means the
        // footer was tapped. For example, with 3 contacts, position 3 is the footer.
        if (items.size() == position) {

            if (!canAdd) {
                ToastUtils.showToast(getActivity(), getString(R.string.contact_num_limit_fmt, CONTACT_MAX_NUM));
            } else {
                boolean isFirstContact = (items == null || items.size() == 0);
                startActivityForResult(
                        UpdateContactActivity.createIntent(getActivity(), isFirstContact ? 1 : 0, null), 0);
            }
        } else {
            // Tapping the row held in lastView again starts no new task.
            if (lastView != v) {
                DoctorContactApplyTask task = new DoctorContactApplyTask(this, getActivity(),
                        items.get(position), v);
                task.execute();
            }

        }
    }

    @Override
    protected void configureList(Activity activity, ListView lv) {

        // Does not call super.configureList, so the base long-click listener is not attached.
        // addFooterView runs before setAdapter, which older Android versions require.
        lv.setDividerHeight(0);
        View view = LayoutInflater.from(activity).inflate(R.layout.doctor_contact_list_item, null);
        view.findViewById(R.id.item_bg).setBackgroundDrawable(
                getResources().getDrawable(R.drawable.common_item_white_selector));
        TextView host = (TextView) view.findViewById(R.id.name);
        host.setText("新增就诊人");
        // canAdd starts true, so the footer is added; onListItemClick checks the loaded limit.
        if (canAdd) {
            lv.addFooterView(view, null, true);
        }
        lv.setAdapter(createAdapter(items));
    }

    @Override
    public void onLoadFinished(Loader<List<ContactEntity>> loader, List<ContactEntity> data) {
        if (data.size() > 0) {
            // Only the first contact is checked. An empty name there triggers the real-name
            // prompt, and this happens before the error check.
            if (data.get(0).getName().length() <= 0) {
                LoadingDialog.showRealNameAlert(getActivity());
            }
        }
        Exception exception = getException(loader);
        // On error the message becomes the empty text, and items and canAdd are left as they were.
        if (exception != null)
            this.setEmptyText(ErrorMessages.getErrorMessage(exception));
        else {
            setEmptyText(getNoDataIndication());
            // Counts the raw data before filtering. For example, 6 returned contacts with one
            // lacking an id leave 5 rows, yet canAdd is false.
            canAdd = data.size() >= CONTACT_MAX_NUM ? false : true;
            items.clear();
            // Rows missing a name or a contact id are dropped, so list positions refer only to the
            // kept contacts.
            for (ContactEntity contactEntity : data) {
                if ((contactEntity.getName() != null && contactEntity.getName().length() > 0)
                        && (contactEntity.getContactId() != null && contactEntity.getContactId().length() > 0))
                    items.add(contactEntity);
            }
            getListAdapter().updateItems(items);
        }
        // Runs on both paths. This override does not call super.onLoadFinished, so the base menu
        // rebuild, refresh indicator and next-step button update do not happen here.
        showList();
    }

    @Override
    protected BaseListAdapter<ContactEntity> createAdapter(List<ContactEntity> items) {

        return new DoctorContactAdapter(getActivity(), items);
    }

    public ContactEntity getCurrentContact() {
        return currentContact;
    }

    public void setCurrentContact(ContactEntity currentContact) {
        this.currentContact = currentContact;
    }
}
