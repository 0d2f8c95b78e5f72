package dating.apps.singles.meetppl.domain.apiclient;

import com.parse.FindCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dating.apps.singles.meetppl.domain.model.Configuraciones;
import dating.apps.singles.meetppl.domain.model.DatingApp;
import dating.apps.singles.meetppl.domain.model.DatingDestacada;
import dating.apps.singles.meetppl.domain.model.DatingLista;
import dating.apps.singles.meetppl.domain.model.DialogoCompartir;

/**
 * Builds a Parse query for each backend class the app reads and runs it off the main thread,
 * handing the rows it finds to the caller's FindCallback. Three of the queries select rows whose
 * Aplicacion field equals this app's fixed value. The other two read the Dating class, split by
 * the Destacada flag.
 */
public class SashidoClient {

    public static void getConfiguracion(FindCallback<ParseObject> callback) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(Configuraciones.QUERY);
        parseQuery.whereEqualTo(Configuraciones.APLICACION, Configuraciones.APLICACION_VALUE);
        parseQuery.findInBackground(callback);
    }

    public static void getDialogoCompartir(FindCallback<ParseObject> callback) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(DialogoCompartir.QUERY);
        parseQuery.whereEqualTo(DialogoCompartir.APLICACION, DialogoCompartir.APLICACION_VALUE);
        parseQuery.findInBackground(callback);
    }

    public static void getDatingDestacada(FindCallback<ParseObject> callback) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(DatingDestacada.QUERY);
        parseQuery.whereEqualTo(DatingDestacada.APLICACION, DatingDestacada.APLICACION_VALUE);
        parseQuery.findInBackground(callback);
    }

    /**
     * Featured rows come back highest DestacadaOrden first, and DatingLista.generateDatingLista
     * keeps that order when it puts them at the head of the list.
     */
    public static void getListaDatingDestacada(FindCallback<ParseObject> callback) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(DatingLista.QUERY);
        parseQuery.whereEqualTo(DatingApp.DESTACADA, true);
        parseQuery.orderByDescending(DatingApp.DESTACADA_ORDEN);
        parseQuery.findInBackground(callback);
    }

    public static void getListaDatingNoDestacada(FindCallback<ParseObject> callback) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(DatingLista.QUERY);
        parseQuery.whereEqualTo(DatingApp.DESTACADA, false);
        // Caps non-featured rows at 60; no order is requested here, and generateDatingLista
        // shuffles them anyway.
        parseQuery.setLimit(DatingLista.QUERY_LIMIT);
        parseQuery.findInBackground(callback);
    }

}
