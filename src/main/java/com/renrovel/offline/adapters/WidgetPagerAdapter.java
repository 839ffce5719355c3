/*
 * Pages a fixed list of widget views, using each widget as both the page key and its view. A
 * widget is rebound and added when its page is created, and unbound and removed when it is
 * destroyed.
 */
package com.renrovel.offline.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renrovel.offline.views.UIWidget;

import java.util.List;

public class WidgetPagerAdapter extends PagerAdapter
{
    private Context context;
    private List<UIWidget> widgets;

    public WidgetPagerAdapter(Context context, List<UIWidget> widgets)
    {
        super();

        this.context = context;
        this.widgets = widgets;
    }

    @Override
    public int getCount() {
        return this.widgets.size();
    }

    public UIWidget getWidget(int position)
    {
        return this.widgets.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position)
    {
        UIWidget widget = getWidget(position);
        widget.rebindViews();
        // addView rejects a child that already has a parent, so the widget must have been removed
        // by destroyItem first.
        parent.addView(widget);
        return widget;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object)
    {
        ((UIWidget)object).unbindViews();
        parent.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged destroys and re-creates each
        // widget page.
        return POSITION_NONE;
    }
}
