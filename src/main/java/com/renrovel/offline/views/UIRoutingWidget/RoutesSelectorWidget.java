/*
 * Horizontal pager that lets the user swipe between candidate routes, with one SelectRouteWidget
 * page per Route and a row of dot indicators below. bindDataAndRebuildPages reads the route list
 * from a HWDataContext, builds a fresh adapter, resets the selection to the first route and
 * rebuilds the dots. As pages change, onPageSelected moves the highlighted dot. Once scrolling
 * settles, onPageScrollStateChanged records the current index and notifies the delegate when that
 * route differs from the last one reported. The routes list, selectedIndex and selectedRoute are
 * shared by these callbacks and by getSelectedRoute.
 */
package com.renrovel.offline.views.UIRoutingWidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.offline.adapters.WidgetPagerAdapter;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

public class RoutesSelectorWidget extends UIWidget<HWDataContext> implements ViewPager.OnPageChangeListener
{
    @BindView(R.id.pager_introduction)
    ViewPager _viewPager;

    @BindView(R.id.viewPagerCountDots)
    LinearLayout _pagerIndicator;

    @BindView(R.id.viewPagerIndicator)
    RelativeLayout _dotsLayout;

    /**
     * Receives onRouteSelected; it must be set before the pager can settle on a new route, because
     * the idle callback calls it directly.
     */
    private RoutesSelectorPanelDelegate delegate;

    private WidgetPagerAdapter pagerAdapter;
    /**
     * Key under which the data context holds the List of Route objects to show.
     */
    public static final String ROUTES_LIST_KEY = "routesList";
    private List<Route> routes = new ArrayList<>();
    /**
     * One indicator per page; the array is rebuilt only when there is more than one page.
     */
    private ImageView[] dots;
    private int pageCount;
    private int selectedIndex = 0;
    /**
     * Last route reported to the delegate, compared by reference so the same route is not reported
     * twice in a row.
     */
    private Route selectedRoute = null;

    public RoutesSelectorWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public RoutesSelectorWidget(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RoutesSelectorWidget(Context context)
    {
        super(context);
    }
    
    public List<Route> getRoutes()
    {
        return routes;
    }
    
    public void setDelegate(RoutesSelectorPanelDelegate delegate)
    {
        this.delegate = delegate;
    }
    
    @Override
    public void setData(HWDataContext data) 
    {
        super.setData(data);
    }

    /**
     * Rebuilds every page from dataContext; isPaid is handed to each page and decides whether fuel
     * and traffic values or premium views are shown.
     */
    public void bindDataAndRebuildPages(HWDataContext dataContext, boolean isPaid)
    {
        super.setData(dataContext);
        // The three views are looked up by id here, so the fields point at the current layout even
        // if they were not set by binding.
        _viewPager = (ViewPager)findViewById(R.id.pager_introduction);
        _pagerIndicator = (LinearLayout)findViewById(R.id.viewPagerCountDots);
        _dotsLayout = (RelativeLayout)findViewById(R.id.viewPagerIndicator);
        // Starts from an empty list, so a context without the key yields zero pages rather than
        // keeping the previous routes.
        routes = new ArrayList<>();

        // The stored value is cast unchecked to List<Route>.
        if(dataContext.get(ROUTES_LIST_KEY) != null)
            this.routes =  (List<Route>)dataContext.get(ROUTES_LIST_KEY);

        if(pagerAdapter != null) pagerAdapter.notifyDataSetChanged();

        List<UIWidget> adapterWidgets = new ArrayList<>();
        for(Route route : routes)
        {
            // Each page gets its own context, holding only its route under
            // SelectRouteWidget.ROUTE_KEY.
            HWDataContext context = new HWDataContext();
            context.set(SelectRouteWidget.ROUTE_KEY, route);
            adapterWidgets.add(new SelectRouteWidget(getContext(), context, isPaid));
        }
        
        pagerAdapter = new WidgetPagerAdapter(getContext(), adapterWidgets);

        _viewPager.setAdapter(pagerAdapter);
        _viewPager.setCurrentItem(0);
        // The selection is reset along with the pager position. selectedRoute is set to the first
        // route, so settling on page 0 does not notify the delegate; with no routes it is null.
        selectedIndex = 0;
        selectedRoute = routes.isEmpty() ? null : routes.get(0);
        // Removing before adding keeps exactly one registration of this listener, however many
        // times the pages are rebuilt.
        _viewPager.removeOnPageChangeListener(this);
        _viewPager.addOnPageChangeListener(this);

        setUiPageViewController(getContext());
    }

    private void setUiPageViewController(Context context)
    {
        // pageCount caches the adapter size, and the page callbacks use it as the dot count.
        pageCount = pagerAdapter.getCount();
        // Old dots are removed first, so a rebuild does not append to the previous row.
        _pagerIndicator.removeAllViewsInLayout();
        // With 0 or 1 page the indicator row is hidden. With 3 pages, three dots are added and the
        // first is highlighted to match pager position 0.
        if(pageCount > 1)
        {
            _dotsLayout.setVisibility(VISIBLE);

            dots = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++)
            {
                dots[i] = new ImageView(context);
                dots[i].setImageDrawable(ViewUtils.getCompatDrawable(getContext(), R.drawable.selector_unselected_blue_line));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int dotsMargin = getResources().getDimensionPixelOffset(R.dimen.selector_margin_dots);
                params.setMargins(dotsMargin, 0, dotsMargin, 0);

                _pagerIndicator.addView(dots[i], params);
            }
            dots[0].setImageDrawable(ViewUtils.getCompatDrawable(getContext(), R.drawable.selector_selected_blue_line));
        }
        else
        {
            _dotsLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    // Highlights the dot of the selected page
    @Override
    public void onPageSelected(int position)
    {
        // Every dot is reset first, so afterwards only the dot at position is shown as selected.
        for(int i = 0; i< pageCount; i++)
        {
            dots[i].setImageDrawable(ViewUtils.getCompatDrawable(getContext(), R.drawable.selector_unselected_blue_line));
        }
        dots[position].setImageDrawable(ViewUtils.getCompatDrawable(getContext(), R.drawable.selector_selected_blue_line));
    }

    // Reports the shown route to the delegate once scrolling has stopped
    @Override
    public void onPageScrollStateChanged(int state) {
        if(state == ViewPager.SCROLL_STATE_IDLE)
        {
            selectedIndex = _viewPager.getCurrentItem();
            Route route = routes.get(selectedIndex);
            // This is a reference comparison: settling back on the page already reported, for
            // example swiping away and back to the same route, causes no call.
            if(route != selectedRoute)
            {
                this.selectedRoute = route;

                this.delegate.onRouteSelected(route);
            }
        }
    }

    public Route getSelectedRoute()
    {
        // Returns null when selectedIndex is outside the list. A rebuild selects the first route.
        if(routes != null && selectedIndex < routes.size() && selectedIndex > -1)
        {
            return routes.get(selectedIndex);
        }

        return null;
    }

    @Override
    public void unbindViews()
    {
        super.unbindViews();
        // With routes emptied, getSelectedRoute returns null afterwards, since no selectedIndex is
        // below size 0.
        routes = new ArrayList<>();
    }

    @Override
    protected void setupViews()
    {

    }

    @Override
    protected int get_layoutId()
    {
        return R.layout.panel_routes_selector;
    }

    /**
     * Callback that receives the route whose page the pager has settled on.
     */
    public interface RoutesSelectorPanelDelegate
    {
        void onRouteSelected(Route route);
    }
}
