/*
 * Shows the first-run guide as a swipeable pager of fragments with a row of dot indicators.
 * onCreate binds the views, fills the indicator list, passes the isShow intent flag to the adapter
 * and marks dot 0. Each page change then marks the dot for the new position. The same flag decides
 * whether leaving by the back key opens HomeActivity before finishing.
 */
package com.talvetor.guahao.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends GuahaoSubActivity implements
        ViewPager.OnPageChangeListener {

    private ViewPager pager;

    private ImageView circle1;
    private ImageView circle2;
    private ImageView circle3;
    private ImageView circle4;
    private boolean showHome = true;

    /**
     * Indicator views indexed by page position; selectCircle looks up the page position here, so
     * it needs an entry for every page the adapter reports.
     */
    private List<ImageView> circles = new ArrayList();

    public GuideActivity() {
        guideBackgrounds = new int[] { R.drawable.gh_guide_bg,
                R.drawable.gh_guide_bg, R.drawable.gh_guide_bg};
    }

    private int[] guideBackgrounds;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Inflates the layout and binds the views. It must run before initCircles, which adds
        // those views to circles.
        initViews();
        initCircles();
        
        Intent intent = getIntent();
        // Defaults to true when the extra is absent, so the home screen follows the guide unless
        // the caller passes false.
        showHome = intent.getBooleanExtra("isShow", true);

        GuidePagerAdapter adapter = new GuidePagerAdapter(
                getSupportFragmentManager());
        adapter.setShowHome(showHome);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // With state saving off, the pager does not restore its page after recreation, which keeps
        // it in step with the selectCircle(0) call below.
        pager.setSaveEnabled(false);

        selectCircle(0);
    }

    private void initViews() {
        setContentView(R.layout.gh_activity_guide);
        pager = (ViewPager) findViewById(R.id.pager);
        circle1 = (ImageView) findViewById(R.id.img_cicle_01);
        circle2 = (ImageView) findViewById(R.id.img_cicle_02);
        circle3 = (ImageView) findViewById(R.id.img_cicle_03);
        circle4 = (ImageView) findViewById(R.id.img_cicle_04);
    }
    
    private void initCircles() {
        circles.add(circle1);
        circles.add(circle2);
        circles.add(circle3);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        selectCircle(arg0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts on key release, and every key-up returns true, so the default key handling never
        // runs here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (showHome) {
                    startActivity(new Intent(this, HomeActivity.class));
                }
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        circles.clear();
        circles = null;
        circle1 = null;
        circle2 = null;
        circle3 = null;
        circle4 = null;
        super.onDestroy();
    }

    /**
     * Resets every dot to the unselected image, then marks the one at position; for example,
     * position 2 marks the third dot.
     */
    private void selectCircle(int position) {
        for (ImageView circle : circles) {
            circle.setImageResource(R.drawable.img_cicle_unselect);
        }
        circles.get(position).setImageResource(R.drawable.img_cicle_selected);
    }

}
