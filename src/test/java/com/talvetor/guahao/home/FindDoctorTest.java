/*
 * Robolectric tests of the three ways to find a doctor: a scanned QR code, hospital then
 * department, and mobile number. The backend is started before each test. The scan helper puts the
 * code in the "apkplug.qrcode" system property, opens the find screen, taps the scan entry, runs
 * the screen that tap started and feeds its result back by hand. forgetScan clears the property
 * after each test so no code carries over. The hospital path chains two result round trips
 * (hospital list, then department list) before the doctor list opens.
 */
package com.talvetor.guahao.home;

import static com.talvetor.guahao.home.HomeJobsTest.next;
import static com.talvetor.guahao.home.HomeJobsTest.open;
import static com.talvetor.guahao.home.HomeJobsTest.screen;
import static com.talvetor.guahao.home.HomeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.DeptListActivity;
import com.talvetor.guahao.FindDoctorActivity;
import com.talvetor.guahao.MobileSearchActivity;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.plat.changzhou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** HOME-10 and 11: find a doctor by a scanned QR code, by hospital and department, or by mobile. */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    @After
    public void forgetScan() {
        // Clearing after every test keeps one test's scanned code from being answered to the next
        // test's scan.
        System.clearProperty("apkplug.qrcode");
    }

    /** Taps 扫一扫 and hands the scanner's answer back, as the plug-in's scan screen does. */
    static FindDoctorActivity scan(String code) throws Exception {
        // Set before the scanner screen is built, so the value is in place when that screen runs.
        System.setProperty("apkplug.qrcode", code);
        FindDoctorActivity find = open(FindDoctorActivity.class, new Intent());
        tap(find, "扫一扫");
        Intent scan = next(find);
        // The scan intent may name no component, so screen() resolves the class the way Android
        // would; the intent is copied so the scanner gets its own instance.
        Activity scanner = Robolectric.buildActivity(Class.forName(screen(scan)).asSubclass(Activity.class),
                new Intent(scan)).setup().get();
        // Hands the scanner's result code and intent to the find screen as its activity result for
        // the scan request, as Android would when the scanner finishes.
        shadowOf(find).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return find;
    }

    @Test
    public void scanDoctorQrCodeOpensTheDoctorHome() throws Exception {
        FindDoctorActivity find = scan("http://weixin.qq.com/q/doctor3001");
        // The code is looked up on the backend, so the test waits until a screen has been queued
        // rather than reading next() at once.
        AppTestSupport.idleUntil("doctor home", 10000, () -> shadowOf(find).peekNextStartedActivity() != null);
        Intent home = next(find);
        assertEquals(DoctorHomeActivity.class.getName(), screen(home));
        // expert 3001 at hospital 1001 is the doctor the seeded backend links to the doctor3001
        // code.
        assertEquals("3001", home.getStringExtra("expert_id"));
        assertEquals("1001", home.getStringExtra("hospital_id"));
    }

    @Test
    public void unknownQrCodeSaysSo() throws Exception {
        FindDoctorActivity find = scan("http://weixin.qq.com/q/unknown");
        AppTestSupport.idleUntil("refusal", 10000, () -> "无法识别的二维码".equals(ShadowToast.getTextOfLatestToast()));
        // next() returns null because nothing was started after the refusal.
        assertEquals(null, next(find));
    }

    @Test
    public void findDoctorByHospitalAndDepartment() throws Exception {
        FindDoctorActivity find = open(FindDoctorActivity.class, new Intent());
        tap(find, "按医院找医生");
        Intent pick = next(find);
        Activity hospitals = AppTestSupport.startForResult(find, pick);
        AppTestSupport.idleUntil("hospitals", 10000, () -> AppTestSupport.visibleTexts(hospitals).contains("常州市第一人民医院"));
        tap(hospitals, "常州市第一人民医院");
        // Tapping the hospital sets the picker's result; feeding it back makes the find screen
        // start the department list.
        shadowOf(find).receiveResult(pick, shadowOf(hospitals).getResultCode(), shadowOf(hospitals).getResultIntent());
        Intent depts = next(find);
        assertEquals(DeptListActivity.class.getName(), screen(new Intent(depts)));
        Activity departments = AppTestSupport.startForResult(find, depts);
        // The department is reached in two clicks, 五官科 then 眼科, and only the final choice sets the
        // result.
        AppTestSupport.clickRow(departments.getWindow(), "五官科");
        AppTestSupport.clickRow(departments.getWindow(), "眼科");
        shadowOf(find).receiveResult(depts, shadowOf(departments).getResultCode(), shadowOf(departments).getResultIntent());
        Intent doctors = next(find);
        // The doctor list intent carries the chosen hospital as a HospitalBriefEntity, whose id
        // must be the seeded first hospital's 1001.
        assertEquals("1001", ((HospitalBriefEntity) doctors.getSerializableExtra(
                "com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY")).getHospId());
        Activity list = open(Class.forName(screen(doctors)).asSubclass(Activity.class), doctors);
        AppTestSupport.idleUntil("doctors", 10000, () -> AppTestSupport.visibleTexts(list).contains("钱明远"));
    }

    @Test
    public void findDoctorByMobileOpensTheDoctorHome() throws Exception {
        MobileSearchActivity search = open(MobileSearchActivity.class, new Intent());
        EditText mobile = (EditText) search.findViewById(R.id.mobile_find_doctor_et);
        mobile.setText("1390000300");
        mobile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // "1390000300" has only 10 digits, so it is refused with a toast; no backend call is
        // awaited, which is why a fixed short idle is enough.
        AppTestSupport.idle(300);
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());

        // An 11-digit number passes the check and is looked up; the seed maps it to expert 3006 at
        // hospital 1002.
        mobile.setText("13900003006");
        mobile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppTestSupport.idleUntil("doctor home", 10000, () -> shadowOf(search).peekNextStartedActivity() != null);
        Intent home = next(search);
        assertEquals(DoctorHomeActivity.class.getName(), screen(home));
        assertEquals("3006", home.getStringExtra("expert_id"));
        assertEquals("1002", home.getStringExtra("hospital_id"));
    }
}
