package dating.apps.singles.meetppl.domain.model;

import com.parse.ParseObject;

import java.util.Locale;

/**
 * Holds the share dialog's settings row in a private static field that the constructor replaces,
 * and reads from it the on-off rule, the localized texts, the share url, an image and the
 * BotonTexto and BotonFondo strings. The localized getters choose Spanish, Portuguese or English.
 * The remaining getters return null when their field is absent, except getVersion, which returns
 * 1.
 */
public class DialogoCompartir {

    public static final String QUERY = "DialogoCompartir";
    public static final String APLICACION = "Aplicacion";
    public static final String APLICACION_VALUE = "MeetPppl";

    private static final String ESTADO = "Estado";
    private static final String ESTADO_COUNT = "EstadoCount";
    private static final String TITULO_INGLES = "TituloIngles";
    private static final String TITULO_ESPANOL = "TituloEspanol";
    private static final String TITULO_PORTUGUES = "TituloPortugues";
    private static final String MENSAJE_INGLES = "MensajeIngles";
    private static final String MENSAJE_ESPANOL = "MensajeEspanol";
    private static final String MENSAJE_PORTUGUES = "MensajePortugues";
    private static final String BOTON_INGLES = "BotonIngles";
    private static final String BOTON_ESPANOL = "BotonEspanol";
    private static final String BOTON_PORTUGUES = "BotonPortugues";
    private static final String COMPARTIR_INGLES = "CompartirIngles";
    private static final String COMPARTIR_ESPANOL = "CompartirEspanol";
    private static final String COMPARTIR_PORTUGUES = "CompartirPortugues";
    private static final String VERSION = "Version";
    private static final String COMPARTIR_URL = "CompartirUrl";
    private static final String IMAGEN = "Imagen";
    private static final String BOTON_TEXTO = "BotonTexto";
    private static final String BOTON_FONDO = "BotonFondo";

    /**
     * Private, unlike the other model holders, so only the constructor can replace it.
     */
    private static ParseObject mDialogoCompartir;

    public DialogoCompartir(ParseObject parseObject) {
        mDialogoCompartir = parseObject;
    }

    /**
     * Shows the dialog on every EstadoCount-th count while Estado is true: with EstadoCount 4,
     * counts 4, 8 and 12 return true and 6 returns false. No has check is made on these two
     * fields.
     */
    public static boolean getEstado(int count) {
        return mDialogoCompartir != null && mDialogoCompartir.getBoolean(ESTADO) && count % mDialogoCompartir.getInt(ESTADO_COUNT) == 0;
    }

    /**
     * Spanish is tested first, then Portuguese, with English as the fallback: language "es" gives
     * TituloEspanol, "pt" gives TituloPortugues, and "de" gives TituloIngles.
     */
    public static String getTitulo() {
        if (mDialogoCompartir != null) {
            if (Locale.getDefault().getLanguage().contains("es") || Locale.getDefault().getLanguage().contains("ES")) {
                return mDialogoCompartir.getString(TITULO_ESPANOL);
            } else if (Locale.getDefault().getLanguage().contains("pt") || Locale.getDefault().getLanguage().contains("PT")) {
                return mDialogoCompartir.getString(TITULO_PORTUGUES);
            } else {
                return mDialogoCompartir.getString(TITULO_INGLES);
            }
        } else {
            return null;
        }
    }

    /**
     * Same three-way language choice as getTitulo, reading the Mensaje columns.
     */
    public static String getMensaje() {
        if (mDialogoCompartir != null) {
            if (Locale.getDefault().getLanguage().contains("es") || Locale.getDefault().getLanguage().contains("ES")) {
                return mDialogoCompartir.getString(MENSAJE_ESPANOL);
            } else if (Locale.getDefault().getLanguage().contains("pt") || Locale.getDefault().getLanguage().contains("PT")) {
                return mDialogoCompartir.getString(MENSAJE_PORTUGUES);
            } else {
                return mDialogoCompartir.getString(MENSAJE_INGLES);
            }
        } else {
            return null;
        }
    }

    /**
     * Same language choice, reading the Boton columns for the button label.
     */
    public static String getBoton() {
        if (mDialogoCompartir != null) {
            if (Locale.getDefault().getLanguage().contains("es") || Locale.getDefault().getLanguage().contains("ES")) {
                return mDialogoCompartir.getString(BOTON_ESPANOL);
            } else if (Locale.getDefault().getLanguage().contains("pt") || Locale.getDefault().getLanguage().contains("PT")) {
                return mDialogoCompartir.getString(BOTON_PORTUGUES);
            } else {
                return mDialogoCompartir.getString(BOTON_INGLES);
            }
        } else {
            return null;
        }
    }

    /**
     * Same language choice over the Compartir columns, which are kept apart from the Mensaje text
     * that getMensaje returns.
     */
    public static String getCompartirMensaje() {
        if (mDialogoCompartir != null) {
            if (Locale.getDefault().getLanguage().contains("es") || Locale.getDefault().getLanguage().contains("ES")) {
                return mDialogoCompartir.getString(COMPARTIR_ESPANOL);
            } else if (Locale.getDefault().getLanguage().contains("pt") || Locale.getDefault().getLanguage().contains("PT")) {
                return mDialogoCompartir.getString(COMPARTIR_PORTUGUES);
            } else {
                return mDialogoCompartir.getString(COMPARTIR_INGLES);
            }
        } else {
            return null;
        }
    }

    /**
     * Returns 1 when there is no row or no Version field; a stored number is cut toward zero by
     * intValue, so 2.9 gives 2.
     */
    public static int getVersion() {
        if (mDialogoCompartir != null && mDialogoCompartir.has(VERSION)) {
            return mDialogoCompartir.getNumber(VERSION).intValue();
        } else {
            return 1;
        }
    }

    /**
     * Null when the row or the CompartirUrl field is missing, so callers must check before using
     * it.
     */
    public static String getCompartirUrl() {
        if (mDialogoCompartir != null && mDialogoCompartir.has(COMPARTIR_URL)) {
            return mDialogoCompartir.getString(COMPARTIR_URL);
        } else {
            return null;
        }
    }

    public static String getImagen() {
        if (mDialogoCompartir != null && mDialogoCompartir.has(IMAGEN)) {
            return mDialogoCompartir.getString(IMAGEN);
        } else {
            return null;
        }
    }

    /**
     * BotonTexto and BotonFondo are passed back as raw strings, null when absent; no parsing is
     * done here.
     */
    public static String getBotonTexto() {
        if (mDialogoCompartir != null && mDialogoCompartir.has(BOTON_TEXTO)) {
            return mDialogoCompartir.getString(BOTON_TEXTO);
        } else {
            return null;
        }
    }

    public static String getBotonFondo() {
        if (mDialogoCompartir != null && mDialogoCompartir.has(BOTON_FONDO)) {
            return mDialogoCompartir.getString(BOTON_FONDO);
        } else {
            return null;
        }
    }

}
