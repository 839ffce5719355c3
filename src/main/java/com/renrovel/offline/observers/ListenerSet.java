/*
 * Keeps an ordered list of listeners and fires optional callbacks when the list goes from empty to
 * non-empty and when a removal leaves it empty.
 */
package com.renrovel.offline.observers;

import com.renrovel.offline.common.util.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class ListenerSet {

	public interface Listener {

		void onNotify();
	}

	private final Callback firstAddCallback;
	private final Callback emptyCallback;

	private List<Listener> listeners = new ArrayList<Listener>();

	public ListenerSet(Callback firstAddCallback, Callback emptyCallback) {
		this.firstAddCallback = firstAddCallback;
		this.emptyCallback = emptyCallback;
	}

	private void notifyFirstAdd() {
		if (this.listeners.isEmpty() && this.firstAddCallback != null) {
			this.firstAddCallback.call();
		}
	}

	private void notifyEmpty() {
		if (this.listeners.isEmpty() && this.emptyCallback != null) {
			this.emptyCallback.call();
		}
	}

	public void addListener(Listener listener) {
		// The check runs before the add, so firstAddCallback fires only while the list is still
		// empty; the same listener added twice is stored and notified twice.
		this.notifyFirstAdd();
		this.listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		this.listeners.remove(listener);
		// The check runs after removal, so emptyCallback also fires when an absent listener is
		// removed from a list that is already empty.
		this.notifyEmpty();
	}

	public void notifyListeners() {
		// This iterates the live ArrayList, so a listener must not add or remove listeners from
		// inside onNotify.
		for (Listener l : this.listeners) {
			l.onNotify();
		}
	}
}
