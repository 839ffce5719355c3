/*
 * Database helper for PromoMiles objects. When the class loads, the static block registers the
 * single-object and list callback interfaces with PromoMiles as their payload type, so that
 * results can be delivered as PromoMiles wrappers. All loading and saving is inherited unchanged
 * from the generic base.
 */
package com.renrovel.libs.HWGo.Models.jni;

import java.util.List;

public class PromoMilesUtil extends BaseObjectUtil<PromoMiles> {
    static public final String CommonDataContextKey = "PromoMilesUtil";
    static {
        registerCallbackTypes(PromoMilesCallback.class, PromoMiles.class);
        registerCallbackTypes(PromoMilesACallback.class, PromoMiles.class);
    }

    protected static native long init();

    protected PromoMilesUtil(long ptr) {
        super(ptr);
    }

    public PromoMilesUtil () {
        super(init());
    }

    public interface PromoMilesCallback extends BaseObjectCallback<PromoMiles> {
        void onCall(PromoMiles promoMiles);
    }

    public interface PromoMilesACallback extends BaseObjectACallback<PromoMiles> {
        @Override
        void onCall(List<PromoMiles> promoMiles);
    }
}
