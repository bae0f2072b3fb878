/*
 * Supplies the pager's seven pages in a fixed order: start, name, email, data, loading, rating and
 * share. getItem builds a new fragment for a position, and the FragmentPagerAdapter base keeps and
 * reuses the fragments it has already added.
 */
package org.com.whatsappbdonwifi.prank.fragment.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.com.whatsappbdonwifi.prank.fragment.EnterDataFragment;
import org.com.whatsappbdonwifi.prank.fragment.EnterEmailFragment;
import org.com.whatsappbdonwifi.prank.fragment.EnterNameFragment;
import org.com.whatsappbdonwifi.prank.fragment.LoadingDataFragment;
import org.com.whatsappbdonwifi.prank.fragment.RatingFragment;
import org.com.whatsappbdonwifi.prank.fragment.ShareFragment;
import org.com.whatsappbdonwifi.prank.fragment.StartFragment;

public class PagesAdapter extends FragmentPagerAdapter {
    public PagesAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new StartFragment();
            case 1:
                return new EnterNameFragment();
            case 2:
                return new EnterEmailFragment();
            case 3:
                return new EnterDataFragment();
            case 4:
                return new LoadingDataFragment();
            case 5:
                return new RatingFragment();
            // Position 6, the last one getCount allows, falls through to here, so any position
            // above 5 gives the share page.
            default:
                return new ShareFragment();
        }
    }

    @Override
    public int getCount() {
        // Must agree with getItem: cases 0 to 5 plus the default make seven pages, and the tests
        // expect this count.
        return 7;
    }
}
