package com.renrovel.offline.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import com.renrovel.libs.HWPages.Core.PageFragment;

import java.util.List;

public class PageFragmentAdapter extends android.support.v13.app.c
{
    private List<PageFragment> pages;

    /**
     * The list is held, not copied, so later changes to it reach this adapter.
     */
    public PageFragmentAdapter(FragmentManager fm, List<PageFragment> pages)
    {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment a(int position)
    {
        // Returns the same fragment instance each time for a given position.
        return this.pages.get(position);
    }

    @Override
    public Object a(ViewGroup parent, int position)
    {
        return super.a(parent, position);
    }

    @Override
    public int b()
    {
        return pages.size();
    }

    // Always report the position as changed so pages are recreated.
    @Override
    public int a(Object object) {
        return -2;
    }
}
