/*
 * Builds one flat list of text lines from the report sections given to newInstance and shows it
 * with the platform's single-line item layout. The sections travel in the fragment arguments, so
 * they are back when the fragment is recreated.
 */
package com.talvetor.guahao.reports;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sections of a report: each section's title, then one line per column with its name,
 * value and unit.
 */
public class ReportDetailListFragment extends ListFragment {

    private static final String KEY_DETAILS = "details";

    public static ReportDetailListFragment newInstance(List<ReportDetailEntity> details) {
        ReportDetailListFragment fragment = new ReportDetailListFragment();
        Bundle args = new Bundle();
        // A fresh ArrayList is stored because it is Serializable and separate from the caller's
        // list. Null becomes an empty list, so onActivityCreated can loop without a check.
        args.putSerializable(KEY_DETAILS, details == null ? new ArrayList<ReportDetailEntity>()
                : new ArrayList<ReportDetailEntity>(details));
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<ReportDetailEntity> details = (List<ReportDetailEntity>) getArguments().getSerializable(KEY_DETAILS);
        List<String> lines = new ArrayList<String>();
        for (ReportDetailEntity detail : details) {
            lines.add(detail.title);
            if (detail.columns != null) {
                for (ReportColumnEntity column : detail.columns) {
                    // A column named A with value 5 and unit mg gives "A：5 mg", with a full-width
                    // colon.
                    lines.add(column.columnName + "：" + column.columnValue + " " + column.columnUnit);
                }
            }
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
    }
}
