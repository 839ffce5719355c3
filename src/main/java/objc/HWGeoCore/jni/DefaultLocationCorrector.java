/*
 * Creates the default native corrector; all correction methods are inherited from
 * BaseLocationCorrector.
 */
package objc.HWGeoCore.jni;

public class DefaultLocationCorrector extends BaseLocationCorrector {
    public DefaultLocationCorrector() {
        super(init());
    }

    protected DefaultLocationCorrector(long nativePtr) {
        super(nativePtr);
    }

    private static native long init();

}
