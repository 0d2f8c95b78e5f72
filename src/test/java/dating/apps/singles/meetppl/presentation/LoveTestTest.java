/*
 * Drives the love test through Robolectric on a device that TestSupport prepares with seeded rows.
 * The first test covers the entry form on home's pager, which must start LoveTestActivity for a
 * result only when both names are filled. The second test answers all nine questions, alternating
 * yes and no. It then checks the ad that appears from the fourth answer, the percentage result and
 * its share text, and the analytics event sent when leaving by Up. Ads and analytics are the
 * logging stubs, so their effects are checked as log lines.
 */
package dating.apps.singles.meetppl.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dating.apps.singles.meetppl.MeetPpplApplication;
import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.TestSupport;
import dating.apps.singles.meetppl.presentation.home.HomeActivity;
import dating.apps.singles.meetppl.presentation.lovetest.LoveTestActivity;
import dating.apps.singles.meetppl.utilities.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The love-test form on home's last tab, and the test itself. */
@RunWith(RobolectricTestRunner.class)
public class LoveTestTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startDevice();
        TestSupport.seedRows();
        // One session is counted before each test, as SplashTest does for a later start, so the
        // screens run as past the first launch.
        PreferencesManager.getInstance(MeetPpplApplication.getInstancia()).incrementSessions();
    }

    @Test
    public void formNeedsBothNamesBeforeItOpensTheTest() {
        // Builds home and jumps its pager to page 2, the third, without animation, so the form's
        // views are in place at once.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_viewpager)).setCurrentItem(2, false);
        EditText yours = home.findViewById(R.id.love_test_your_name_edit);
        EditText other = home.findViewById(R.id.love_test_other_name_edit);
        View start = home.findViewById(R.id.love_test_button);

        // With only your name filled, the form must refuse, show TestIntroError in a snackbar
        // after 10 ms of idling, and start nothing.
        yours.setText("Ana");
        start.performClick();
        TestSupport.idleFor(10);
        TextView snackbar = home.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(home.getString(R.string.TestIntroError), snackbar.getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());

        // With only the other name filled, still nothing starts; the snackbar is not checked
        // again.
        yours.setText("");
        other.setText("Leo");
        start.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        // With both names filled, the test screen is started for a result with request code 200.
        yours.setText("Ana");
        start.performClick();
        IntentForResult test = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoveTestActivity.class.getName(), test.intent.getComponent().getClassName());
        assertEquals(200, test.requestCode);
    }

    @Test
    public void nineAnswersGiveAResultFrom75To99ToShareAndUpRecordsHowFarTheTestGot() {
        // Each answer moves on only after a pause, hence 2500 ms of idling after every click
        // below.
        LoveTestActivity test = Robolectric.buildActivity(LoveTestActivity.class).setup().get();
        TextView question = test.findViewById(R.id.text_questions);
        TextView progress = test.findViewById(R.id.text_progress);
        assertEquals(test.getString(R.string.TestQuestions1), question.getText().toString());

        // Steps 2 to 10 give nine answers: even steps tap yes (2, 4, 6, 8, 10) and odd steps tap
        // no (3, 5, 7, 9), so five yes and four no.
        for (int step = 2; step <= 10; step++) {
            test.findViewById(step % 2 == 0 ? R.id.button_positive : R.id.button_negative).performClick();
            TestSupport.idleFor(2500);
            if (step == 2) {
                assertEquals(test.getString(R.string.TestQuestions2), question.getText().toString());
                assertEquals(test.getString(R.string.TestQuestionProgress2), progress.getText().toString());
            }
            // The interstitial log line must be absent after the first three answers and present
            // from step 5, the fourth answer, on.
            assertEquals(step >= 5, TestSupport.logged("Ads", "interstitial shown"));
        }
        // After the ninth answer the question text stays on question 9 while the result layout
        // replaces the questions.
        assertEquals(test.getString(R.string.TestQuestions9), question.getText().toString());
        assertEquals(View.VISIBLE, test.findViewById(R.id.layout_result).getVisibility());
        assertEquals(View.GONE, test.findViewById(R.id.layout_questions).getVisibility());
        String result = ((TextView) test.findViewById(R.id.text_result_amount)).getText().toString();
        // The text is a number plus a percent sign, so "87%" parses to 87; the assertion message
        // shows the raw text on failure.
        int match = Integer.parseInt(result.replace("%", ""));
        assertTrue(result, match >= 75 && match <= 99 && result.endsWith("%"));

        test.findViewById(R.id.button_result_share).performClick();
        // Share goes through a chooser whose EXTRA_INTENT holds the send intent, whose text is
        // TestResultShareText formatted with the shown result.
        Intent chooser = shadowOf(test).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(test.getString(R.string.TestResultShareText, result), share.getStringExtra(Intent.EXTRA_TEXT));

        // The Up item must finish the screen and send an event; the tracker stub prints params
        // sorted by key, so action comes before category.
        test.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(test.isFinishing());
        assertTrue(TestSupport.logged("Analytics", "action=10, category=love_exit"));
    }
}
