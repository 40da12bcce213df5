/*
 * Loads the user's contacts through the owning ContactSelectionHandler and turns them into its
 * popup list. call returns loadContacts, which reads owner.contactService. onSuccess casts the
 * result and passes it to showContacts. showContacts may append a create-new entry, rebuilds
 * owner.contacts from the entries that have a name and a patient id, and builds a new popup whose
 * item clicks go to the owner.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import org.json.JSONException;

class ContactListLoadTask extends ProgressAsyncTask {
    
	final ContactSelectionHandler owner;
	
	protected ContactListLoadTask(ContactSelectionHandler owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadContacts();
	}

	@Override
	protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
		showContacts((List<ContactEntity>)result);
	}
	
	public List<ContactEntity> loadContacts() throws OperationFailedException, JSONException{
		return owner.contactService.getContacts();
	}

	protected void showContacts(List<ContactEntity> contacts)
			throws PackageManager.NameNotFoundException {
		// The base success handling runs before the list is changed.
		super.onSuccess(contacts);
		// Below six contacts, offer an entry for creating a new one
		if (contacts.size() < 6) {
		    ContactEntity newContact = new ContactEntity();
	        // A non-empty patient id lets the placeholder pass the name and patient id filter
	        // below.
	        newContact.setPatientId("create-new-contact");
	        newContact.setName(context.getString(R.string.popmenu_item_new_contact));
		    contacts.add(newContact);
		}
		
		owner.contacts.clear();
		for (ContactEntity contact : contacts)
		    if (contact.getName() != null && contact.getName().length() > 0 && contact.getPatientId() != null && contact.getPatientId().length() > 0)
	            owner.contacts.add(contact);
		
		// Each successful load replaces owner.popup with a new window.
		owner.popup = new PopupListWindow(owner.activity,
				new ContactListAdapter(owner.contacts, context));
		owner.popup.getListView().setOnItemClickListener(owner);
	}
}
