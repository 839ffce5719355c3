package com.renrovel.offline.views.map;

import android.content.Context;
import android.location.Location;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.MapCore.MapController;
import com.renrovel.libs.HWGeo.MapCore.MapControllerFactory;
import com.renrovel.libs.HWGeo.MapCore.MapEventListener;
import com.renrovel.libs.HWGeo.jni.Core.ChiniseLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.DefaultLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.offline.views.map.gaode.UIGaodeMapConnector;
import com.renrovel.offline.views.map.renrovel.UIRenrovelMapConnector;
import com.renrovel.online.R;

import org.osmdroid.config.Configuration;

import java.util.Locale;
import java.util.Observable;

/**
 * Класс для построения основной карты
 */
public class UIMapBuilder extends Observable implements MapControllerFactory {

    /**
     * Ключ контекста
     */
    public static final String DATA_CONTEXT_KEY = "CommonDataContextKeyUIMapBuilder";

    // Объекты
    private Context context;
    /**
     * The locator is stored but not read by any method of this class.
     */
    private HWGeoLocator locator;
    private HWSettings settings;

    /**
     * Конструктор объекта
     * @param context контекст
     * @param locator геолокатор
     * @param settings настройки
     */
    public UIMapBuilder (Context context, HWGeoLocator locator, HWSettings settings ) {

        this.context = context;
        this.locator = locator;
        this.settings = settings;

    }

    /**
     * Названия типов карт
     * @return массив с названиями
     */
    public String[] getMapTypeNames() {

        // Зависимость от типа интернеднет сервиса
        switch ( settings.getString("SettingsKeyGeoServiceType") ) {

            // Yandex gets three entries, and the middle one is the public Yandex map label, not
            // the hybrid label.
            case "GeoServiceTypeYandex":
                return new String[] {
                        HWResources.getString("menu_map_type_map_label"),
                        this.context.getString(R.string.yandex_public),
                        HWResources.getString("menu_map_type_satellite_label")
                };

            // OSM returns null, not an empty array, so callers must treat null as "no map type
            // choice".
            case "GeoServiceTypeOSM": return null;

            // Any other service type gets map, hybrid and satellite. The setting must be non-null:
            // a switch on a null String throws NullPointerException.
            default:
                return new String[] {
                        HWResources.getString("menu_map_type_map_label"),
                        HWResources.getString("menu_map_type_hybrid_label"),
                        HWResources.getString("menu_map_type_satellite_label")
                };

        }

    }

    /**
     * @return тип карты по-умолчанию
     */
    public int getDefaultMapType() {

        switch ( settings.getString("SettingsKeyGeoServiceType") ) {

            case "GeoServiceTypeYandex":
                String yandexMapType = settings.getString("SettingsKeyYandexMapType");

                // Если задан
                return ((yandexMapType != null && !yandexMapType.isEmpty())? 2 : 0);

            case "GeoServiceTypeOSM": return 0;

            default: return 0;

        }

    }

    /**
     * Создаем соответствующий тип коннекта к карте
     * @param eventListener слушатель карты
     * @return конкретного типа контроллер с картой
     */
    @Override
    public MapController createMapController(MapEventListener eventListener) {

        MapController result = null;
        Configuration.getInstance();

        // Фиксированная точка для выбора типа карты
        Location locationForSelectMap = new Location("");
        // The location is always non-null, so the choice depends only on whether this fixed point
        // lies in China, never on the device locale.
        locationForSelectMap.setLatitude(56.861234);
        locationForSelectMap.setLongitude(53.204347);
        locationForSelectMap.setAccuracy(244);
        locationForSelectMap.setAltitude(160);

        // Если в Китае
        if ( (locationForSelectMap != null)? ChiniseLocationCorrector.isLocationInChina(locationForSelectMap) : Locale.getDefault().getCountry().equals("CN") ) {

            // Создаем объекты
            ChiniseLocationCorrector locationCorrector = new ChiniseLocationCorrector();
            // Each connector is paired with its own corrector. China gets the Chinese corrector
            // with Gaode, the rest of the world the default one with Renrovel.
            result = new UIGaodeMapConnector( this.context, eventListener, locationCorrector );

        } else { // Остальной мир
            DefaultLocationCorrector locationCorrector = new DefaultLocationCorrector();
            result = new UIRenrovelMapConnector( this.context, eventListener, locationCorrector );
        }

        return result;
    }

}
