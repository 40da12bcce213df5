/*
 * Shows the user's consultation history screen. onCreate puts a MyConsultHistoryFragment built
 * with argument 1 into the container and then sets a custom action bar with a fixed title. The
 * action bar's home button and a first Back key release both finish the activity.
 */
package com.talvetor.guahao.consult.before;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.gh_fragment_activity_base)
public class MyBeforeConsultActivity extends GuahaoSubActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
        initActionBar();
    }

    private void initActionBar() {
        // Passes null for the second label and drawable, where ConsultEvaluateActivity supplies
        // its submit label and selector.
        ActionBarHelper.setCustomActionBar(
                this, getSupportActionBar(),
                this.getResources().getDrawable(R.drawable.back), "我的咨询", null, null);
    }

    private void initFragment() {
        // The fragment replaces the container on every onCreate, including when the activity is
        // recreated.
        MyConsultHistoryFragment listFragment = MyConsultHistoryFragment.getInstances(1);
        android.support.v4.app.FragmentTransaction ft = this.getSupportFragmentManager()
                .beginTransaction();
        ft.replace(R.id.container, listFragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 按返回键取消
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }

        // Runs after a Back release has already finished the activity, so the superclass still
        // sees the key event.
        return super.onKeyUp(keyCode, event);
    }
}
