/*
 * Supplies the guide pager with three pages, building each GuidePageFragment from the background
 * and content drawables at the same index plus the show-home flag.
 */
package com.talvetor.guahao.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvetor.plat.changzhou.R;

public class GuidePagerAdapter extends FragmentPagerAdapter {

    private int[] backgroundRes = new int[] { R.drawable.gh_guide_bg,
            R.drawable.gh_guide_bg, R.drawable.gh_guide_bg };
    private int[] contentRes = new int[] { R.drawable.gh_guide_01,
            R.drawable.gh_guide_02, R.drawable.gh_guide_03 };
    private boolean showHome = true;

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Read only when a page fragment is created, so it has to be set before the pager creates its
     * pages.
     */
    public void setShowHome(boolean showHome) {
        this.showHome = showHome;
    }

    @Override
    public int getCount() {
        return backgroundRes.length;
    }

    @Override
    public Fragment getItem(int position) {
        return GuidePageFragment.newInstance(backgroundRes[position],
                contentRes[position], showHome);
    }
}
