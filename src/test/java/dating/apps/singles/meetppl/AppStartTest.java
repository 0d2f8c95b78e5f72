/*
 * Checks that the Application the test runs is MeetPpplApplication and that starting it saves a
 * Parse installation the server can return. The test waits for the installation's save to give it
 * an objectId. It then fetches that row over the server's REST API, using the app's own server URL
 * and application id. It passes if the response holds this device's installation id.
 */
package dating.apps.singles.meetppl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.parse.ParseInstallation;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application the manifest names starts Parse, and the installation reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSavesThisDevicesInstallationOnTheServer() throws Exception {
        // Both checks together show that Robolectric built the manifest's Application and that its
        // onCreate stored itself as the static instance.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MeetPpplApplication);
        assertEquals(RuntimeEnvironment.getApplication(), MeetPpplApplication.getInstancia());

        final ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // Polls every 10 ms, running the main looper each time, until the background save assigns
        // an objectId; fails after 20 s.
        TestSupport.waitFor(() -> installation.getObjectId() != null, 20000);

        MeetPpplApplication app = MeetPpplApplication.getInstancia();
        HttpURLConnection get = (HttpURLConnection) new URL(app.getString(R.string.sashidoServerUrl)
                + "installations/" + installation.getObjectId()).openConnection();
        get.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.sashidoApplicationId));
        // The master key header lets the request read an installation row directly.
        get.setRequestProperty("X-Parse-Master-Key", "meetppl-local-master-key");
        assertEquals(200, get.getResponseCode());
        try (InputStream in = get.getInputStream()) {
            // The "\A" delimiter makes Scanner return the whole stream as one token; the body is
            // the failure message, so a mismatch prints what the server sent.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(body, body.contains(installation.getInstallationId()));
        }
    }
}
