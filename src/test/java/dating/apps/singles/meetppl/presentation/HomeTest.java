/*
 * Tests HomeActivity after a fresh device reset and seeded rows, with the session count in
 * preferences starting at 1. It covers the action bar, banner and tabs, which are set from
 * Configuraciones, and keyboard hiding when the pager changes page. It also checks the opening
 * dialog chosen by session number, and the list and featured tabs with the intents their taps
 * start. Finally, it checks the rate counter that each return from a detail advances. A return is
 * simulated by handing home a cancelled result for the detail it started.
 */
package dating.apps.singles.meetppl.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import dating.apps.singles.meetppl.MeetPpplApplication;
import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.TestSupport;
import dating.apps.singles.meetppl.domain.model.Configuraciones;
import dating.apps.singles.meetppl.presentation.detail.AppDetailActivity;
import dating.apps.singles.meetppl.presentation.home.AppFeaturedFragment;
import dating.apps.singles.meetppl.presentation.home.HomeActivity;
import dating.apps.singles.meetppl.utilities.PreferencesManager;
import dating.apps.singles.meetppl.utilities.RateManager;
import dating.apps.singles.meetppl.utilities.ShareManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The home screen, its opening dialog, the list and featured tabs, returns from a child screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Kept so tests can add sessions or mark the app as rated before starting home.
     */
    private PreferencesManager preferences;

    @Before
    public void setUp() throws Exception {
        TestSupport.startDevice();
        TestSupport.seedRows();
        preferences = PreferencesManager.getInstance(MeetPpplApplication.getInstancia());
        preferences.incrementSessions();   // session 1: no opening dialog
    }

    private HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 100 ms of looper time lets the fragments, list and ads finish their posted work.
        TestSupport.idleFor(100);
        return home;
    }

    @Test
    public void homeShowsTitleIconBannerAndThreeTabsAndHidesTheKeyboardOnTabChange() {
        HomeActivity home = startHome();
        // The title is compared with its three leading spaces.
        assertEquals("   Meet People", home.getSupportActionBar().getTitle().toString());
        // The DISPLAY_SHOW_HOME bit shows the app icon in the bar.
        assertTrue((home.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_SHOW_HOME) != 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_banner).getVisibility());
        assertTrue(TestSupport.logged("Ads", "banner loaded"));
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        assertEquals(3, tabs.getTabCount());
        // With AppDestacadaTab on in the seed, Featured is the second tab.
        assertEquals("Featured", tabs.getTabAt(1).getText().toString());

        ViewPager pager = home.findViewById(R.id.home_viewpager);
        // Page 2 holds the love test's name field; false jumps without a scroll animation.
        pager.setCurrentItem(2, false);
        View name = home.findViewById(R.id.love_test_your_name_edit);
        name.requestFocus();
        shadowOf(home).setCurrentFocus(name);   // Robolectric's Activity.getCurrentFocus reads only this
        InputMethodManager keyboard = home.getSystemService(InputMethodManager.class);
        // The soft keyboard is shown first, so the page change has something to hide.
        keyboard.showSoftInput(name, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        pager.setCurrentItem(0, false);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void withoutBannerAndFeaturedTabHomeHidesTheBannerAndHasTwoTabs() {
        // An empty settings row turns off the banner and the featured tab, so Love test moves to
        // index 1.
        new Configuraciones(TestSupport.row("Configuraciones"));
        HomeActivity home = startHome();
        assertEquals(View.GONE, home.findViewById(R.id.home_banner).getVisibility());
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Love test", tabs.getTabAt(1).getText().toString());
    }

    /** Sessions 1 to 3 (EstadoCount 2, VotoEntradaCount 3) open with none, share, rate. */
    @Test
    public void openingDialogIsShareWhenDueElseRateWhenDueAndNotRated() {
        // Session 1: neither count is due.
        startHome();
        assertNull(ShadowDialog.getLatestDialog());
        // Session 2 is a multiple of EstadoCount 2, so share is offered.
        preferences.incrementSessions();
        startHome();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareManager);
        // Session 3 is not a multiple of 2 but is VotoEntradaCount 3, so rate is offered.
        preferences.incrementSessions();
        startHome();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateManager);

        // Reset clears the latest dialog; after setRated, session 3 opens nothing although rate is
        // due.
        ShadowDialog.reset();
        preferences.setRated();
        startHome();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void listShowsOneCardPerAppAndOpensTheDetailOrAFeaturedAppsUrl() {
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.app_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // One card for each of the three seeded apps.
        assertEquals(3, list.getAdapter().getItemCount());
        View beta = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Beta", ((TextView) beta.findViewById(R.id.featured_name)).getText().toString());
        assertEquals("Beta app", ((TextView) beta.findViewById(R.id.featured_description)).getText().toString());

        beta.performClick();
        // Beta is not featured, so its card opens the detail for result with request code 200.
        IntentForResult detail = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AppDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(1, detail.intent.getIntExtra("position", -1));
        assertEquals(200, detail.requestCode);

        // Alpha's download button opens its Url directly.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.featured_download).performClick();
        assertEquals("https://example.com/Alpha", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void featuredTabShowsTheFeaturedAppAndOpensItsUrl() {
        HomeActivity home = startHome();
        View featured = null;
        // Keeps the view of the last AppFeaturedFragment found; if there is none, featured stays
        // null.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            featured = fragment instanceof AppFeaturedFragment ? fragment.getView() : featured;
        }
        assertEquals("Star", ((TextView) featured.findViewById(R.id.featured_name)).getText().toString());

        featured.findViewById(R.id.featured_download).performClick();
        assertEquals("https://example.com/Star", shadowOf(home).getNextStartedActivity().getDataString());
        // A tap anywhere on the card opens the same Url.
        featured.performClick();
        assertEquals("https://example.com/Star", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** A tap on the list's second card opens a detail, and Back from it returns to home. */
    private static void returnFromDetail(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.app_list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Taking the started intent consumes it, so each call of this helper reads its own detail.
        Intent detail = shadowOf(home).getNextStartedActivity();
        // A cancelled result with no data stands for Back; it reaches home's onActivityResult.
        shadowOf(home).receiveResult(detail, Activity.RESULT_CANCELED, null);
    }

    /** VotoListaCount 2: the first return shows the interstitial, the second the rate dialog. */
    @Test
    public void eachReturnCountsAndShowsTheRateDialogOnItsCountElseTheInterstitial() {
        HomeActivity home = startHome();
        returnFromDetail(home);
        // Count 1 is not due, so the interstitial shows and no dialog appears.
        assertEquals(1, HomeActivity.mRateCounter);
        assertTrue(TestSupport.logged("Ads", "interstitial shown"));
        assertNull(ShadowDialog.getLatestDialog());

        // Count 2 equals VotoListaCount, so the rate dialog shows instead.
        returnFromDetail(home);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateManager && rate.isShowing());
    }

    @Test
    public void aUserWhoRatedGetsTheInterstitialInsteadOfTheRateDialog() {
        preferences.setRated();
        HomeActivity home = startHome();
        // Preset so the return makes the due count 2; being rated, the user still gets the
        // interstitial.
        HomeActivity.mRateCounter = 1;
        returnFromDetail(home);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(TestSupport.logged("Ads", "interstitial shown"));
    }
}
