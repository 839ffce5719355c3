package com.renrovel.offline.controllers.App;

import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWCore.jni.Core.HWTimer;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.Date;

/**
 * Manager, responsible for saving sessions.
 * ---------------------------------------------------------
 * Saves session and restoring it later by the request
 */
public class SavedSessionManager {

    //TAG
    public static final String TAG = "SavedSessionManager";

    //region Constants
    //region Settings Keys

    //Session name key
    private static final String NAME_SETTING_KEY = "SettingsSavedSessionName";

    //Stored data context key
    private static final String DATA_CONTEXT_SETTING_KEY = "SettingsSavedSessionDataContext";

    //Session stores date and time key
    private static final String STORED_DATE_TIME_SETTING_KEY = "SettingsSavedSessionStoredDateTime";
    //endregion
    //endregion

    //region Main Params

    //Timer
    private HWTimer timer;

    //Settings
    private HWSettings settings;

    //Update callback
    private SavedSessionManagerUpdateCallback updateCallback;

    //Restoration callback
    private SavedSessionManagerRestoreCallback restoreCallback;
    //endregion

    //region Life Cycle
    public SavedSessionManager(HWSettings settings) {
        this.settings = settings;
    }
    //endregion

    //region Public Methods

    /**
     * Starts recording session with specified name
     * This name is used as tag, when application check for lost session -- if session with such name is expected at this moment
     * @param name             Name of the session
     * @param updateCallback   Update callback handler
     */
    public void startSession(String name,
                             SavedSessionManagerUpdateCallback updateCallback) {
        //Clears storage on initiating session recording
        clearSavedSession();

        //Initialize
        this.updateCallback = updateCallback;

        // Clearing first stops any previous timer and drops stale data. Only the name is written
        // now; the data and date appear on the first timer tick.
        this.settings.setString(NAME_SETTING_KEY, name);

        //Init timer with saving frequency of 1 min - 60 seconds
        this.timer = HWTimer.createPeriodicTimer(1000, 60 * 1000, timer1 -> persistSession());
    }

    /**
     * End recording session.
     * This should be called only after save - for cases like end of recording and exit -  we don't need to have it stored
     *
     * @param name - name of the session.
     */
    public void endSession(String name) {
        //Clears storage when stopping session recording
        clearSavedSession();
    }

    /**
     * Saves session immediately. It can be called immediately after record has ended
     */
    public void saveSession() {
        // Nothing is written unless a session is being recorded, i.e. an update callback is set.
        persistSession();
    }

    /**
     * Same as start-end readings - method will try to load latest record if available and pass it to completion handler for restoration
     * If session cannot be loaded, calls completion handler with nullified params
     *
     * @param completion - completion handler
     */
    public void restoreSession(SavedSessionManagerRestoreCallback completion) {
        //Tell where to store
        this.restoreCallback = completion;

        //region Restore old session, if exists
        Date storedDateTime = settings.getDate(STORED_DATE_TIME_SETTING_KEY);

        // The stored date marks that at least one save happened. Restoring needs the date, the
        // dictionary and the name all present.
        if (storedDateTime != null) {
            //Get stored session
            HWDictionary dataContext = settings.getDictionary(DATA_CONTEXT_SETTING_KEY);
            String sessionName = settings.getString(NAME_SETTING_KEY);

            // shouldStart is always false from this class.
            if ((dataContext != null) && (sessionName != null)) {
                //Discrete call to report about the situation
                deliverRestore(sessionName, dataContext, false);
            } else {
                //Report about the situation
                deliverRestore(null, null, false);
            }
        } else {
            //Report method failed to restore the session
            deliverRestore(null, null, false);
        }
        //endregion
    }
    //endregion

    //region Internal Methods

    /**
     * Clears saved session
     */
    private void clearSavedSession() {
        //Stop any related timers
        if (this.timer != null) {
            // Nulling the timer keeps repeated clears from cancelling it twice.
            this.timer.cancel();
            this.timer = null;
        }

        //Nilify params
        this.updateCallback = null;

        //Clear session details
        settings.setString(NAME_SETTING_KEY, null);
        // Writing nulls here means a later restore finds no date and reports nothing.
        settings.setDictionary(DATA_CONTEXT_SETTING_KEY, null);
        settings.setDate(STORED_DATE_TIME_SETTING_KEY, null);
    }

    /**
     * This method actually implements saving of the session to a storage
     */
    private void persistSession() {
        //Only save while an update callback is set
        if (updateCallback != null) {
            //Save data context of the project to storage
            HWDictionary dataContext = new HWDictionary();
            // The callback fills a fresh dictionary, which is released right after storing, so the
            // callback must not keep it.
            updateCallback.fillData(dataContext);

            //Store
            settings.setDictionary(DATA_CONTEXT_SETTING_KEY, dataContext);
            JNIObject.releaseObject(dataContext);

            //Save date and time for this storage
            Date currentDateTime = new Date();
            // The date is written after the data, so a present date implies that data was stored
            // in that save.
            settings.setDate(STORED_DATE_TIME_SETTING_KEY, currentDateTime);
        }
    }

    /**
     * This method is used to deliver a handler with restoration data - when session has been restored
     *
     * @param sessionName Session name
     * @param dataContext Data context object
     * @param shouldStart shouldStart startup session
     */
    private void deliverRestore(String sessionName, HWDictionary dataContext, boolean shouldStart) {
        // Each restore callback fires once and is then dropped. Delivery wipes the saved session
        // and also stops any recording in progress.
        if (restoreCallback != null) {
            restoreCallback.onRestored(sessionName, dataContext, shouldStart);
            restoreCallback = null;

            //Clear saved session
            clearSavedSession();
        }
    }
    //endregion

    //region Nested Types
    public interface SavedSessionManagerUpdateCallback {
        /**
         * Provides fill stage handler
         *
         * @param dataContext Data context, for which we need to fill data
         */
        void fillData(HWDictionary dataContext);
    }

    public interface SavedSessionManagerRestoreCallback {
        /**
         * Restoration handler method
         *
         * @param sessionName Session name
         * @param dataContext Data context
         */
        void onRestored(String sessionName, HWDictionary dataContext, boolean shouldStart);
    }
    //endregion
}
