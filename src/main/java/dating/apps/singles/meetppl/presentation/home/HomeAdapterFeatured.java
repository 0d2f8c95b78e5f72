/*
 * Supplies the three pages of the home pager when the featured tab is on: the app list at 0, the
 * featured apps at 1 and the love test at 2, with titles from string resources. HomeActivity picks
 * it over HomeAdapter by a configuration flag.
 */
package dating.apps.singles.meetppl.presentation.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dating.apps.singles.meetppl.R;

public class HomeAdapterFeatured extends FragmentStatePagerAdapter {

    //properties

    private Context mContext;

    /**
     * Each page is created on its first request and kept in its field, so later calls for the same
     * position reuse that instance.
     */
    private AppListFragment mListFragment;

    private AppFeaturedFragment mFeaturedFragment;

    private LoveTestFragment mLoveTestFragment;

    //constructor

    public HomeAdapterFeatured(FragmentManager fm, Context context) {

        super(fm);

        mContext = context;
    }

    //overriden

    @Override
    public Fragment getItem(int position) {

        // Positions are checked from the highest down. Anything other than 1 or 2, including 0,
        // falls to the list page, and getPageTitle uses the same mapping so tabs and pages line
        // up.
        if (position == 2) {

            if (mLoveTestFragment == null) {

                mLoveTestFragment = LoveTestFragment.newInstance();
            }

            return mLoveTestFragment;
        }
        else if (position == 1) {

            if (mFeaturedFragment == null) {

                mFeaturedFragment = AppFeaturedFragment.newInstance();
            }

            return mFeaturedFragment;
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

        if (position == 2) {

            return mContext.getString(R.string.home_tab_love_test);
        }
        else if (position == 1) {

            return mContext.getString(R.string.home_tab_featured);
        }
        else {

            return mContext.getString(R.string.home_tab_list);
        }
    }

    @Override
    public int getCount() {

        // Must match the three positions handled above; HomeActivity also uses it as the offscreen
        // page limit, which keeps all three pages alive.
        return 3;
    }
}
