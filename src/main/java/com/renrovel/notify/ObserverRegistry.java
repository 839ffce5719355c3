/*
 * Routes java.util.Observable notifications to callbacks grouped by a string name and the
 * notifying observable. register files an owner and callback under the name plus the observable's
 * hash code. It subscribes the registry to that observable when the first name for it gains a
 * listener. A RefCount per observable counts its named keys, so the subscription is removed only
 * when the last key empties. update rebuilds the key from the String argument the observable
 * passes and runs the callbacks outside the lock. unregister removes every registration of an
 * owner across all keys.
 */
package com.renrovel.notify;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class ObserverRegistry implements Observer {
    public interface Callback2 {
        void onChanged();
    }

    private class Registration {
        public Object owner;
        public Callback2 callback;
    }

    private class ObservedSource {
        public Observable observable;
    }

    /**
     * The key is the name + "_" + the observable's hash; each list holds the registrations for one
     * key.
     */
    private Map<String, List<Registration>> listenersByKey;
    private Map<String, ObservedSource> sourcesByKey;
    /**
     * Keyed by observable hash alone; counts how many named keys currently have listeners on that
     * observable.
     */
    private Map<String, RefCount> countsByKey;
    
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built registry.
     */
    private static volatile ObserverRegistry instance;

    public ObserverRegistry() {
        super();
        listenersByKey = new HashMap<String, List<Registration>>();
        sourcesByKey = new HashMap<String, ObservedSource>();
        countsByKey = new HashMap<String, RefCount>();
    }

    public static ObserverRegistry getInstance() {
        if (instance == null) {
            synchronized(ObserverRegistry.class) {
                if (instance == null) {
                    instance = new ObserverRegistry();
                }
            }
        }
        return instance;
    }

    public void register(Object owner, String name, Observable source, Callback2 callback) {
        Registration registration = new Registration();
        registration.owner = owner;
        registration.callback = callback;

        ObservedSource observedSource = new ObservedSource();
        observedSource.observable = source;

        String key = keyFor(name, source);

        synchronized (this) {
            List<Registration> listeners = listenersByKey.get(key);
            if (listeners == null) {
                listeners = new ArrayList<Registration>();
                listenersByKey.put(key, listeners);
            }
            // Duplicates are judged by identity of both owner and callback; a repeat is ignored
            // and leaves the count unchanged.
            boolean noPresent = true;
            for (Registration currentRegistration : listeners) {
                if (currentRegistration.owner == registration.owner && currentRegistration.callback == registration.callback) {
                    noPresent = false;
                    break;
                }
            }
            if (noPresent) {
                listeners.add(registration);
            }
            if (sourcesByKey.get(key) == null) {
                sourcesByKey.put(key, observedSource);
            }
            // Only the first listener on a key counts, so the RefCount tracks keys, not callbacks.
            // Example: registering names "A" and "B" on one observable adds the observer once and
            // leaves the count at 2.
            if (noPresent && listeners.size() == 1) {
                // the registry observes each observable only once, counted per observable
                String id = idOf(observedSource.observable);
                RefCount count = countsByKey.get(id);
                if (count == null) {
                    count = new RefCount(0);
                    countsByKey.put(id, count);
                }
                if (count.count == 0) {
                    observedSource.observable.addObserver(this);
                }
                count.count++;
            }
        }
    }

    public void unregister(Object owner) {
        List<String> affectedKeys = new ArrayList<String>();

        // Affected keys are collected first and cleaned up in a second pass, so the map is not
        // changed while its key set is being iterated.
        synchronized (this) {
            for (String key : listenersByKey.keySet()) {
                List<Registration> registrations = listenersByKey.get(key);
                List<Registration> itemsToRemove = new ArrayList<Registration>();
                for (Registration currentRegistration : registrations) {
                    if (currentRegistration.owner == owner) {
                        itemsToRemove.add(currentRegistration);
                    }
                }
                if (itemsToRemove.size() > 0) {
                    affectedKeys.add(key);
                    registrations.removeAll(itemsToRemove);
                }
            }

            for (String key : affectedKeys) {
                List<Registration> registrations = listenersByKey.get(key);
                ObservedSource source = sourcesByKey.get(key);
                // Once a key has no listeners left, its count drops, and the registry detaches
                // from the observable when no key for it remains. Both maps then drop the key.
                if (registrations.size() == 0) {
                    String id = idOf(source.observable);
                    RefCount count = countsByKey.get(id);
                    count.count--;
                    if (count.count == 0) {
                        source.observable.deleteObserver(this);
                    }
                    sourcesByKey.remove(key);
                    listenersByKey.remove(key);
                }
            }
        }
    }

    private String keyFor(String name, Object source) {
        return name + "_" + String.valueOf(source.hashCode());
    }

    private String idOf(Object source) {
        return String.valueOf(source.hashCode());
    }

    /**
     * Runs on the thread that called notifyObservers. The list is copied under the lock and the
     * callbacks run after the lock is released, so a callback can register or unregister without
     * altering the list being iterated.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof String) {
            String key = keyFor((String) data, observable);
            List<Registration> registrationsCopy = null;
            synchronized (this) {
                List<Registration> registrations = listenersByKey.get(key);
                if (registrations != null) {
                    registrationsCopy = new ArrayList<Registration>(registrations);
                }
            }
            if (registrationsCopy != null) {
                for (Registration currentRegistration : registrationsCopy) {
                    currentRegistration.callback.onChanged();
                }
            }
        } else {
            // An argument that is not a String cannot form a key, so the event is only logged.
            Log.e("", "observable object call update without string data");
        }
    }

}
