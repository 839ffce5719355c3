/*
 * Shows one saved address in a table: two description lines, an icon chosen by the address
 * sub-type and, when the caller supplies a listener, a context menu button. All of this happens in
 * the data-context constructor, which reads the address, an optional locator and an optional
 * listener from the data context. A tap on the menu button writes the address back into the cell's
 * data context and hands that context to the listener.
 */
package com.renrovel.offline.views.UITableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.UIModels.jni.UIAddress;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.offline.views.UIUtil;
import com.renrovel.online.R;

public class UIHWFavoriteAddressTableViewCell extends UIHWDataContextTableViewCell
{
    // Static Data Context Keys
    public static final String ADDRESS_KEY = "address";
    /**
     * Optional; when present, its getLocation is called once during construction.
     */
    public static final String LOCATOR_KEY = "locator";
    public static final String CONTEXT_MENU_LISTENER_KEY = "contextMenuListener";


    // Context Menu
    @BindView(R.id.context_menu_icon)
    ViewGroup _contextMenuIcon;
    /**
     * Read from the data context during construction; null keeps the menu button invisible.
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

    public UIHWFavoriteAddressTableViewCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UIHWFavoriteAddressTableViewCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public UIHWFavoriteAddressTableViewCell(Context context, HWDataContext data, UIHWDataContextTableView tableView)
    {
        super(context, data, tableView);

        // Parse object & data
        Address address = (Address)data.get(ADDRESS_KEY);
        // ADDRESS_KEY must hold a non-null Address, because getSubType is later called on it
        // without a check. A null first line leaves the title untouched.
        String titleString = UIAddress.getDescriptionLine1(address);
        if(titleString != null) this._titleTextView.setText(titleString);


        String desc = UIAddress.getDescriptionLine2(address);
        if(desc != null)
        {
            // The tap-to-edit hint replaces the second line only for an empty address whose second
            // line is non-null. A null line leaves the description untouched either way.
            if(address.isEmpty()) desc = HWResources.getString("user_tap_to_edit_label");

            this._descriptionTextView.setText(desc);
        }


        // Add icon to the address
        String iconString;
        String addressSubType = address.getSubType();
        // Comparing from the constant side keeps a null sub-type from throwing; null and any
        // unknown value fall through to the placemark icon.
        if(CloudAddress.AddressSubTypeHome.equals(addressSubType))
        {
            iconString = UIUtil.getString(R.string.icon_home);
            this.setVisibleNextIcon(false);
        }
        else if(CloudAddress.AddressSubTypeWork.equals(addressSubType))
        {
            iconString = UIUtil.getString(R.string.icon_work);
            this.setVisibleNextIcon(false);
        }
        else if(CloudAddress.AddressSubTypeFavorite.equals(addressSubType))
        {
            iconString = UIUtil.getString(R.string.icon_like);
        }
        else
        {
            iconString = UIUtil.getString(R.string.icon_map_placemark);
        }


        // Assign icon to the text view
        if(iconString != null) this._iconTextView.setText(iconString);


        // If user has provided a locator
        HWGeoLocator locator = (HWGeoLocator)data.get(LOCATOR_KEY);
        if(locator != null)
        {
            locator.getLocation();
        }

        address.getLocation();

        // Setup Menu
        this.contextMenuListener = (ITableViewCellContextMenuListener) data.get(CONTEXT_MENU_LISTENER_KEY);

        if(this.contextMenuListener != null)
        {
            _contextMenuIcon.setVisibility(View.VISIBLE);
            _contextMenuIcon.setOnClickListener(view->
            {
                // Checked again at tap time because the field is package-visible and can change
                // after construction.
                if(this.contextMenuListener != null)
                {
                    // Storing the address under ADDRESS_KEY again ensures the listener finds it in
                    // the context it receives.
                    this.dataContext.set(ADDRESS_KEY, address);
                    this.contextMenuListener.onContextMenuClick(this.dataContext);
                }
            });
        }
        else
        {
            // INVISIBLE rather than GONE, so the button still takes up its space in the row
            // layout.
            _contextMenuIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayout()
    {
        return R.layout.tableview_cell_favorite_address;
    }

    public void setVisibleNextIcon(boolean visible)
    {

    }

    // Listener

    public interface ITableViewCellContextMenuListener
    {
        /**
         * Receives the cell's data context, with the address set under ADDRESS_KEY just before the
         * call.
         */
        void onContextMenuClick(HWDataContext data);
    }
}
