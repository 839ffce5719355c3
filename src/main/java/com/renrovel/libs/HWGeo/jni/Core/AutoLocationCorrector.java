/*
 * A corrector whose native peer comes from its own init(); all correction methods are inherited
 * from BaseLocationCorrector.
 */
package com.renrovel.libs.HWGeo.jni.Core;

public class AutoLocationCorrector extends BaseLocationCorrector {

    //region JNI Constructors

    protected AutoLocationCorrector(long nativePointer) {
        super(nativePointer);
    }

    private static native long init();
    public AutoLocationCorrector() {
        super(AutoLocationCorrector.init());
    }

    //endregion

}
