/*
 * Maps settings keys to display text from string resources: a label for the setting, a display
 * name for one raw value, and the list of raw values to choose from. Values returned by getValues
 * are the raw strings that getValueName turns into display text. Unmatched keys yield an empty
 * string or an empty array.
 */
package com.renrovel.offline.adapters;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.UIModels.jni.UISettings;
import com.renrovel.libs.HWGo.UIModels.jni.UIUser;

public class SettingsLabels
{
    /**
     * Keys are compared case-sensitively here; typeName must not be null because equals is called
     * on it.
     */
    public static String getLabel(String typeName)
    {
        if (typeName.equals("UserPropTypeUnitsType"))
        {
            return HWResources.getString("settings_units_label");
        }
        else if (typeName.equals("SettingsKeyMapOffsetMode"))
        {
            return HWResources.getString("settings_china_map_offset_label");
        }
        else if (typeName.equals("SettingsKeyVoiceNavigatorDetailLevel"))
        {
            return HWResources.getString("settings_detalization_label");
        }
        else if (typeName.equals("SettingsKeyGeoServiceType"))
        {
            return HWResources.getString("settings_geo_service_label");
        }
        else if (typeName.equals("SettingsKeyLandscapeSide"))
        {
            return HWResources.getString("settings_landscape_side");
        }
        else if (typeName.equals(CloudUser.UserPropTypeVehicleType))
        {
            return HWResources.getString("settings_vehicle_type_label");
        }
        else if (typeName.equals(CloudUser.UserPropTypeEngineType))
        {
            return HWResources.getString("settings_engine_type_label");
        }
        else if (typeName.equals("SettingsKeyAutoBrightnessType"))
        {
            return HWResources.getString("brightness_type_label");
        }
        else
        {
            return "";
        }
    }

    public static String getValueName(String typeName, String value)
    {
        // The first two keys match exactly and the rest ignore case; for the map offset mode the
        // value must be an integer string, or Integer.valueOf throws NumberFormatException.
        if (typeName.equals("SettingsKeyMapOffsetMode"))
        {
            return UISettings.getMapOffsetModeName((Integer.valueOf(value)));
        }
        else if (typeName.equals("UserPropTypeUnitsType"))
        {
            // Unit names come from UIUser rather than straight from string resources.
            return UIUser.getDistanceUnitsName(value);
        }
        else if (typeName.equalsIgnoreCase("SettingsKeyGeoServiceType"))
        {
            // Any value other than the OSM or Yandex keys, an unknown one included, shows the
            // Google text.
            switch (value)
            {
                case "GeoServiceTypeOSM":
                    return HWResources.getString("geo_service_OSM_text");
                case "GeoServiceTypeYandex":
                    return HWResources.getString("geo_service_yandex_text");
                default:
                    return HWResources.getString("geo_service_google_text");
            }
        }
        else if (typeName.equalsIgnoreCase("SettingsKeyLandscapeSide"))
        {
            // Unknown values fall back to the left-side text, the same as LandscapeSideLeft.
            switch (value)
            {
                case "LandscapeSideLeft":
                    return HWResources.getString("landscape_mode_left_text");
                case "LandscapeSideRight":
                    return HWResources.getString("landscape_mode_right_text");
                default:
                    return HWResources.getString("landscape_mode_left_text");
            }
        }
        else if (typeName.equalsIgnoreCase(CloudUser.UserPropTypeVehicleType))
        {
            // Vehicle and engine values are passed straight to UIUser for their names.
            return UIUser.getVehicleTypeName(value);
        }
        else if (typeName.equalsIgnoreCase(CloudUser.UserPropTypeEngineType))
        {
            return UIUser.getEngineTypeName(value);
        }
        else if (typeName.equalsIgnoreCase("SettingsKeyAutoBrightnessType"))
        {
            // Brightness values match ignoring case; anything else gives an empty string.
            if (value.equalsIgnoreCase("SettingsKeyAutoBrightnessTypeRenrovelGlass"))
            {
                return HWResources.getString("brightness_type_hudwayglass_text");
            }
            else if (value.equalsIgnoreCase("SettingsKeyAutoBrightnessTypeMaximum"))
            {
                return HWResources.getString("brightness_type_maximum_text");
            }
            else
                return "";
        }
        else
            return "";
    }

    public static String[] getValues(String typeName)
    {
        if (typeName.equals("SettingsKeyMapOffsetMode"))
        {
            // Map offset choices come from UISettings, which getValueName also uses to name them.
            return UISettings.getMapOffsetModeNames();
        }
        else if (typeName.equals("UserPropTypeUnitsType"))
        {
            return new String[]{CloudUser.UserUnitsTypeMetric, CloudUser.UserUnitsTypeFeed, CloudUser.UserUnitsTypeYards};
        }
        else if (typeName.equalsIgnoreCase("SettingsKeyLandscapeSide"))
        {
            return new String[]{"LandscapeSideLeft", "LandscapeSideRight"};
        }
        else if (typeName.equalsIgnoreCase(CloudUser.UserPropTypeVehicleType))
        {
            return new String[]{CloudUser.UserVehicleTypeMini, CloudUser.UserVehicleTypeCompact,
                    CloudUser.UserVehicleTypeFamily, CloudUser.UserVehicleTypeSUV,
                    CloudUser.UserVehicleTypeSport, CloudUser.UserVehicleTypeVan};
        }
        else if (typeName.equalsIgnoreCase(CloudUser.UserPropTypeEngineType))
        {
            return new String[]{CloudUser.UserEngineTypeGasoline, CloudUser.UserEngineTypeDiesel,
                    CloudUser.UserEngineTypeHybrid, CloudUser.UserEngineTypeElectro, CloudUser.UserEngineTypeLPG};
        }
        else if (typeName.equalsIgnoreCase("SettingsKeyAutoBrightnessType"))
        {
            // These two strings are the same ones getValueName recognizes for brightness.
            return new String[]{"SettingsKeyAutoBrightnessTypeRenrovelGlass",
                "SettingsKeyAutoBrightnessTypeMaximum"};
        }
        // Keys without a list here, SettingsKeyGeoServiceType among them, reach this empty array.
        return new String[0];
    }
}
