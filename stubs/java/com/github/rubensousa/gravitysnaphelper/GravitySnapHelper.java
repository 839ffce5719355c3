/*
 * Snaps the first visible item to the list's start (gravity START, LEFT or TOP), or else the last
 * visible item to its end. It takes the edge item if at least half of it shows, and otherwise its
 * neighbour.
 */
package com.github.rubensousa.gravitysnaphelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Stands in for GravitySnapHelper 1.x (the support-library version, not served): a LinearSnapHelper
 * that snaps the first (START/LEFT/TOP) or last (END/RIGHT/BOTTOM) item to the list's edge, not its
 * centre. Of a half-hidden edge item, the one that shows more is snapped.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final boolean start;

    public GravitySnapHelper(int gravity) {
        this.start = gravity == Gravity.START || gravity == Gravity.LEFT || gravity == Gravity.TOP;
    }

    private static OrientationHelper helper(RecyclerView.LayoutManager lm) {
        return lm.canScrollHorizontally() ? OrientationHelper.createHorizontalHelper(lm) : OrientationHelper.createVerticalHelper(lm);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager lm, View target) {
        OrientationHelper h = helper(lm);
        int distance = start ? h.getDecoratedStart(target) - h.getStartAfterPadding() : h.getDecoratedEnd(target) - h.getEndAfterPadding();
        return lm.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        if (!(lm instanceof LinearLayoutManager)) {
            return super.findSnapView(lm);
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int position = start ? llm.findFirstVisibleItemPosition() : llm.findLastVisibleItemPosition();
        View edge = position == RecyclerView.NO_POSITION ? null : llm.findViewByPosition(position);
        if (edge == null) {
            return null;
        }
        OrientationHelper h = helper(lm);
        int shown = start ? h.getDecoratedEnd(edge) - h.getStartAfterPadding() : h.getEndAfterPadding() - h.getDecoratedStart(edge);
        if (shown * 2 >= h.getDecoratedMeasurement(edge)) {
            return edge;
        }
        return llm.findViewByPosition(start ? position + 1 : position - 1);
    }
}
