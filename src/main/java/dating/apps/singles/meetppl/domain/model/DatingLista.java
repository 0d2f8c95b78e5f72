package dating.apps.singles.meetppl.domain.model;

import android.content.Context;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the merged dating list in a static field and builds that list from the featured and
 * non-featured query results.
 */
public class DatingLista {

    public static final String QUERY = "Dating";
    public static final int QUERY_LIMIT = 60;

    public static List<ParseObject> mDatingLista;

    public DatingLista(List<ParseObject> parseObject) {
        mDatingLista = parseObject;
    }

    /**
     * Returns the non-featured list itself, shuffled, with the kept featured rows inserted at the
     * front in their original order; a null non-featured list becomes a new empty one. Featured
     * rows whose Url contains this app's package name are dropped. Example: featured A, B and
     * non-featured C, D, E give A, B followed by C, D, E in random order.
     */
    public static List<ParseObject> generateDatingLista(Context context, List<ParseObject> listaDatingDestacada, List<ParseObject> listaDatingNoDestacada) {
        List<ParseObject> listaDatingDestacadaFormateada = new ArrayList<>();
        // A featured row without a Url throws on contains. The catch leaves out that row alone.
        if (listaDatingDestacada != null) {
            for (ParseObject appDestacada : listaDatingDestacada) {
                try {
                    if (!appDestacada.getString(DatingApp.URL).contains(context.getPackageName())) {
                        listaDatingDestacadaFormateada.add(appDestacada);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        if (listaDatingNoDestacada == null) {
            listaDatingNoDestacada = new ArrayList<>();
        } else {
            Collections.shuffle(listaDatingNoDestacada);
        }

        listaDatingNoDestacada.addAll(0, listaDatingDestacadaFormateada);
        return listaDatingNoDestacada;
    }

    /**
     * Finds the first row whose locale-chosen name equals nombre. It returns 0 both for a match at
     * the head and when nothing matches or no list is set.
     */
    public static int getPositionLista(String nombre) {
        if (mDatingLista != null) {
            for (int i = 0; i < mDatingLista.size(); i++) {
                if (DatingApp.getNombre(mDatingLista.get(i)).equals(nombre)) {
                    return i;
                }
            }
        }

        return 0;
    }

}
