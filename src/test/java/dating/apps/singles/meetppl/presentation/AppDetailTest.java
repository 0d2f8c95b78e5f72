/*
 * Opens AppDetailActivity on position 1 of the seeded list and checks what it shows and where its
 * taps lead. The related-apps list is searched by card name, and a tap there goes through the
 * shared rate counter on HomeActivity. That counter decides between an interstitial followed by
 * the next detail, and the rate dialog. The started intents are read from the activity's shadow.
 */
package dating.apps.singles.meetppl.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.TestSupport;
import dating.apps.singles.meetppl.presentation.detail.AppDetailActivity;
import dating.apps.singles.meetppl.presentation.home.HomeActivity;
import dating.apps.singles.meetppl.utilities.RateManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The detail screen of the app at a position of the shared list [Alpha*, Beta, Gamma]. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

    private AppDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        TestSupport.startDevice();
        TestSupport.seedRows();
        // Position 1 of the seeded [Alpha, Beta, Gamma] is Beta.
        detail = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        // Lets work posted during setup, such as list layout and ad loading, run before the
        // checks.
        TestSupport.idleFor(100);
    }

    private void tapRelated(String name) {
        RecyclerView related = detail.findViewById(R.id.app_detail_list);
        for (int i = 0; i < related.getChildCount(); i++) {
            View card = related.getChildAt(i);
            // Only cards already laid out as children of the RecyclerView can be found.
            if (name.contentEquals(((TextView) card.findViewById(R.id.featured_name)).getText())) {
                card.performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not among the related apps");
    }

    @Test
    public void detailShowsTheAppItsDownloadAndTheOtherAppsAndATapOpensTheNextDetail() {
        assertEquals("Beta", ((TextView) detail.findViewById(R.id.featured_name)).getText().toString());
        detail.findViewById(R.id.featured_download).performClick();
        // The download button opens Beta's Url as the intent's data.
        assertEquals("https://example.com/Beta", shadowOf(detail).getNextStartedActivity().getDataString());

        RecyclerView related = detail.findViewById(R.id.app_detail_list);
        assertEquals(View.VISIBLE, related.getVisibility());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < related.getChildCount(); i++) {
            names.add(((TextView) related.getChildAt(i).findViewById(R.id.featured_name)).getText().toString());
        }
        // The related list holds every app except the one shown.
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Gamma")), names);

        tapRelated("Gamma");   // first tap of the list's count 2: the interstitial, then Gamma's detail
        TestSupport.idleFor(10);
        // The tap raised the counter shared with the home screen from 0 to 1, short of
        // VotoListaCount 2.
        assertEquals(1, HomeActivity.mRateCounter);
        assertTrue(TestSupport.logged("Ads", "interstitial shown"));
        IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(AppDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        // Gamma is position 2 of the shared list.
        assertEquals(2, next.intent.getIntExtra("position", -1));

        // The up button finishes the detail.
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void tapOnItsCountShowsTheRateDialogWhoseDismissalOpensTheAppAndAFeaturedOneOpensItsUrl() {
        // Preset so this tap makes the count 2, which is due, and the rate dialog appears instead
        // of the next screen.
        HomeActivity.mRateCounter = 1;
        tapRelated("Alpha");
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateManager);
        // Nothing is started while the dialog is up.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Dismissing with "later" resumes the tap; Alpha is featured, so its Url opens instead of
        // a detail.
        rate.findViewById(R.id.rate_later).performClick();
        TestSupport.idleFor(10);
        assertFalse(rate.isShowing());
        assertEquals("https://example.com/Alpha", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
