/*
 * Static helpers that load ads. A banner loads only when the remote configuration enables banners,
 * and otherwise it is hidden. An interstitial gets its unit id, a load request and the caller's
 * listener.
 */
package dating.apps.singles.meetppl.utilities;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dating.apps.singles.meetppl.domain.model.Configuraciones;

public class AdmobManager
{
    public static void showBannerAd(final AdView bannerView)
    {
        if (Configuraciones.getAnuncioBanner() && bannerView != null)
        {
            AdRequest request = new AdRequest.Builder().build();

            bannerView.setAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(int i)
                {
                    // Each failure issues a fresh request, so retries go on, one per failure,
                    // until a load succeeds.
                    super.onAdFailedToLoad(i);
                    AdRequest request = new AdRequest.Builder().build();
                    bannerView.loadAd(request);
                }
            });

            bannerView.loadAd(request);
        }
        else if (bannerView != null)
        {
            bannerView.setVisibility(View.GONE);
        }
    }

    public static void loadAd(InterstitialAd interstitialAd, String interstitialId, AdListener adListener)
    {
        // The unit id must be set before loadAd is called.
        interstitialAd.setAdUnitId(interstitialId);
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(adListener);
    }
}
