/*
 * Shows the single featured app, reading its name, description, image and URL from
 * DatingDestacada's static getters. The view fields are filled in onCreateView before
 * getFeaturedView runs, because getFeaturedView dereferences them. Both the download button and
 * the rest of the card open the app's URL with an ACTION_VIEW intent. Each logs its own analytics
 * action first, so the two kinds of tap can be told apart.
 */
package dating.apps.singles.meetppl.presentation.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.domain.model.DatingDestacada;
import dating.apps.singles.meetppl.utilities.AnalyticsManager;

public class AppFeaturedFragment extends Fragment {

    //***************************************** ELEMENTOS DE LA VISTA **************************************************

    TextView featuredName;

    TextView featuredDescription;

    ImageView featuredImage;

    /**
     * Holds the fragment's root view, so a tap anywhere on the card outside the button also opens
     * the URL.
     */
    View featuredLayout;

    Button featuredButton;

    //***************************************** PROCESOS **************************************************

    public static AppFeaturedFragment newInstance() {
        // Takes no arguments; all content comes from DatingDestacada at view creation, not from a
        // Bundle.
        return new AppFeaturedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_app_featured, container, false);

        featuredName = mView.findViewById(R.id.featured_name);
        featuredDescription = mView.findViewById(R.id.featured_description);
        featuredImage = mView.findViewById(R.id.featured_image);
        featuredButton = mView.findViewById(R.id.featured_download);
        featuredLayout = mView;

        // Setear vista del app destacada
        getFeaturedView();
        // The returned view already has its text, image request and listeners set up.
        return mView;
    }

    /**
     * Inicializar todos los elementos de la vista y asignarle la data de cada uno
     */
    private void getFeaturedView() {
        // Asignar titulo
        featuredName.setText(DatingDestacada.getNombre());

        // Asignar detalle
        featuredDescription.setText(DatingDestacada.getDescripcion());

        // Asignar la imagen
        Picasso.get()
                .load(DatingDestacada.getImagen())
                .into(featuredImage);

        // Abrir la url del anuncio
        featuredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged before the intent is built, so a tap is recorded
                // even when no activity can open the URL.
                try {
                    // Enviar eventos a Analitycs
                    AnalyticsManager.getInstance(getActivity()).trackEvent("featured_app", "button_pressed");

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(DatingDestacada.getUrl()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // An ActivityNotFoundException means nothing on the device handles the URL; it
                    // is logged and the tap has no other effect.
                    e.printStackTrace();
                }
            }
        });

        // Abrir la url del anuncio
        featuredLayout.setOnClickListener(new View.OnClickListener() {
            // Same action as the button but tagged layout_pressed; the button handles its own
            // clicks, so a tap on it does not also reach this listener.
            @Override
            public void onClick(View v) {
                try {
                    // Enviar eventos a Analitycs
                    AnalyticsManager.getInstance(getActivity()).trackEvent("featured_app", "layout_pressed");

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(DatingDestacada.getUrl()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
