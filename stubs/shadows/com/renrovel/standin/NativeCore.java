package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.AndroidOperationQueueBridge;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the missing native core: the table of native objects behind the handles the Java
 * wrappers hold, and the core's ways back into Java (callbacks through JNIObject's dispatchers,
 * notifications through HWObserverHelper, operations through the main operation queue).
 */
public final class NativeCore {
    private static final Map<Long, Object> objects = new HashMap<>();
    private static final Map<Object, Long> handles = new IdentityHashMap<>();
    /** Observed handle -> helper and key pairs that HWObserverHelper enabled on it. */
    private static final Map<Long, List<Object[]>> observers = new HashMap<>();
    private static long lastHandle;

    private NativeCore() {
    }

    /** The handle of a native object; a new positive one the first time the object is handed out. */
    public static synchronized long handle(Object object) {
        if (object == null) {
            return 0;
        }
        Long handle = handles.get(object);
        if (handle == null) {
            handle = ++lastHandle;
            objects.put(handle, object);
            handles.put(object, handle);
        }
        return handle;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(long handle) {
        return (T) objects.get(handle);
    }

    /** Drops the handle; the object lives on where other native objects still hold it. */
    public static synchronized void release(long handle) {
        Object object = objects.remove(handle);
        if (object != null) {
            handles.remove(object);
        }
        observers.remove(handle);
    }

    public static synchronized void observe(long handle, Object helper, String key, boolean enable) {
        List<Object[]> list = observers.get(handle);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(handle, list);
        }
        for (Object[] entry : new ArrayList<>(list)) {
            if (entry[0] == helper && entry[1].equals(key)) {
                list.remove(entry);
            }
        }
        if (enable) {
            list.add(new Object[]{helper, key});
        }
    }

    /** A value of the object changed: observers enabled for the key hear of it at once. */
    public static void changed(Object object, String key) {
        List<Object[]> targets = new ArrayList<>();
        long handle;
        synchronized (NativeCore.class) {
            Long found = handles.get(object);
            handle = found == null ? 0 : found;
            if (observers.containsKey(handle)) {
                targets.addAll(observers.get(handle));
            }
        }
        for (Object[] entry : targets) {
            if (entry[1].equals(key)) {
                call(entry[0], "notifyObserversFromObjC", new Class<?>[]{long.class, String.class}, handle, key);
            }
        }
    }

    /** Runs a native operation on the main operation queue, as the core's main executor does. */
    public static void post(Runnable operation) {
        long queue = mainQueue();
        callStatic(AndroidOperationQueueBridge.class, "addOperationFromObjC",
                new Class<?>[]{long.class, long.class}, queue, handle(operation));
    }

    /** Binds the main executor once, as installing the JNI bridge does. */
    public static long mainQueue() {
        try {
            java.lang.reflect.Field field = AndroidOperationQueueBridge.class.getDeclaredField("mainQueuePtr");
            field.setAccessible(true);
            if (field.getLong(null) == 0) {
                callStatic(AndroidOperationQueueBridge.class, "makeMainExecutorFromObjC",
                        new Class<?>[]{long.class}, handle(new Object()));
            }
            return field.getLong(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls back the Java callback registered under id through JNIObject's dispatcher for these
     * arguments (Long pointers, long[] pointer arrays, String[] keys, int, double, boolean), on the
     * main operation queue. Id 0 means no callback was given.
     */
    public static void callback(long id, Object... args) {
        if (id == 0) {
            return;
        }
        Class<?>[] types = new Class<?>[args.length + 1];
        Object[] values = new Object[args.length + 1];
        types[0] = long.class;
        values[0] = id;
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            types[i + 1] = arg instanceof Long ? long.class : arg instanceof Integer ? int.class
                    : arg instanceof Double ? double.class : arg instanceof Boolean ? boolean.class : arg.getClass();
            values[i + 1] = arg;
        }
        post(() -> callStatic(JNIObject.class, "tryCallCallbackFromObjC", types, values));
    }

    public static Object callStatic(Class<?> clazz, String name, Class<?>[] types, Object... args) {
        return invoke(clazz, null, name, types, args);
    }

    public static Object call(Object target, String name, Class<?>[] types, Object... args) {
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                clazz.getDeclaredMethod(name, types);
                return invoke(clazz, target, name, types, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new IllegalStateException("no method " + name + " on " + target.getClass());
    }

    private static Object invoke(Class<?> clazz, Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = clazz.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
