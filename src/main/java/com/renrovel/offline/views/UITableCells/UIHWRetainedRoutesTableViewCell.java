/*
 * Shows one kept route in a table as two description lines and an optional context menu button.
 * The data-context constructor reads the route and an optional listener. When a listener is
 * present, it makes the button visible and receives the cell's data context on each tap. Unlike
 * the favorite-address cell, the tap adds nothing to that context.
 */
package com.renrovel.offline.views.UITableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.UIModels.jni.UIRoute;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UIHWRetainedRoutesTableViewCell extends UIHWDataContextTableViewCell
{
    // Static Data Context Keys
    public static final String ROUTE_KEY = "route";
    /**
     * Optional; its value must implement this class's nested listener interface, or the cast in
     * the constructor throws.
     */
    public static final String CONTEXT_MENU_LISTENER_KEY = "contextMenuListener";


    // Context Menu
    @BindView(R.id.context_menu_icon)
    ViewGroup _contextMenuIcon;
    /**
     * Null after construction means the menu button stays invisible.
     */
    ITableViewCellContextMenuListener contextMenuListener;


    // Table View Cell UI Elements
    @BindView(R.id.textTitle)
    TextView _titleTextView;

    @BindView(R.id.textContent)
    TextView _descriptionTextView;

    @BindView(R.id.icon)
    TextView _iconTextView;

    // Cell Constructor

    public UIHWRetainedRoutesTableViewCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UIHWRetainedRoutesTableViewCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public UIHWRetainedRoutesTableViewCell(Context context, HWDataContext data, UIHWDataContextTableView tableView)
    {
        super(context, data, tableView);

        // Parse object & data
        Route route = (Route)data.get(ROUTE_KEY);

        // The route goes to UIRoute without a null check. Both texts are then set even when null,
        // and a null line clears its label, unlike the favorite-address cell, which skips null
        // lines.
        String titleString = UIRoute.getDescriptionLine1(route);
        String descString = UIRoute.getDescriptionLine2(route);

        this._titleTextView.setText(titleString);
        this._descriptionTextView.setText(descString);


        // Setup Menu
        this.contextMenuListener = (ITableViewCellContextMenuListener) data.get(CONTEXT_MENU_LISTENER_KEY);

        if(this.contextMenuListener != null)
        {
            _contextMenuIcon.setVisibility(View.VISIBLE);
            _contextMenuIcon.setOnClickListener(view ->
            {
                // Re-checked at tap time, since the field can be replaced after construction.
                if (this.contextMenuListener != null)
                {
                    this.contextMenuListener.onContextMenuClick(this.dataContext);
                }
            });
        }
        else
        {
            // INVISIBLE keeps the button's space in the layout.
            _contextMenuIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayout()
    {
        return R.layout.tableview_cell_retained_routes;
    }


    // Listener

    public interface ITableViewCellContextMenuListener
    {
        /**
         * Receives the cell's data context as it stands at the moment of the tap.
         */
        void onContextMenuClick(HWDataContext data);
    }
}
