/*
 * Supplies the two pages of the home pager when the featured tab is off: the app list at position
 * 0 and the love test at position 1, with titles from string resources.
 */
package dating.apps.singles.meetppl.presentation.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dating.apps.singles.meetppl.R;

public class HomeAdapter extends FragmentStatePagerAdapter {

    //properties

    private Context mContext;

    /**
     * Each page is created on its first request and then kept, so repeated getItem calls for a
     * position return the same instance.
     */
    private AppListFragment mListFragment;

    private LoveTestFragment mLoveTestFragment;

    //constructor

    public HomeAdapter(FragmentManager fm, Context context) {

        super(fm);

        mContext = context;
    }

    //overriden

    @Override
    public Fragment getItem(int position) {

        // Any position other than 1 maps to the list page, and getPageTitle uses the same mapping.
        if (position == 1) {

            if (mLoveTestFragment == null) {

                mLoveTestFragment = LoveTestFragment.newInstance();
            }

            return mLoveTestFragment;
        }
        else {

            if (mListFragment == null) {

                mListFragment = AppListFragment.newInstance();
            }

            return mListFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 1) {

            return mContext.getString(R.string.home_tab_love_test);
        }
        else {

            return mContext.getString(R.string.home_tab_list);
        }
    }

    @Override
    public int getCount() {

        // Must match the positions handled in getItem and getPageTitle; HomeActivity also uses it
        // as the offscreen page limit.
        return 2;
    }
}
