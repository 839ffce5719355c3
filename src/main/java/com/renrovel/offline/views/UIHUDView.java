/*
 * Renders a navigation map on its own OpenGL surface through the native UIHUDManager, acting as
 * its own renderer in continuous mode. The UI thread sets the navigator, camera, markers and
 * request flags under the view's monitor. onDrawFrame on the GL thread reads those flags each
 * frame to reload regions, clear data, load textures, push buildings and fetch street names.
 * Observers on the free-ride module drive updateTrack and updateLocation, which send the route,
 * the finish and transit markers and the current position to the native side. setNavigation must
 * run before startObserving, because the observers and the first updates read freeRideModule.
 */
package com.renrovel.offline.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import com.renrovel.libs.HWCore.jni.Core.HWLog;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.HWGo.Offline.jni.FreeRideNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.libs.speedlimits.GeoObjects.SpeedCamera;

import cpp.HWHUD.jni.UIHUDManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONObject;

/// Вью для отрисовки HUD-карты через OpenGL
public class UIHUDView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /// Создана ли карта
    private static boolean mapCreated = false;

    /// Ширина окна
    private int surfaceWidth;
    /// Высота окна
    private int surfaceHeight;

    /// Текущий навигатор
    private HWGeoNavigator navigator = null;
    /// Текущий локатор
    private HWGeoLocator locator = null;
    /// Модуль свободной навигации
    private FreeRideNavigatorModule freeRideModule = null;
    /// Требуется убрать все данные с поля
    private boolean needsClear = false;
    /// Трек загружен и можно обновлять позицию
    private boolean trackingActive = false;
    /// Требуется перезагрузить текстуры
    private boolean needsTextures = true;
    /// Наблюдение остановлено
    private boolean paused = true;
    /// Включен ли HUD режим
    private boolean hudModeEnabled = false;
    /// Требуется перезагрузить регионы
    private boolean needsReload = false;
    /// Запрошено уничтожение карты
    private boolean destroyRequested = false;

    /**
     * Set on each location update, and cleared only after onDrawFrame sends a street name request.
     */
    private boolean needsStreetName = false;
    /// По какому углу находится камера
    private double cameraHorizontalAngle = 0.0;
    /// Зум камеры
    private double cameraZoom = 0.0;
    /// Ид билборда обозначающего финиш
    private int billboardId = -1;
    /// Ид билбордов транзитных точек
    private List<Integer> transiteBillboardIds = new ArrayList<>();
    /// Данные с информацией о зданиях
    private Map<Location,String> buildingsByLocation = null;
    /// Текущий json с зданиями
    private String currentBuildings = null;
    /// Были ли изменены здания
    private boolean buildingsChanged = false;
    /// Текущие камеры
    private List<SpeedCamera> cameraMarkers = new ArrayList<>();
    /// Индексы камер
    private List<Integer> cameraBillboardIds = new ArrayList<>();

    /**
     * Last street name passed to the module. A new one is posted only when it differs.
     */
    private String streetName = "";

    public UIHUDView(Context context){
        super(context);
        setupRenderer();
    }

    public UIHUDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupRenderer();
    }

    private static void logHud(String message){
        Log.d("GLHudManager" , message);
    }

    /// Включаем режим HUD
    public void setEnableHUDMode(boolean mode){
        // Nothing happens when the mode is unchanged. Otherwise the native view is resized with
        // the stored size, and the style switches between bright and normal, the same names
        // createMap uses at startup.
        if(hudModeEnabled != mode) {
            synchronized (this) {
                hudModeEnabled = mode;
                UIHUDManager.onResizeView(surfaceWidth, surfaceHeight, hudModeEnabled, 0);
                logHud("onResizeView");

                    if (hudModeEnabled) {
                        UIHUDManager.setStyle("bright");
                        logHud("setStyle");
                    } else {
                        UIHUDManager.setStyle("normal");
                        logHud("setStyle");
                    }
            }
        }
    }
    /// Получаем горизонтальный угол камеры
    public double getCameraHorizontalAngle(){
        return cameraHorizontalAngle;
    }

    public void setCameraHorizontalAngle(double horizontalAngle){
        // Валидируем входящие данные
        if(horizontalAngle < -45.0){
            horizontalAngle = -45.0;
        }
        if(horizontalAngle > 45.0){
            horizontalAngle = 45.0;
        }
        cameraHorizontalAngle = horizontalAngle;
        UIHUDManager.setCameraRotation(cameraHorizontalAngle,cameraZoom);
        logHud("setAddRotation");
    }

    /// Получаем зум камеры
    public double getCameraZoom(){
        return cameraZoom;
    }

    public void setCameraZoom(double zoom){
        // Валидируем входящие данные
        if(zoom < -10.0){
            zoom = -10.0;
        }

        if(zoom > 100.0){
            zoom = 100.0;
        }

        cameraZoom = zoom;
        UIHUDManager.setCameraRotation(cameraHorizontalAngle,cameraZoom);
        logHud("setAddRotation");
    }


    private void checkGlError() {
        // glGetError returns and clears one error flag per call, so only the first pending error
        // is logged.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GL", "Found GL-Error with code '" + error + "'");
        }
    }


    private String getSourceFolder(){
        // Builds the path offline/L0 under the app's private files directory.
        return getContext().getFilesDir().getAbsolutePath()
                + File.separator + "offline" + File.separator + "L0";
    }

    private void setupRenderer() {
        // GLSurfaceView requires the config chooser and client version before setRenderer.
        // Continuous mode keeps onDrawFrame running, so the request flags are polled every frame.
        setEGLConfigChooser(new OpenGLConfigChooser());
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    private UIHUDManager.TextureData loadTexture(String name,String renderName){
        UIHUDManager.TextureData texture = null;
        try {
            texture = new UIHUDManager.TextureData();
            texture.name = renderName;
            // The drawable is looked up by name at run time. An unknown name gives id 0,
            // openRawResource then throws, and the method returns null.
            int resID = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
            InputStream is = getResources().openRawResource(resID);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }

            texture.width = bitmap.getWidth();
            texture.height = bitmap.getHeight();
            // The pixel bytes are copied as the bitmap stores them, and the backing array becomes
            // the texture data. For example, 64 by 64 pixels at 4 bytes each fill 16384 bytes.
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            texture.data = buffer.array();
            Log.i("GL", "Load texture with name '" + name + "' render name '" + renderName +"' with " + texture.data.length + " bytes w:" + texture.width + " h:" + texture.height);
            checkGlError();
        }catch (Exception e){
            Log.e("GL", e.toString());
            Log.e("GL", "Can't load texture with name '" + name + "'");
            texture = null;
        }

        return texture;
    }

    /// Апдейтим локацию
    private Location lastLocation;
    /**
     * Track index of the last update. Setting it to -1 forces the next update to resend the
     * position.
     */
    private int lastLocationIndex;
    private void updateLocation(){
        synchronized (this) {
            // Skipped while updateTrack is rebuilding the route, since trackingActive is false
            // then.
            if(trackingActive) {
                int idx = freeRideModule.getLocationIndex();
                // An index of -1 marks a position that is not on the track, so it is sent as not
                // shown.
                boolean shown = idx >= 0;
                boolean deviated = freeRideModule.getState() != FreeRideNavigatorModule.FreeRideNavigatorModuleStateOnTrack;
                Location l = freeRideModule.getLocation();
                if(l != null) {
                    // Анализируем расстояние, если оно больше двухсот метров то штрихуем курс
                    boolean strike = false;
                    // A jump of 200 m or more from the last sent point marks the course as struck
                    // through: 150 m gives false and 250 m gives true. The first location has
                    // nothing to compare with and gives false.
                    if(this.lastLocation != null) {
                        double dist = this.lastLocation.distanceTo(l);
                        strike = !(dist < 200);
                    }

                    // Off-track positions are always sent, while on-track positions are sent only
                    // when the index changes, so two updates at index 12 send once. lastLocation
                    // moves only when a position is sent.
                    if (idx == -1 || lastLocationIndex != idx) {
                        UIHUDManager.setTrackPosition(idx, l.getLatitude(), l.getLongitude(), l.getBearing(), l.getSpeed(), shown, strike, deviated);
                        logHud("setTrackPosition " + l.getLatitude() + "/" + l.getLongitude());
                        lastLocation = l;
                    }
                    lastLocationIndex = idx;
                    needsStreetName = true;
                    HWLog.logDebug("Update location with index:%d loc(%f,%f c:%f s:%f)", idx, l.getLatitude(), l.getLongitude(), l.getBearing(), l.getSpeed());

                    if(this.buildingsByLocation != null){
                        // Every building entry within 500 m of the position selects its JSON, and
                        // with several in range the last one met in map order wins. The reference
                        // comparison works because each value always comes from the same map
                        // entry. onDrawFrame then pushes the change on the GL thread.
                        for(Location hwl : buildingsByLocation.keySet()){
                            double distance = hwl.distanceTo(l);
                            if(distance >= 0 && distance < 500){
                                String bbas = buildingsByLocation.get(hwl);
                                if(this.currentBuildings != bbas){
                                    // Загружаем
                                    this.currentBuildings = bbas;
                                    buildingsChanged = true;
                                }
                            }
                        }

                    }
                }
            }
        }
    }



    /// Обновляем трек
    private void updateTrack(){
        synchronized (this) {
            // Blocks updateLocation until the new route and markers are in place. It is set back
            // to true at the end even when there is no track.
            trackingActive = false;

            // Удаляем билборд
            if(this.billboardId > 0) {
                UIHUDManager.removeFromMap(this.billboardId);
                logHud("removeFromMap");
                this.billboardId = 0;
            }
            for(int tid : this.transiteBillboardIds){
                UIHUDManager.removeFromMap(tid);
                logHud("removeFromMap");
            }
            this.transiteBillboardIds.clear();

            // The route is sent only when it has at least one point. Otherwise the native track is
            // cleared and no finish or transit markers are placed.
            HWGeoTrack track = freeRideModule.getDetalisedTrack();
            if(track != null && track.getLocations().size() > 0){
                List<Location> trackLocations = track.getLocations();
                if(trackLocations.size() > 0){
                    UIHUDManager.setTrack(trackLocations);
                    logHud("setTrack");
                    HWLog.logDebug("Load %d track coordinates", trackLocations.size());

                    // Добавляем цель
                    Location finishLocation = freeRideModule.getFinishLocation();
                    if(finishLocation != null){
                        // The last argument is 1 for the finish, 3 for transit points and 2 for
                        // speed cameras in setCameraMarkers.
                        this.billboardId = UIHUDManager.addBillboardToMap(10,20,finishLocation.getLatitude(),finishLocation.getLongitude(),10,1);
                        logHud("addBillboardToMap finish " + finishLocation.getLatitude() + "/" + finishLocation.getLongitude());
                    }

                    List<Location> transLocs = freeRideModule.getTransiteLocations();
                    for(Location transLocation : transLocs){
                        this.transiteBillboardIds.add(UIHUDManager.addBillboardToMap(10,20,transLocation.getLatitude(),transLocation.getLongitude(),10,3));
                        logHud("addBillboardToMap transite " + transLocation.getLatitude() + "/" + transLocation.getLongitude());
                    }



                }
            }else{
                UIHUDManager.clearTrack();
                logHud("clearTrack");
            }
            // The track object is released here, after its locations have been sent.
            JNIObject.releaseObject(track);
            trackingActive = true;
        }
    }

    /// Создаем карту по конфигу из ассетов
    private void createMap(Context context) {
        try {
            // The flag is static, so all instances share one native map. On any exception it stays
            // false, and the next onSurfaceCreated tries again.
            if(mapCreated == false) {
                StringBuilder buf = new StringBuilder();
                InputStream json = context.getAssets().open("map_config.json");
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(json, "UTF-8"));
                String str;

                // readLine drops line breaks, so the config lines are joined directly before being
                // passed to create.
                while ((str = in.readLine()) != null) {
                    buf.append(str);
                }

                in.close();

                String config = buf.toString();
                UIHUDManager.create(30, HWOfflineSourceLoader.getOfflineDataPath(getContext()), hudModeEnabled ? "bright" : "normal", config);
                logHud("create");
                mapCreated = true;
                Log.e("GL","Map is created");
            }
        }catch (Exception e){
            Log.e("GL","Found error on create: " + e.getLocalizedMessage());
        }
    }

    /// Устанавливаем навигатор
    public void setNavigation(HWGeoNavigator nav, HWGeoLocator locator) {
        synchronized (this) {
            navigator = nav;
            this.locator = locator;
            // The module is looked up by name and cast. Buildings are loaded at the same time so
            // that updateLocation can match them against positions.
            freeRideModule = (FreeRideNavigatorModule) navigator.getModule("FreeRideNavigatorModule");
            loadBuildings();
        }
    }

    /// Уничтожаем карту
    public void releaseMap() {

        Log.d("GL" , "Call free");
        // The map is destroyed only if it was created. The static flag is then cleared, so the
        // next surface creation builds the map again.
        destroyRequested = true;
        if(mapCreated && destroyRequested) {
            UIHUDManager.destroy();
            logHud("destroy");
            destroyRequested = false;
            mapCreated = false;
        }
    }

    /// Начинаем наблюдение
    public void startObserving(){
        synchronized (this){
            // Runs only when paused, so repeated calls don't register duplicate observers. Both
            // observers are keyed by this view, which lets stopObserving remove them in one call.
            if(paused) {
                HWObserverHelper.getInstance().addObserver(this, FreeRideNavigatorModule.ObservingKeyDriveLocation, freeRideModule, () -> updateLocation());
                HWObserverHelper.getInstance().addObserver(this, FreeRideNavigatorModule.ObservingKeyDetalisedLocations, freeRideModule, () -> {
                    Log.i("GL", "Update Track");
                    updateTrack();
                });
                // updateTrack runs first because it sets trackingActive, without which
                // updateLocation does nothing. Together they show the current state without
                // waiting for the first notification.
                updateTrack();
                updateLocation();
                // Clearing paused lets onDrawFrame start stepping the map and loading textures.
                paused = false;
            }
        }
    }

    public void stopObserving(){
        synchronized (this){
            if(!paused) {
                HWObserverHelper.getInstance().removeObserver(this);
                // A paused view stops stepping in onDrawFrame and lets a pending resetHud clear
                // take effect.
                paused = true;
            }
        }
    }

    /// Ресетим все маршруты из менеджера
    public void resetHud(){
        // Both flags are consumed by onDrawFrame: the clear runs on the next paused frame, and the
        // textures load on the next running one.
        needsClear = true;
        needsTextures = true;
    }

    /// Запрашиваем перезагрузку регионов
    public void requestReload(){
        synchronized (this){
            needsReload = true;
        }
    }


    /// Подлгружаем информацию о зданиях
    private void loadBuildings(){
        synchronized (this) {
            Map<Location, String> buildings;
            try {
                String path = HWOfflineSourceLoader.getBuildingsDataPath();
                File jsonFile = new File(path);
                FileInputStream fIn = new FileInputStream(jsonFile);
                BufferedReader myReader = new BufferedReader(
                        new InputStreamReader(fIn));
                StringBuilder buffer = new StringBuilder();
                String aDataRow = "";
                while ((aDataRow = myReader.readLine()) != null) {
                    // Lines are joined with a newline. An empty file leaves buildingsByLocation
                    // null and returns early.
                    buffer.append(aDataRow).append("\n");
                }
                myReader.close();


                String jsonString = buffer.toString();
                if (jsonString == null || jsonString.isEmpty()) {
                    this.buildingsByLocation = null;
                    return;
                }


                buildings = new HashMap<>();
                // Each element holds lat, lon and a buildings array. The array is kept as its JSON
                // text, keyed by a Location built from the coordinates, and the keys are only
                // iterated, never looked up by value.
                JSONArray json = new JSONArray(jsonString);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject obj = (JSONObject) json.get(i);
                    double lat = obj.getDouble("lat");
                    double lon = obj.getDouble("lon");
                    Location l = new Location("");
                    l.setLatitude(lat);
                    l.setLongitude(lon);

                    JSONArray values = obj.getJSONArray("buildings");
                    String meshParams = values.toString();
                    buildings.put(l, meshParams);
                }


            } catch (Exception e) {
                // Any read or parse error discards the whole map rather than keeping a partial
                // one.
                buildings = null;
                Log.e("GL", "Can't parse buildings " + e.getLocalizedMessage());
            }
            this.buildingsByLocation = buildings;
        }
    }

    /// Устанавливаем камеры на экран
    public void setCameraMarkers(List<SpeedCamera> carmeras){
        // Удаляем старые
        for(int bid : this.cameraBillboardIds){
            UIHUDManager.removeFromMap(bid);
            logHud("RemoveFromMap");
        }
        this.cameraMarkers.clear();
        this.cameraBillboardIds.clear();

        for(SpeedCamera camera : carmeras){
            int id = UIHUDManager.addBillboardToMap(10,20,camera.getLocation().getLatitude(),camera.getLocation().getLongitude(),10,2);
            logHud("AddBillboardToMap camera " + camera.getLocation().getLatitude() + " " + camera.getLocation().getLongitude());
            this.cameraMarkers.add(camera);
            this.cameraBillboardIds.add(id);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Called on the GL thread when the surface and its context are created, which is where the
        // native map is built.
        synchronized (this) {
            try {
                Log.i("GL","Surface created");
                checkGlError();

                createMap(getContext());


            } catch (Exception e) {
                Log.e("GL","Found error: " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        synchronized (this) {

            Log.i("GL", "On surface changed to w:" + w + " h:" + h);
            // Only a real size change is handled. A zero width or height updates the stored size
            // but skips the native resize.
            if(w != surfaceWidth || h != surfaceHeight) {
                surfaceWidth = w;
                surfaceHeight = h;

                if (w > 0 && h > 0) {
                    UIHUDManager.onResizeView(w, h, hudModeEnabled, 0);
                    logHud("onResizeView");
                }


                // Two seconds later, on the main thread, resetting lastLocationIndex makes
                // updateLocation resend the position, and regions are reloaded on the next frame.
                new Handler(Looper.getMainLooper()).postDelayed(() ->
                {
                    lastLocationIndex = -1;
                    updateLocation();
                    needsReload = true;
                }, 2000);
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        synchronized (this) {
            checkGlError();



            // Перезагружаем все регионы
            if (needsReload) {
                UIHUDManager.reloadRegions();
                logHud("reloadRegions");
                needsReload = false;
            }

            // Удаление всех данных с поля
            if (paused && needsClear) {
                UIHUDManager.clearData();
                logHud("clearData")
                ;
                UIHUDManager.clearGPU();
                logHud("clearGPU");
                UIHUDManager.clearTrack();
                Log.e("GL", "Clear HUD Manager");
                needsClear = false;
            }


            if (!paused) {
                /// Если требуется перезагрузить текстуры
                if(needsTextures){
                    UIHUDManager.TextureData cursorTexture = loadTexture("texture_cursor","TrackLocator2D");
                    UIHUDManager.TextureData railwayTexture = loadTexture("texture_railway","Railway");
                    UIHUDManager.TextureData finishTexture = loadTexture("texture_finish","Endpoint");
                    UIHUDManager.TextureData whiteTexture = loadTexture("texture_white","White");
                    UIHUDManager.TextureData radarTexture = loadTexture("texture_radar","SpeedCamera");
                    UIHUDManager.TextureData transiteTexture = loadTexture("texture_transite","TransitPoint");

                    UIHUDManager.loadTexture(cursorTexture);
                    logHud("loadTexture");
                    UIHUDManager.loadTexture(railwayTexture);
                    logHud("loadTexture");
                    UIHUDManager.loadTexture(finishTexture);
                    logHud("loadTexture");
                    UIHUDManager.loadTexture(whiteTexture);
                    logHud("loadTexture");
                    UIHUDManager.loadTexture(radarTexture);
                    logHud("loadTexture");
                    UIHUDManager.loadTexture(transiteTexture);
                    logHud("loadTexture");

                    UIHUDManager.prepareTextures();
                    logHud("prepareTextures");
                    UIHUDManager.initDataAndGPU();
                    logHud("initDataAndGPU");
                    UIHUDManager.setMapMode(UIHUDManager.HudMapMode.HUD);
                    logHud("setMapMode");
                    UIHUDManager.stepData(-1);
                    logHud("stepData");
                    UIHUDManager.stepGPU(-1);
                    logHud("stepGPU");

                    // lastLocationIndex is set to -1 so updateLocation resends the position to the
                    // freshly initialised map.
                    new Handler(Looper.getMainLooper()).post(()-> {
                        UIHUDManager.clearTrack();
                        logHud("clearTrack");
                        updateTrack();
                        lastLocationIndex = -1;
                        updateLocation();
                    });

                    UIHUDManager.setCameraRotation(cameraHorizontalAngle,cameraZoom);
                    logHud("setCameraRotation");


                    needsTextures = false;
                }else{
                    UIHUDManager.stepData(30);
                    UIHUDManager.stepGPU(30);
                }


                if(buildingsChanged){
                    if(this.currentBuildings != null) {
                        // The selected buildings JSON is pushed once per change. A null selection
                        // just clears the flag.
                        UIHUDManager.addBuildings(this.currentBuildings);
                        logHud("AddMeshToMap\n" + buildingsByLocation);
                    }
                    buildingsChanged = false;
                }

                if(needsStreetName){
                    double lat=0,lon=0,course=0;

                    // The monitor is already held, and Java monitors are reentrant, so this nested
                    // block does not wait.
                    synchronized (this) {
                        if (lastLocation != null) {
                            lat = lastLocation.getLatitude();
                            lon = lastLocation.getLongitude();
                            course = lastLocation.getBearing();
                        }
                    }


                    // A request needs a positive latitude or longitude and a positive course. A
                    // bearing of 0 skips it and leaves needsStreetName set, so the next frame
                    // tries again.
                    if(lat > 0 || lon > 0) {
                        if(course > 0) {
                            UIHUDManager.requestStreetName(lat, lon, course);
                            logHud("requestStreetName for " + lat + "/" + lon + " course=" + course);
                            needsStreetName = false;
                        }
                    }


                }

                if(UIHUDManager.streetNameIsReady()) {
                    String streetName1 = UIHUDManager.getStreetName();
                    logHud("getStreetName '" + streetName1 + "'");

                    // A null or unchanged name is ignored. A new one is handed to the module on
                    // the main thread.
                    if(streetName1 != null && !streetName1.equals(streetName)) {
                        streetName = streetName1;

                        new Handler(Looper.getMainLooper()).post(() ->
                                freeRideModule.setStreetName(streetName)
                        );
                    }
                }
            }
        }
    }

    /**
     * Asks EGL for one config matching the attributes below and returns the first match, or null
     * when none matches.
     */
    public class OpenGLConfigChooser implements EGLConfigChooser {

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // specify an RGBA8888 config with 24-bit depth and 4x MSAA
            final int[] attribList = new int[]{
                    EGL10.EGL_LEVEL, 0,
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_DEPTH_SIZE, 24,
                    EGL10.EGL_SAMPLE_BUFFERS, 1,
                    EGL10.EGL_SAMPLES, 4,
                    EGL10.EGL_NONE
            };

            // Now pick one config out of our list
            EGLConfig[] configs = new EGLConfig[1];
            int numConfigs[] = new int[1];

            egl.eglChooseConfig(display, attribList, configs, 1, numConfigs);
            if (numConfigs[0] == 0)
                return null;

            return configs[0];
        }
    }
}
