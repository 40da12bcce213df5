/*
 * Handles a tap in the delete popup opened for one ConsultFragment row. The constructor's position
 * is that row, while onItemClick's position is the popup entry tapped.
 */
package com.talvetor.guahao.consult;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.PopupListWindow;

class ConsultItemClickListener implements AdapterView.OnItemClickListener {
    final ConsultFragment fragment;
    final PopupListWindow dialog;
    final int position;

    ConsultItemClickListener(ConsultFragment f, PopupListWindow dialog, int position) {
        fragment = f;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any entry other than 0 only closes the popup.
        if(position != 0) {
            dialog.dismiss();
        } else {
            if(position == 0) {
                // Deletes the row captured at construction. It refreshes the list on success and
                // shows "删除失败" on failure; the popup closes either way.
                if(fragment.deleteConsultMessage(fragment.items.get(this.position)))
                    fragment.refresh();
                else
                    ToastUtils.showToast(fragment.getActivity(), "删除失败");
            }
            dialog.dismiss();
        }
    }
}
