/*
 * Shared base for the contact (就诊人) list screens. It loads ContactEntity rows through
 * ContactListLoader into the inherited items list, shows them with ContactListAdapter2, and caps
 * the list at CONTACT_MAX_NUM. The refresh menu item calls refresh() and turns the action bar
 * refresh indicator on. onLoadFinished turns the indicator off, rebuilds the options menu and
 * hides the action bar's next-step button once the cap is reached. Adding a contact opens
 * UpdateContactActivity with request code 0, and any RESULT_OK that comes back triggers another
 * refresh.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.fragment.ItemListFragment;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人的基类
 */
public abstract class BaseContactListFragment extends ItemListFragment<ContactEntity> {

    @Inject
    protected ServerApi mStub;

    public static final String SELECTED_CONTACT = "selectedContacts";

    /**
     * Upper limit on contacts. It is checked before the add screen opens, decides when the
     * next-step button is hidden, and fills the limit toast text.
     */
    public static final int CONTACT_MAX_NUM = 6;

    /**
     * Rebuilt in onAttach, so it is bound to whichever activity currently hosts the fragment.
     */
    AlertDialog mDialog;

    /**
     * Kept from onCreateOptionsMenu so the refresh indicator can be switched later; it stays null
     * until the menu has been created.
     */
    private com.actionbarsherlock.view.Menu mOptionsMenu;

    int mCurrentLongClickPosition;


    private void buildDialog(Activity activity) {

        //删除用户确认窗口
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("确认删除就诊人？");
        builder.setPositiveButton("确定", new DeleteContactClickListener(this));
        builder.setNegativeButton("取消", new ContactListDismissListener(this));
        mDialog = builder.create();
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // Built here rather than in onCreate because AlertDialog.Builder needs the activity, which
        // is first available at attach time.
        buildDialog(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without this the action bar would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu optionsMenu,
            com.actionbarsherlock.view.MenuInflater inflater) {

        super.onCreateOptionsMenu(optionsMenu, inflater);
        mOptionsMenu = optionsMenu;
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_refresh:
                refresh();
                // The indicator is switched back off in onLoadFinished when the reload completes.
                ActionBarHelper.setRefreshIndicator(mOptionsMenu, true);
                break;
            case R.id.manage_menu_add:
                // At the cap, for example with 6 contacts already listed, only the limit toast is
                // shown and no add screen opens.
                if (items.size() >= CONTACT_MAX_NUM) {
                    ToastUtils.showToast(getActivity(),
                            getString(R.string.contact_num_limit_fmt, CONTACT_MAX_NUM));
                    break;
                }
                boolean isFirstContact = (items == null || items.size() == 0);

                // Passes 1 when the list is empty and 0 otherwise, so the add screen knows whether
                // it is creating the first contact. Request code 0 leads back to onActivityResult.
                startActivityForResult(UpdateContactActivity.createIntent(getActivity(), isFirstContact? 1: 0, null), 0);
            default:
                break;

        }

        // Returns true for every item, so menu events are consumed here even for ids the switch
        // does not handle.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Any screen started from this fragment that finishes with RESULT_OK causes a reload,
        // whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {

        listView.setDividerHeight(0);
        // A long press on a row goes to ContactLongClickListener, which is handed this fragment.
        listView.setOnItemLongClickListener(new ContactLongClickListener(this));
        super.configureList(activity, listView);
    }
    @Override
    public Loader<List<ContactEntity>> onCreateLoader(int id, Bundle args) {

        return new ContactListLoader(this, getActivity(), items);
    }

    @Override
    public void onLoadFinished(Loader<List<ContactEntity>> loader,
            List<ContactEntity> data) {

        super.onLoadFinished(loader, data);
        // Rebuilds the options menu after each load.
        getActivity().supportInvalidateOptionsMenu();
        ActionBarHelper.setRefreshIndicator(mOptionsMenu, false);
        // For example, 6 loaded contacts hide the next-step button and 5 show it.
        if(data.size()>=CONTACT_MAX_NUM){
            updateActionBar(false);
        }else{
            updateActionBar(true);
        }
    }

    @Override
    protected BaseListAdapter<ContactEntity> createAdapter(
            List<ContactEntity> items) {

        return new ContactListAdapter2(getActivity(), items);
    }

    @Override
    protected String getNoDataIndication() {

        return "您暂时没有任何常用就诊人";
    }

    /**
     * 设置actionbar的“下一步”按钮：就诊人达到六人时隐藏，否则显示
     * @param isShow
     */
    private void updateActionBar(boolean isShow){
        // Needs the action bar's custom view to be set, since getCustomView() is dereferenced
        // directly. INVISIBLE rather than GONE keeps the button's space in the bar.
        Button next = (Button) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next_step);
        if(next != null){
            if(isShow){
                next.setVisibility(View.VISIBLE);
            }else{
                next.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 目前不对就诊人做任何处理，始终返回空列表
     *
     * @param list
     * @return
     */
    public List<ContactEntity> dealContact(List<ContactEntity> list) {
        ArrayList<ContactEntity> rs1 = new ArrayList<>();

        for (ContactEntity user : list) {
        }

        return rs1;
    }
}
