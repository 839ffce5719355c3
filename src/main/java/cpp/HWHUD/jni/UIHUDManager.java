package cpp.HWHUD.jni;

import android.location.Location;

import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Static native bridge to the HUD renderer (the 3D map drawn in the HUD view's GL thread).
 * The renderer keeps one map; every call works on it.
 */
public class UIHUDManager {

    public enum HudMapMode { HUD }

    /** Raw RGBA pixels of a texture and the name the renderer knows it by. */
    public static class TextureData {
        public String name;
        public int width;
        public int height;
        public byte[] data;
    }

    public static native void create(int fps, String dataPath, String style, String configJson);
    public static native void destroy();
    public static native void onResizeView(int width, int height, boolean hud, int orientation);
    public static native void setStyle(String style);

    public static void setMapMode(HudMapMode mode) {
        setMapModeValue(mode.ordinal());
    }
    private static native void setMapModeValue(int mode);

    public static native void reloadRegions();
    public static native void clearData();
    public static native void clearGPU();

    public static void loadTexture(TextureData texture) {
        loadTextureData(texture.name, texture.width, texture.height, texture.data);
    }
    private static native void loadTextureData(String name, int width, int height, byte[] data);

    public static native void prepareTextures();
    public static native void initDataAndGPU();
    public static native void stepData(int steps);
    public static native void stepGPU(int steps);

    public static native void setCameraRotation(double angle, double zoom);

    /**
     * The locations are handed over as temporary HWLocation wrappers, released once the native
     * call returns.
     */
    public static void setTrack(List<Location> locations) {
        List<HWLocation> nativeLocations = new ArrayList<>();
        for (Location location : locations) {
            nativeLocations.add(HWLocation.fromLocation(location));
        }
        setTrackPtrs(JNIObject.toNativePtrs(nativeLocations));
        JNIObject.releaseObjects(nativeLocations);
    }
    private static native void setTrackPtrs(long[] locationPtrs);

    public static native void setTrackPosition(int index, double latitude, double longitude, float bearing, float speed,
                                               boolean shown, boolean strike, boolean deviated);
    public static native void clearTrack();

    /** Returns the id that removeFromMap takes. */
    public static native int addBillboardToMap(int width, int height, double latitude, double longitude, int altitude, int type);
    public static native void removeFromMap(int id);

    public static native void addBuildings(String json);

    public static native void requestStreetName(double latitude, double longitude, double course);
    public static native boolean streetNameIsReady();
    public static native String getStreetName();
}
