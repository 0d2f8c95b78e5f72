/*
 * Lazily creates one shared wrapper around an analytics tracker built from the app's tracking id.
 * The context passed on the first getInstance call builds the tracker, and later contexts are
 * ignored. trackScreen sets the screen name on the shared tracker, so that name stays set for hits
 * sent afterwards.
 */
package dating.apps.singles.meetppl.utilities;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import dating.apps.singles.meetppl.R;

public class AnalyticsManager
{
    private static AnalyticsManager mAnalytics;
    private static Tracker mAppTracker;

    public static AnalyticsManager getInstance(Context context)
    {
        if (mAnalytics == null)
        {
            mAnalytics = new AnalyticsManager(context);
        }

        return mAnalytics;
    }

    AnalyticsManager(Context context)
    {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        mAppTracker = analytics.newTracker(context.getString(R.string.analyticsApplicationId));
    }

    public void trackEvent(String category, String action)
    {
        mAppTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }

    public void trackScreen(String screenName)
    {
        mAppTracker.setScreenName(screenName);
        mAppTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
