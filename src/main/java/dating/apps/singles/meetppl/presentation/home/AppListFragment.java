package dating.apps.singles.meetppl.presentation.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.parse.ParseObject;

import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.domain.model.DatingLista;

import java.util.List;

/**
 * Home tab listing every app from the shared DatingLista.mDatingLista.
 */
public class AppListFragment extends Fragment {

    //***************************************** PROCESOS **************************************************

    public static AppListFragment newInstance() {
        return new AppListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_app_list, container, false);

        // Cargar la lista
        RecyclerView appListRecyclerView = mView.findViewById(R.id.app_list);

        // Usar un recycler fijo para reutilizar la vista de los items
        appListRecyclerView.setHasFixedSize(true);

        // Usar un grid layout manager de una sola columna
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        // A one-column grid, so the list is vertical.
        appListRecyclerView.setLayoutManager(mLayoutManager);

        // Dividir los items por un margen
        appListRecyclerView.addItemDecoration(new AppListDecorator(getActivity()));

        List<ParseObject> mDatingLista = DatingLista.mDatingLista;
        // With a null or empty list, no adapter is set and the recycler keeps the visibility from
        // the layout. It is made visible only when there is at least one app.
        if(mDatingLista != null && mDatingLista.size() > 0) {
            // Asignar el adaptador a la lista
            AppListAdapter appListAdapter = new AppListAdapter(getActivity(), mDatingLista);
            appListRecyclerView.setAdapter(appListAdapter);
            appListRecyclerView.setVisibility(View.VISIBLE);
        }
        return mView;
    }
}
