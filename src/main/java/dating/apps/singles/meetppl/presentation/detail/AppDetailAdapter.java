/*
 * Binds each related app, as a ParseObject, to a card that shows its name, description and a
 * Picasso-loaded image. Tapping a card logs an analytics event and hands the app's name to
 * AppDetailActivity.getAppRelatedClick. That method maps the name back to a position in
 * DatingLista.mDatingLista and then shows a rate dialog, an interstitial or the next detail
 * screen. The name is sent rather than the adapter position because the activity passes a shuffled
 * copy without the current app, so positions here do not line up with the shared list.
 */
package dating.apps.singles.meetppl.presentation.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.domain.model.DatingApp;
import dating.apps.singles.meetppl.utilities.AnalyticsManager;

import java.util.List;

public class AppDetailAdapter extends RecyclerView.Adapter<AppDetailAdapter.ViewHolder> {

    // Declaración de variables
    private Context mContext;
    /**
     * Kept as given, not copied; a null list makes the adapter report zero items.
     */
    private List<ParseObject> mAppList;

    public AppDetailAdapter(Context pContext, List<ParseObject> pAppList) {
        this.mContext = pContext;
        this.mAppList = pAppList;
    }

    @Override
    public int getItemCount() {
        return mAppList != null ? mAppList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_app_detail, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's app rather than reading
        // the list again at tap time.
        final ParseObject mDatingApp = mAppList.get(position);

        // Asignar titulo
        holder.featuredName.setText(DatingApp.getNombre(mDatingApp));

        // Asignar detalle
        holder.featuredDescription.setText(DatingApp.getDescripcion(mDatingApp));

        // Asignar imagen del app
        Picasso.get()
                .load(DatingApp.getImagen(mDatingApp))
                .into(holder.featuredImage);

        // Ir al app
        holder.featuredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the adapter was built with an AppDetailActivity as its context;
                // any other context throws ClassCastException on tap.
                handleFeaturedButtonClick(mDatingApp);
            }
        });
    }

    /**
     * Ir al app seleccionado en la lista de apps
     * @param pApp app seleccionado
     */
    private void handleFeaturedButtonClick(ParseObject pApp) {
        // Enviar eventos a Analitycs
        AnalyticsManager.getInstance(mContext).trackEvent("related_list", "layout_pressed");

        // Lanzar evento para la actividad detalle del app
        ((AppDetailActivity) mContext).getAppRelatedClick(DatingApp.getNombre(pApp));
    }

    /**
     * Holder de los elementos
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        View featuredLayout;

        ImageView featuredImage;

        TextView featuredName;

        TextView featuredDescription;

        public ViewHolder(View itemView) {
            super(itemView);

            // The whole inflated row is the tap target, so there is no separate button in this
            // layout.
            featuredLayout = itemView;

            featuredImage = itemView.findViewById(R.id.featured_image);
            featuredName = itemView.findViewById(R.id.featured_name);
            featuredDescription = itemView.findViewById(R.id.featured_description);
        }
    }
}
