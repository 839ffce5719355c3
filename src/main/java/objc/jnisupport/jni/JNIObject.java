package objc.jnisupport.jni;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * This class is responsible for synchronizing Java instances with its counterpart in the iOS side.
 */
public abstract class JNIObject extends Observable implements JNIInterface {
    /**
     * Zero means no native object. Wrapping and dispatch accept only values above it.
     */
    public static final long NullPtr = 0L;

    private static Activity activity;

    /**
     * One wrapper per native pointer. These static HashMaps are not thread-safe, so concurrent use
     * from several threads needs outside synchronization.
     */
    private static Map<Long, JNIInterface> registeredObjects = new HashMap<Long, JNIInterface>();
    private static long objectIdCounter = 0;
    private static Map<Long, Object> objectsById = new HashMap<Long, Object>();
    private static long callbackIdCounter = 0;
    private static Map<Long, JNIObject.Callback> callbacksById = new HashMap<Long, JNIObject.Callback>();
    private static Map<Class<? extends JNIObject.Callback>, Class<? extends JNIObject>[]> callbackTypes =
        new HashMap<Class<? extends JNIObject.Callback>, Class<? extends JNIObject>[]>();

    /**
     * This allows to show number of registered objects and callbacks from time to time
     */

    private static long reportedObjectCount = 0;
    private static long reportedCallbackCount = 0;

    protected long _nativePtr;

    protected JNIObject(long nativePtr) {
        // Save native pointer and register this wrapper for it.
        _nativePtr = nativePtr;
        // Registering here is what lets wrapObject find this instance later, since wrapObject
        // creates wrappers only through this constructor. Every subclass constructor must pass
        // through it with the pointer it wraps.
        attachObject(this, nativePtr);
    }

    /**
     * This method is used by JNI to register arbitrary object to make it accessible by ID
     *
     * @param object object to be registered
     * @return numeric ID of provided object, or 0 if object is invalid or fetch of ID for object is failed
     */
    public static long registerObject(Object object) {
        long result;
        if (object != null) {
            // An object that is already present keeps its existing ID instead of getting a second
            // one.
            if (findObjectId(object) == 0) {
                // Pre-increment makes the first ID 1, leaving 0 free to mean "no object". IDs are
                // never reused.
                result = ++objectIdCounter;
                Long idobject = Long.valueOf(result);
                objectsById.put(idobject, object);
            } else {
                result = findObjectId(object);
            }
        } else {
            // A null object is never stored and always gets ID 0.
            result = 0;
        }
        return result;
    }

    /**
     * This method is used by JNI to register callback object to make it accessible on a native side
     *
     * @param callback callback to be registered
     * @return ID of registered callback function or 0 if callback is fault
     */
    protected static long registerCallback(Callback callback) {
        long result;
        if (callback != null) {
            // Every call gets a new ID, even for a callback that is already stored. Nothing in
            // this class removes entries, so the map only grows.
            result = ++callbackIdCounter;
            callbacksById.put(new Long(result), callback);

            // Logs each time the count exceeds the last reported one by more than 20. Starting
            // from 0 it logs at 21, then at 42.
            if (callbacksById.size() > reportedCallbackCount + 20) {
                Log.i("JNI", "Trace: JNI has " + callbacksById.size() + " stored callbacks");
                reportedCallbackCount = callbacksById.size();
            }
        } else {
            // A null callback is not stored and gets ID 0, which no dispatch method accepts.
            result = 0;
        }
        return result;
    }

    /**
     * This method creates a bunch of wrappers with accordance with provided pointers
     *
     * @param pointers pointers to wrap
     * @param type     type of objects to be created
     * @return set of objects wrapping iOS objects referenced by provided pointers and has a provided type
     */
    public static List<? extends JNIInterface> wrapObjects(long[] pointers, Class<? extends JNIInterface> type) {
        List<JNIInterface> results = new ArrayList<JNIInterface>();
        for (long pointer : pointers) {
            // The result has one entry per pointer, in the same order, including nulls for
            // pointers that could not be wrapped.
            results.add(wrapObject(pointer, type));
        }
        return results;
    }

    /**
     * This method is responsible for creating wrapper objects for iOS objects based on their native object pointers. it
     * uses reflection to escape from need to hardcode things that can easily be retrieved from type
     *
     * @param pointer a pointer to native object to wrap
     * @param type    type of object to wrap
     * @return generated object wrapper or null if creation of wrapper failed
     */
    public static JNIInterface wrapObject(long pointer, Class<? extends JNIInterface> type) {
        JNIInterface result = null;
        // Zero and negative pointer values are not wrapped and give null.
        if (pointer > NullPtr) {
            Long pointerObject = new Long(pointer);
            // A wrapper already registered for the pointer is returned as is, whatever type was
            // asked for.
            result = registeredObjects.get(pointerObject);
            if (result == null) {
                try {
                    Constructor[] constructors = type.getDeclaredConstructors();
                    // The type must declare a constructor taking exactly one long. setAccessible
                    // lets it be private or protected.
                    Constructor constructor = type.getDeclaredConstructor(new Class[] { long.class });
                    constructor.setAccessible(true);
                    result = (JNIInterface) constructor.newInstance(Long.valueOf(pointer));
                } catch (Exception ex) {
                    // Any failure, including one thrown inside the constructor, is only logged,
                    // and the method returns null.
                    Log.e("JNI", "can't generate JNI class '" + type.getName() + "' reason: " + ex.toString());
                }
            }
        }
        return result;
    }

    /**
     * This initializes JNI and installs it for native side communication
     *
     * @param activity initialized activity
     */
    public static void initialize(Activity activity) {
        activity.getApplicationContext().getAssets();
        // Stored before installJNI so the ObjC accessors return it as soon as JNI is installed.
        JNIObject.activity = activity;
        installJNI();
    }

    /**
     * This allows to register callback types for the callbacks wrapping objects
     *
     * @param callbackType type to be registered
     * @param objectType   callbacks generic type
     */
    protected static void registerCallbackType(Class<? extends JNIObject.Callback> callbackType,
        Class<? extends JNIObject> objectType)
    {
        Class[] types = callbackTypes.get(callbackType);
        if (types == null) {
            // The first registration for a callback type wins. Later ones are only logged and
            // change nothing.
            types = new Class[] { objectType };
            callbackTypes.put(callbackType, types);
        } else {
            Log.e("JNI", "callback " + callbackType.getName() + " already registered for calling with object " +
                types[0].getName() + " and can't change to object " + objectType.getName());
        }
    }

    /**
     * This allows to register callback types for the callbacks wrapping pair of objects
     *
     * @param callbackType type to be registered
     * @param objectType1  callbacks first generic type
     * @param objectType2  callbacks second generic type
     */
    protected static void registerCallbackTypePair(Class<? extends JNIObject.Callback> callbackType,
        Class<? extends JNIObject> objectType1, Class<? extends JNIObject> objectType2)
    {
        Class[] types = callbackTypes.get(callbackType);
        if (types == null) {
            // Pair and ListPair dispatch read both slots of this array.
            types = new Class[] { objectType1, objectType2 };
            callbackTypes.put(callbackType, types);
        } else {
            Log.e("JNI", "callback " + callbackType.getName() + " already registered for calling with object " +
                types[0].getName() + " and can't change to object " + objectType1.getName());
        }
    }

    /**
     * Binds the given wrapper to the native pointer and registers it if no wrapper is registered for that pointer yet
     */
    public static void attachObject(JNIInterface target, long pointer) {
        // The map key is read back through getNativePtr, so the entry is keyed by whatever the
        // target stores.
        target.setNativePtr(pointer);
        Long pointerObject = new Long(target.getNativePtr());
        // Only the first wrapper for a pointer is registered. A second wrapper built for the same
        // pointer gets the pointer but is not the one that lookups return.
        if (!registeredObjects.containsKey(pointerObject)) {
            registeredObjects.put(pointerObject, target);
            // Same throttling with a step of 200: logs at 201, then at 402.
            if (registeredObjects.size() > reportedObjectCount + 200) {
                Log.i("JNI", "Trace: JNI has " + registeredObjects.size() + " stored objects");
                reportedObjectCount = registeredObjects.size();
            }
        }
    }

    // Returns the Objective C class name of the native object at the given pointer.
    protected static native String getObjcObjectClass(long pointer);

    private static native void installJNI();

    private native String getDescription();

    /**
     * This utility method is used to convert list of interfaces into array of native object pointers
     */
    protected static long[] toPointerArray(JNIInterface[] values) {
        long[] results = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            // Elements must be non-null. Order is kept, and an empty array gives an empty result.
            results[i] = values[i].getNativePtr();
        }
        return results;
    }

    // Returns the ID under which the object is registered, or 0 if it is not registered.
    public static long findObjectId(Object object) {
        long result = 0L;
        if (objectsById.containsValue(object)) {
            for (Long id : objectsById.keySet()) {
                // Matching is by identity, so only the very instance that was registered is found.
                // Returns 0 when nothing matches.
                if (objectsById.get(id) == object) {
                    result = id;
                    break;
                }
            }
        }
        return result;
    }

    // Removes the object registered under the given ID, if any.
    public static void unregisterObject(long id) {
        Long idobject = new Long(id);
        // An unknown ID leaves the map unchanged.
        if (objectsById.containsKey(idobject)) {
            objectsById.remove(Long.valueOf(id));
        }
    }

    // = JNIInterface =========================================================

    @Override
    public long getNativePtr() {
        return _nativePtr;
    }

    @Override
    public void setNativePtr(long p) {
        _nativePtr = p;
    }

    // =========================================================================

    /**
     * This on supports JNI
     *
     * @return activity bound to its relative
     */
    private static Activity getActivityFromObjC() {
        // Called from native code through JNI. Returns null before initialize.
        return activity;
    }

    /**
     * This on supports JNI
     *
     * @return associated asset manager
     */
    private static AssetManager getAssetManagerFromObjC() {
        // Throws NullPointerException if called before initialize.
        return activity.getApplicationContext().getAssets();
    }

    /**
     * This on supports JNI
     *
     * @param pointer a pointer to object in question
     * @return a wrapper object relative to object by provided pointer
     */
    private static JNIInterface getRegisteredObjectFromObjC(long pointer) {
        Long pointerObject = new Long(pointer);
        // Returns null for an unknown pointer and never creates a wrapper.
        return registeredObjects.get(pointerObject);
    }

    /**
     * To be used every time observer state is changes and every time observers is notified
     *
     * @param message a new observers state value, or an object dedicated for an observer
     */
    public void broadcast(String message) {
        // Observable.notifyObservers does nothing unless the changed flag is set first. The flag
        // is cleared again after notifying.
        setChanged();
        notifyObservers(message);
    }

    /**
     * Invokes whenever callback is called
     */
    protected static void onCallbackInvoked(long callbackId) {
    }

    /**
     * Converts a list of JNI objects into a list of its internal pointers
     *
     * @param results a list of objects to be converted
     * @return converted list
     */
    protected static long[] listToPointers(List<? extends JNIInterface> results) {
        long[] pointers = new long[results.size()];
        for (int i = 0; i < results.size(); i++) {
            // Same rule as toPointerArray: the list must not contain null, and order is kept.
            pointers[i] = results.get(i).getNativePtr();
        }
        return pointers;
    }

    /**
     * This on supports JNI
     *
     * @param pointer of registered callback to be invoked
     */
    private static void tryCallCallbackFromObjC(long pointer) {
        // The value is a callback ID from registerCallback, not a native address. IDs start at 1,
        // so zero or less can never match.
        if (pointer > NullPtr) {
            JNIObject.Callback callback = callbacksById.get(new Long(pointer));
            // The callback runs only if it implements the interface matching this overload.
            // Otherwise only an error is logged.
            if ((callback != null) && (callback instanceof JNIObject.VoidCallback)) {
                ((JNIObject.VoidCallback) callback).onCall();
                onCallbackInvoked(pointer);
            } else {
                Log.e("JNI", "callback " + (callback != null ? callback.getClass().getName() : null) + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function");
        }
    }

    /**
     * This on supports JNI
     *
     * @param pointer of registered callback to be invoked
     * @param value   value to be passed to callback
     */
    private static void tryCallCallbackFromObjC(long pointer, int value) {
        if (pointer > NullPtr) {
            JNIObject.Callback callback = callbacksById.get(new Long(pointer));
            if ((callback != null) && (callback instanceof JNIObject.IntCallback)) {
                ((JNIObject.IntCallback) callback).onCall(value);
                onCallbackInvoked(pointer);
            } else {
                Log.e("JNI", "callback " + (callback != null ? callback.getClass().getName() : null) + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function");
        }
    }

    /**
     * This on supports JNI
     *
     * @param pointer of registered callback to be invoked
     * @param value   value to be passed to callback
     */
    private static void tryCallCallbackFromObjC(long pointer, double value) {
        if (pointer > NullPtr) {
            JNIObject.Callback callback = callbacksById.get(new Long(pointer));
            if ((callback != null) && (callback instanceof JNIObject.DoubleCallback)) {
                ((JNIObject.DoubleCallback) callback).onCall(value);
                onCallbackInvoked(pointer);
            } else {
                Log.e("JNI", "callback " + (callback != null ? callback.getClass().getName() : null) + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function");
        }
    }

    /**
     * This on supports JNI
     *
     * @param pointer callback pointer
     * @param value   value to be passed to callback
     */
    private static void tryCallCallbackFromObjC(long pointer, boolean value) {
        if (pointer > NullPtr) {
            JNIObject.Callback callback = callbacksById.get(new Long(pointer));
            if ((callback != null) && (callback instanceof JNIObject.BooleanCallback)) {
                ((JNIObject.BooleanCallback) callback).onCall(value);
                onCallbackInvoked(pointer);
            } else {
                Log.e("JNI", "callback " + (callback != null ? callback.getClass().getName() : null) + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function");
        }
    }

    /**
     * This on supports JNI
     *
     * @param pointer  callback pointer
     * @param pointers a value to be passed to callback (should be an object pointer)
     * @throws Exception if not supported callback type or try to wrap incompatible object
     */
    private static void tryCallCallbackFromObjC(long pointer, long pointers[]) throws Exception {
        if (pointer > NullPtr) {
            JNIObject.Callback callback = callbacksById.get(new Long(pointer));
            if ((callback != null) && (callback instanceof JNIObject.ListCallback)) {
                // Dispatch looks up the first interface the callback's class declares directly, so
                // that interface must be the one passed to registerCallbackType. Without that
                // registration objectClasses is null and the next line throws.
                Class<?> callbackType = callback.getClass().getInterfaces()[0];
                Class<? extends JNIObject>[] objectClasses =
                    (Class<? extends JNIObject>[]) callbackTypes.get(callbackType);

                Class<? extends JNIObject> objectClass = objectClasses[0];
                if (objectClass != null) {
                    // List.class matches the erased signature of ListCallback.onCall, so any
                    // element type is accepted here.
                    Method onCall = callback.getClass().getMethod("onCall", new Class[] { List.class });
                    List<JNIObject> wrappers = new ArrayList<JNIObject>();
                    for (long p : pointers) {
                        // Non-positive pointers are dropped, so the list can be shorter than the
                        // array. Entries are null where wrapObject failed.
                        if (p > NullPtr) {
                            wrappers.add((JNIObject) JNIObject.wrapObject(p, objectClass));
                        }
                    }
                    // An exception thrown by onCall arrives wrapped in InvocationTargetException
                    // and propagates to the native caller. onCallbackInvoked is then not reached.
                    onCall.invoke(callback, new Object[] { wrappers });
                    onCallbackInvoked(pointer);
                } else {
                    Log.e("JNI", "can't find related class for callback " + callback.getClass().getName());
                }
            } else {
                Log.e("JNI", "callback " + (callback != null ? callback.getClass().getName() : null) + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function");
        }
    }

    /**
     * This on supports JNI
     *
     * @param pointer  object callback pointer
     * @param pointer1 first object pointer
     * @throws Exception if not supported callback type or try to wrap incompatible object
     */
    private static void tryCallCallbackFromObjC(long pointer, long pointer1) throws Exception {
        if (pointer > NullPtr) {
            JNIObject.Callback callback = callbacksById.get(new Long(pointer));
            if ((callback != null) && (callback instanceof JNIObject.ObjectCallback)) {
                Class<?> callbackType = callback.getClass().getInterfaces()[0];
                Class<? extends JNIObject>[] objectClasses =
                    callbackTypes.get(callbackType);
                Class<? extends JNIObject> objectClass = objectClasses[0];

                if (objectClass != null) {
                    Method[] methods = callback.getClass().getMethods();
                    // getMethod needs a public onCall whose parameter type is exactly objectClass.
                    // An implementation declaring another parameter type throws
                    // NoSuchMethodException to the native caller.
                    Method onCall = callback.getClass().getMethod("onCall", new Class[] { objectClass });
                    // A zero pointer passes null. A negative one also ends as null, since
                    // wrapObject rejects it.
                    JNIObject wrapper1 = (pointer1 != NullPtr) ? (JNIObject) JNIObject.wrapObject(pointer1, objectClass) : null;
                    onCall.invoke(callback, new Object[] { wrapper1 });
                    onCallbackInvoked(pointer);
                } else {
                    Log.e("JNI", "can't find related class for callback " + callback.getClass().getName());
                }
            } else {
                Log.e("JNI", "callback " + (callback != null ? callback.getClass().getName() : null) + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function");
        }
    }

    /**
     * This on supports JNI
     *
     * @param pointer     callback pointer
     * @param p1pointers  first callback argument has to be array of object pointers
     * @param secondPtr   second callback argument has to be object pointer
     * @throws Exception if not supported callback type or try to wrap incompatible object
     */
    private static void tryCallCallbackFromObjC(long pointer, long p1pointers[], long secondPtr) throws Exception {
        if (pointer > NullPtr) {
            JNIObject.Callback callback = callbacksById.get(new Long(pointer));
            if ((callback != null) && (callback instanceof JNIObject.ListPairCallback)) {
                Class<?> callbackType = callback.getClass().getInterfaces()[0];
                Class<? extends JNIObject>[] objectClasses =
                    (Class<? extends JNIObject>[]) JNIObject.callbackTypes.get(callbackType);

                Class<? extends JNIObject> objectClass1 = objectClasses[0];
                // Reads index 1, so ListPair callback types must be registered with
                // registerCallbackTypePair. A single registration stores one class, and this
                // access throws ArrayIndexOutOfBoundsException.
                Class<? extends JNIObject> objectClass2 = objectClasses[1];

                if ((objectClass1 != null) && (objectClass2 != null)) {
                    Method[] methods = callback.getClass().getMethods();
                    Method onCall = callback.getClass()
                                            .getMethod("onCall", new Class[] { List.class, objectClass2 });
                    List<JNIObject> wrappers1 = new ArrayList<JNIObject>();

                    for (long p : p1pointers) {
                        if (p > NullPtr) {
                            wrappers1.add((JNIObject) JNIObject.wrapObject(p, objectClass1));
                        }
                    }

                    JNIObject wrapper2 = (secondPtr > NullPtr) ? (JNIObject) JNIObject.wrapObject(secondPtr, objectClass2) : null;
                    onCall.invoke(callback, new Object[] { wrappers1, wrapper2 });
                    onCallbackInvoked(pointer);
                } else {
                    Log.e("JNI", "can't find related class for callback " + callback.getClass().getName());
                }
            } else {
                Log.e("JNI", "callback " + (callback != null ? callback.getClass().getName() : null) + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function");
        }

    }

    /**
     * This on supports JNI
     *
     * @param pointer   callback pointer
     * @param firstPtr  first callback argument has to be object pointer
     * @param secondPtr second callback argument has to be object pointer
     * @throws Exception if not supported callback type or try to wrap incompatible object
     */
    private static void tryCallCallbackFromObjC(long pointer, long firstPtr, long secondPtr) throws Exception {
        if (pointer > NullPtr) {
            JNIObject.Callback callback = callbacksById.get(new Long(pointer));
            if ((callback != null) && (callback instanceof JNIObject.PairCallback)) {
                Class<?> callbackType = callback.getClass().getInterfaces()[0];
                Class<? extends JNIObject>[] objectClasses =
                    (Class<? extends JNIObject>[]) JNIObject.callbackTypes.get(callbackType);

                Class<? extends JNIObject> objectClass1 = objectClasses[0];
                // Same rule as for list pairs: the pair callback type must have been registered
                // with two classes.
                Class<? extends JNIObject> objectClass2 = objectClasses[1];

                if ((objectClass1 != null) && (objectClass2 != null)) {
                    Method onCall = callback.getClass()
                                            .getMethod("onCall", new Class[] { objectClass1, objectClass2 });
                    JNIObject wrapper1 = (firstPtr > NullPtr) ?
                        (JNIObject) JNIObject.wrapObject(firstPtr, objectClass1) :
                        null;
                    JNIObject wrapper2 = (secondPtr > NullPtr) ?
                        (JNIObject) JNIObject.wrapObject(secondPtr, objectClass2) :
                        null;
                    onCall.invoke(callback, new Object[] { wrapper1, wrapper2 });
                    onCallbackInvoked(pointer);
                } else {
                    Log.e("JNI", "can't find related class for callback " + callback.getClass().getName());
                }
            } else {
                Log.e("JNI", "callback " + (callback != null ? callback.getClass().getName() : null) + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function");
        }
    }

    /**
     * This on supports JNI
     *
     * @param pointer       callback pointer
     * @param pointer1      first callback argument assumed to be object pointer
     * @param booleanValue  a boolean value to be passed as callback argument
     * @throws Exception if not supported callback type or try to wrap incompatible object
     */
    private static void tryCallCallbackFromObjC(long pointer, long pointer1, boolean booleanValue) throws Exception {
        if (pointer > NullPtr) {
            JNIObject.Callback callback = callbacksById.get(new Long(pointer));
            if ((callback != null) && (callback instanceof JNIObject.ObjectBooleanCallback)) {
                Class<?> callbackType = callback.getClass().getInterfaces()[0];
                Class<? extends JNIObject>[] objectClasses =
                    (Class<? extends JNIObject>[]) JNIObject.callbackTypes.get(callbackType);

                Class<? extends JNIObject> objectClass = objectClasses[0];
                if (objectClass != null) {
                    Method onCall = callback.getClass()
                                            .getMethod("onCall", new Class[] { objectClass,
                                                boolean.class
                                            });
                    JNIObject wrapper1 = (pointer1 != NullPtr) ? (JNIObject) JNIObject.wrapObject(pointer1, objectClass) : null;
                    // The boolean is boxed here, and reflection unboxes it for the primitive
                    // parameter.
                    onCall.invoke(callback, new Object[] { wrapper1, booleanValue });
                    onCallbackInvoked(pointer);
                } else {
                    Log.e("JNI", "can't find related class for callback " + callback.getClass().getName());
                }
            } else {
                Log.e("JNI", "callback " + (callback != null ? callback.getClass().getName() : null) + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function");
        }
    }

    /**
     * Returns the Objective C class name of the native object wrapped by this instance
     */
    protected native String getObjcClass();

    /**
     * Returns the description of the native object
     */
    @Override
    public String toString() {
        // Delegates to native code, so it only works once the native side is installed.
        return "Objc: " + getDescription();
    }

    /**
     * This defines a top level class for callbacks
     */
    public interface Callback {
    }

    /**
     * This defines void callback type
     */
    public interface VoidCallback extends Callback {
        public void onCall();
    }

    /**
     * This defines double callback type
     */
    public interface DoubleCallback extends Callback {
        public void onCall(double value);
    }

    /**
     * This defines integer callback type
     */
    public interface IntCallback extends Callback {
        public void onCall(int value);
    }

    /**
     * This defines boolean callback type
     */
    public interface BooleanCallback extends Callback {
        public void onCall(boolean value);
    }

    /**
     * This defines object callback type
     */
    public interface ObjectCallback<T extends JNIInterface> extends Callback {
        public void onCall(T obj);
    }

    /**
     * This defines object+boolean callback type
     */
    public interface ObjectBooleanCallback<T extends JNIInterface> extends Callback {
        public void onCall(T obj, boolean value);
    }

    /**
     * This defines object pair callback type
     */
    public interface PairCallback<T1 extends JNIInterface, T2 extends JNIInterface> extends Callback {
        public void onCall(T1 obj1, T2 obj2);
    }

    /**
     * This defines callback type invoked on list of objects
     */
    public interface ListCallback<T extends JNIInterface> extends Callback {
        public void onCall(List<T> obj);
    }

    /**
     * This defines callback type invoked with list of objects and single object
     */
    public interface ListPairCallback<T1 extends JNIInterface, T2 extends JNIInterface> extends Callback {
        public void onCall(List<T1> obj1, T2 obj2);
    }
}
