/*
 * Checks the static model classes that the screens read: DatingLista's list building and name
 * lookup, and the counter rules in Configuraciones and DialogoCompartir. It also covers
 * language-dependent texts and what each getter returns with no row or a missing column. Each test
 * starts from empty rows through startDevice, and some install their own rows by constructing the
 * model classes. Tests that change the default locale rely on tearDown to restore it.
 */
package dating.apps.singles.meetppl.domain.model;

import static dating.apps.singles.meetppl.TestSupport.app;
import static dating.apps.singles.meetppl.TestSupport.names;
import static dating.apps.singles.meetppl.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.parse.ParseObject;

import dating.apps.singles.meetppl.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The model rules the screens rest on: list building, lookups, counters, language, defaults. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * Captured per test instance; the default locale is JVM-wide, so a changed one would leak into
     * later tests.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        // startDevice empties every model row, which the last test relies on to read defaults.
        TestSupport.startDevice();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void listPutsFeaturedFirstInTheirOrderAndDropsThisAppsOwnRow() {
        ParseObject own = app("Own", true);
        // A Play Store link carrying this app's package id marks the row as the app itself, and it
        // must not be listed.
        own.put(DatingApp.URL, "https://play.google.com/store/apps/details?id=dating.apps.singles.meetppl");
        List<ParseObject> lista = DatingLista.generateDatingLista(RuntimeEnvironment.getApplication(),
                Arrays.asList(app("A", true), own, app("B", true)),
                new ArrayList<>(Arrays.asList(app("x", false), app("y", false), app("z", false))));

        // Featured rows lead in input order: 2 featured kept, plus 3 others, gives the 5 rows
        // checked below.
        assertEquals(Arrays.asList("A", "B"), names(lista).subList(0, 2));
        // The others are compared as a set, since their order is not fixed by the test.
        assertEquals(new HashSet<>(Arrays.asList("x", "y", "z")), new HashSet<>(names(lista).subList(2, 5)));
        assertEquals(5, lista.size());
    }

    @Test
    public void featuredRowWithoutUrlIsLeftOutAloneAndMissingListsGiveAnEmptyOne() {
        // A featured row without a Url is dropped while the others stay; a null second list adds
        // nothing.
        ParseObject noUrl = row("Dating", "Nombre", "NoUrl", "Destacada", true);
        List<ParseObject> lista = DatingLista.generateDatingLista(RuntimeEnvironment.getApplication(),
                Arrays.asList(app("A", true), noUrl, app("B", true)), null);

        assertEquals(Arrays.asList("A", "B"), names(lista));
        // Two null lists give an empty list, not null.
        assertTrue(DatingLista.generateDatingLista(RuntimeEnvironment.getApplication(), null, null).isEmpty());
    }

    @Test
    public void positionIsFoundByTheNameOfTheDevicesLanguage() {
        new DatingLista(Arrays.asList(app("A", true), app("B", false)));
        // An unknown name also gives 0, the same as the first position.
        assertEquals(1, DatingLista.getPositionLista("B"));
        assertEquals(0, DatingLista.getPositionLista("nobody"));

        // Under Spanish, names are read from TituloEspanol, so only "B es" is found, and the
        // English "B" falls to 0.
        Locale.setDefault(new Locale("es"));
        assertEquals(1, DatingLista.getPositionLista("B es"));
        assertEquals(0, DatingLista.getPositionLista("B"));
    }

    @Test
    public void rateCountersFireOnMultiplesAtEntryAndOnceInTheList() {
        TestSupport.seedRows();   // VotoEntradaCount 3, VotoListaCount 2, EstadoCount 2
        // Entry rate is due on multiples of VotoEntradaCount 3: sessions 3 and 6 fire, 4 does not.
        assertTrue(Configuraciones.getVotoEntrada(3) && Configuraciones.getVotoEntrada(6));
        assertFalse(Configuraciones.getVotoEntrada(4));
        // List rate fires at its count 2 but not at its multiple 4; sharing fires at every
        // multiple of 2.
        assertTrue(Configuraciones.getVotoLista(2));
        assertFalse(Configuraciones.getVotoLista(4));
        assertTrue(DialogoCompartir.getEstado(2) && DialogoCompartir.getEstado(4));
        assertFalse(DialogoCompartir.getEstado(3));

        // With the switches off, the same counts no longer fire.
        new Configuraciones(row("Configuraciones", "VotoEntrada", false, "VotoEntradaCount", 3, "VotoLista", false,
                "VotoListaCount", 2));
        new DialogoCompartir(row("DialogoCompartir", "Estado", false, "EstadoCount", 2));
        assertFalse(Configuraciones.getVotoEntrada(3) || Configuraciones.getVotoLista(2) || DialogoCompartir.getEstado(2));
    }

    @Test
    public void textsFollowTheLanguageSpanishThenPortugueseElseEnglish() {
        TestSupport.seedRows();
        // Replaces the seeded share row; it has no Spanish message, and the English default reads
        // the Ingles columns.
        new DialogoCompartir(row("DialogoCompartir", "TituloIngles", "en", "TituloEspanol", "es",
                "TituloPortugues", "pt", "MensajeIngles", "m-en", "MensajePortugues", "m-pt"));
        assertEquals("en", DialogoCompartir.getTitulo());
        assertEquals("Rate us", Configuraciones.getVotoMensaje());
        assertEquals("Star app", DatingDestacada.getDescripcion());

        // Portuguese texts come from the Portugues columns; the settings row has no Portuguese
        // message, so English is read.
        Locale.setDefault(new Locale("pt", "BR"));
        assertEquals("pt", DialogoCompartir.getTitulo());
        assertEquals("m-pt", DialogoCompartir.getMensaje());
        assertEquals("Rate us", Configuraciones.getVotoMensaje());

        // Only the language decides: es-MX reads the Spanish columns.
        Locale.setDefault(new Locale("es", "MX"));
        assertEquals("es", DialogoCompartir.getTitulo());
        assertEquals("Califícanos", Configuraciones.getVotoMensaje());
        assertEquals("Star es", DatingDestacada.getNombre());
        assertEquals("Alpha app es", DatingApp.getDescripcion(DatingLista.mDatingLista.get(0)));
    }

    @Test
    public void missingRowsAndColumnsReadAsOffOrEmpty() {
        // With no rows, every switch is off, even for counts that would otherwise be due.
        assertFalse(Configuraciones.getAnuncioBanner() || Configuraciones.getAnuncioEntrada()
                || Configuraciones.getAnuncioLista() || Configuraciones.getAppDestacadaTab()
                || Configuraciones.getPromocionCruzadaDirecta() || Configuraciones.getVotoEntrada(3)
                || Configuraciones.getVotoLista(2) || DialogoCompartir.getEstado(0));
        assertNull(Configuraciones.getVotoMensaje());
        assertNull(DatingDestacada.getNombre());
        assertNull(DatingDestacada.getUrl());
        assertNull(DialogoCompartir.getTitulo());
        assertNull(DialogoCompartir.getImagen());
        // Version defaults to 1 rather than 0 without a row.
        assertEquals(1, DialogoCompartir.getVersion());
        assertNull(DatingApp.getNombre(null));
        assertEquals(0, DatingLista.getPositionLista("A"));

        ParseObject bare = row("Dating", "Nombre", "Bare");
        assertFalse(DatingApp.getFeatured(bare));
        assertNull(DatingApp.getImagen(bare));
        assertNull(DatingApp.getUrl(bare));
        // A row with no columns reads the same as no row.
        new Configuraciones(row("Configuraciones"));
        assertFalse(Configuraciones.getAnuncioBanner() || Configuraciones.getAppDestacadaTab());
    }
}
