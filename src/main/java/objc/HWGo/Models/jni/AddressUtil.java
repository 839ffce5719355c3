/*
 * Database helper for Address objects that adds history loading and routes two base operations to
 * address-specific native calls. loadObjects goes to loadFavoritesAddresses, and saveObject goes
 * to saveAndCheckAddress. Results arrive through the callback types registered in the static block
 * when the class loads.
 */
package objc.HWGo.Models.jni;

import java.util.List;

public class AddressUtil extends BaseObjectUtil<Address> {

    public static final String CommonDataContextKey = "AddressUtil";

    private native void loadHistoryAddresses(int start, int end, long callbackId);
    public void requestHistoryAddresses(int start, int end, AddressListCallback callback) {
        loadHistoryAddresses(start, end, registerCallback(callback));
    }


    /**
     * This overload takes an AddressListCallback and loads favourites, while the inherited
     * loadObjects reads the database. Java picks this overload when the callback's static type is
     * AddressListCallback.
     */
    public void loadObjects(int limit, AddressListCallback callback) {
        loadFavoritesAddresses(limit, registerCallback(callback));
    }

    @Override
    public void saveObject(Address address, int options, VoidCallback callback) {
        saveAndCheckAddress(address.getNativePtr(), options, registerCallback(callback));
    }

    private native void loadFavoritesAddresses(int limit, long callbackId);
    private native void saveAndCheckAddress(long address, int options, long callbackId);

    public interface AddressListCallback extends ObjectListCallback<Address> {
        public void onCall(List<Address> addresses);
    }

    public interface AddressCallback extends ObjectCallback<Address> {
        public void onCall(Address address);
    }

    public AddressUtil() {
        super(init());
    }

    protected AddressUtil(long nativePtr) {super(nativePtr);}

    protected static native long init();

    static {
        registerCallbackType(AddressCallback.class, Address.class);
        registerCallbackType(AddressListCallback.class, Address.class);
    }
}
