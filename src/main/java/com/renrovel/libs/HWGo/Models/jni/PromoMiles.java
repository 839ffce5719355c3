/*
 * Wraps a native promo miles object. Its public property-key strings are meant for use with the
 * inherited property array, and the static block calls native configure() once when the class
 * loads.
 */
package com.renrovel.libs.HWGo.Models.jni;

import com.renrovel.libs.HWCloud.Models.jni.CloudBaseObject;

public class PromoMiles extends CloudBaseObject {

	static {
		configure();
	}
	protected static native void configure();

	/**
	 * These key fields have no Java initializer, so they stay null unless some other code assigns
	 * them.
	 */
	static public String PromoMilesPropTypeIsActivated;
	static public String PromoMilesPropTypeDescription;
	static public String PromoMilesPropTypeMilesCount;
	static public String PromoMilesPropTypeConditionsFirstMilesCount;
	static public String PromoMilesPropTypeConditionsWeekMilesCount;

    protected static native long init();

    protected PromoMiles(long ptr) {
        super(ptr);
    }

    public PromoMiles() {
        super(init());
    }
}
