/*
 * Holds the views of one route-selector row, looked up once in the constructor so the adapter can
 * switch between the compact and value panels and fill in the texts on each bind without searching
 * the view tree again.
 */
package com.renrovel.offline.views.panels;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovel.online.R;

public class RouteSelectorViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout  simpleRouteSelectorPanel;
    public LinearLayout  valueRouteSelectorPanel;
    public LinearLayout basePanel;
    public TextView timeText;
    public TextView distanceText;
    public TextView titleText;

    public RouteSelectorViewHolder(View rootView) {
        super(rootView);
        // Each id must be present in the row layout; findViewById leaves the field null for a
        // missing id.
        this.simpleRouteSelectorPanel = rootView.findViewById(R.id.panelSimpleRouteSelector);
        this.valueRouteSelectorPanel = rootView.findViewById(R.id.panelValueRouteSelector);
        this.basePanel = rootView.findViewById(R.id.panelBaseSelector);
        this.timeText = rootView.findViewById(R.id.time);
        this.distanceText = rootView.findViewById(R.id.distance);
        this.titleText = rootView.findViewById(R.id.title);
    }
}
