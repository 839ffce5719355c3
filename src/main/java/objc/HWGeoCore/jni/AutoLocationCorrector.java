/*
 * Creates the automatic native corrector; all correction methods are inherited from
 * BaseLocationCorrector.
 */
package objc.HWGeoCore.jni;

public class AutoLocationCorrector extends BaseLocationCorrector {
    public AutoLocationCorrector() {
        super(init());
    }

    protected AutoLocationCorrector(long nativePtr) {
        super(nativePtr);
    }

    private static native long init();
}
