package dating.apps.singles.meetppl.domain.model;

import com.parse.ParseObject;

import java.util.Locale;

/**
 * Stateless helpers that read display fields from a single Dating row passed in by the caller,
 * plus the column names that SashidoClient, DatingLista and DatingDestacada share. Each getter
 * returns null, or false for the featured flag, when the row is null.
 */
public class DatingApp {

    public static final String NOMBRE_ESPANOL = "TituloEspanol";
    public static final String NOMBRE_INGLES = "Nombre";
    public static final String DESCRIPCION_ESPANOL = "DescripcionEspanol";
    public static final String DESCRIPCION_INGLES = "Descripcion";
    public static final String IMAGEN = "Imagen";
    public static final String DESTACADA = "Destacada";
    public static final String DESTACADA_ORDEN = "DestacadaOrden";
    public static final String URL = "Url";

    /**
     * Chooses the Spanish column when the default language code contains "es" and the English
     * column otherwise. No has check is made here, unlike the image and url getters.
     */
    public static String getNombre(ParseObject mDatingApp) {
        if (mDatingApp != null) {
            if (Locale.getDefault().getLanguage().contains("es") || Locale.getDefault().getLanguage().contains("ES")) {
                return mDatingApp.getString(NOMBRE_ESPANOL);
            } else {
                return mDatingApp.getString(NOMBRE_INGLES);
            }
        } else {
            return null;
        }
    }

    public static String getDescripcion(ParseObject mDatingApp) {
        if (mDatingApp != null) {
            if (Locale.getDefault().getLanguage().contains("es") || Locale.getDefault().getLanguage().contains("ES")) {
                return mDatingApp.getString(DESCRIPCION_ESPANOL);
            } else {
                return mDatingApp.getString(DESCRIPCION_INGLES);
            }
        } else {
            return null;
        }
    }

    public static String getImagen(ParseObject mDatingApp) {
        if (mDatingApp != null && mDatingApp.has(IMAGEN)) {
            return mDatingApp.getString(IMAGEN);
        } else {
            return null;
        }
    }

    /**
     * A row without a Destacada field counts as not featured.
     */
    public static boolean getFeatured(ParseObject mDatingApp) {
        if (mDatingApp != null && mDatingApp.has(DESTACADA)) {
            return mDatingApp.getBoolean(DESTACADA);
        } else {
            return false;
        }
    }

    /**
     * This Url is also what generateDatingLista compares against the package name to drop this app
     * from its own list.
     */
    public static String getUrl(ParseObject mDatingApp) {
        if (mDatingApp != null && mDatingApp.has(URL)) {
            return mDatingApp.getString(URL);
        } else {
            return null;
        }
    }

}
