/*
 * Database helper for Address objects that adds favorites and history loading to the generic base.
 * Each public call registers the Java callback to get a handle and passes that handle with the
 * arguments to a private native method, which reports results through it. The static block runs
 * when the class loads and registers both callback interfaces with Address as their payload type.
 */
package com.renrovel.libs.HWGo.Models.jni;

import java.util.List;

public class AddressUtil extends BaseObjectUtil<Address> {
    static public final String CommonDataContextKey = "AddressUtil";
    static {
        registerCallbackTypes(AddressCallback.class, Address.class);
        registerCallbackTypes(AddressACallback.class, Address.class);
    }

    protected static native long init();

    protected AddressUtil(long ptr) {
        super(ptr);
    }

    public AddressUtil() {
        super(init());
    }

    public interface AddressCallback extends BaseObjectCallback<Address> {
        void onCall(Address address);
    }

    public interface AddressACallback extends BaseObjectACallback<Address> {
        @Override
        void onCall(List<Address> addresses);
    }

    private native void loadFavoritesAddresses(int offset, long callbackPtr);
    /**
     * History loading takes both an offset and a limit, while favorites loading takes only an
     * offset.
     */
    private native void loadHistoryAddresses(int offset, int limit, long callbackPtr);
    private native void saveAndCheckAddress(long ptr, int canSaveToFavorites, long callback);

    public void loadFavorites(int offset,final AddressACallback callback) {
        loadFavoritesAddresses(offset, registerCallback(callback));
    }

    public void loadHistory(int offset, int limit, final AddressACallback callback) {
        loadHistoryAddresses(offset, limit, registerCallback(callback));
    }

    /**
     * Overrides the generic single-object save so that it goes through saveAndCheckAddress rather
     * than the base saveObjectWithPropertiesOnDB. The favorites flag is passed through unchanged
     * as an int.
     */
    @Override
    public void saveObjectWithProperties(final Address address, int canSaveToFavorites, JNIVoidCallback callback) {
        saveAndCheckAddress(address.getNativePtr(), canSaveToFavorites, registerCallback(callback));
    }
}
