/*
 * Checks that ObserverRegistry puts one observer on a source for all owners and names, calls only
 * the callbacks registered under the name that fired, and removes that observer when the last
 * owner unregisters.
 */
package com.renrovel.notify;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import org.junit.Test;

public class ObserverRegistryTest {

    static class Source extends Observable {
        void fire(String name) {
            // Without setChanged, java.util.Observable's notifyObservers does nothing.
            setChanged();
            notifyObservers(name);
        }
    }

    @Test
    public void callsOwnersPerNameAndDetachesWithTheLastOwner() {
        ObserverRegistry registry = new ObserverRegistry();
        Source source = new Source();
        List<String> heard = new ArrayList<>();
        Object a = new Object();
        Object b = new Object();
        registry.register(a, "speed", source, () -> heard.add("a"));
        registry.register(b, "speed", source, () -> heard.add("b"));
        registry.register(b, "heading", source, () -> heard.add("b heading"));
        // Three registrations from two owners add only one observer to the source.
        assertEquals(1, source.countObservers());

        source.fire("speed");
        registry.unregister(a);
        source.fire("speed");
        source.fire("heading");
        // After a is removed, only b's callback runs for "speed", and "heading" reaches only the
        // heading callback.
        assertEquals(Arrays.asList("a", "b", "b", "b heading"), heard);

        registry.unregister(b);
        // With b gone no owner remains, so the observer is removed.
        assertEquals(0, source.countObservers());
    }
}
