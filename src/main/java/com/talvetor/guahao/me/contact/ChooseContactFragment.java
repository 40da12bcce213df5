/*
 * Contact list for choosing a patient. A contact with no name prompts for real-name details, an
 * unverified contact opens ContactDetailActivity, and a verified one is passed to the
 * ContactListCallback set by the host activity.
 */
package com.talvetor.guahao.me.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.util.LoadingDialog;

public class ChooseContactFragment extends BaseContactListFragment {

    /**
     * Not saved with the fragment, so the host must set it again after recreation. While it is
     * null, taps on verified contacts do nothing.
     */
    private ContactListCallback<ContactEntity> onItemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        super.onListItemClick(listView, v, position, id);

        // Handled first, so contacts without a name go neither to the detail screen nor to the
        // callback.
        if(items.get(position).getName().length()<=0){
            LoadingDialog.showRealNameAlert(getActivity());
            return;
        }

        if (!items.get(position).isVerified()) {
            // Uses request code 0. A RESULT_OK from the detail screen reaches the base
            // onActivityResult and reloads the list.
            startActivityForResult(
                    ContactDetailActivity.createIntent(getActivity(), items.get(position).getContactId(),
                            items.get(position).getVerifyState()), 0);
        } else if (onItemClickListener != null) {
            // The whole list and the position are passed, and the callback picks the contact
            // itself.
            onItemClickListener.showContacts(items, position);
        }
    }

    public ContactListCallback<ContactEntity> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(ContactListCallback<ContactEntity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
