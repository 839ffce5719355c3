package com.renrovel.offline.common.util.callback;

/**
 * A call without arguments or result, as ListenerSet runs it when its set fills or empties.
 */
public interface Callback {
    void call();
}
