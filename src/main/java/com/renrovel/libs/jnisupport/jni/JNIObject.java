/*
 * Links Java wrapper objects to native objects by pointer value, through static tables shared by
 * every instance. The constructor and registerObject store each wrapper under its pointer, and
 * getObject either returns the stored wrapper or builds one through the subclass's (long)
 * constructor, which registers it in turn. unregisterJni undoes this by calling native
 * unregisterObject, dropping the table entry and resetting the pointer to NullPtr. A second table
 * gives numeric handles to arbitrary Java objects. Callbacks get increasing ids, and their
 * parameter classes are registered per callback interface, so the private tryCallCallbackFromObjC
 * overloads can turn raw pointers back into wrappers before calling onCall. initialize must run
 * first; it stores the activity and then runs native installJNI.
 */
package com.renrovel.libs.jnisupport.jni;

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

/*
 * 
 * JNIObject 
 * -Wraps / converts Objective-C objects to Java and vice versa
 * 
 */


public abstract class JNIObject extends Observable implements JNIInterface
{
    
    /**
     * unregisterJni resets a released wrapper's pointer to this value, and getObject treats it,
     * like any negative value, as no object and returns null.
     */
    public final static long NullPtr = 0; // Pointer value of an object without a native counterpart
    
    /*
    *   Init process: 
    *   -Call JNIObject.initialize(activity) before using native objects. This stores the
    *   activity and installs the JNI bridge.
    */
    private static Activity currentActivity;

    /**
     * Returns the activity stored by initialize, or null before it has run. No Java code here
     * calls it; being private, it is reachable only from inside the class, by reflection or
     * through JNI.
     */
    private static Activity getActivityFromObjC(){
        return JNIObject.currentActivity;
    }
    
    /**
     * Dereferences currentActivity directly, so calling it before initialize throws
     * NullPointerException.
     */
    private static AssetManager getAssetManagerFromObjC(){
        return JNIObject.currentActivity.getApplicationContext().getAssets();
    }
    
    /**
     * Order matters: the activity is stored before installJNI runs, so both getters above already
     * return it by the time the native install starts.
     */
    public static void initialize(Activity context){
        // The result is discarded; this call only touches the context, so a null activity throws
        // here before any static state changes.
        context.getApplicationContext().getAssets();
        JNIObject.currentActivity = context;
        installJNI();
    }
    
    
    /**
     * Every subclass instance passes through here, so each wrapper built with a pointer is offered
     * to the object table. If a wrapper already exists for the same pointer, the table keeps the
     * old one and this new instance is not stored.
     */
    protected JNIObject(long nativePtr)
    {
        // Pointer is stored unchanged; a native pointer always fits in a long
        _nativePtr = nativePtr;
        
        // Register the native object in the object table for later
        // retrieval / sharing within other objects.
        registerObject( this, nativePtr );
        
    }
    
    // Pointer exchange for ensuring ObjC <-> Java class connection integrity
    protected long _nativePtr; // direct memory pointer for referencing internal objc state
    @Override
    public long getNativePtr(){return _nativePtr; } 
    /**
     * Changes only the field; the object-table entry stays under the key it was registered with.
     */
    @Override
    public void setNativePtr(long ptr){_nativePtr = ptr;}
    
    /**
     * Turns a possibly null wrapper into the value to hand to native code; null gives NullPtr (0).
     */
    public static long getObjcObject(JNIInterface res) { return res == null ? NullPtr : res.getNativePtr(); }
    
    @Override
    public String toString() {
        // getDescription is native, so every toString call goes into native code.
        return "Objc: " + getDescription();
    }
    

    protected native String getObjcClass();
    private native String getDescription();
    protected static native String getObjcObjectClass(long nativePtr);
    
    // Notifies observers with the given notification name
    public void postNotification(String notificationName){
        // setChanged must come first: Observable.notifyObservers does nothing unless the changed
        // flag is set, and it clears the flag after notifying. Observers receive the name as the
        // update argument.
        this.setChanged();
        this.notifyObservers(notificationName);
    }
    
    //Clean up JNI ref to native code
    public static void releaseObject(JNIInterface nativeObject) {
        // Null is ignored; a wrapper released a second time reaches unregisterJni's else branch
        // and logs an error instead of throwing.
        if (nativeObject != null) {
            unregisterJni(nativeObject);
        }
    }
    
    /**
     * Releases the elements in list order; a null list and null elements are skipped.
     */
    public static void releaseObjects(List<? extends JNIInterface> nativeObjects) {
        if (nativeObjects != null) {
            for (JNIInterface nativeObject : nativeObjects) {
                if (nativeObject != null) {
                    unregisterJni(nativeObject);
                }
            }
        }
    }
    
    
    /**
     * Pointer value to wrapper; there is at most one wrapper per pointer, the first one
     * registered.
     */
    private static Map<Long, JNIInterface> registeredObjects = new HashMap<Long, JNIInterface>();
    /**
     * Handle number to any Java object, filled by registerHandle; handle numbers come from
     * objectIdCounter and are not reused.
     */
    private static Map<Long, Object> handleToObject = new HashMap<>();

    /**
     * Writes the pointer onto the instance, then adds it only if that pointer has no entry yet; a
     * later wrapper for the same pointer keeps the pointer but is not returned by getObject. A
     * pointer of 0 is stored under key 0 like any other.
     */
    public static void registerObject(JNIInterface instance, long nativePtr) {
        instance.setNativePtr(nativePtr);
        Long nI64ObjPtr = new Long(instance.getNativePtr());
        if (!registeredObjects.containsKey(nI64ObjPtr)) {
            registeredObjects.put(nI64ObjPtr, instance);
            
            // Log when the object table keeps growing, which may indicate leaked references
            if (registeredObjects.size() > objectCountLogMark + 200) {
                // Logs once the table grows more than 200 past the size at the last log: with the
                // mark at 0, the 201st entry logs and sets the mark to 201, so the next log comes
                // at 402.
                Log.i("JNI", "Trace: JNI has " + registeredObjects.size() + " stored objects");
                objectCountLogMark = registeredObjects.size();
            }
        }
    }

    /**
     * Native unregisterObject is called before the table entry is removed and the field is reset.
     * Resetting the field last sends a repeated call to the else branch, so native code sees each
     * pointer once. Removal is by key, so whatever wrapper is stored under that pointer is
     * removed.
     */
    public static void unregisterJni(JNIInterface instance) {
        if (instance != null) {
            long nativePtr = instance.getNativePtr();
            if (nativePtr != NullPtr) {
                Long nI64ObjPtr = new Long(nativePtr);
                unregisterObject(nativePtr);
                registeredObjects.remove(nI64ObjPtr);
                instance.setNativePtr(NullPtr);
            } else {
                Log.e("JNI", "try to unregister, already cleaned object");
            }
        }
    }

    /**
     * Reads the frame at index 3 of the current thread's stack trace, strips the package from its
     * class name and formats it as (Class.method():line), for example (Foo.bar():42).
     */
    private static String getLocation() {
        String cClazz = Thread.currentThread().getStackTrace()[3].getClassName();
        String cFunction = Thread.currentThread().getStackTrace()[3].getMethodName();
        cClazz = cClazz.substring(cClazz.lastIndexOf(".") + 1);
        int cLine = Thread.currentThread().getStackTrace()[3].getLineNumber();
        return "(" + cClazz + "." + cFunction + "():" + cLine + ")";
    }

    /**
     * Both counters only grow; the pre-increment at their use makes 1 the first id, so 0 can mean
     * none.
     */
    private static long objectIdCounter = 0;
    private static long callbackIdCounter = 0;

    /**
     * Table sizes at the last trace log, the baselines for the 200-object and 20-callback growth
     * thresholds.
     */
    private static long objectCountLogMark = 0;
    private static long callbackCountLogMark = 0;


    /**
     * Returns null for an unknown pointer and, unlike getObject, never builds a wrapper. No Java
     * code here calls it.
     */
    private static JNIInterface getRegisteredObjectFromObjC(long nativePtr){
        Long nNativePtr = new Long(nativePtr);
        return registeredObjects.get(nNativePtr);
    }
    
    @SuppressWarnings("unused")
    public static <T extends JNIInterface> T getObject(long nativePtr, Class<T> clazz) {
        // Only positive pointers are looked up; 0 and negative values return null at once.
        if (nativePtr > 0) {
            Long nNativePtr = new Long(nativePtr);
            // The cast is unchecked, so a wrapper of another class stored under this pointer is
            // returned as is, and any ClassCastException appears only where the caller uses the
            // result.
            T present = (T) registeredObjects.get(nNativePtr);
              if (present == null) {
                try {
                  clazz.getDeclaredConstructors();
                  
                  // The (long) constructor may be non-public, so make it accessible
                  Constructor<T> c = clazz.getDeclaredConstructor(long.class);
                  c.setAccessible(true);
                  // The new instance registers itself through the JNIObject constructor, so the
                  // next getObject with this pointer finds it in the table. This holds only for
                  // classes whose (long) constructor reaches that constructor.
                  present = c.newInstance(nativePtr);
              } catch (Exception e) {
                  // Any reflection failure, such as a class without a (long) constructor, is
                  // logged and null is returned.
                  Log.e("JNI", "can't generate JNI class '" + clazz.getName() + "' reason: " + e.toString());
              }
            }
            return present;
        } else {
            return null;
        }
    }

    /**
     * Keeps positions: each pointer gives exactly one element, null for 0, negative or unbuildable
     * pointers, so the list size equals nativePtrs.length.
     */
    public static <T extends JNIInterface> List<T> getObjects(long[] nativePtrs, Class<T> clazz) {
        List<T> instanceList = new ArrayList<>();
        for (long nativePtr : nativePtrs) {
            instanceList.add(getObject(nativePtr, clazz));
        }
        return instanceList;
    }

// Numeric handles for arbitrary Java objects
static public long registerHandle(Object instance){
    // Null gets handle 0. The same instance already registered gets its existing handle back
    // instead of a second one. Each lookup scans all stored handles.
    if(instance != null){
        long existing = getHandle(instance);
        if(existing == 0){
            // Pre-increment gives 1 as the first handle, keeping 0 free for the not-found result
            // of getHandle.
            long handle = ++JNIObject.objectIdCounter;
            Long lHandle = new Long(handle);
            handleToObject.put(lHandle, instance);
            return handle;
        } else
            return existing;
    } else
        return 0;
}

/**
 * The loop matches by identity (==), while containsValue matches by equals; an equal but distinct
 * object passes the first check and still gets 0. Absent objects also give 0.
 */
public static long getHandle(Object instance){
    if(handleToObject.containsValue(instance)){
        for(Long key : handleToObject.keySet()){
            if(handleToObject.get(key) == instance){
                return key.longValue();
            }
        }
    }
    
    return 0;
}

/**
 * Removing an unknown handle does nothing, and a removed handle number is not handed out again.
 */
public static void removeHandle(long handle)
{
    if(handleToObject.containsKey(new Long(handle))){
        handleToObject.remove(handle);
    }
}

/**
 * Marker for every callback shape below; registerCallback takes any implementation, and each
 * tryCallCallbackFromObjC overload checks the shape it needs with instanceof.
 */
public interface JNICallback {}



    /**
     * Keyed by ids from callbackIdCounter, which start at 1.
     */
    private static Map<Long, JNICallback> registeredCallbacks = new HashMap<Long, JNICallback>();
    /**
     * For each callback interface, the wrapper classes used to build its object arguments: one
     * entry for single-class shapes, two for two-class shapes. The overloads find it through the
     * first interface the callback's class directly implements.
     */
    private static Map<Class<? extends JNICallback>, Class<? extends JNIObject>[]> callbackParamTypes = new HashMap<>();
    
    /**
     * Null gives id 0, which every tryCallCallbackFromObjC overload rejects, since each requires
     * an id above 0. Trace logging fires when growth passes 20 since the last log, e.g. at 21 and
     * then 42.
     */
    protected static long registerCallback(JNICallback callback) {
        if (callback != null) {
            long id = ++callbackIdCounter;
            registeredCallbacks.put(new Long(id), callback);
            if (registeredCallbacks.size() > callbackCountLogMark + 20) {
                Log.i("JNI", "Trace: JNI has " + registeredCallbacks.size() + " stored callbacks");
                callbackCountLogMark = registeredCallbacks.size();
            }
            return id;
        } else
            return 0;
    }
    
    // Callbacks stay registered after being called
    protected static void releaseCallback(long id)
    {
    }
    
    /**
     * The first registration wins: a second call for the same callback type logs an error and
     * keeps the class already stored.
     */
    protected static void registerCallbackTypes(Class<? extends JNICallback> callbackType, Class<? extends JNIObject> callbackParamType ) {
        Class<? extends JNIObject>[] params = callbackParamTypes.get(callbackType);
        if (params == null) {
            params = new Class[1];
            params[0] = callbackParamType;
            callbackParamTypes.put(callbackType, params);
        } else {
            Log.e("JNI", "callback " + callbackType.getName() + " already registered for calling with object " + params[0].getName() + " and can't change to object " + callbackParamType.getName());
        }
    }
    
    /**
     * Same first-wins rule for shapes with two object parameters, stored in that order.
     */
    protected static void registerCallbackTypes(
            Class<? extends JNICallback> callbackType,
            Class<? extends JNIObject> callbackParamType1,
            Class<? extends JNIObject> callbackParamType2 ) {
        Class<? extends JNIObject>[] params = callbackParamTypes.get(callbackType);
        if (params == null) {
            params = new Class[2];
            params[0] = callbackParamType1;
            params[1] = callbackParamType2;
            callbackParamTypes.put(callbackType, params);
        } else {
            Log.e("JNI", "callback " + callbackType.getName() + " already registered for calling with object " + params[0].getName() + " and can't change to object " + callbackParamType1.getName());
        }
    }

    //
    // Callback Protocols to Interface Scheme
    // Supports param type validation
    //

    public interface JNIVoidCallback extends JNICallback { void onCall(); }

    /**
     * Calls a void callback by id. This overload and every other tryCallCallbackFromObjC overload
     * are private and have no Java caller here.
     */
    private static void tryCallCallbackFromObjC(long nCallbackId) {
        if (nCallbackId > 0) {
            JNICallback oWrapper = registeredCallbacks.get(new Long(nCallbackId));
            if (oWrapper != null && oWrapper instanceof JNIVoidCallback) {
                ((JNIVoidCallback) oWrapper).onCall();
                JNIObject.releaseCallback(nCallbackId);
            } else {
                Log.e("JNI", "callback " + oWrapper.getClass().getName() + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function " + getLocation());
        }
    }

    public interface JNIObjectCallback<T extends JNIInterface> extends JNICallback { void onCall(T obj);  }
    public interface JNIObjectWithBooleanCallback<T extends JNIInterface> extends JNICallback { void onCall(T obj, boolean p); }
    public interface JNIObjectWithObjectCallback<T1 extends JNIInterface, T2 extends JNIInterface> extends JNICallback { void onCall(T1 obj1, T2 obj2); }

    private static void tryCallCallbackFromObjC(long nCallbackId, long nObjPtr) throws Exception {
        if (nCallbackId > 0) {
            JNICallback oWrapper = registeredCallbacks.get(new Long(nCallbackId));
            if (oWrapper != null && oWrapper instanceof JNIObjectCallback) {
                // Keyed by getInterfaces()[0], the first interface declared directly on the
                // callback's class; if no parameter classes were registered for that exact
                // interface, get returns null and indexing it throws NullPointerException out of
                // this method.
                Class<? extends JNIObject> clazz = callbackParamTypes.get(oWrapper.getClass().getInterfaces()[0])[0];
                if (clazz != null) {
                    Class[] cArg = new Class[1];
                    cArg[0] = clazz;
                    oWrapper.getClass().getMethods();
                    // The callback is invoked through the interface's onCall, which lambdas and
                    // classes alike implement; the registered class selects the wrapper type.
                    Method m = JNIObjectCallback.class.getMethod("onCall", JNIInterface.class);
                    m.setAccessible(true); // callbacks are often lambdas or anonymous classes, which are not public
                    // A pointer of 0 gives a null argument without a lookup; a negative pointer
                    // reaches getObject, which also returns null.
                    JNIInterface targetObject = null;
                    if(nObjPtr != 0)
                        targetObject = JNIObject.getObject(nObjPtr, clazz);
                    // Method.invoke wraps any exception thrown by onCall in
                    // InvocationTargetException, which leaves through the throws Exception clause.
                    m.invoke(oWrapper, targetObject);
                    JNIObject.releaseCallback(nCallbackId);
                } else {
                       Log.e("JNI", "can't find related class for callback " + oWrapper.getClass().getName());
                }
            } else {
                Log.e("JNI", "callback " + oWrapper.getClass().getName() + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function " + getLocation());
        }
    }
    
    /**
     * Calls a callback taking one object and one boolean.
     */
    private static void tryCallCallbackFromObjC(long nCallbackId, long nObjPtr, boolean param) throws Exception {
        if (nCallbackId > 0) {
            JNICallback oWrapper = registeredCallbacks.get(new Long(nCallbackId));
            if (oWrapper != null && oWrapper instanceof JNIObjectWithBooleanCallback) {
                Class<? extends JNIObject> clazz = callbackParamTypes.get(oWrapper.getClass().getInterfaces()[0])[0];
                if (clazz != null) {
                    Class[] cArg = new Class[2];
                    cArg[0] = clazz;
                    cArg[1] = Boolean.TYPE;
                    // getMethod finds only a public onCall whose parameter types are exactly the
                    // registered class and primitive boolean; otherwise it throws
                    // NoSuchMethodException.
                    Method m = oWrapper.getClass().getMethod("onCall", cArg);
                    m.setAccessible(true); // callbacks are often lambdas or anonymous classes, which are not public
                    JNIInterface targetObject = null;
                    if(nObjPtr != 0)
                        targetObject = JNIObject.getObject(nObjPtr, clazz);
                    // The boolean is boxed for invoke and unboxed again for the primitive
                    // parameter.
                    m.invoke(oWrapper, targetObject, param);
                    JNIObject.releaseCallback(nCallbackId);
                } else {
                    Log.e("JNI", "can't find related class for callback " + oWrapper.getClass().getName());
                }
            } else {
                Log.e("JNI", "callback " + oWrapper.getClass().getName() + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function " + getLocation());
        }
    }
    
    /**
     * Calls a callback taking two objects, built with the first and second registered classes
     * respectively.
     */
    private static void tryCallCallbackFromObjC(long nCallbackId, long nObjPtr1, long nObjPtr2) throws Exception {
        if (nCallbackId > 0) {
            JNICallback oWrapper = registeredCallbacks.get(new Long(nCallbackId));
            if (oWrapper != null && oWrapper instanceof JNIObjectWithObjectCallback) {
                Class<? extends JNIObject>[] classes = callbackParamTypes.get(oWrapper.getClass().getInterfaces()[0]);
                Class<? extends JNIObject> clazz1 = classes[0];
                Class<? extends JNIObject> clazz2 = classes[1];
                if (clazz1 != null && clazz2 != null) {
                    Class[] cArg = new Class[2];
                    cArg[0] = clazz1;
                    cArg[1] = clazz2;
                    Method m = oWrapper.getClass().getMethod("onCall", cArg);
                    m.setAccessible(true); // callbacks are often lambdas or anonymous classes, which are not public
                    // Each pointer is converted on its own; 0 or below gives null without a
                    // lookup.
                    JNIInterface targetObject1 = nObjPtr1 > 0 ? JNIObject.getObject(nObjPtr1, clazz1) : null;
                    JNIInterface targetObject2 = nObjPtr2 > 0 ? JNIObject.getObject(nObjPtr2, clazz2) : null;
                    m.invoke(oWrapper, targetObject1, targetObject2);
                    JNIObject.releaseCallback(nCallbackId);
                } else {
                    Log.e("JNI", "can't find related class for callback " + oWrapper.getClass().getName());
                }
            } else {
                Log.e("JNI", "callback " + oWrapper.getClass().getName() + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function " + getLocation());
        }
    }

    public interface JNIIntCallback extends JNICallback { void onCall(int p); }

    /**
     * The parameter type is fixed, so this overload casts and calls directly instead of using
     * reflection; the same holds for the double and boolean overloads below.
     */
    private static void tryCallCallbackFromObjC(long nCallbackId, int p) {
        if (nCallbackId > 0) {
            JNICallback oWrapper = registeredCallbacks.get(new Long(nCallbackId));
            if (oWrapper != null && oWrapper instanceof JNIIntCallback) {
                ((JNIIntCallback) oWrapper).onCall(p);
                JNIObject.releaseCallback(nCallbackId);
            } else {
                Log.e("JNI", "callback " + oWrapper.getClass().getName() + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function " + getLocation());
        }
    }

    public interface JNIDoubleCallback extends JNICallback { void onCall(double p); }

    private static void tryCallCallbackFromObjC(long nCallbackId, double p) {
        if (nCallbackId > 0) {
            JNICallback oWrapper = registeredCallbacks.get(new Long(nCallbackId));
            if (oWrapper != null && oWrapper instanceof JNIDoubleCallback) {
                ((JNIDoubleCallback) oWrapper).onCall(p);
                JNIObject.releaseCallback(nCallbackId);
            } else {
                Log.e("JNI", "callback " + oWrapper.getClass().getName() + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function " + getLocation());
        }
    }

    public interface JNIBooleanCallback extends JNICallback { void onCall(boolean p); }
    
    private static void tryCallCallbackFromObjC(long nCallbackId, boolean p) {
        if (nCallbackId > 0) {
            JNICallback oWrapper = registeredCallbacks.get(new Long(nCallbackId));
            if (oWrapper != null && oWrapper instanceof JNIBooleanCallback) {
                ((JNIBooleanCallback) oWrapper).onCall(p);
                JNIObject.releaseCallback(nCallbackId);
            } else {
                Log.e("JNI", "callback " + oWrapper.getClass().getName() + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function " + getLocation());
        }
    }

    public interface JNIArrayCallback<T extends JNIInterface> extends JNICallback { void onCall(List<T> obj); }

    /**
     * Calls a callback that takes a list of objects.
     */
    private static void tryCallCallbackFromObjC(long nCallbackId, long[] nObjPtrs) throws Exception {
        if (nCallbackId > 0) {
            JNICallback oWrapper = registeredCallbacks.get(new Long(nCallbackId));
            if (oWrapper != null && oWrapper instanceof JNIArrayCallback) {
                Class<? extends JNIObject> clazz = callbackParamTypes.get(oWrapper.getClass().getInterfaces()[0])[0];
                if (clazz != null) {
                    Class[] cArg = new Class[1];
                    cArg[0] = List.class;
                    Method m = oWrapper.getClass().getMethod("onCall", cArg);
                    m.setAccessible(true); // callbacks are often lambdas or anonymous classes, which are not public
                    List<JNIInterface> arr = new ArrayList<JNIInterface>();
                    // Pointers of 0 or below are dropped rather than passed as null, so {5, 0, 7}
                    // yields two elements; a positive pointer that cannot be built still adds
                    // null.
                    for(long ptr : nObjPtrs){
                        if(ptr > 0){
                            arr.add(JNIObject.getObject(ptr, clazz));
                        }
                    }
                    m.invoke(oWrapper, arr);
                    JNIObject.releaseCallback(nCallbackId);
                } else {
                    Log.e("JNI", "can't find related class for callback " + oWrapper.getClass().getName());
                }
            } else {
                Log.e("JNI", "callback " + oWrapper.getClass().getName() + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function " + getLocation());
        }
    }
    
    public interface JNIArrayWithObjectCallback<T1 extends JNIInterface, T2 extends JNIInterface> extends JNICallback { void onCall(List<T1> arrObj, T2 obj); }
    
    /**
     * Calls a callback taking a list built with the first registered class and one object built
     * with the second.
     */
    private static void tryCallCallbackFromObjC(long nCallbackId, long[] nObjPtrs1, long nObjPtr2) throws Exception {
        if (nCallbackId > 0) {
            JNICallback oWrapper = registeredCallbacks.get(new Long(nCallbackId));
            if (oWrapper != null && oWrapper instanceof JNIArrayWithObjectCallback) {
                Class<? extends JNIObject>[] classes = callbackParamTypes.get(oWrapper.getClass().getInterfaces()[0]);
                Class<? extends JNIObject> clazz1 = classes[0];
                Class<? extends JNIObject> clazz2 = classes[1];
                if (clazz1 != null && clazz2 != null) {
                    oWrapper.getClass().getMethods();
                    // Needs a public onCall whose first parameter type is exactly List and whose
                    // second is exactly the second registered class.
                    Method m = oWrapper.getClass().getMethod("onCall", List.class, clazz2);
                    m.setAccessible(true); // callbacks are often lambdas or anonymous classes, which are not public
                    List<JNIInterface> arr = new ArrayList<JNIInterface>();
                    for(long ptr : nObjPtrs1){
                        if(ptr > 0){
                            arr.add(JNIObject.getObject(ptr, clazz1));
                        }
                    }
                    JNIInterface targetObject2 = nObjPtr2 > 0 ?  JNIObject.getObject(nObjPtr2, clazz2) : null;
                    m.invoke(oWrapper, arr, targetObject2);
                    JNIObject.releaseCallback(nCallbackId);
                } else {
                    Log.e("JNI", "can't find related class for callback " + oWrapper.getClass().getName());
                }
            } else {
                Log.e("JNI", "callback " + oWrapper.getClass().getName() + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function " + getLocation());
        }
    }
    
    
    // Map With Object Callback
    // A = String Key
    // B = JNIInterface Value
    // C = Object Parameter
    public interface JNIMapWithObjectCallback<T1 extends JNIInterface, T2 extends JNIInterface> extends JNICallback { void onCall(Map<String, T1> keyedObjectMap, T2 obj); }
    
    /**
     * Calls a callback taking a map from string keys to objects, plus one object.
     */
    private static void tryCallCallbackFromObjC(long nCallbackId, String[] keys, long[] nObjPtrs1, long nObjPtr2) throws Exception {
        if (nCallbackId > 0) {
            JNICallback oWrapper = registeredCallbacks.get(new Long(nCallbackId));
            if (oWrapper != null && oWrapper instanceof JNIMapWithObjectCallback) {
                Class<? extends JNIObject>[] classes = callbackParamTypes.get(oWrapper.getClass().getInterfaces()[0]);
                Class<? extends JNIObject> clazz1 = classes[0];
                Class<? extends JNIObject> clazz2 = classes[1];
                if (clazz1 != null && clazz2 != null) {
                    oWrapper.getClass().getMethods();
                    Method m = oWrapper.getClass().getMethod("onCall", Map.class, clazz2);
                    m.setAccessible(true); // callbacks are often lambdas or anonymous classes, which are not public
                    // Objects are built from positive pointers only, as in the list callbacks.
                    List<JNIInterface> arr = new ArrayList<JNIInterface>();
                    for(long ptr : nObjPtrs1){
                        if(ptr > 0){
                            arr.add(JNIObject.getObject(ptr, clazz1));
                        }
                    }
                    
                    List<String> _arrayStrings = new ArrayList<String>();
                    for(String strKey : keys){
                        _arrayStrings.add(strKey); // Maintain one-to one
                    }
                    
                    Map<String, JNIInterface> objMap = new HashMap<String, JNIInterface>();
                    // Keys and objects are paired by their index in the object list; a repeated
                    // key keeps the last object, since HashMap.put replaces the value.
                    for(int ii = 0; ii < arr.size(); ii++){
                        // Create a one-to -one map based on key and object value
                        objMap.put(_arrayStrings.get(ii), arr.get(ii) );
                        
                    }
                    
                    JNIInterface targetObject2 = nObjPtr2 > 0 ?  JNIObject.getObject(nObjPtr2, clazz2) : null;
                    m.invoke(oWrapper, objMap, targetObject2);
                    JNIObject.releaseCallback(nCallbackId);
                } else {
                    Log.e("JNI", "can't find related class for callback " + oWrapper.getClass().getName());
                }
            } else {
                Log.e("JNI", "callback " + oWrapper.getClass().getName() + " is not valid");
            }
        } else {
            Log.e("JNI", "try call not exist callback function " + getLocation());
        }
    }
    
    // Helper methods to build an array of pointer values from the interfaces
    public static long[] toNativePtrs(List<? extends JNIInterface> lst) {
        // Positions are kept; a released wrapper contributes NullPtr, and a null element throws
        // NullPointerException.
        long[] pArray = new long[lst.size()];
        for(int ii = 0; ii < lst.size(); ii++) {
            pArray[ii] = lst.get(ii).getNativePtr();
        }
        return pArray;
    }
    
    /**
     * Array form of the list helper above, with the same rules.
     */
    public static long[] toNativePtrs(JNIInterface[] oArray) {
        long[] pArray = new long[oArray.length];
        for(int ii = 0; ii < oArray.length; ii++){
            pArray[ii] = oArray[ii].getNativePtr();
        }
    
        return pArray;
    }

    /**
     * Called at the end of initialize, after the activity is stored.
     */
    private native static void installJNI();

    /**
     * Called by unregisterJni before the pointer's table entry is removed.
     */
    private native static void unregisterObject(long _nativePtr);
    
}
