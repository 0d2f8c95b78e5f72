/*
 * Hosts the home screen. On create it logs the screen, sets up the action bar, shows a banner,
 * preloads an interstitial, may open a share or rate dialog, and then builds a tabbed pager whose
 * adapter depends on a configuration flag. getAppDetailActivity and getLoveTestActivity are public
 * entry points for the pages, and the love test page calls the second one. Each either opens an
 * external link or starts a child activity with request code 200. Every return from a child passes
 * through onActivityResult, which bumps a shared counter and then shows either the rate dialog or
 * the interstitial.
 */
package dating.apps.singles.meetppl.presentation.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.ParseObject;

import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.domain.model.Configuraciones;
import dating.apps.singles.meetppl.domain.model.DatingApp;
import dating.apps.singles.meetppl.domain.model.DatingLista;
import dating.apps.singles.meetppl.domain.model.DialogoCompartir;
import dating.apps.singles.meetppl.presentation.detail.AppDetailActivity;
import dating.apps.singles.meetppl.presentation.lovetest.LoveTestActivity;
import dating.apps.singles.meetppl.utilities.AdmobManager;
import dating.apps.singles.meetppl.utilities.AnalyticsManager;
import dating.apps.singles.meetppl.utilities.PreferencesManager;
import dating.apps.singles.meetppl.utilities.RateManager;
import dating.apps.singles.meetppl.utilities.ShareManager;

public class HomeActivity extends AppCompatActivity {

    //static

    public static int mRateCounter = 0;

    //properties

    private InterstitialAd mHomeAd;

    //constructor

    public HomeActivity() {

        // One interstitial per activity, reused for every show; onCreate starts its first load and
        // the listener below keeps it loaded.
        mHomeAd = new InterstitialAd(this);
    }

    //overriden
    
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        AnalyticsManager.getInstance(this).trackScreen("HomeActivity");

        setHomeActionBar();

        AdmobManager.showBannerAd(findViewById(R.id.home_banner));

        // Reloading after a close keeps a fresh ad ready for the next onActivityResult. Reloading
        // after a failure retries at once.
        AdmobManager.loadAd(
            mHomeAd,
            getString(R.string.admobInterstitialId),
            new AdListener() {
                @Override
                public void onAdClosed() {

                    super.onAdClosed();

                    AdRequest request = new AdRequest.Builder().build();

                    mHomeAd.loadAd(request);
                }

                @Override
                public void onAdFailedToLoad(int error) {

                    super.onAdFailedToLoad(error);

                    AdRequest request = new AdRequest.Builder().build();

                    mHomeAd.loadAd(request);
                }
            }
        );

        getOpenView();
        getHomeView();
    }

    //private

    private void setHomeActionBar() {

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);

            getSupportActionBar().setIcon(R.mipmap.ic_launcher);

            // The leading spaces put a gap between the launcher icon and the title text.
            getSupportActionBar().setTitle("   " + getString(R.string.app_name));
        }
    }

    /**
     * Shows at most one dialog per call. The share dialog wins when DialogoCompartir.getEstado
     * accepts the session count. Only otherwise is the rate dialog considered, and then only if
     * the user has not rated yet. The isFinishing check and the BadTokenException catch stop a
     * dialog from being shown on a window that is going away; in that case the dialog is just
     * skipped.
     */
    private void getOpenView() {

        if (DialogoCompartir.getEstado(PreferencesManager.getInstance(this).getSessions())) {

            try {

                if (!isFinishing()) {

                    ShareManager dialogShare = new ShareManager(this);
                    dialogShare.show();
                }
            }
            catch (WindowManager.BadTokenException e) {

                e.printStackTrace();
            }
        }
        else if (!PreferencesManager.getInstance(this).getRated() && Configuraciones.getVotoEntrada(PreferencesManager.getInstance(this).getSessions())) {

            try {

                if (!isFinishing()) {

                    RateManager dialogRate = new RateManager(this);
                    dialogRate.show();
                }
            }
            catch (WindowManager.BadTokenException e) {

                e.printStackTrace();
            }
        }
    }

    private void getHomeView() {

        ViewPager viewPager = findViewById(R.id.home_viewpager);
        TabLayout tabLayout = findViewById(R.id.home_tabs);

        // The flag picks the three-tab layout with a featured page, or else the two-tab layout
        // without it.
        if (Configuraciones.getAppDestacadaTab()) {

            HomeAdapterFeatured adapter = new HomeAdapterFeatured(getSupportFragmentManager(), this);

            // The limit equals the page count, so every page is kept alive. With 2 pages a limit
            // of 2 keeps both, and with 3 pages a limit of 3 keeps all three, so swiping never
            // recreates a page.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            viewPager.setAdapter(adapter);
        }
        else {

            HomeAdapter adapter = new HomeAdapter(getSupportFragmentManager(), this);

            viewPager.setOffscreenPageLimit(adapter.getCount());
            viewPager.setAdapter(adapter);
        }

        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOff, int posOffPix) {
            }

            @Override
            public void onPageSelected(int pos) {

                // Hides the soft keyboard whenever a page is selected, so the name fields on the
                // love test page do not leave the keyboard open over another tab. With no focused
                // view there is nothing to hide.
                try {

                    View view = getCurrentFocus();

                    if (view != null) {

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                catch (NullPointerException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });
    }

    //public

    public void getAppDetailActivity(int position) {

        // position indexes the shared DatingLista.mDatingLista. A null list or an out-of-range
        // index is caught and leaves object null, which sends the flow to the detail activity
        // below.
        ParseObject object = null;

        try {

            object = DatingLista.mDatingLista.get(position);
        }
        catch (NullPointerException e) {

            e.printStackTrace();
        }
        catch (ArrayIndexOutOfBoundsException e) {

            e.printStackTrace();
        }

        // When direct cross promotion is on and the entry is featured, the app's URL opens in
        // whatever handles ACTION_VIEW. This start is not for a result, so onActivityResult does
        // not run for this path. Without a handler the exception is logged and nothing opens.
        if (Configuraciones.getPromocionCruzadaDirecta() && object != null && DatingApp.getFeatured(object)) {

            try {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse(DatingApp.getUrl(object)));

                startActivity(intent);
            }
            catch (ActivityNotFoundException e) {

                e.printStackTrace();
            }
        }
        else {

            Intent intent = new Intent(this, AppDetailActivity.class);

            intent.putExtra("position", position);

            // Both child activities use request code 200 and onActivityResult ignores the code, so
            // a return from either counts the same.
            startActivityForResult(intent, 200);
        }
    }

    public void getLoveTestActivity() {

        Intent intent = new Intent(this, LoveTestActivity.class);

        startActivityForResult(intent, 200);
    }

    //overriden

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs on every return from a child started for result, whatever the result code. Example:
        // with mRateCounter at 2, the third return passes 3 to getVotoLista; if that says yes and
        // the user has not rated, the rate dialog shows and the interstitial is skipped for this
        // return.
        mRateCounter++;

        if (!PreferencesManager.getInstance(this).getRated() && Configuraciones.getVotoLista(mRateCounter)) {

            if (!isFinishing()) {

                try {

                    RateManager dialogRate = new RateManager(this);
                    dialogRate.show();
                }
                catch (WindowManager.BadTokenException e) {

                    e.printStackTrace();
                }
            }
        }
        else {

            //show ad

            if (Configuraciones.getAnuncioLista() && mHomeAd != null) {

                // Reached only when the rate dialog was not chosen, so the two never appear on the
                // same return.
                mHomeAd.show();
            }
        }
    }

}
