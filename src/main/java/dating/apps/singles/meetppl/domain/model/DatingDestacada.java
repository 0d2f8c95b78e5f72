package dating.apps.singles.meetppl.domain.model;

import com.parse.ParseObject;

import java.util.Locale;

/**
 * Holds one featured app row from the DatingDestacada class in a static field and reads its name,
 * description, image and url through the column names defined in DatingApp. Constructing an
 * instance replaces the stored row for all callers, and each getter returns null until a row has
 * been stored.
 */
public class DatingDestacada {

    public static final String QUERY = "DatingDestacada";
    public static final String APLICACION = "Aplicacion";
    public static final String APLICACION_VALUE = "MeetPppl";

    public static ParseObject mDatingDestacada;

    public DatingDestacada(ParseObject parseObject) {
        mDatingDestacada = parseObject;
    }

    /**
     * Uses the same language rule as DatingApp.getNombre: a default language code containing "es"
     * selects TituloEspanol, and any other code selects Nombre.
     */
    public static String getNombre() {
        if (mDatingDestacada != null) {
            if (Locale.getDefault().getLanguage().contains("es") || Locale.getDefault().getLanguage().contains("ES")) {
                return mDatingDestacada.getString(DatingApp.NOMBRE_ESPANOL);
            } else {
                return mDatingDestacada.getString(DatingApp.NOMBRE_INGLES);
            }
        } else {
            return null;
        }
    }

    public static String getDescripcion() {
        if (mDatingDestacada != null) {
            if (Locale.getDefault().getLanguage().contains("es") || Locale.getDefault().getLanguage().contains("ES")) {
                return mDatingDestacada.getString(DatingApp.DESCRIPCION_ESPANOL);
            } else {
                return mDatingDestacada.getString(DatingApp.DESCRIPCION_INGLES);
            }
        } else {
            return null;
        }
    }

    /**
     * The image and url getters also return null when the row lacks the field.
     */
    public static String getImagen() {
        if (mDatingDestacada != null && mDatingDestacada.has(DatingApp.IMAGEN)) {
            return mDatingDestacada.getString(DatingApp.IMAGEN);
        } else {
            return null;
        }
    }

    public static String getUrl() {
        if (mDatingDestacada != null && mDatingDestacada.has(DatingApp.URL)) {
            return mDatingDestacada.getString(DatingApp.URL);
        } else {
            return null;
        }
    }

}
