/*
 * Robolectric tests of the address picker, opened directly by its class with an empty intent. The
 * first test walks province, city and district, checks that confirming with an empty detail field
 * is refused with a toast, then fills the detail and reads back the result intent. The second
 * checks that the province level held behind the city level survives two re-creations. Both use
 * the open and tap helpers from HomeJobsTest and poll with AppTestSupport.idleUntil, because each
 * level's list appears only after loading.
 */
package com.talvetor.guahao.home;

import static com.talvetor.guahao.home.HomeJobsTest.open;
import static com.talvetor.guahao.home.HomeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talvetor.guahao.AddressChooseActivity;
import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.plat.changzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** HOME-05: nothing in the app starts the address picker, so it opens as Android would, by its class. */
@RunWith(RobolectricTestRunner.class)
public class AddressChooseTest {

    @Test
    public void drillDownToADistrictAndFillTheAddress() throws Exception {
        AddressChooseActivity picker = open(AddressChooseActivity.class, new Intent());
        // Each level loads asynchronously, so the test polls for up to 10 s; tapping earlier would
        // find no view and fail with "nothing to tap".
        AppTestSupport.idleUntil("provinces", 10000, () -> AppTestSupport.visibleTexts(picker).contains("江苏省"));
        tap(picker, "江苏省");
        AppTestSupport.idleUntil("cities", 10000, () -> AppTestSupport.visibleTexts(picker).contains("常州"));
        tap(picker, "常州");
        AppTestSupport.idleUntil("districts", 10000, () -> AppTestSupport.visibleTexts(picker).contains("武进区"));
        tap(picker, "武进区");
        // The form shows the three chosen names joined by single spaces, which is how the test
        // knows the drill-down ended.
        AppTestSupport.idleUntil("address form", 10000, () -> AppTestSupport.visibleTexts(picker).contains("江苏省 常州 武进区"));
        tap(picker, "确定");
        // With the detail field still empty, confirming must only toast and leave the screen open,
        // as the next assert checks.
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        ((EditText) picker.findViewById(R.id.fill_location_detail_et)).setText("永宁北路4号");
        tap(picker, "确定");

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The path holds one entry per level in order (province, city, district), so index 2 is
        // the district that was tapped.
        List<CityEntity> path = (List<CityEntity>) result.getSerializableExtra("com.talvetor.plat.changzhou.extra.ADDRESS_CITY_PATH");
        assertEquals("113", path.get(2).getAreaId());
        assertEquals("永宁北路4号", result.getStringExtra("com.talvetor.plat.changzhou.extra.ADDRESS_DETAIL"));
    }

    /** A level kept behind the shown one comes back after the screen is re-created twice. */
    @Test
    public void provincesComeBackAfterTwoRecreations() throws Exception {
        // Built through the controller rather than open() because recreate() is only available on
        // the controller.
        ActivityController<AddressChooseActivity> controller = Robolectric.buildActivity(AddressChooseActivity.class, new Intent()).setup();
        AppTestSupport.idleUntil("provinces", 10000, () -> AppTestSupport.visibleTexts(controller.get()).contains("江苏省"));
        tap(controller.get(), "江苏省");
        AppTestSupport.idleUntil("cities", 10000, () -> AppTestSupport.visibleTexts(controller.get()).contains("常州"));
        // After recreate() the controller holds a new activity instance, so every later call goes
        // through controller.get() instead of a stored reference.
        controller.recreate().recreate();
        // Going back from the city level must bring the kept province level back, not leave the
        // screen.
        controller.get().onBackPressed();
        AppTestSupport.idleUntil("provinces again", 10000, () -> AppTestSupport.visibleTexts(controller.get()).contains("江苏省"));
    }
}
