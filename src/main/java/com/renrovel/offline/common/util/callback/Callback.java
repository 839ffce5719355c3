package com.renrovel.offline.common.util.callback;

/**
 * A call with no arguments and no result (ListenerSet's first-add and empty callbacks).
 */
public interface Callback {

	void call();
}
