package dating.apps.singles.meetppl.presentation.detail;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.domain.model.Configuraciones;
import dating.apps.singles.meetppl.domain.model.DatingApp;
import dating.apps.singles.meetppl.domain.model.DatingLista;
import dating.apps.singles.meetppl.presentation.home.AppListDecorator;
import dating.apps.singles.meetppl.presentation.home.HomeActivity;
import dating.apps.singles.meetppl.utilities.AdmobManager;
import dating.apps.singles.meetppl.utilities.AnalyticsManager;
import dating.apps.singles.meetppl.utilities.PreferencesManager;
import dating.apps.singles.meetppl.utilities.RateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one app taken from the shared DatingLista.mDatingLista by the "position" extra, with a
 * shuffled horizontal list of the other apps. A click on a related app may first show the rate
 * dialog or an interstitial, and then opens the next app.
 */
public class AppDetailActivity extends AppCompatActivity {

    //***************************************** ELEMENTOS DE LA VISTA **************************************************

    TextView featuredName;

    TextView featuredDescription;

    ImageView featuredImage;

    Button featuredButton;

    RecyclerView appListRecyclerView;

    //***************************************** VARIABLES **************************************************

    private InterstitialAd mDetailAd = new InterstitialAd(this);

    /**
     * Position in the shared list of the last related app clicked. The interstitial listener and
     * the rate dialog dismiss listener both read it, so it must be set before either is shown.
     */
    private int mCurrentApp = 0;

    //***************************************** PROCESOS **************************************************

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);

        // Setear variable en Analytics
        AnalyticsManager.getInstance(this).trackScreen("AppDetailActivity");

        // Inicializar el action bar
        setAppDetailActionBar();

        // Inicializar banner de Admob
        AdmobManager.showBannerAd(findViewById(R.id.app_detail_banner));

        // Inicializar intersticial de Admob
        AdmobManager.loadAd(mDetailAd, getString(R.string.admobInterstitialId), new AdListener() {
            @Override
            public void onAdClosed() {
                // Navigation to the pending app waits until the interstitial is closed.
                super.onAdClosed();
                // Esto pasara cuando se cierre el intersticial
                getAppView(mCurrentApp);

                // Cargar el anuncio para la proxima visita
                AdRequest adRequest = new AdRequest.Builder().build();
                // A loaded interstitial is shown only once, so a new request is made for the next
                // related click.
                mDetailAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load still opens the pending app, so navigation does not depend on an
                // ad being available.
                super.onAdFailedToLoad(i);
                // Esto pasara cuando el anuncio no sea cargado
                getAppView(mCurrentApp);

                // Cargar el anuncio para la proxima visita
                AdRequest adRequest = new AdRequest.Builder().build();
                mDetailAd.loadAd(adRequest);
            }
        });

        // Obtener elementos de la vista
        getAppDetailView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity and returns to the one that opened it. Returning true marks
        // every menu item as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Sirve para setear el action bar y habilitarle el botón de atrás
     */
    private void setAppDetailActionBar() {
        // The action bar is null when the theme provides none, and then there is no Up button.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Inicializar todos los elementos de la vista y asignarle la data de cada uno
     */
    private void getAppDetailView() {
        featuredName = findViewById(R.id.featured_name);
        featuredDescription = findViewById(R.id.featured_description);
        featuredImage = findViewById(R.id.featured_image);
        featuredButton = findViewById(R.id.featured_download);
        appListRecyclerView = findViewById(R.id.app_detail_list);

        // Obtener el posicion
        Intent intentExtras = getIntent();
        // "position" indexes this shared list, so whoever starts this activity must pass a
        // position from this same list.
        List<ParseObject> mDatingLista = DatingLista.mDatingLista;
        if(intentExtras != null) {

            // Obtener el posición seleccionada
            int auxPosition = intentExtras.getIntExtra("position", 0);

            // A missing "position" extra defaults to 0. If the list or a looked-up field is null,
            // the NullPointerException handler ends the activity.
            try {
                final ParseObject app = mDatingLista.get(auxPosition);

                // Asignar imagen
                Picasso.get()
                        .load(DatingApp.getImagen(app))
                        .into(featuredImage);

                // Asignar titulo
                featuredName.setText(DatingApp.getNombre(app));

                // Asignar detalle
                featuredDescription.setText(DatingApp.getDescripcion(app));

                // Abrir la url del app
                featuredButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When nothing on the device can open the URL, the click is ignored.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(DatingApp.getUrl(app)));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

                //Crear el recycler de anuncios relacionados
                appListRecyclerView.setHasFixedSize(true);

                // Usar un linear layout manager en sentido horizontal
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                appListRecyclerView.setLayoutManager(mLayoutManager);

                // Dividir los items por un margen
                appListRecyclerView.addItemDecoration(new AppListDecorator(this));

                // Obtener la lista de todos los anuncios
                List<ParseObject> noRepeatList = new ArrayList<>();
                // Copy the list so that removing and shuffling do not change the shared list,
                // whose positions getAppView relies on.
                noRepeatList.addAll(DatingLista.mDatingLista);

                // Checar la posicion de un item que contenga el mismo titulo
                int repeatItem = -1;
                // Matches by name, not by object. The last match wins, and only that one entry is
                // removed even when several share the name.
                for (int i = 0; i < noRepeatList.size(); i++) {
                    if(DatingApp.getNombre(noRepeatList.get(i)).equals(DatingApp.getNombre(app))) {
                        repeatItem = i;
                    }
                }

                // Quitar ese item de la lista
                if(repeatItem != -1) {
                    // repeatItem is an int, so remove(int) deletes by index. Making it an Integer
                    // would call remove(Object) instead.
                    noRepeatList.remove(repeatItem);
                }

                // Obtener una nueva lista en orden aleatorio y asignar el adaptador
                Collections.shuffle(noRepeatList);
                // The shuffled order means adapter positions do not match the shared list, so
                // related clicks pass the app name instead.
                AppDetailAdapter appDetailAdapter = new AppDetailAdapter(this, noRepeatList);
                appListRecyclerView.setAdapter(appDetailAdapter);
                appListRecyclerView.setVisibility(View.VISIBLE);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                finish();
            } catch (NullPointerException e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Ir al app interno de acuerdo la posición del item en la lista
     */
    public void getAppRelatedClick(String pApp) {
        // Aumentar los clicks para el rate dialog
        HomeActivity.mRateCounter += 1;

        // Obtener la posición para el intersticial
        mCurrentApp = DatingLista.getPositionLista(pApp);

        //Verificar si existe rate para mostrar
        if(!PreferencesManager.getInstance(this).getRated() && Configuraciones.getVotoLista(HomeActivity.mRateCounter)) {
            //Verificar que la actividad no se este cerrando
            if(!this.isFinishing()) {
                // If the window is already gone, showing the dialog throws BadTokenException, and
                // then no navigation happens for this click.
                try {
                    RateManager dialogRate = new RateManager(this);
                    dialogRate.setOnDismissListener(new Dialog.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Opening the clicked app is deferred until the rate dialog is
                            // dismissed.
                            getAppView(mCurrentApp);
                        }
                    });
                    dialogRate.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //Verificar si el intersticial ya esta cargado
            if (Configuraciones.getAnuncioLista() && mDetailAd != null && mDetailAd.isLoaded()) {
                // Navigation continues in onAdClosed.
                mDetailAd.show();
            } else {
                // No ad to show, so open the app at once.
                getAppView(mCurrentApp);
            }
        }
    }

    /**
     * Ver la vista del app seleccionado
     * @param pPosition posición del app en la lista
     */
    private void getAppView(int pPosition) {
        // If the lookup fails, this stays null and the code falls through to opening another
        // detail screen for the same position.
        ParseObject mSelectedApp = null;
        try {
            mSelectedApp = DatingLista.mDatingLista.get(pPosition);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        //Verificar si la promoción es directa
        if (Configuraciones.getPromocionCruzadaDirecta() && mSelectedApp != null && DatingApp.getFeatured(mSelectedApp)) {
            // A featured app under direct promotion opens its URL at once instead of another
            // detail screen.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(DatingApp.getUrl(mSelectedApp)));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Each related hop stacks a new detail activity on top of this one.
            Intent intent = new Intent(this, AppDetailActivity.class);
            intent.putExtra("position", pPosition);
            // Request code 200. onActivityResult ignores the result.
            startActivityForResult(intent, 200);
        }
    }

    /**
     * El resultado de la actividad abierta no se procesa
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
