/*
 * Robolectric tests of search. The path runs home, the search bar, SearchEditActivity, then
 * SearchActivity with the results; the search and searchFromHome helpers chain these steps and
 * submit by the keyboard's search action. The tests cover suggestions while typing, history kept
 * across visits, switching the search area through CurrentAreaChooseActivity and feeding the
 * result back, the located city taken from the "baidu.location.city" property, recent queries
 * served by the app's suggestion content provider, and the empty-result message naming the area.
 * The backend is started before each test.
 */
package com.talvetor.guahao.home;

import static com.talvetor.guahao.home.HomeJobsTest.next;
import static com.talvetor.guahao.home.HomeJobsTest.open;
import static com.talvetor.guahao.home.HomeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.CurrentAreaChooseActivity;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.SearchActivity;
import com.talvetor.guahao.SearchEditActivity;
import com.talvetor.plat.changzhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** HOME-02 to 04: search from home, its history and suggestions, and the area it searches in. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    static SearchActivity search(SearchEditActivity edit, String words) throws Exception {
        EditText input = (EditText) edit.findViewById(R.id.search_edit_input_et);
        input.setText(words);
        // Acts as the keyboard's search key; the edit screen answers by starting SearchActivity
        // with the words.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = next(edit);
        assertEquals(SearchActivity.class.getName(), results.getComponent().getClassName());
        return open(SearchActivity.class, results);
    }

    static SearchActivity searchFromHome(String words) throws Exception {
        HomeActivity home = HomeJobsTest.openHome();
        tap(home, "搜索医院、科室、医生");
        return search(open(SearchEditActivity.class, next(home)), words);
    }

    @Test
    public void searchFromHomeSuggestsFindsAndKeepsHistory() throws Exception {
        HomeActivity home = HomeJobsTest.openHome();
        tap(home, "搜索医院、科室、医生");
        Intent editIntent = next(home);
        SearchEditActivity edit = open(SearchEditActivity.class, editIntent);
        // The edit screen shows the current search area, which starts as 常州.
        assertTrue(AppTestSupport.visibleTexts(edit).contains("当前地区：常州"));
        ((EditText) edit.findViewById(R.id.search_edit_input_et)).setText("高");
        AppTestSupport.idleUntil("disease hint", 10000, () -> AppTestSupport.visibleTexts(edit).contains("高血压"));
        tap(edit, "高血压");
        SearchActivity results = open(SearchActivity.class, next(edit));
        AppTestSupport.idleUntil("results", 10000, () -> AppTestSupport.visibleTexts(results).contains("心血管内科"));
        List<String> shown = AppTestSupport.visibleTexts(results);
        assertTrue(shown.toString(), shown.contains("常州市第一人民医院"));
        // The three doctors counted here are those the seeded backend holds for 高血压 in 常州.
        assertTrue(shown.toString(), shown.contains("共找到3位医生"));

        // Reopening with the same intent gives a fresh edit screen, which must now list the
        // earlier search 高血压 in its history along with the clear button.
        SearchEditActivity again = open(SearchEditActivity.class, editIntent);
        AppTestSupport.idleUntil("history", 10000, () -> AppTestSupport.visibleTexts(again).contains("清除搜索历史"));
        assertTrue(AppTestSupport.visibleTexts(again).contains("高血压"));
    }

    @Test
    public void chooseAnotherCityAndSearchThere() throws Exception {
        SearchActivity results = searchFromHome("医院");
        AppTestSupport.idleUntil("results", 10000, () -> AppTestSupport.visibleTexts(results).contains("常州市第一人民医院"));
        // The results screen shows the current area as a tappable label; tapping it opens the area
        // picker.
        tap(results, "常州");
        Intent pick = next(results);
        CurrentAreaChooseActivity areas = open(CurrentAreaChooseActivity.class, pick);
        AppTestSupport.idleUntil("areas", 10000, () -> AppTestSupport.visibleTexts(areas).contains("南京"));
        tap(areas, "南京");
        assertTrue(areas.isFinishing());
        // Feeding the picker's result back makes the results reload for 南京 and relabel the area
        // button.
        shadowOf(results).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        AppTestSupport.idleUntil("results there", 10000, () -> AppTestSupport.visibleTexts(results).contains("南京市鼓楼医院"));
        assertEquals("南京", ((TextView) results.findViewById(R.id.btnSearch)).getText().toString());
    }

    @Test
    public void areaChoiceOffersTheLocatedCity() throws Exception {
        // Set before home opens so the location lookup sees it; the finally clears it even when
        // the poll fails, so no other test sees 南京.
        System.setProperty("baidu.location.city", "南京市");
        try {
            HomeJobsTest.openHome();
            CurrentAreaChooseActivity areas = open(CurrentAreaChooseActivity.class, new Intent());
            // The located city may sit under another tab, so each poll taps 热门地区 while that label
            // shows, until "南京(自动定位)" appears.
            AppTestSupport.idleUntil("located city", 10000, () -> {
                if (AppTestSupport.visibleTexts(areas).contains("南京(自动定位)")) return true;
                if (AppTestSupport.visibleTexts(areas).contains("热门地区")) tap(areas, "热门地区");
                return false;
            });
        } finally {
            System.clearProperty("baidu.location.city");
        }
    }

    @Test
    public void systemSearchBoxOffersRecentSearches() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Limited to the app's own package so resolution, checked next, can only land on the app's
        // SearchActivity.
        Intent query = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName())
                .putExtra(SearchManager.QUERY, "钟楼");
        assertEquals(SearchActivity.class.getName(), HomeJobsTest.screen(query));
        HomeJobsTest.openHome();
        // newIntent delivers the query to a running SearchActivity through onNewIntent, as a
        // search from the system box would, which records it as a recent query.
        Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().newIntent(query);
        // The app's recent-suggestions authority plus the standard query path that the search
        // framework calls.
        Uri suggest = Uri.parse("content://com.talvetor.plat.changzhou.search.suggest.recent/"
                + SearchManager.SUGGEST_URI_PATH_QUERY);
        AppTestSupport.idleUntil("suggestion", 10000, () -> {
            // Asks for suggestions matching "钟"; try-with-resources closes each cursor, since
            // every poll opens a new one.
            try (Cursor offered = app.getContentResolver().query(suggest, null, " ?", new String[] {"钟"}, null)) {
                return offered.moveToFirst() && "钟楼".equals(
                        offered.getString(offered.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
        });
    }

    @Test
    public void searchWithNoResultNamesTheArea() throws Exception {
        SearchActivity results = searchFromHome("牙科");
        // With nothing found, the message names the area searched, still the default 常州.
        AppTestSupport.idleUntil("no result", 10000, () -> AppTestSupport.visibleTexts(results).contains("在常州未找到相关结果"));
    }
}
