/*
 * Bridges Java callers to a native user manager bound to a data context, covering login or
 * registration, logout, password restore, saving and restoring the user, location updates,
 * statistics reports and promo miles. Each asynchronous public method registers its Java callback
 * with JNIObject, gets a handle back, and passes that handle with the native pointers of its
 * arguments to a private native method. The static block runs before any use: configure fills the
 * observable key, and the two callback interfaces are registered with HWError as their object
 * argument type so native results can be turned back into Java objects.
 */
package objc.HWGo.Models.jni;

import android.location.Location;

import objc.HWCore.jni.HWDataContext;
import objc.HWCore.jni.HWDictionary;
import objc.HWCore.jni.HWError;
import objc.HWCore.jni.TaskCompletion;
import objc.HWGeoCore.jni.HWLocation;
import objc.jnisupport.jni.JNIObject;

public class UserManager extends JNIObject {

    static {
        // Must run before ObservableKeyCurrentUser is read, since only the native side assigns it.
        configure();
        JNIObject.registerCallbackType(UserManager.LoginCallback.class, HWError.class);
        JNIObject.registerCallbackType(UserManager.StatReportCallback.class, HWError.class);
    }

    // Set by the native configure()
    public static String ObservableKeyCurrentUser;
    public final static String CommonDataContextKey = "UserManager";

    private static native void configure();

    public native boolean isDefaultUser();

    private native long getCurrentUserPtr();
    private native long getDefaultUserPtr();
    private native long /* StatReport* */ makeStatReport(/* NSDictionary* */ long cursorInfo, /* NSDictionary* */ long routeInfo, /* NSDictionary* */ long movementInfo, /* NSDictionary* */ long commentInfo);
    private native void updateUserData(/* HWLocation* */ long location, /* TaskCompletion* */ long completion);
    private native void logoutUser(/* TaskCompletion* */ long complition);
    private native void updateUserInfo(/* TaskCompletion* */ long completion);
    private native void saveUser(/* User* */ long user, /* TaskCompletion* */ long complition);
    private native void restoreUser(/* VoidCallback* */ long complition);
    private native void clearUserStatistics(/* TaskCompletion* */ long completion);
    private native void loginOrRegisterUser(/* User* */ long user, /* LoginCallback* */ long complition);
    private native void completeRestorePasswordForUser(/* User* */ long user, /* TaskCompletion* */ long complition);
    private native void requestRestorePasswordForUser(/* User* */ long user, /* TaskCompletion* */ long complition);
    private native void addStatReport(/* StatReport* */ long statReport, /* StatReportCallback* */ long completion);
    private native long checkPromoMilesForStatReport(/* StatReport* */ long statReport, /* VoidCallback* */ long completion);

    protected static native long init(/* HWDataContext* */ long dataContext);
    protected UserManager(long ptr) {
        super(ptr);
    }

    public UserManager(HWDataContext dataContext) {
        super(UserManager.init(dataContext.getNativePtr()));
    }

    public User getDefaultUser() {
        return JNIObject.wrapObject(getDefaultUserPtr(), User.class);
    }

    public User getCurrentUser() {
        return JNIObject.wrapObject(getCurrentUserPtr(), User.class);
    }

    /**
     * All four dictionaries are dereferenced for their pointers, so none may be null; the returned
     * native report pointer is wrapped as a StatReport.
     */
    public StatReport createStatReport(HWDictionary cursorInfo, HWDictionary routeInfo, HWDictionary movementInfo, HWDictionary commentInfo) {
        return JNIObject.wrapObject(makeStatReport(cursorInfo.getNativePtr(), routeInfo.getNativePtr(), movementInfo.getNativePtr(), commentInfo.getNativePtr()), StatReport.class);
    }

    public void updateUserLocation(Location location, TaskCompletion completion) {
        // The Android Location is wrapped in a new HWLocation so native code receives a native
        // location pointer, sent together with the registered completion handle.
        updateUserData((new HWLocation(location)).getNativePtr(), JNIObject.registerCallback(completion));
    }

    public void refreshUserInfo(TaskCompletion completion) {
        updateUserInfo(JNIObject.registerCallback(completion));
    }

    public void logout(TaskCompletion completion) {
        logoutUser(JNIObject.registerCallback(completion));
    }

    public void clearStatistics(TaskCompletion completion) {
        clearUserStatistics(JNIObject.registerCallback(completion));
    }

    public void submitStatReport(StatReport report, StatReportCallback callback) {
        addStatReport(report.getNativePtr(), JNIObject.registerCallback(callback));
    }

    /**
     * The long returned by checkPromoMilesForStatReport is dropped here; only the callback reports
     * the outcome.
     */
    public void checkPromoMiles(StatReport report, JNIObject.VoidCallback callback) {
        checkPromoMilesForStatReport(report.getNativePtr(), JNIObject.registerCallback(callback));
    }

    public void persistUser(User user, TaskCompletion completion) {
        saveUser(user.getNativePtr(), JNIObject.registerCallback(completion));
    }

    public void restoreUserWithCallback(JNIObject.VoidCallback completion) {
        restoreUser(JNIObject.registerCallback(completion));
    }

    public void loginUser(User user, LoginCallback completion) {
        // One native call serves both login and registration; LoginCallback receives an HWError
        // and a success flag.
        loginOrRegisterUser(user.getNativePtr(), JNIObject.registerCallback(completion));
    }

    public void requestRestorePassword(User user, TaskCompletion completion) {
        requestRestorePasswordForUser(user.getNativePtr(), JNIObject.registerCallback(completion));
    }

    public void finishRestorePassword(User user, TaskCompletion completion) {
        completeRestorePasswordForUser(user.getNativePtr(), JNIObject.registerCallback(completion));
    }

    /**
     * Conversion of the HWError argument depends on the registration in the static block;
     * StatReportCallback below has the same shape and is used by addStatReport.
     */
    public interface LoginCallback extends JNIObject.ObjectBooleanCallback<HWError> {
        void onCall(HWError error, boolean success);
    }

    public interface StatReportCallback extends JNIObject.ObjectBooleanCallback<HWError> {
        void onCall(HWError error, boolean success);
    }

}
