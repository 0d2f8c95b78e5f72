/*
 * Checks RateManager and ShareManager, hosted on a bare activity over seeded rows. It tests the
 * texts, colours and intents they take from the server rows, and their fallback to local strings
 * when a row field is empty. Several tests build a new Configuraciones or DialogoCompartir from a
 * test row before creating the dialog, and expect the dialog to use those values. Outgoing intents
 * are read through sent(), and tracker hits are checked as the log lines the analytics stub
 * writes.
 */
package dating.apps.singles.meetppl.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.TestSupport;
import dating.apps.singles.meetppl.domain.model.Configuraciones;
import dating.apps.singles.meetppl.domain.model.DialogoCompartir;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rate and share dialogs, and the tracker that every screen and event reaches. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startDevice();
        TestSupport.seedRows();
        // A plain activity is enough to host the dialogs and record the intents they start.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent the dialog sent, unwrapping a chooser's EXTRA_INTENT, so checks hold
     * whether or not the dialog uses a chooser.
     */
    private Intent sent() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(started.getAction())
                ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    @Test
    public void rateDialogShowsTheRemoteMessageLaterClosesAndRateNowIsRememberedAndOpensTheStore() {
        // The seeded row gives the message "Rate us"; Later only closes the dialog and leaves
        // rated false.
        RateManager later = new RateManager(activity);
        later.show();
        assertEquals("Rate us", text(later, R.id.rate_message));
        later.findViewById(R.id.rate_later).performClick();
        assertFalse(later.isShowing());
        assertFalse(PreferencesManager.getInstance(activity).getRated());

        // An empty English message makes the dialog fall back to R.string.rate_message.
        new Configuraciones(TestSupport.row("Configuraciones", "VotoMensajeIngles", ""));
        RateManager now = new RateManager(activity);
        now.show();
        assertEquals(activity.getString(R.string.rate_message), text(now, R.id.rate_message));
        // Rate now stores rated as true and opens the store page for the app's package.
        now.findViewById(R.id.rate_now).performClick();
        assertFalse(now.isShowing());
        assertTrue(PreferencesManager.getInstance(activity).getRated());
        assertEquals("https://play.google.com/store/apps/details?id=dating.apps.singles.meetppl", sent().getDataString());
    }

    @Test
    public void shareDialogShowsTheRemoteTextsAndColoursAndSharesTheRemoteText() {
        // Title, message, button label and colours all come from the seeded share row; the
        // background must be a ColorDrawable of #D81B60.
        ShareManager share = new ShareManager(activity);
        share.show();
        assertEquals("Invite", text(share, R.id.install_tool_title));
        assertEquals("Send it", text(share, R.id.install_tool_message));
        Button button = share.findViewById(R.id.install_tool_share);
        assertEquals("Go", button.getText().toString());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        assertEquals(Color.parseColor("#D81B60"), ((ColorDrawable) button.getBackground()).getColor());

        // Share closes the dialog and sends an ACTION_SEND carrying the row's share text.
        button.performClick();
        assertFalse(share.isShowing());
        Intent sent = sent();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Try this app", sent.getStringExtra(Intent.EXTRA_TEXT));

        // A second dialog checks that the close button only dismisses it.
        ShareManager closed = new ShareManager(activity);
        closed.show();
        closed.findViewById(R.id.install_tool_close).performClick();
        assertFalse(closed.isShowing());
    }

    @Test
    public void shareVersion2OpensTheShareUrl() {
        // With Version 2, the intent started by share carries CompartirUrl as its data instead of
        // text.
        new DialogoCompartir(TestSupport.row("DialogoCompartir", "Version", 2, "CompartirUrl", "https://example.com/invite"));
        ShareManager share = new ShareManager(activity);
        share.show();
        share.findViewById(R.id.install_tool_share).performClick();
        assertFalse(share.isShowing());
        assertEquals("https://example.com/invite", sent().getDataString());
    }

    @Test
    public void shareDialogFallsBackToTheLayoutTheShareTextAndTheShareImage() throws Exception {
        // Only the title and share text are emptied, yet the test expects the title, message and
        // button all to come from the layout strings.
        new DialogoCompartir(TestSupport.row("DialogoCompartir", "TituloIngles", "", "CompartirIngles", ""));
        ShareManager share = new ShareManager(activity);
        share.show();
        assertEquals(activity.getString(R.string.share_title), text(share, R.id.install_tool_title));
        assertEquals(activity.getString(R.string.share_message), text(share, R.id.install_tool_message));
        assertEquals(activity.getString(R.string.share_button), text(share, R.id.install_tool_share));
        ImageView image = share.findViewById(R.id.install_tool_image);
        // The image is set asynchronously, so the test polls up to 5000 ms for a drawable.
        TestSupport.waitFor(() -> image.getDrawable() != null, 5000);

        share.findViewById(R.id.install_tool_share).performClick();
        // With the share text empty, R.string.ShareText is sent instead.
        assertEquals(activity.getString(R.string.ShareText), sent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screensAndEventsReachTheTracker() {
        // The expected event line relies on this screen name still being on the tracker; the stub
        // prints keys sorted, giving action, category, screen, type.
        AnalyticsManager.getInstance(activity).trackScreen("HomeActivity");
        // Later is tapped on a dialog that was never shown, and its event is still expected.
        new RateManager(activity).findViewById(R.id.rate_later).performClick();
        assertTrue(TestSupport.logged("Analytics", "screen=HomeActivity, type=screenview"));
        assertTrue(TestSupport.logged("Analytics", "action=rate_later, category=rate_manager, screen=HomeActivity, type=event"));
    }
}
