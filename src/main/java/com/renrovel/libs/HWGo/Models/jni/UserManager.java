package com.renrovel.libs.HWGo.Models.jni;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWErrorCompletion;
import com.renrovel.libs.jnisupport.jni.JNIObject;

/**
 * UserManager manage process log in or log out user
 */
public class UserManager extends JNIObject
{
    /**
     * Callback with HWError object and result
     */
    public static interface AddStatReportCompletion extends JNIObjectWithBooleanCallback<HWError> {
        void onCall(HWError error, boolean result);
    };

    /** Key for registering object in data context */
    public static final String CommonDataContextKey = "UserManager";

    // Constructor
    public UserManager(HWDataContext context) {
        // The native object is created against the data context's native pointer, so context must
        // be non-null or this throws NullPointerException.
        super( init(context.getNativePtr()) );
    }

    /**
     * Wraps an already existing native object instead of creating a new one.
     */
    protected UserManager(long nativePtr) {
        super(nativePtr);
    }

    /**
     * Return current active user
     * @return active user
     */
    public com.renrovel.libs.HWGo.Models.jni.User getCurrentUser() {
        // Native code returns a raw pointer, and getObject wraps it as a User.
        return getObject(getCurrentUserPtr(), com.renrovel.libs.HWGo.Models.jni.User.class);
    }

    public native void enableSyncWithCloud();
    public native void disableSyncWithCloud();

    public native boolean isEnablePremium();

    /**
     * Return default user
     * @return default user
     */
    public com.renrovel.libs.HWGo.Models.jni.User getDefaultUser() {
        return getObject(getDefaultUserPtr(), com.renrovel.libs.HWGo.Models.jni.User.class);
    }

    /**
     * Is current logined user is default user
     * @return result value
     */
    public native boolean isDefaultUser();

    /**
     * is default user have settings different from current user settings
     * @return result value
     */
    public native boolean currentAndDefaultUserSettingsIsNotEqual();

    /** Key for using in callback, uses for getting {@link com.renrovel.libs.HWGo.Models.jni.User} */
    public static String ObservableKeyCurrentUser;

    // Log in
    /**
     * Log in user
     * @param user - user info
     * @param onCompletion - execute block with process result
     */
    public void login(com.renrovel.libs.HWGo.Models.jni.User user, HWErrorCompletion onCompletion) {
        // The user's native pointer is read before the call, so user must be non-null.
        // registerCallback turns onCompletion into a long handle that native code uses to report
        // the result. Every asynchronous method below follows this pattern.
        loginUser(user.getNativePtr(), registerCallback(onCompletion));
    }
    // Register
    /**
     * Register new user
     * @param user - user info
     * @param onCompletion - execute block with process result
     */
    public void register(com.renrovel.libs.HWGo.Models.jni.User user, HWErrorCompletion onCompletion) {
        // user must be non-null because its native pointer is read first.
        registerUser(user.getNativePtr(), registerCallback(onCompletion));
    }
    // Logout
    /**
     * Logout user
     * @param onCompletion - execute block with process result
     */
    public void logout(HWErrorCompletion onCompletion) {
        logoutUser(registerCallback(onCompletion));
    }
    // Archive user
    /**
     * Archive user
     * @param onCompletion - execute block with process result
     */
    public void archive(HWErrorCompletion onCompletion) {
        archiveUser(registerCallback(onCompletion));
    }

    // Restore
    /**
     * Restore user data
     * @param onCompletion - execute block with process result
     */
    public void restore(JNIVoidCallback onCompletion) {
        // Takes a JNIVoidCallback, unlike the HWErrorCompletion used by most operations here.
        restoreUser(registerCallback(onCompletion));
    }
    /** Load default user data to current user */
    public void loadDefaultUserDataToCurrentUser(JNIVoidCallback onCompletion) {
        // Wraps the private native loadDefaultUserDataToCurrentUser and takes a JNIVoidCallback.
        loadDefaultUserDataToCurrentUser(registerCallback(onCompletion));
    }
    // Update
    /**
     * Update user user
     * @param user - user info
     * @param onCompletion - execute block with process result
     */
    public void update(User user, HWErrorCompletion onCompletion) {
        // user must be non-null because its native pointer is read first.
        updateUser(user.getNativePtr(), registerCallback(onCompletion));
    }
    // Update Statistics
    /**
     * Reset user statistics
     * @param onCompletion - execute block with process result
     */
    public void resetStatistics(HWErrorCompletion onCompletion) {
        resetUserStatistics(registerCallback(onCompletion));
    }

    // Update User info
    /**
     * Update user info
     * @param onCompletion - execute block with process result
     */
    public void updateInfo(HWErrorCompletion onCompletion) {
        updateUserInfo(registerCallback(onCompletion));
    }

    /**
     * Change email of user
     * @param newEmail - new user email
     * @param onCompletion - execute block with process result
     */
    public void changeEmail(String newEmail, HWErrorCompletion onCompletion) {
        changeUserEmail(newEmail, registerCallback(onCompletion));
    }

    /**
     * Request restore password process
     * @param info - user info
     * @param onCompletion - execute block with process result
     */
    public void requestRestorePassword(User info, HWErrorCompletion onCompletion) {
        // info must be non-null because its native pointer is read first.
        requestRestorePasswordForUser(info.getNativePtr(), registerCallback(onCompletion));
    }

    /**
     * Complete restore password process
     * @param info - user info
     * @param onCompletion - execute block with process result
     */
    public void completeRestorePassword(User info, HWErrorCompletion onCompletion) {
        completeRestorePasswordForUser(info.getNativePtr(), registerCallback(onCompletion));
    }

    // Add Report
    /**
     * Add new report about last session
     * @param report - contains info about last session
     * @param onCompletion - block with response
     */
    public void submitStatReport(StatReport report, AddStatReportCompletion onCompletion) {
        // report must be non-null. The completion receives both an HWError and a boolean result,
        // as declared by AddStatReportCompletion.
        addStatReport(report.getNativePtr(), registerCallback(onCompletion));
    }

    // Add Address
    /**
     * Add new address to user
     * @param address - address info
     * @param onCompletion - block with response
     */
    public void addAddress(Address address, HWErrorCompletion onCompletion) {
        // address must be non-null because its native pointer is read first. The same applies to
        // updateAddress and deleteAddress.
        addUserAddress(address.getNativePtr(), registerCallback(onCompletion));
    }

    /**
     * Update address of current user
     * @param address - address data
     * @param onCompletion - execute block with process result
     */
    public void updateAddress(Address address, HWErrorCompletion onCompletion) {
        updateUserAddress(address.getNativePtr(), registerCallback(onCompletion));
    }

    /**
     * Delete address of current user
     * @param address - address data
     * @param onCompletion - execute block with process result
     */
    public void deleteAddress(Address address, HWErrorCompletion onCompletion) {
        deleteUserAddress(address.getNativePtr(), registerCallback(onCompletion));
    }

    // Create Stat Report
    /**
     * Create StatReport from session info
     * @param time - session time
     * @param calculatingInfo - contains speed calculation info
     * @param trafficInfo - contains traffic info
     * @param routeInfo - contains route info
     * @return StatReport Object by session info
     */
    public StatReport createStatReport(HWDictionary time, HWDictionary calculatingInfo,
                                              HWDictionary trafficInfo, HWDictionary routeInfo) {
        // All four dictionaries are dereferenced before the native call, so none may be null. The
        // native pointer that comes back is wrapped as a StatReport.
        return getObject(makeStatReport(time.getNativePtr(), calculatingInfo.getNativePtr(), trafficInfo.getNativePtr(), routeInfo.getNativePtr()), StatReport.class);
    }

    // Check Promo Miles
    /**
     * Send request to check promo miles in report
     * @param report - session info
     * @param onCompletion - block with response
     */
    public void checkPromoMiles(StatReport report, JNIVoidCallback onCompletion) {
        // Takes a JNIVoidCallback rather than an HWErrorCompletion.
        checkPromoMilesForStatReport(report.getNativePtr(), registerCallback(onCompletion));
    }

    /** Remove history search for current user */
    public void clearSearchHistory2(JNIVoidCallback onCompletion) {
        clearSearchHistory(registerCallback(onCompletion));
    }

    // ------------------------------
    //  MARK - y. Private Functions
    // ------------------------------
    private static native void configure();
    /**
     * Returns the native pointer that the public constructor passes to JNIObject.
     */
    protected static native long init(long context);

    /**
     * Every long onCompletion parameter below is the handle returned by registerCallback.
     */
    private native void addStatReport(long reportPtr, long onCompletion);

    private native void addUserAddress(long addressPtr, long onCompletion);

    private native void archiveUser(long onCompletion);

    private native void changeUserEmail(String newEmail, long onCompletion);

    private native void checkPromoMilesForStatReport(long reportPtr, long onCompletion);

    private native void clearSearchHistory(long onCompletion);

    private native void completeRestorePasswordForUser(long userPtr, long onCompletion);

    private native void deleteUserAddress(long addressPtr, long onCompletion);

    private native long getCurrentUserPtr();

    private native long getDefaultUserPtr();

    private native void loadDefaultUserDataToCurrentUser(long onCompletion);

    private native void loginUser(long userPtr, long onCompletion);

    private native void logoutUser(long onCompletion);

    private native long makeStatReport(long timePtr, long calculatingInfoPtr, long trafficInfoPtr, long routeInfoPtr);

    private native void registerUser(long userPtr, long onCompletion);

    private native void requestRestorePasswordForUser(long userPtr, long onCompletion);

    private native void resetUserStatistics(long onCompletion);

    private native void restoreUser(long onCompletion);

    private native void updateUser(long userPtr, long onCompletion);

    private native void updateUserAddress(long addressPtr, long onCompletion);

    private native void updateUserInfo(long onCompletion);

    static {
        // Runs once when the class loads, before any instance can exist.
        configure();
        // Pairs AddStatReportCompletion with HWError, so callbacks of this type get an HWError as
        // their first argument.
        registerCallbackTypes(AddStatReportCompletion.class, HWError.class);
    }

}
