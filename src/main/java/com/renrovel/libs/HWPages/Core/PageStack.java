/*
 * Keeps page controllers in order with the last one on top, calling their onPause and onResume
 * directly: pushing pauses the old top, while popping or removing the top resumes the page below.
 */
package com.renrovel.libs.HWPages.Core;

import java.util.ArrayList;
import java.util.List;

public class PageStack
{
    private List<PageController> pages = new ArrayList<PageController>();

    public int size()
    {
        return pages.size();
    }

    public PageController get(int position)
    {
        return pages.get(position);
    }

    public List<PageController> copy()
    {
        // The returned list is separate, so changes to it do not touch the stack, though it holds
        // the same controllers.
        List<PageController> copy = new ArrayList<PageController>(this.pages);
        return copy;
    }

    public PageController peek()
    {
        int count = pages.size();
        if (count > 0)
        {
            return pages.get(count - 1);
        }

        return null;
    }

    public boolean isEmpty()
    {
        return pages.size() == 0;
    }

    public void push(PageController controller)
    {
        // Only the previous top is paused; the new page is added without a lifecycle call.
        if (pages.size() > 0)
        {
            PageController prevPage = pages.get(pages.size() - 1);
            prevPage.onPause();
        }
        pages.add(controller);
    }

    public void pop()
    {
        int count = pages.size();

        // The page below is resumed before the top is removed; with one page, none is resumed.
        if (count > 1)
        {
            PageController prevPage = pages.get(count - 2);
            prevPage.onResume();
        }

        if (count > 0)
        {
            PageController oldPage = pages.get(count - 1);
            pages.remove(oldPage);
        }
    }

    public void remove(PageController page)
    {
        int count = pages.size();

        if (count > 0)
        {
            // Resumes only when the removed page is the top and another remains; removing a middle
            // page resumes nothing.
            if (pages.get(count - 1) == page && count > 1)
            {
                pages.get(count - 2).onResume();
            }
        }

        // A page not in the stack is ignored.
        pages.remove(page);
    }


    public void clear()
    {
        // Removes all pages without calling any lifecycle method.
        pages.clear();
    }

} // End of the class
