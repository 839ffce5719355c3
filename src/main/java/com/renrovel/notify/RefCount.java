/*
 * Mutable counter held in a public field, starting at zero or at a given base.
 */
package com.renrovel.notify;

/**
 * Reference counter
 */
public class RefCount {
    public int count = 0;

    public RefCount() {
        super();
        count = 0;
    }

    public RefCount(int baseCount) {
        super();
        count = baseCount;
    }
}
