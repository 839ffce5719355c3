/*
 * Delegates listener registration and notification to a ListenerSet that each subclass supplies
 * through createListenerSet.
 */
package com.renrovel.offline.observers;

public abstract class ListenerOwner {

	private ListenerSet listenerSet;

	public ListenerOwner() {
		// This runs inside the base constructor, so a subclass's createListenerSet executes before
		// that subclass's own fields are initialized.
		this.listenerSet = createListenerSet();
	}

	public void addListener(ListenerSet.Listener listener) {
		this.listenerSet.addListener(listener);
	}

	public void removeListener(ListenerSet.Listener listener) {
		this.listenerSet.removeListener(listener);
	}

	protected void notifyListeners() {
		this.listenerSet.notifyListeners();
	}

	/**
	 * Abstract method creates listenerSet instance.
	 *
	 * @return ListenerSet instance
	 */
	protected abstract ListenerSet createListenerSet();
}
