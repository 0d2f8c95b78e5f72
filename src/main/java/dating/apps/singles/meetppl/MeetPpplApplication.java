/*
 * Application subclass that starts crash reporting, ads, the Parse backend and OneSignal push once
 * per process, then acts as a process-wide holder for the configuration, dating list, share dialog
 * and featured app objects. The static instance is set in onCreate, so getInstancia returns null
 * until the platform has created the application. The holder fields start null and are filled only
 * through their setters; nothing here loads them.
 */
package dating.apps.singles.meetppl;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.parse.Parse;
import com.parse.ParseInstallation;

import dating.apps.singles.meetppl.domain.model.Configuraciones;
import dating.apps.singles.meetppl.domain.model.DatingDestacada;
import dating.apps.singles.meetppl.domain.model.DatingLista;
import dating.apps.singles.meetppl.domain.model.DialogoCompartir;

import io.fabric.sdk.android.Fabric;

public class MeetPpplApplication extends Application {

    private Context mContext;
    private Configuraciones mConfiguraciones;
    private DatingLista mDatingLista;
    private DialogoCompartir mDialogoCompartir;
    private DatingDestacada mDestacada;

    private static MeetPpplApplication mInstancia;

    @Override
    public void onCreate() {
        super.onCreate();

        // Crashlytics starts before the other SDKs, so a crash during their setup can still be
        // reported.
        Fabric.with(this, new Crashlytics());

        MobileAds.initialize(this, getString(R.string.admobApplicationId));

        mInstancia = this;
        mContext = getBaseContext();

        // Parse must be initialized before the installation save below and before any query sent
        // through SashidoClient.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.sashidoApplicationId))
                .clientKey(getString(R.string.sashidoClientKey))
                .server(getString(R.string.sashidoServerUrl))
                .build()
        );

        // Saves this device's installation record in the background so startup is not blocked.
        ParseInstallation.getCurrentInstallation().saveInBackground();

        // Notifications stay visible while the app is in the foreground, and the device
        // unsubscribes when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

    }

    public static MeetPpplApplication getInstancia() {
        return mInstancia;
    }

    public void setConfiguration(Configuraciones configuraciones) {
        this.mConfiguraciones = configuraciones;
    }

    public Configuraciones getConfiguration() {
        return mConfiguraciones;
    }

    public void setDatingLista(DatingLista datingLista) {
        this.mDatingLista = datingLista;
    }

    public DatingLista getDatingLista() {
        return mDatingLista;
    }

    public void setDialogoCompartir(DialogoCompartir dialogoCompartir) {
        this.mDialogoCompartir = dialogoCompartir;
    }

    public DialogoCompartir getDialogoCompartir() {
        return mDialogoCompartir;
    }

    public void setDestacada(DatingDestacada destacada) {
        this.mDestacada = destacada;
    }

    public DatingDestacada getDestacada() {
        return mDestacada;
    }

}
