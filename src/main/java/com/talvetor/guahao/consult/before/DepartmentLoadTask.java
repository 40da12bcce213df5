/*
 * Background task that loads the department list and lays it out as tappable text items, two per
 * row, inside the fragment's flowLayout. The first department starts out highlighted and is
 * recorded as the fragment's lastView. Each item gets a DepartmentClickListener for its
 * department.
 */
package com.talvetor.guahao.consult.before;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DensityUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class DepartmentLoadTask extends RoboAsyncTask {
    final SubmitConsultFragment fragment;

    protected DepartmentLoadTask(SubmitConsultFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadDepartments();
    }

    @Override
    protected void onSuccess(Object o) throws PackageManager.NameNotFoundException, OperationFailedException {
        showDepartments((List<Department>) o);
    }

    public List<Department> loadDepartments() throws OperationFailedException, JSONException {
        return fragment.mStub.getDepartments();
    }

    /**
     * A null result leaves any existing department views in place. A non-null list, even an empty
     * one, clears them first.
     */
    protected void showDepartments(List<Department> list) throws PackageManager.NameNotFoundException, OperationFailedException {
        if (null != list) {
            fragment.flowLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            LayoutParams params;
            LinearLayout linearLayout = null;
            // two department items per row
            for (int i = 0; i < list.size(); i++) {
                // Each even index starts a new horizontal row, so items 0 and 1 share a row, then
                // items 2 and 3, and so on.
                if (i % 2 == 0) {
                    linearLayout = new LinearLayout(context);
                }

                TextView textView = (TextView) inflater.inflate(R.layout.department_item, null);
                textView.setText(list.get(i).getName());
                // Only the first item is preselected, and it is stored as lastView.
                if (i == 0) {
                    textView.setBackgroundResource(R.drawable.blue_border_select);
                    textView.setTextColor(fragment.getResources().getColor(R.color.doctor_selected_title_bg));
                    fragment.lastView = textView;
                }
                textView.setOnClickListener(new DepartmentClickListener(fragment,
                        list.get(i)));
                // Weight 1 on every child makes the two items in a row split its width equally,
                // each with a 10dp right margin.
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                params.rightMargin = DensityUtils.dip2px(context,
                        10.0f);
                textView.setLayoutParams(params);
                linearLayout.addView(textView);
                // With an odd count, the last item is alone, so an empty view with the same layout
                // params fills the second half. For five departments the rows are (0,1), (2,3) and
                // (4, filler).
                if (i == list.size() - 1 && i % 2 == 0) {
                    View test = new View(context);
                    test.setLayoutParams(params);
                    linearLayout.addView(test);
                }
                // The row is added to flowLayout when it is created, at the even index. The
                // odd-index item joins the already-attached row on the next pass.
                if (i % 2 == 0) {
                    LayoutParams linear = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    linear.bottomMargin = DensityUtils.dip2px(context,
                            10.0f);
                    linearLayout.setLayoutParams(linear);
                    fragment.flowLayout.addView(linearLayout);
                }
            }
        }
    }
}
