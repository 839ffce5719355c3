/*
 * BaseObjectUtil for PromoMiles with no overrides. It adds typed callback interfaces, registered
 * with PromoMiles in the static block when the class loads.
 */
package objc.HWGo.Models.jni;

import java.util.List;

public class PromoMilesUtil extends BaseObjectUtil<PromoMiles> {

    public static final String CommonDataContextKey = "PromoMilesUtil";

    public interface PromoMilesCallback extends ObjectCallback<PromoMiles> {
        public void onCall(PromoMiles miles);
    }

    /**
     * A PromoMilesListCallback can be passed wherever an ObjectListCallback<PromoMiles> is
     * expected, for example to loadObjects.
     */
    public interface PromoMilesListCallback extends ObjectListCallback<PromoMiles> {
        public void onCall(List<PromoMiles> list);
    }

    public PromoMilesUtil() {
        super(init());
    }

    protected PromoMilesUtil(long nativePtr) {
        super(nativePtr);
    }

    protected static native long init();

    static {
        registerCallbackType(PromoMilesCallback.class, PromoMiles.class);
        registerCallbackType(PromoMilesListCallback.class, PromoMiles.class);
    }
}
