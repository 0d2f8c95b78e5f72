/*
 * Lists every app in the list it is given, each row showing name, description and a Picasso-loaded
 * image. Both the row and its button log an analytics event tagged with what was pressed, then
 * send the row position to HomeActivity.getAppDetailActivity. AppListFragment passes
 * DatingLista.mDatingLista itself rather than a copy, so a position here is the same index in that
 * shared list. That is why the adapter sends a position rather than the app's name, as the
 * related-app adapter does.
 */
package dating.apps.singles.meetppl.presentation.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.domain.model.DatingApp;
import dating.apps.singles.meetppl.utilities.AnalyticsManager;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    // Declaración de variables
    private Context mContext;
    /**
     * Stored by reference; changes made to the shared list show here once the adapter is notified.
     */
    private List<ParseObject> mAppList;

    public AppListAdapter(Context pContext, List<ParseObject> pAppList) {
        this.mContext = pContext;
        this.mAppList = pAppList;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mAppList != null ? mAppList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_app, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position passed to onBindViewHolder is captured in the listeners below and sent as
        // is when tapped.
        ParseObject mDatingApp = mAppList.get(position);

        // Asignar titulo
        holder.featuredName.setText(DatingApp.getNombre(mDatingApp));

        // Asignar detalle
        holder.featuredDescription.setText(DatingApp.getDescripcion(mDatingApp));

        // Asignar imagen del app
        Picasso.get()
                .load(DatingApp.getImagen(mDatingApp))
                .into(holder.featuredImage);

        // Ir al detalle del app
        holder.featuredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enviar eventos a Analitycs
                AnalyticsManager.getInstance(mContext).trackEvent("home_list", "button_pressed");

                // Analytics has already recorded button_pressed by this point, so the event is
                // logged even if the context check below blocks navigation.
                handleFeaturedButtonClick(position);
            }
        });

        // Ir al detalle del app
        holder.featuredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enviar eventos a Analitycs
                AnalyticsManager.getInstance(mContext).trackEvent("home_list", "layout_pressed");

                // The whole row and the button lead to the same place; only the analytics action
                // differs.
                handleFeaturedButtonClick(position);
            }
        });
    }

    /**
     * Ir a la posición seleccionada en la lista de apps
     * @param pPosition posición del app en la lista
     */
    private void handleFeaturedButtonClick(int pPosition) {
        // Navigation happens only when the adapter was built with a HomeActivity context; with any
        // other context a tap just logs the analytics event.
        if(mContext instanceof HomeActivity)
            ((HomeActivity) mContext).getAppDetailActivity(pPosition);
    }

    /**
     * Holder de los elementos
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        View featuredLayout;

        ImageView featuredImage;

        TextView featuredName;

        TextView featuredDescription;

        Button featuredButton;

        public ViewHolder(View itemView) {
            super(itemView);

            // The whole row view is kept as a tap target alongside the button.
            featuredLayout = itemView;

            featuredImage = itemView.findViewById(R.id.featured_image);
            featuredName = itemView.findViewById(R.id.featured_name);
            featuredDescription = itemView.findViewById(R.id.featured_description);
            featuredButton = itemView.findViewById(R.id.featured_download);
        }
    }
}
