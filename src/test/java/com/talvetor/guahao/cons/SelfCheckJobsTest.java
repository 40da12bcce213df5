/*
 * Drives the self-check flow from start to finish under Robolectric. It clicks the home tile,
 * answers the sex prompt raised by the organ screen, picks the chest and its first symptom,
 * confirms two questions and checks the result screen's texts. Each screen is taken from the one
 * before it through the inherited next and nextIntent helpers, so the steps only work in this
 * order. Texts that load asynchronously are polled for, with a ten-second limit each.
 */
package com.talvetor.guahao.cons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.intelligentDiagnose.DiagnoseChooseActivity;
import com.talvetor.guahao.intelligentDiagnose.DiagnoseResultActivity;
import com.talvetor.guahao.intelligentDiagnose.OrganChooseActivity;
import com.talvetor.guahao.intelligentDiagnose.SexChooseActivity;
import com.talvetor.guahao.intelligentDiagnose.SymptomChooseActivity;
import com.talvetor.plat.changzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** CONS-19..21: the self-check from the home tile, through the body map and questions, to its result. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckJobsTest extends ConsultScreens {

    @Test
    public void homeTileWalksBodyMapQuestionsToResult() throws Exception {
        Activity home = home();
        assertEquals(HomeActivity.class, home.getClass());
        ((View) withText(home, "健康自诊").getParent()).performClick();

        Activity organs = next(home);
        assertEquals(OrganChooseActivity.class, organs.getClass());
        // The first visit asks the sex once.
        Intent sexIntent = nextIntent(organs);
        assertEquals(SexChooseActivity.class.getName(), sexIntent.getComponent().getClassName());
        // Under Robolectric a started intent is only recorded, not launched, so the sex screen is
        // built by hand from the captured intent.
        Activity sex = Robolectric.buildActivity(SexChooseActivity.class, sexIntent).setup().get();
        sex.findViewById(R.id.woman).performClick();
        // Choosing a sex finishes the sex screen. Its result is then fed back to the organ screen
        // by hand, so the organ screen carries on as it would after a real return.
        assertTrue(sex.isFinishing());
        shadowOf(organs).receiveResult(sexIntent, Activity.RESULT_OK, null);

        organs.findViewById(R.id.chest).performClick();
        Activity symptoms = next(organs);
        assertEquals(SymptomChooseActivity.class, symptoms.getClass());
        // Symptoms load asynchronously, so the test polls up to ten seconds for a known symptom
        // before it touches the list.
        AppTestSupport.idleUntil("symptoms", 10000, () -> AppTestSupport.visibleTexts(symptoms).contains("胸痛"));
        ListView list = (ListView) symptoms.findViewById(android.R.id.list);
        // Clicks row 0 using the adapter's own view for it, which fires the list's item click
        // listener as a tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Activity questions = next(symptoms);
        assertEquals(DiagnoseChooseActivity.class, questions.getClass());
        AppTestSupport.idleUntil("first question", 10000,
                () -> AppTestSupport.visibleTexts(questions).contains("疼痛是否在活动后出现或加重？"));
        // Confirming the first question moves to the second on the same screen. Confirming the
        // second then starts the result screen.
        questions.findViewById(R.id.diagnose_ok).performClick();
        AppTestSupport.idleUntil("second question", 10000,
                () -> AppTestSupport.visibleTexts(questions).contains("是否伴有心慌、气短或出汗？"));
        questions.findViewById(R.id.diagnose_ok).performClick();

        Activity result = next(questions);
        assertEquals(DiagnoseResultActivity.class, result.getClass());
        // A short fixed wait lets the result texts settle. The last assertion also rules out the
        // text shown when no disease is found.
        AppTestSupport.idle(500);
        List<String> texts = AppTestSupport.visibleTexts(result);
        assertTrue(texts.toString(), texts.contains("可能为冠心病（心绞痛），建议尽快到心血管内科就诊。"));
        assertTrue(texts.toString(), texts.contains("心血管内科"));
        assertTrue(texts.toString(), texts.contains("冠心病"));
        assertFalse(texts.toString(), texts.contains("暂无可能疾病"));
    }
}
