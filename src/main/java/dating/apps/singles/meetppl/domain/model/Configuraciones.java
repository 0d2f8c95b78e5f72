package dating.apps.singles.meetppl.domain.model;

import com.parse.ParseObject;

import java.util.Locale;

/**
 * Wraps one Configuraciones row fetched from Parse and exposes its flags through static getters.
 * The constructor stores the row in a static field, so every getter reads whichever row was
 * wrapped last. Before any row is wrapped, every getter falls back to false or null.
 */
public class Configuraciones {

    public static final String QUERY = "Configuraciones";
    public static final String APLICACION = "Aplicacion";
    public static final String APLICACION_VALUE = "MeetPppl";

    private static final String ANUNCIO_ENTRADA = "AnuncioEntrada";
    private static final String ANUNCIO_LISTA = "AnuncioLista";
    private static final String ANUNCIO_BANNER = "AnuncioBanner";
    private static final String VOTO_ENTRADA = "VotoEntrada";
    private static final String VOTO_LISTA = "VotoLista";
    private static final String VOTO_ENTRADA_COUNT = "VotoEntradaCount";
    private static final String VOTO_LISTA_COUNT = "VotoListaCount";
    private static final String VOTO_MENSAJE_ESPANIOL = "VotoMensajeEspaniol";
    private static final String VOTO_MENSAJE_INGLES = "VotoMensajeIngles";
    private static final String PROMOCION_CRUZADA_DIRECTA = "PromocionCruzadaDirecta";
    private static final String APP_DESTACADA_TAB = "AppDestacadaTab";

    /**
     * Shared by all instances, and public, so code elsewhere can also replace it.
     */
    public static ParseObject mConfiguration;

    public Configuraciones(ParseObject parseObject) {
        mConfiguration = parseObject;
    }

    /**
     * A field that is absent counts as off, because the has check runs before getBoolean; the
     * entrada, lista, promotion and tab flags follow the same rule.
     */
    public static boolean getAnuncioBanner() {
        return mConfiguration != null && mConfiguration.has(ANUNCIO_BANNER) && mConfiguration.getBoolean(ANUNCIO_BANNER);
    }

    public static boolean getAnuncioEntrada() {
        return mConfiguration != null && mConfiguration.has(ANUNCIO_ENTRADA) && mConfiguration.getBoolean(ANUNCIO_ENTRADA);
    }

    public static boolean getAnuncioLista() {
        return mConfiguration != null && mConfiguration.has(ANUNCIO_LISTA) && mConfiguration.getBoolean(ANUNCIO_LISTA);
    }

    /**
     * True when voting is on and count is a multiple of VotoEntradaCount: with a count field of 3,
     * counts 3, 6 and 9 match and 4 does not. Unlike the ad getters, this makes no has check on
     * either field.
     */
    public static boolean getVotoEntrada(int count) {
        return mConfiguration != null && mConfiguration.getBoolean(VOTO_ENTRADA) && count % mConfiguration.getInt(VOTO_ENTRADA_COUNT) == 0;
    }

    /**
     * Matches one exact count rather than a multiple: with VotoListaCount 5, only a count of 5
     * returns true.
     */
    public static boolean getVotoLista(int count) {
        return mConfiguration != null && mConfiguration.getBoolean(VOTO_LISTA) && count == mConfiguration.getInt(VOTO_LISTA_COUNT);
    }

    public static boolean getPromocionCruzadaDirecta() {
        return mConfiguration != null && mConfiguration.has(PROMOCION_CRUZADA_DIRECTA) && mConfiguration.getBoolean(PROMOCION_CRUZADA_DIRECTA);
    }

    public static boolean getAppDestacadaTab() {
        return mConfiguration != null && mConfiguration.has(APP_DESTACADA_TAB) && mConfiguration.getBoolean(APP_DESTACADA_TAB);
    }

    /**
     * Returns the Spanish text when the default locale's language code contains "es" and the
     * English text otherwise, so "es" picks the Spanish message and "fr" the English one.
     */
    public static String getVotoMensaje() {
        if (mConfiguration != null) {
            if (Locale.getDefault().getLanguage().contains("es") || Locale.getDefault().getLanguage().contains("ES")) {
                return mConfiguration.getString(VOTO_MENSAJE_ESPANIOL);
            } else {
                return mConfiguration.getString(VOTO_MENSAJE_INGLES);
            }
        } else {
            return null;
        }
    }

}
