/*
 * Builds the four level pages of a ViewPager with their tab titles. getCount is the length of
 * TITLES, so TITLES and the switch in getItem must stay the same size.
 */
package mbm.esmfamilbagooshi.free.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import mbm.esmfamilbagooshi.free.views.level.ui.Level1Fragment;
import mbm.esmfamilbagooshi.free.views.level.ui.Level2Fragment;
import mbm.esmfamilbagooshi.free.views.level.ui.Level3Fragment;
import mbm.esmfamilbagooshi.free.views.level.ui.Level4Fragment;

/**
 * The four pages of the level list, 25 slots each; the tabs show the page titles.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"۱ تا ۲۵", "۲۶ تا ۵۰", "۵۱ تا ۷۵", "۷۶ تا ۱۰۰"};

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED, while
        // neighbouring pages stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new Level2Fragment();
            case 2:
                return new Level3Fragment();
            case 3:
                return new Level4Fragment();
            default:
                // Position 0 and any position the switch does not name both get the first page.
                return new Level1Fragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException, since it indexes TITLES
        // directly.
        return TITLES[position];
    }
}
