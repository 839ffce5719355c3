/*
 * Shows routes as a horizontal list where the selected route's cell is widened to show time and
 * distance, while the others stay narrow numbered buttons. setRoutes builds a new
 * RouteSelectorAdapter over the given list and installs it. selectNextRoute, selectPreviousRoute
 * and item clicks change the adapter's selectedIndex, rebind every cell through
 * notifyDataSetChanged and report the route to the delegate. Cells snap to their size until the
 * first bind pass reaches the last position, and after that they expand and collapse with a width
 * animation.
 */
package com.renrovel.offline.views.panels;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

public class RoutingRoutesPanel extends RecyclerView {

    /**
     * Starts as an empty list and is then replaced by the caller's list in setRoutes; the adapter
     * keeps the same reference, so both see the same elements.
     */
    private List<Route> routes;

    private boolean opened;
    private RecyclerView.LayoutManager layoutManager;
    private RoutingRoutesPanelDelegate delegate;
    private RouteSelectorAdapter selectorAdapter;

    private void initLayout() {

        this.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.setLayoutManager(this.layoutManager);

        // The adapter stays null until setRoutes, so selectNextRoute and selectPreviousRoute do
        // nothing until setRoutes has run.
        this.routes = new ArrayList<>();
    }

    private void onLayoutReset() {

    }

    /**
     * Expects a delegate to be set and index to lie inside the list; only an empty or null list is
     * checked.
     */
    private void notifyRouteSelected(Object val, int index) {
        if (this.routes == null || this.routes.size() <= 0) {
            return;
        }

        delegate.onRouteSelected(this, this.routes.get(index));
    }

    public RoutingRoutesPanel(Context context) {
        this(context, null);
    }

    public RoutingRoutesPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initLayout runs once for every instance.
     */
    public RoutingRoutesPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Moves forward by one and stops at the last route; with 3 routes and index 2, nothing happens
     * and the delegate is not called.
     */
    public void selectNextRoute() {

        if (this.routes == null || this.selectorAdapter == null) {
            return;
        }

        int index = this.selectorAdapter.getSelectedIndex();
        if (index < this.routes.size() - 1) {
            ++index;
            this.selectorAdapter.setSelectedIndex(index);
            this.selectorAdapter.selectRoute(index, this.routes);
        }
    }

    /**
     * Moves back by one and stops at index 0, where neither the selection nor the delegate is
     * touched.
     */
    public void selectPreviousRoute() {
        if (this.routes == null || this.selectorAdapter == null) {
            return;
        }

        int index = this.selectorAdapter.getSelectedIndex();
        if (index > 0) {
            --index;
            this.selectorAdapter.setSelectedIndex(index);
            this.selectorAdapter.selectRoute(index, this.routes);
        }
    }

    public List<Route> getRoutes() {
        return routes;
    }

    /**
     * Returns null before the first setRoutes.
     */
    public Route getSelectedRoute() {
        return this.selectorAdapter != null ? this.selectorAdapter.getSelectedRoute2() : null;
    }

    public void setDelegate(RoutingRoutesPanelDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOpened(boolean opened, boolean animated) {

    }


    /**
     * The context must be an Activity or the cast throws. A new adapter restarts the selection at
     * 0 and clears lastItemReached, so the first pass after each call snaps cells into place
     * instead of animating them.
     */
    public void setRoutes(List<Route> routes) {
        this.routes = routes;

        //Renew data
        this.selectorAdapter = new RouteSelectorAdapter(((Activity) this.getContext()), this.routes, this);
        this.setAdapter(this.selectorAdapter);
    }

    class RouteSelectorAdapter extends RecyclerView.Adapter {


        private final Activity activity;
        private final List<Route> routes;
        private final RoutingRoutesPanel panel;
        /**
         * Starts at 0, so the first route is the expanded cell after setRoutes.
         */
        private int selectedIndex = 0;
        private int expandedWidth = 0;
        private int collapsedWidth = 0;
        /**
         * Swap point for the expand and collapse frames, at half of expandedWidth.
         */
        private float midWidth;
        /**
         * Item clicks are ignored while this is false. It is set when the selected cell is shown
         * without animation or when its expand animation ends, and cleared when any width
         * animation starts.
         */
        private boolean valueShown;
        private int animationDuration = 200;
        /**
         * Becomes true once bindHolder has bound the final position and stays true for this
         * adapter; it is passed as the animated flag to updateItemState.
         */
        private boolean lastItemReached = false;

        public RouteSelectorAdapter(Activity activity, List<Route> routes, RoutingRoutesPanel panel) {
            this.activity = activity;
            this.routes = routes;
            this.panel = panel;

            final int simpleWidth = (int) activity.getResources().getDimension(R.dimen.route_selector_simple_width);
            // Width taken by all the collapsed cells apart from the selected one. Example: a 1080
            // px window, 200 px simple width and 3 routes give 400 px here, expandedWidth 680 and
            // midWidth 340.
            final int totalWidth = (this.getItemCount() - 1) * simpleWidth;

            // Reads the decor view's current width, falling back to the display width if the window
            // has not been laid out yet.
            int windowWidth = activity.getWindow().getDecorView().getWidth();
            if (windowWidth <= 0) {
                windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
            }
            this.expandedWidth = windowWidth - totalWidth;
            this.collapsedWidth = (int) activity.getResources().getDimension(R.dimen.route_selector_simple_width);
            // Integer division happens before widening to float, so an expandedWidth of 681 gives
            // 340.
            this.midWidth = (this.expandedWidth / 2);
            this.valueShown = false;
            this.lastItemReached = false;
        }

        /**
         * Every cell is rebound, so each updateItemState sees the new selectedIndex. The loop
         * writes each element back into its own slot, so the list must support set. The delegate
         * gets its route from the outer list, which setRoutes made the same list as this
         * adapter's.
         */
        private void selectRoute(int index, List<Route> routes) {
            this.selectedIndex = index;

            for (int i = 0; i < routes.size(); i++) {
                routes.set(i, routes.get(i));
            }

            this.notifyDataSetChanged();

            if (RoutingRoutesPanel.this.delegate != null) {
                RoutingRoutesPanel.this.delegate.onRouteSelected(this.panel, RoutingRoutesPanel.this.routes.get(index));
            }
        }

        private void onItemClick(int selectedItemIndex, List<Route> routes, View view) {

            if (!this.valueShown) {
                return;
            }

            this.selectRoute(selectedItemIndex, routes);
        }

        /**
         * The listener captures the position at bind time and sits on the compact panel only, so a
         * tap reaches onItemClick only through that panel.
         */
        private void setItemClickListener(RouteSelectorViewHolder holder, int itemIndex, List<Route> routes) {
            holder.simpleRouteSelectorPanel.setOnClickListener(view -> onItemClick(itemIndex, routes, view));
        }

        private void updateItemState(RouteSelectorViewHolder holder, boolean selected, boolean animated) {

            if (selected) {

                // Animates basePanel from collapsedWidth to expandedWidth over animationDuration
                // ms; onExpandFrame swaps the panels halfway through.
                if (animated) {
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(this.collapsedWidth, this.expandedWidth);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());


                    valueAnimator.addUpdateListener(animator -> onExpandFrame(holder, animator));

                    this.valueShown = false;
                    valueAnimator.setDuration(this.animationDuration);
                    valueAnimator.start();

                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            valueShown = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {

                    // The snap path sizes the value panel itself rather than basePanel and shows
                    // it at once.
                    ViewGroup.LayoutParams parameters = holder.valueRouteSelectorPanel.getLayoutParams();
                    parameters.width = this.expandedWidth;
                    holder.valueRouteSelectorPanel.setLayoutParams(parameters);

                    holder.simpleRouteSelectorPanel.setVisibility(View.GONE);
                    holder.valueRouteSelectorPanel.setVisibility(View.VISIBLE);
                    this.valueShown = true;
                }
            } else {
                // Animates only when the value panel is actually showing; otherwise a non-selected
                // cell just snaps to the compact panel.
                if (animated && holder.valueRouteSelectorPanel.getVisibility() == View.VISIBLE) {

                    // The compact panel is widened to expandedWidth before basePanel shrinks from
                    // expandedWidth to collapsedWidth.
                    ViewGroup.LayoutParams parameters = holder.simpleRouteSelectorPanel.getLayoutParams();
                    parameters.width = this.expandedWidth;
                    holder.simpleRouteSelectorPanel.setLayoutParams(parameters);

                    ValueAnimator valueAnimator = ValueAnimator.ofInt(this.expandedWidth, this.collapsedWidth);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                    valueAnimator.addUpdateListener(animator -> onCollapseFrame(holder, animator));

                    this.valueShown = false;
                    valueAnimator.setDuration(this.animationDuration);
                    valueAnimator.start();

                } else {
                    holder.simpleRouteSelectorPanel.setVisibility(View.VISIBLE);
                    holder.valueRouteSelectorPanel.setVisibility(View.GONE);
                }
            }
        }

        /**
         * With collapsedWidth 200 and expandedWidth 680, frames below 340 keep the compact panel,
         * and at 340 or more the value panel replaces it.
         */
        private void onExpandFrame(RouteSelectorViewHolder holder, ValueAnimator valueAnimator) {
            int val = (int) valueAnimator.getAnimatedValue();

            ViewGroup.LayoutParams parameters = holder.basePanel.getLayoutParams();
            parameters.width = val;
            holder.basePanel.setLayoutParams(parameters);

            // switch to the value panel once past half of the expanded width
            if (val >= this.midWidth) {
                holder.simpleRouteSelectorPanel.setVisibility(View.GONE);
                holder.valueRouteSelectorPanel.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Mirrors onExpandFrame: once the width drops under midWidth, the compact panel is shown
         * again.
         */
        private void onCollapseFrame(RouteSelectorViewHolder holder, ValueAnimator valueAnimator) {
            int val = (int) valueAnimator.getAnimatedValue();

            ViewGroup.LayoutParams parameters = holder.basePanel.getLayoutParams();
            parameters.width = val;
            holder.basePanel.setLayoutParams(parameters);

            if (val < this.midWidth) {
                holder.simpleRouteSelectorPanel.setVisibility(View.VISIBLE);
                holder.valueRouteSelectorPanel.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return this.routes.size();
        }

        public RouteSelectorViewHolder createHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(this.activity).inflate(R.layout.widget_route_selector, parent, false);
            return new RouteSelectorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindHolder(((RouteSelectorViewHolder) (holder)), position);
        }

        public void bindHolder(RouteSelectorViewHolder holder, int position) {

            final Route r = this.routes.get(position);
            // Runs before lastItemReached may be set below, so the last cell of the first pass is
            // still sized without animation.
            updateItemState(holder, position == selectedIndex, lastItemReached);
            setItemClickListener(holder, position, this.routes);

            // Titles are 1-based, so position 0 shows "1".
            int num = position + 1;
            final String routeTitle = String.valueOf(num);

            holder.titleText.setText(routeTitle);

            final String distanceValue = UIGeo.getValueAndUnitsForDistance(r.getDistance(), UIGeo.getCurrentDistanceSystem());
            holder.distanceText.setText(distanceValue);

            final String timeValue = UIDateTime.formatDuration(r.getTime2(), UIDateTime.UIDTFormat_hm_autolenght_with_description);
            holder.timeText.setText(timeValue);

            if (this.routes.size() - 1 == position) {
                lastItemReached = true;
            }


            // Positions 1 and 2 get their own backgrounds; position 0 and any position from 3 up
            // use the default case.
            switch (position) {

                case 1: {
                    //Second item

                    holder.simpleRouteSelectorPanel.setBackground(this.activity.getResources().getDrawable(R.drawable.button_denim_blue_2));
                    holder.valueRouteSelectorPanel.setBackgroundColor(this.activity.getResources().getColor(R.color.colorDenimBlue));

                    break;
                }
                case 2: {

                    holder.simpleRouteSelectorPanel.setBackground(this.activity.getResources().getDrawable(R.drawable.button_denim_blue_3));
                    holder.valueRouteSelectorPanel.setBackgroundColor(this.activity.getResources().getColor(R.color.colorDenimBlueDark));

                    break;
                }

                default: {

                    holder.simpleRouteSelectorPanel.setBackground(this.activity.getResources().getDrawable(R.drawable.button_denim_blue_1));
                    holder.valueRouteSelectorPanel.setBackgroundColor(this.activity.getResources().getColor(R.color.whiteColor));

                    break;
                }
            }
        }


        public int getSelectedIndex() {
            return selectedIndex;
        }

        /**
         * Only stores the index; callers follow it with selectRoute to rebind and notify.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createHolder(parent, viewType);
        }

        public Route getSelectedRoute2() {
            // Returns null when selectedIndex is outside the list, as with an empty list.
            return this.routes != null && this.selectedIndex >= 0 && this.selectedIndex < this.routes.size() ? this.routes.get(this.selectedIndex) : null;
        }


    }


    /**
     * Called from selectRoute on each selection change, but not when setRoutes installs the first
     * selection.
     */
    public interface RoutingRoutesPanelDelegate {

        void onRouteSelected(RoutingRoutesPanel panel, Route route);
    }
}
