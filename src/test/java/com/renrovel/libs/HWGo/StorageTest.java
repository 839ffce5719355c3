package com.renrovel.libs.HWGo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrovel.libs.HWCloud.Models.jni.CloudRoute;
import com.renrovel.libs.HWCore.jni.Core.HWFileManager;
import com.renrovel.libs.HWCore.jni.Database.HWDBManager;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.Models.jni.RouteUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void favouriteRoutesAreSavedListedCountedLoadedAndDeleted() {
        HWFileManager.setContext(RuntimeEnvironment.getApplication());
        RouteUtil routeUtil = new RouteUtil();
        routeUtil.installDatabaseManager(new HWDBManager("data", "sqlite", 100));
        int user = 7;
        for (String title : new String[]{"Home", "Work"}) {
            Route route = new Route();
            route.getPropertyArray().setValueForType(title, CloudRoute.RoutePropTypeTitle);
            if (title.equals("Home")) { // saved from the trip's menu; the other one only to start a trip
                route.getPropertyArray().setValueForType(CloudRoute.RouteTypeFavorite, CloudRoute.RoutePropTypeType);
            }
            routeUtil.saveObjectWithProperties(route, user, () -> { }); // as the pages save it: for the user
        }
        List<Route> favourites = new ArrayList<>();
        int[] count = {-1};
        routeUtil.loadFavoriteRoutes(user, favourites::addAll);
        routeUtil.countFavoritesRoutes(user, c -> count[0] = c);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count[0]);
        assertEquals("Home", favourites.get(0).getPropertyArray().getStringForType(CloudRoute.RoutePropTypeTitle));

        Route[] loaded = new Route[1];
        routeUtil.loadObjectWithPropertiesAndAddresses(favourites.get(0).getLocalID(), r -> loaded[0] = r);
        routeUtil.deleteObject(favourites.get(0), () -> { });
        routeUtil.countFavoritesRoutes(user, c -> count[0] = c);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", loaded[0].getPropertyArray().getStringForType(CloudRoute.RoutePropTypeTitle));
        assertEquals(0, count[0]);
    }
}
