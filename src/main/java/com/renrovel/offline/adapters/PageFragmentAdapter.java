/*
 * Feeds a caller-supplied list of page fragments to a state-saving pager adapter, one page per
 * list entry.
 */
package com.renrovel.offline.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import com.renrovel.libs.HWPages.Core.PageFragment;

import java.util.List;

public class PageFragmentAdapter extends android.support.v13.app.FragmentStatePagerAdapter
{
    private List<PageFragment> pages;

    public PageFragmentAdapter(FragmentManager fm, List<PageFragment> pages)
    {
        super(fm);
        // The list is stored as given, so later changes to it show only after
        // notifyDataSetChanged.
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position)
    {
        return this.pages.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position)
    {
        return super.instantiateItem(parent, position);
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }

    // Always report the position as changed so pages are recreated.
    @Override
    public int getItemPosition(Object object) {
        // -2 equals PagerAdapter.POSITION_NONE, so after notifyDataSetChanged each page is dropped
        // and requested again through getItem.
        return -2;
    }
}
