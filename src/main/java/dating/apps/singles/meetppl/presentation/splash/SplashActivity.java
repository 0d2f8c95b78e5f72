/*
 * Runs the app's startup screen. It starts loading an interstitial ad and, at the same time, a
 * chain of remote fetches: configuration, then the dating lists, then the featured entry, then the
 * share-dialog data. Each fetch starts from the previous one's callback and stores its result on
 * the application instance. After the last fetch, a session count of zero shows the privacy
 * dialog, and any other count bumps the count and shows the enter button. A tap on the enter
 * button waits, then shows the ad if it loaded or opens home; closing the ad also opens home.
 */
package dating.apps.singles.meetppl.presentation.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import dating.apps.singles.meetppl.MeetPpplApplication;
import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.domain.apiclient.SashidoClient;
import dating.apps.singles.meetppl.domain.model.Configuraciones;
import dating.apps.singles.meetppl.domain.model.DatingDestacada;
import dating.apps.singles.meetppl.domain.model.DatingLista;
import dating.apps.singles.meetppl.domain.model.DialogoCompartir;
import dating.apps.singles.meetppl.presentation.home.HomeActivity;
import dating.apps.singles.meetppl.utilities.AdmobManager;
import dating.apps.singles.meetppl.utilities.AnalyticsManager;
import dating.apps.singles.meetppl.utilities.PreferencesManager;

import java.util.List;

public class SplashActivity extends AppCompatActivity
{
    /**
     * Interstitial shown after the enter tap; set to null when loading fails so the enter step
     * goes straight to home.
     */
    private InterstitialAd mSplashAd;

    public SplashActivity()
    {
        mSplashAd = new InterstitialAd(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AnalyticsManager.getInstance(this).trackScreen("SplashActivity");

        // The ad loads in parallel with the fetch chain, so it has the whole chain plus the enter
        // delays to become ready.
        AdmobManager.loadAd(mSplashAd, getString(R.string.admobInterstitialId), new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                // Closing a shown ad is the only way from the ad to the home screen.
                getHomeView();
            }

            @Override
            public void onAdFailedToLoad(int i)
            {
                super.onAdFailedToLoad(i);
                // With the field null, the check in getEnterButtonClick fails and home opens
                // directly.
                mSplashAd = null;
            }
        });

        getConfiguracion();
    }

    /**
     * First step of the chain. A null or empty result keeps whatever configuration the application
     * already holds, and the chain moves on even when the fetch reports an exception.
     */
    private void getConfiguracion()
    {
        SashidoClient.getConfiguracion(new FindCallback<ParseObject>()
        {
            public void done(List<ParseObject> list, ParseException e)
            {
                if (list != null && list.size() > 0)
                {
                    MeetPpplApplication.getInstancia().setConfiguration(new Configuraciones(list.get(0)));
                }

                getDatingLista();
            }
        });
    }

    /**
     * Nests the non-featured fetch inside the featured callback so both result lists are in hand
     * together when they are merged into one stored list.
     */
    private void getDatingLista()
    {
        SashidoClient.getListaDatingDestacada(new FindCallback<ParseObject>()
        {
            @Override
            public void done(final List<ParseObject> destacados, ParseException e)
            {
                SashidoClient.getListaDatingNoDestacada(new FindCallback<ParseObject>()
                {
                    @Override
                    public void done(List<ParseObject> list, ParseException e)
                    {
                        List<ParseObject> listaDating = DatingLista.generateDatingLista(SplashActivity.this, destacados, list);
                        MeetPpplApplication.getInstancia().setDatingLista(new DatingLista(listaDating));
                        getDestacada();
                    }
                });
            }
        });
    }

    /**
     * Third step; like the first, it stores only a non-empty result and always continues.
     */
    private void getDestacada()
    {
        SashidoClient.getDatingDestacada(new FindCallback<ParseObject>()
        {
            @Override
            public void done(List<ParseObject> list, ParseException e)
            {
                if (list != null && list.size() > 0)
                {
                    MeetPpplApplication.getInstancia().setDestacada(new DatingDestacada(list.get(0)));
                }

                getDialogoCompartir();
            }
        });
    }

    /**
     * Last fetch step; after storing the share-dialog data, it chooses between the privacy dialog
     * and the enter button.
     */
    private void getDialogoCompartir()
    {
        SashidoClient.getDialogoCompartir(new FindCallback<ParseObject>()
        {
            @Override
            public void done(List<ParseObject> list, ParseException e)
            {
                if (list != null && list.size() > 0)
                {
                    MeetPpplApplication.getInstancia().setDialogoCompartir(new DialogoCompartir(list.get(0)));
                }

                // A count of 0 means the policy was never agreed to on this install. Both paths
                // increment the count before the enter button appears, so the dialog shows only
                // until the first agreement.
                if (PreferencesManager.getInstance(SplashActivity.this).getSessions() != 0)
                {
                    PreferencesManager.getInstance(SplashActivity.this).incrementSessions();
                    getSplashView();
                }
                else
                {
                    getPrivacyPolicyView();
                }
            }
        });
    }

    /**
     * After 500 ms it swaps the progress bar for the button and makes the whole splash image the
     * tap target.
     */
    private void getSplashView()
    {
        findViewById(R.id.splash_image).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                findViewById(R.id.splash_progress_bar).setVisibility(View.GONE);
                findViewById(R.id.splash_button).setVisibility(View.VISIBLE);

                findViewById(R.id.splash_image).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        getEnterButtonClick();
                        // Clearing the listener after the first tap stops later taps from
                        // scheduling more ad or home transitions.
                        findViewById(R.id.splash_image).setOnClickListener(null);
                    }
                });
            }
        }, 500);
    }

    /**
     * Waits 2200 ms after the tap before choosing between the ad and home.
     */
    private void getEnterButtonClick()
    {
        findViewById(R.id.splash_image).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The ad is shown only when the remote configuration enables an entry ad and it has
                // loaded. Otherwise home opens directly after the 2200 ms delay.
                if (Configuraciones.getAnuncioEntrada() && mSplashAd != null && mSplashAd.isLoaded())
                {
                    mSplashAd.show();
                }
                else
                {
                    getHomeView();
                }
            }
        }, 2200);
    }

    /**
     * The isFinishing check and the BadTokenException catch cover an activity whose window is
     * gone; then no dialog appears and the screen stays on the progress bar.
     */
    private void getPrivacyPolicyView()
    {
        try
        {
            if (!isFinishing())
            {
                new SplashPrivacyPolicyDialog(SplashActivity.this, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        PreferencesManager.getInstance(SplashActivity.this).incrementSessions();
                        getSplashView();
                    }
                }).show();
            }
        }
        catch (WindowManager.BadTokenException e) { e.printStackTrace(); }
    }

    private void getHomeView()
    {
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        // finish removes the splash from the back stack, so going back from home does not return
        // here.
        finish();
    }
}
