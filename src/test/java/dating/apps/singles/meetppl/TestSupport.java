package dating.apps.singles.meetppl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

import dating.apps.singles.meetppl.domain.model.Configuraciones;
import dating.apps.singles.meetppl.domain.model.DatingDestacada;
import dating.apps.singles.meetppl.domain.model.DatingLista;
import dating.apps.singles.meetppl.domain.model.DialogoCompartir;
import dating.apps.singles.meetppl.presentation.home.HomeActivity;
import dating.apps.singles.meetppl.utilities.AnalyticsManager;
import dating.apps.singles.meetppl.utilities.PreferencesManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a device does at start that Robolectric leaves to the test, and the app's statics reset. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Robolectric does not create the manifest's ContentProviders (a device does, before
     * Application.onCreate): Picasso.get() needs its PicassoProvider. Statics live on between the
     * tests of one JVM: the app's singletons and model rows start empty again.
     */
    @SuppressWarnings("unchecked")
    public static void startDevice() throws Exception {
        setStatic(Picasso.class, "singleton", null);
        shadowOf(Looper.getMainLooper()).idle();
        setStatic(PreferencesManager.class, "mPreferences", null);
        setStatic(AnalyticsManager.class, "mAnalytics", null);
        new Configuraciones(null);
        new DatingLista(null);
        new DatingDestacada(null);
        new DialogoCompartir(null);
        HomeActivity.mRateCounter = 0;

        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo pi : info.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(pi.name)).create(pi);
        }
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper, with short real sleeps for background threads, until done or timeout. */
    public static void waitFor(Callable<Boolean> done, long timeoutMs) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A row of a Parse class, built here as the server would send it. */
    public static ParseObject row(String className, Object... keysAndValues) {
        ParseObject row = ParseObject.create(className);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
