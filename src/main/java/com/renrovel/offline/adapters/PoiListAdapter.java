/*
 * Shows points of interest in a RecyclerView, one row per PoiItem. Each row inflates a shared item
 * layout, the view holder looks up its child views once, and binding copies the item's title,
 * subtitle and click listener into those views. The item list is read by position on every bind
 * and count, so it must not change without notifying the adapter.
 */
package com.renrovel.offline.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovel.online.R;

import java.util.List;

public class PoiListAdapter extends RecyclerView.Adapter<PoiListAdapter.PoiViewHolder>
{
    private List<PoiItem> items;

    public PoiListAdapter(List<PoiItem> items)
    {
        this.items = items;
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_btn_search_panel_poi_item, parent, false);
        return new PoiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position)
    {
        // Holders are recycled, so every field is set, a null one too, to clear the earlier row's
        // text or listener.
        holder.titleView.setText(items.get(position).getTitle());
        holder.subtitleView.setText(items.get(position).getSubtitle());
        // The listener goes on the row's whole base layout, so a tap anywhere in the row triggers
        // it.
        holder.layoutView.setOnClickListener(items.get(position).clickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class PoiViewHolder extends RecyclerView.ViewHolder
    {
        protected TextView titleView;
        protected TextView subtitleView;
        protected ImageView iconView;
        protected LinearLayout layoutView;

        PoiViewHolder(View view)
        {
            super(view);
            // Views are found once per holder and reused for every later bind; the subtitle text
            // view is looked up under the id named icon.
            titleView = (TextView) view.findViewById(com.facebook.R.id.title);
            subtitleView = (TextView) view.findViewById(com.facebook.R.id.icon);
            iconView = (ImageView) view.findViewById(com.facebook.R.id.image);
            layoutView = (LinearLayout) view.findViewById(R.id.poiBaseLayout);
        }
    }

    public static class PoiItem
    {
        Context context;
        String title;
        String subtitle;

        public Context getContext() {
            return context;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        /**
         * Read directly by the adapter during binding, alongside its getter.
         */
        View.OnClickListener clickListener;

        public PoiItem(Context context, String title, String subtitle, View.OnClickListener clickListener)
        {
            this.context = context;
            this.title = title;
            this.subtitle = subtitle;
            this.clickListener = clickListener;
        }
    }
}
