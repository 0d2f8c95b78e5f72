/*
 * Runs SplashActivity against seeded server data and checks what it loads, the privacy consent on
 * a first run, and the timed move to HomeActivity. A test that leaves the session count at zero
 * gets the consent dialog. A test that bumps the count first skips the dialog and expects the
 * splash to count one more session. The entry path runs three ways: with the ad on and loaded, on
 * but not yet loaded, and off. All three expect home 2.2 s after the tap.
 */
package dating.apps.singles.meetppl.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import dating.apps.singles.meetppl.MeetPpplApplication;
import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.TestSupport;
import dating.apps.singles.meetppl.domain.model.Configuraciones;
import dating.apps.singles.meetppl.domain.model.DatingDestacada;
import dating.apps.singles.meetppl.domain.model.DatingLista;
import dating.apps.singles.meetppl.domain.model.DialogoCompartir;
import dating.apps.singles.meetppl.presentation.home.HomeActivity;
import dating.apps.singles.meetppl.presentation.splash.SplashActivity;
import dating.apps.singles.meetppl.presentation.splash.SplashPrivacyPolicyDialog;
import dating.apps.singles.meetppl.utilities.PreferencesManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** On the local Parse Server's seed: data load, first-run consent, entering the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The same preference singleton the app uses, read here for the session count.
     */
    private PreferencesManager preferences;

    @Before
    public void setUp() throws Exception {
        TestSupport.startDevice();
        preferences = PreferencesManager.getInstance(MeetPpplApplication.getInstancia());
    }

    /** Starts the splash and waits for the end of its chain of queries, the share-dialog row. */
    private SplashActivity startSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls for up to 20000 ms; callers then read any loaded row without waiting again.
        TestSupport.waitFor(() -> MeetPpplApplication.getInstancia().getDialogoCompartir() != null, 20000);
        return splash;
    }

    @Test
    public void splashLoadsConfigurationListsFeaturedAppAndShareDialogFromTheServer() throws Exception {
        startSplash();
        MeetPpplApplication app = MeetPpplApplication.getInstancia();

        // Configuration values are read through static getters, so they are state shared across
        // the whole process.
        assertNotNull(app.getConfiguration());
        assertTrue(Configuraciones.getAppDestacadaTab() && Configuraciones.getAnuncioBanner());
        assertNotNull(app.getDatingLista());
        List<String> names = TestSupport.names(DatingLista.mDatingLista);
        // The first two apps must come in this order; the other three may come in any order, so
        // they are compared as sets.
        assertEquals(Arrays.asList("Heart Link", "Coffee Match"), names.subList(0, 2));
        assertEquals(new HashSet<>(Arrays.asList("Sunset Singles", "City Hearts", "Slow Dating")),
                new HashSet<>(names.subList(2, names.size())));
        assertNotNull(app.getDestacada());
        assertEquals("Our pick: chat with singles near you.", DatingDestacada.getDescripcion());
        assertEquals("Invite your friends", DialogoCompartir.getTitulo());
    }

    @Test
    public void firstRunAsksForConsentAndAgreeCountsTheSessionAndShowsTheButton() throws Exception {
        SplashActivity splash = startSplash();
        // With no session counted yet, the latest dialog must be the privacy dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SplashPrivacyPolicyDialog);

        // View more opens the privacy URL but leaves the dialog open, so consent is still pending.
        dialog.findViewById(R.id.privacy_policy_view_more).performClick();
        Intent viewMore = shadowOf(splash).getNextStartedActivity();
        assertEquals(splash.getString(R.string.privacyPolicyServerUrl), viewMore.getDataString());
        assertTrue(dialog.isShowing());

        // Agreeing closes the dialog and counts the first session, taking the count from 0 to 1.
        dialog.findViewById(R.id.privacy_policy_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, preferences.getSessions());
        View button = splash.findViewById(R.id.splash_button);
        // The button appears exactly 500 ms after agreeing: still gone at 499 ms, visible one
        // millisecond later.
        TestSupport.idleFor(499);
        assertEquals(View.GONE, button.getVisibility());
        TestSupport.idleFor(1);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void laterStartShowsNoDialogAndCountsOneMoreSession() throws Exception {
        // One prior session means no consent dialog, and the splash itself counts the next
        // session, making 2.
        preferences.incrementSessions();
        startSplash();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, preferences.getSessions());
    }

    /** A tap on the splash opens home 2.2 s later, through the entry ad when it is on. */
    private void enter(boolean entryAd, boolean adLoaded) throws Exception {
        // Counting a session first keeps the consent dialog out of the way.
        preferences.incrementSessions();
        SplashActivity splash = startSplash();
        // The test expects that building this row switches the entry-ad setting before the tap.
        new Configuraciones(TestSupport.row("Configuraciones", "AnuncioEntrada", entryAd));
        if (!adLoaded) {
            // An ad still loading: neither loaded nor failed.
            ReflectionHelpers.setField(splash, "mSplashAd", new InterstitialAd(splash));
        }
        TestSupport.idleFor(500);
        splash.findViewById(R.id.splash_image).performClick();
        // Home must start exactly 2200 ms after the tap: nothing at 2199 ms, started one
        // millisecond later, whether or not the ad shows.
        TestSupport.idleFor(2199);
        assertNull(shadowOf(splash).getNextStartedActivity());

        TestSupport.idleFor(1);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The ad stub logs only when show() finds the ad loaded, and it posts the close at once,
        // so the line appears only with the ad on and loaded, and the timing holds.
        assertEquals(entryAd && adLoaded, TestSupport.logged("Ads", "interstitial shown"));
    }

    @Test
    public void tapOnTheSplashOpensHomeAfterTheEntryAd() throws Exception {
        // Ad on and loaded: it is shown, then home opens.
        enter(true, true);
    }

    @Test
    public void tapOnTheSplashOpensHomeStraightWhileTheEntryAdIsStillLoading() throws Exception {
        // Ad on but not loaded: home opens without showing it.
        enter(true, false);
    }

    @Test
    public void tapOnTheSplashOpensHomeStraightWithoutTheEntryAd() throws Exception {
        // Ad off: home opens with no ad logged.
        enter(false, true);
    }
}
