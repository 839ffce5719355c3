/*
 * Reacts to each back-stack change by looking up the fragment registered under the top entry's
 * name and, when that fragment is a PageController, reading its view-destroyed flag; the entry
 * just below the top is looked up the same way.
 */
package com.renrovel.libs.HWPages.Core;

import android.app.Fragment;
import android.app.FragmentManager;

public class BackStackListener implements FragmentManager.OnBackStackChangedListener
{
    private FragmentManager fragmentManager;

    public BackStackListener(FragmentManager fragmentManager)
    {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBackStackChanged()
    {

        int count = fragmentManager.getBackStackEntryCount();
        String tag = null;
        Fragment backFragment = null;

        if (count > 0)
        {
            // Entry names serve as fragment tags, so the name is passed to findFragmentByTag; with
            // three entries, index 2 is the top and index 1 the one below.
            tag = fragmentManager.getBackStackEntryAt(count - 1).getName();
            backFragment = fragmentManager.findFragmentByTag(tag);
        }

        // instanceof is false for null, so toPage is null on an empty stack or when the tagged
        // fragment is not a PageController.
        final PageController toPage = backFragment instanceof PageController?(PageController)backFragment:null;

        PageController fromPage = null;

        if (count > 1)
        {
            tag = fragmentManager.getBackStackEntryAt(count - 2).getName();
            backFragment = fragmentManager.findFragmentByTag(tag);
            fromPage = backFragment instanceof PageController?(PageController)backFragment:null;
        }

        if (toPage != null)
        {
            toPage.isViewDestroyed();
        }
    }
}
