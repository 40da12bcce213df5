/*
 * Robolectric tests of the three-page guide. tapLastPage checks there are three pages, moves to
 * the last, checks that its indicator dot shows the selected image, and clicks the page whose
 * content is gh_guide_03. Opened from settings with no extra, the guide must finish and start
 * nothing, which returns the user to settings. Opened with isShow true, it must finish and start
 * HomeActivity.
 */
package com.talvetor.guahao.home;

import static com.talvetor.guahao.home.HomeJobsTest.next;
import static com.talvetor.guahao.home.HomeJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.guide.GuideActivity;
import com.talvetor.guahao.me.SettingActivity;
import com.talvetor.plat.changzhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** START-03: the three-page guide, seen again from settings, or leading home. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    /** Pages to the last guide page and taps it. */
    static void tapLastPage(GuideActivity guide) throws Exception {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Three pages, so index 2 is the last one.
        pager.setCurrentItem(2);
        AppTestSupport.idle(300);
        assertEquals(R.drawable.img_cicle_selected,
                shadowOf(((ImageView) guide.findViewById(R.id.img_cicle_03)).getDrawable()).getCreatedFromResId());
        // A ViewPager's child order need not follow page positions, so the last page is found by
        // its content image, not by child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ImageView content = (ImageView) page.findViewById(R.id.img_content);
            if (shadowOf(content.getDrawable()).getCreatedFromResId() == R.drawable.gh_guide_03) {
                page.findViewById(R.id.img_layout).performClick();
            }
        }
        AppTestSupport.idle(300);
    }

    @Test
    public void guideAgainFromSettingsEndsBackThere() throws Exception {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        AppTestSupport.click(settings, "新手引导");
        Intent again = next(settings);
        assertEquals(GuideActivity.class.getName(), again.getComponent().getClassName());
        GuideActivity guide = open(GuideActivity.class, again);
        tapLastPage(guide);
        assertTrue(guide.isFinishing());
        // Starting nothing after finishing is what lands the user back on the settings screen.
        assertNull(next(guide));
    }

    @Test
    public void firstGuideLeadsHome() throws Exception {
        GuideActivity guide = open(GuideActivity.class, new Intent().putExtra("isShow", true));
        tapLastPage(guide);
        assertTrue(guide.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(guide).getComponent().getClassName());
    }
}
