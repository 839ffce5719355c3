/*
 * A corrector whose native peer comes from its own init(); every correction method is inherited
 * from BaseLocationCorrector.
 */
package com.renrovel.libs.HWGeo.jni.Core;

public class DefaultLocationCorrector extends BaseLocationCorrector {

    //region JNI Constructors

    protected DefaultLocationCorrector(long nativePointer) {
        super(nativePointer);
    }

    private static native long init();
    public DefaultLocationCorrector() {
        super(DefaultLocationCorrector.init());
    }

    //endregion

}
