package com.renrovel.libs.HWGo.Models.jni;

/**
 * Database helper for MilesLevel objects. It adds nothing beyond the generic base except a fixed
 * key and native allocation through init().
 */
public class MilesLevelUtil extends BaseObjectUtil<MilesLevel> {
    static public final String CommonDataContextKey = "MilesLevelUtil";

    protected static native long init();

    protected MilesLevelUtil(long ptr) {
        super(ptr);
    }

    public MilesLevelUtil() {
        super(init());
    }
}
