/*
 * Shows one address as a routing row. The title, second description line and icon come from helper
 * formatters applied to the address in the data context, and a distance label is computed from an
 * optional locator also stored there. A description equal to the unknown-address placeholder is
 * swapped for a tap-to-edit prompt. Each step runs once in the constructor, after the base class
 * has populated the bound views.
 */
package com.renrovel.offline.views.UITableCells.RoutingTableCells;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.UIModels.jni.UIAddress;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UIHWRoutingAddressTableViewCell extends UIHWDataContextTableViewCell {
    /// ================== ///
    /// ======= KEYS ===== //
    /// ================== ///

    public static final String ADDRESS_KEY = "address";
    /**
     * Optional entry: without it, or if it yields no location, the distance label is left empty.
     */
    public static final String LOCATOR_KEY = "locator";

    /// ================== ///
    /// ===== VIEWS ====== //
    /// ================== ///

    @BindView(R.id.textTitle)
    TextView _titleTextView;

    @BindView(R.id.textContent)
    TextView _descriptionTextView;

    @BindView(R.id.icon)
    TextView _iconTextView;

    @BindView(R.id.textDistance)
    TextView _distanceTextView;

    public UIHWRoutingAddressTableViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWRoutingAddressTableViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWRoutingAddressTableViewCell(Context context, HWDataContext dataContext, UIHWDataContextTableView hwDataContextTableView) {
        super(context, dataContext, hwDataContextTableView);

        // The address is required, because its location is read unconditionally further down and a
        // missing entry ends in a NullPointerException there.
        Address address = (Address) dataContext.get(ADDRESS_KEY);

        String t = UIAddress.getDescriptionLine1(address);

        if (t != null) {
            _titleTextView.setText(t);
        }

        String description = UIAddress.getDescriptionLine2(address);

        if (description != null) {

            // The comparison is against the localized string, so the swap triggers only when the
            // formatter returns exactly that text in the current locale.
            if (description.equals(context.getString(R.string.search_result_field_address_unknown))) {
                description = HWResources.getString("user_tap_to_edit_label");
            }

            _descriptionTextView.setText(description);

        }

        String icon = UIAddress.getIcon(address);

        if (icon != null) {
            _iconTextView.setText(icon);
        }

        Location currentLocation = null;
        HWGeoLocator geoLocator = (HWGeoLocator) dataContext.get(LOCATOR_KEY);

        if (geoLocator != null ) {
            currentLocation = geoLocator.getLocation();
        }

        Location location     = address.getLocation();
        String distanceValue  = "";

        // All three conditions must hold. For example, with no locator currentLocation stays null,
        // distanceValue stays "" and the label ends up blank.
        if (location != null && currentLocation != null && HWGeo.isValidLocation(location)) {
            // distanceTo returns metres as a float, and the helper below turns that into a value
            // with units for the current distance system.
            float distance = currentLocation.distanceTo(location);
            int unit = UIGeo.getCurrentDistanceSystem();

            distanceValue     = UIGeo.getValueAndUnitsForDistance(distance, unit);
        }

        // Always set, so the label shows nothing rather than the layout's text when no distance is
        // available.
        _distanceTextView.setText(distanceValue);
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_routing_address;
    }

}
