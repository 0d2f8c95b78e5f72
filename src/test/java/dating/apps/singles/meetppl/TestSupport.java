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
import dating.apps.singles.meetppl.domain.model.DatingApp;
import dating.apps.singles.meetppl.domain.model.DatingDestacada;
import dating.apps.singles.meetppl.domain.model.DatingLista;
import dating.apps.singles.meetppl.domain.model.DialogoCompartir;
import dating.apps.singles.meetppl.presentation.home.HomeActivity;
import dating.apps.singles.meetppl.utilities.AnalyticsManager;
import dating.apps.singles.meetppl.utilities.PreferencesManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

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
        Picasso old = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        if (old != null) {
            old.shutdown();
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (IllegalArgumentException oldContextsReceiverIsGone) {
                // the old Picasso's context belonged to an earlier test
            }
        }
        ReflectionHelpers.setStaticField(PreferencesManager.class, "mPreferences", null);
        ReflectionHelpers.setStaticField(AnalyticsManager.class, "mAnalytics", null);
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

    /** Runs the main looper in real time (its clock moves too), for background threads, until done. */
    public static void waitFor(Callable<Boolean> done, long timeoutMs) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            idleFor(10);
            Thread.sleep(10);
        }
    }

    /** Runs the main looper's clock forward. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Whether a log line under the tag holds the text (the stand-ins log their ads and hits). */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The model rows as the server's seed has them (Spanish names end in " es"), without the server. */
    public static void seedRows() {
        new Configuraciones(row("Configuraciones", "AnuncioEntrada", true, "AnuncioLista", true,
                "AnuncioBanner", true, "VotoEntrada", true, "VotoEntradaCount", 3, "VotoLista", true,
                "VotoListaCount", 2, "PromocionCruzadaDirecta", true, "AppDestacadaTab", true,
                "VotoMensajeIngles", "Rate us", "VotoMensajeEspaniol", "Califícanos"));
        new DatingLista(new ArrayList<>(Arrays.asList(app("Alpha", true), app("Beta", false), app("Gamma", false))));
        new DatingDestacada(app("Star", true));
        new DialogoCompartir(row("DialogoCompartir", "Estado", true, "EstadoCount", 2, "Version", 1,
                "TituloIngles", "Invite", "MensajeIngles", "Send it", "BotonIngles", "Go",
                "CompartirIngles", "Try this app", "CompartirUrl", "https://example.com/invite", "Imagen", "",
                "BotonTexto", "#FFFFFF", "BotonFondo", "#D81B60"));
    }

    /** The rows' names in the device's language, in list order. */
    public static List<String> names(List<ParseObject> rows) {
        List<String> names = new ArrayList<>();
        for (ParseObject row : rows) {
            names.add(DatingApp.getNombre(row));
        }
        return names;
    }

    public static ParseObject app(String name, boolean featured) {
        return row("Dating", "Nombre", name, "TituloEspanol", name + " es", "Descripcion", name + " app",
                "DescripcionEspanol", name + " app es", "Url", "https://example.com/" + name, "Destacada", featured,
                "Imagen", "android.resource://dating.apps.singles.meetppl/drawable/app_image");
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
