/*
 * Singleton over the default shared preferences. It holds a session counter and a "rated" flag.
 */
package dating.apps.singles.meetppl.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesManager
{
    private static PreferencesManager mPreferences;
    private SharedPreferences mSharedPreferences;

    private final String SESSIONS = "sessions";
    private final String RATED = "rated";

    private PreferencesManager(Context context)
    {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesManager getInstance(Context context)
    {
        if (mPreferences == null)
        {
            mPreferences = new PreferencesManager(context);
        }

        return mPreferences;
    }

    public void incrementSessions()
    {
        // A read, increment and write; apply writes to disk later, but the in-memory value changes
        // at once, so getSessions sees the new count right away.
        int sessions = mSharedPreferences.getInt(SESSIONS, 0);
        sessions++;

        mSharedPreferences.edit().putInt(SESSIONS, sessions).apply();
    }

    public int getSessions()
    {
        // Returns 0 when nothing was ever written; the splash screen treats that as a first
        // launch.
        return mSharedPreferences.getInt(SESSIONS, 0);
    }

    public void setRated()
    {
        mSharedPreferences.edit().putBoolean(RATED, true).apply();
    }

    public boolean getRated()
    {
        // False until setRated is called.
        return mSharedPreferences.getBoolean(RATED, false);
    }
}
