package com.renrovel.libs.HWCore.jni.Core;

import android.util.Log;

import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Routes java.util.Observable updates to handlers registered per key. Entries are grouped by key
 * plus the observable's hashCode. The helper adds itself as Observer to an observable once,
 * however many of its keys are watched.
 */
public class HWObserverHelper implements Observer {
    private Map<String, List<ObserverHelperNotificationData>> observersByKey = new HashMap<>();
    private Map<String, ObserverHelperMonitoringData> monitoringByKey = new HashMap<>();
    /**
     * Counts, per observable hashCode, how many key strings currently have observers. The helper
     * stays registered on the observable while this count is above zero.
     */
    private Map<String, MutableInteger> countersByKey = new HashMap<>();

    private static volatile HWObserverHelper instance;

    /** add observer helper JNI callback  */
    public HWObserverHelper() {
        JNIObject.registerHandle(this);
    }

    /** interface for notify handling from observer helper*/
    public interface IObserverNotifyHandler {
        void onNotify();
    }

    private class ObserverHelperMonitoringData {
        public String      key;
        public Observable  observable;
    }

    private class ObserverHelperNotificationData {
        public Object               observer;
        public IObserverNotifyHandler handler;
    }

    /** start new observation */
    public void addObserver(Object observer, String key, Observable observable, IObserverNotifyHandler observerNotifyHandler) {
        // Any null argument drops the call after logging, and nothing is stored.
        if (observer == null || key == null || observable == null || observerNotifyHandler == null) {
            Log.e("ObserverHelper", "try to start notify object with null data");
            return;
        }

        // make ObserverHelperNotificationData with new observer and handler closure
        ObserverHelperNotificationData observerNotificationData = new ObserverHelperNotificationData();
        observerNotificationData.observer = observer;
        observerNotificationData.handler  = observerNotifyHandler;

        // make ObserverHelperMonitoringData for observe observable with special key
        ObserverHelperMonitoringData observerMonitoringData = new ObserverHelperMonitoringData();
        observerMonitoringData.observable = observable;
        observerMonitoringData.key        = key;

        // make key strings
        String keyString     = makeKey(key, observable);

        // synchronized place with thread save operation on internal storages
        synchronized (this) {
            // get arrays with notification data
            List<ObserverHelperNotificationData> observerNotificationDataArray = observersByKey.get(keyString);
            if (observerNotificationDataArray == null) {
                observerNotificationDataArray = new ArrayList<ObserverHelperNotificationData>();
                observersByKey.put(keyString, observerNotificationDataArray);
            }

            boolean isNeedAddObserverData = true;
            // An observer and handler pair is compared by identity and stored once, so repeating a
            // call adds nothing.
            for (ObserverHelperNotificationData observerNifoObserver : observerNotificationDataArray) {
                if (observerNifoObserver.observer == observerNotificationData.observer && observerNifoObserver.handler == observerNotificationData.handler) {
                    isNeedAddObserverData = false;
                    break;
                }
            }

            // add observer notification data if need
            if (isNeedAddObserverData) {
                observerNotificationDataArray.add(observerNotificationData);
            }

            // make monitoring data
            ObserverHelperMonitoringData existsMonitoringData = monitoringByKey.get(keyString);
            // The first monitoring data for a key string is kept. Later calls neither replace it
            // nor enable native observers again.
            if (existsMonitoringData == null) {
                monitoringByKey.put(keyString, observerMonitoringData);

                // enable observers on observable instance if need
                if (observable instanceof JNIObject) {
                    enableObserversOnObjC((JNIObject)observable, key, keyString);
                }
            }

           // if we needed add first observer, then start monitoring
           if (isNeedAddObserverData && observerNotificationDataArray.size() == 1) {
               String observableHashCode =  hashString(observerMonitoringData.observable);

               // add counter for observable instance
               MutableInteger counter = countersByKey.get(observableHashCode);
               // The counter is keyed by the observable alone, so several keys on one observable
               // share it.
               if (counter == null) {
                   counter = new MutableInteger(0);
                   countersByKey.put(observableHashCode, counter);
               }

               // if first observing for object then install helper as observer
               if (counter.value == 0)
                   observerMonitoringData.observable.addObserver(this);

               // add notification count for observable instance
               counter.value ++;
           }
        }
    }

    /** remove observer from notifications list */
    public void removeObserver(Object observer) {
        // prepare array for save keys which needed remove from notification array
        List<String> keysForRemove = new ArrayList<String>();
        // Matching is by identity across every key, so one call removes the observer from all of
        // its observations.
        synchronized (this) {
            // prepare keys for remove
            for (String key : observersByKey.keySet()) {
                List<ObserverHelperNotificationData> observerNotificationDataArray = observersByKey.get(key);

                // Matches are collected during the scan and removed afterwards, so the list is not
                // changed while it is being iterated.
                List<ObserverHelperNotificationData> forDeleteFromArray = new ArrayList<ObserverHelperNotificationData>();

                // check observer array for search objects for delete
                for (ObserverHelperNotificationData observerNotificationData : observerNotificationDataArray) {
                    if (observerNotificationData.observer == observer) {
                        forDeleteFromArray.add(observerNotificationData);
                    }
                }

                // if find objects for delete then push key to array for removing
                if (forDeleteFromArray.size() > 0) {
                    // push key to remove array
                    keysForRemove.add(key);

                    // remove objects for delete from notification list
                    observerNotificationDataArray.removeAll(forDeleteFromArray);
                }
            }

            // remove objects for key for delete
            for (String key : keysForRemove) {
                // get observers for delete
                List<ObserverHelperNotificationData>   observerNotificationDataArray  = observersByKey.get(key);

                // get monitoring data
                ObserverHelperMonitoringData observerMonitoringData        = monitoringByKey.get(key);

                // delete key with no observers  from array for start notification monitoring
                if (observerNotificationDataArray.size() == 0) {
                    // Only a key whose list has become empty is torn down, and the shared counter
                    // drops by one for each such key.
                    String observableHashCode =  hashString(observerMonitoringData.observable);

                    // get counter for observable instance
                    MutableInteger counter = countersByKey.get(observableHashCode);
                    // decrements notification count for observable instance
                    counter.value --;

                    // if the the number of observers for observable is zero, then remove observer from observable instance
                    if (counter.value == 0) {
                        // This pairs with the single addObserver made when the counter went from 0
                        // to 1.
                        observerMonitoringData.observable.deleteObserver(this);
                    }

                    // remove monitoring data from internal storage
                    monitoringByKey.remove(key);
                    // remove notification data array
                    observersByKey.remove(key);

                    // disable observers on observable instance if need
                    if (observerMonitoringData.observable instanceof JNIObject) {
                        disableObserversOnObjC((JNIObject)observerMonitoringData.observable, observerMonitoringData.key, key);
                    }
                }
            }
        }
    }

    /** static method for get shared instance of notification helper  */
    public static HWObserverHelper getInstance() {
        if (instance == null) {
            synchronized (HWObserverHelper.class){
                if (instance == null) {
                    instance = new HWObserverHelper();
                }
            }
        }

        return instance;
    }

    // make key string for monitoring and notifications data
    private String makeKey(String key, Object object) {
        // Example: key "speed" on an observable whose hashCode is 42 gives "speed_42". update
        // rebuilds the same string from the notification argument.
        return key + "_" +  String.valueOf(object.hashCode());
    }

    // make hash string of an observable instance for counters
    private String hashString(Object object) {
        return String.valueOf(object.hashCode());
    }

    // enable observers for special key on native object
    private void enableObserversOnObjC(JNIObject nativeObject, String key, String observerHelperKey) {
        enableObserversOnObjC(observerHelperKey, nativeObject.getNativePtr(), key);
    }

    // disable observers on native object
    private void disableObserversOnObjC(JNIObject nativeObject, String key, String observerHelperKey) {
        disableObserversOnObjC(observerHelperKey, nativeObject.getNativePtr(), key);
    };

    // post notification on native object
    private void notifyObserversFromObjC(long nativeObjectPtr, String key)  {
        // If getObject returns null, the notification is dropped.
        JNIObject nativeTarget = JNIObject.getObject(nativeObjectPtr, JNIObject.class);
        if (nativeTarget != null) {
            nativeTarget.postNotification(key);
        }
    }

    /** catch observe event from observable object */
    @Override
    public void update(Observable observable, Object arg) {
        // Only String arguments are routed, and the string must equal the key given to
        // addObserver. Other arguments are logged and ignored.
        if (arg instanceof String) {
            String key     = (String)arg;

            String keyString = makeKey(key, observable);

            // get observers arrays  for notification dispatch
            List<ObserverHelperNotificationData> observerNotificationDataArray;
            List<ObserverHelperNotificationData> observerNotificationDataArrayCopy = null;
            synchronized (this) {
                observerNotificationDataArray = observersByKey.get(keyString);
                if (observerNotificationDataArray != null) {
                    // Handlers run over a copy, so they can add or remove observers during dispatch
                    // without a ConcurrentModificationException on the live list.
                    observerNotificationDataArrayCopy = new ArrayList<>(observerNotificationDataArray);
                }
            }
            if (observerNotificationDataArray != null) {

                // notify observers
                if (observerNotificationDataArray != null) {
                    for (ObserverHelperNotificationData observerNotificationData : observerNotificationDataArrayCopy) {
                        observerNotificationData.handler.onNotify();
                    }
                }
            }

        } else {
            Log.e("", "observable object call update without string data");
        }
    }

    private native void enableObserversOnObjC( String observerHelperKey, long observablePtr, String key);

    private native void disableObserversOnObjC( String observerHelperKey, long observablePtr, String key);
}
