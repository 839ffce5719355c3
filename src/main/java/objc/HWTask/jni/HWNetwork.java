/*
 * Static holder for a network error domain and two error codes, with native configure run once
 * when the class loads.
 */
package objc.HWTask.jni;

public class HWNetwork {
    static {
        configure();
    }

    public static String ErrorDomainNetwork;
    public static int ErrorServerInternal;
    public static int ErrorClientInternal;

    private native static void configure();
}
