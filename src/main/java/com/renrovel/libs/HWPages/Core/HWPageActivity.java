/*
 * Base activity that tracks its paused state and a flag for whether pages are visible.
 * onContentChanged binds both topView and container to the android.R.id.content frame, so page
 * views added through addPageView and views added through addTopView go into the same group.
 * Hiding pages through setPagesVisible(false) empties that group; showing them again calls
 * initLayout. Page and top-view methods use the frame, so they need onContentChanged to have run
 * first.
 */
package com.renrovel.libs.HWPages.Core;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class HWPageActivity extends AppCompatActivity implements PageAction.PageActionOwner
{
    private ViewGroup topView;

    // Controller visualization state
    private boolean visible;

    private boolean paused = false;

    /**
     * Field initializers run while topView is still null, so container stays null until
     * onContentChanged assigns it.
     */
    protected ViewGroup container = topView;
    /**
     * Takes the initial value of visible, which is false, at construction time.
     */
    protected boolean shown = visible;

    public boolean isPaused()
    {
        return this.paused;
    }


    protected void setPagesVisible(boolean visible)
    {
        // Only a real change acts; calling with the current value does nothing.
        if (this.visible != visible)
        {
            this.visible = visible;
            if (this.visible)
            {
                for (int i = this.container.getChildCount(); i < this.topView.getChildCount(); i++)
                {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                }

                initLayout();
            } else
            {
                // After onContentChanged container is the content frame itself, so hiding also
                // removes every top view.
                this.container.removeAllViews();
            }
        }
    }

    /**
     * The content frame holds the pages and the top views; once content is set, the pages are shown.
     */
    @Override
    public void onContentChanged()
    {
        super.onContentChanged();
        this.topView = findViewById(android.R.id.content);
        // Pages and top views share one ViewGroup from here on.
        this.container = this.topView;
        // Pages count as visible once content is set, so a following setPagesVisible(true) is a
        // no-op until they are hidden.
        this.visible = true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        this.paused = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        this.paused = false;
    }


    /**
     * Describe current view controller for debug messages
     *
     * @return string representation of view controller
     */
    protected String describe()
    {
        return String.format("UIHWPageWindow with root page %s", String.valueOf(this.getClass()));
    }


    protected void addPageViewAt(View view, int index)
    {
        // container must be set by onContentChanged before any page view is added.
        container.addView(view, index);
    }


    protected void addPageView(View view)
    {
        container.addView(view);
    }


    public void addTopView(View view)
    {
        // Null views are ignored.
        if (view != null)
        {
            if (this.topView == null)
            {
                visible = true;
            }

            this.topView.addView(view);

            boolean willBePresented = visible;
        }
    }


    public void removeTopView(View view)
    {
        // clear top view controller
        this.topView.removeAllViews();
    }

    private void initLayout()
    {
    }


    protected void onLayoutChanged(int dx ,int dy)
    {

    }


    protected void onViewChanged(View view, View proposedView)
    {

    }


}
