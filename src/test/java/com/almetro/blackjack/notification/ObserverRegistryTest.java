/*
 * Checks the Notifier rules on the registry the service locator hands out and on fresh
 * ObserverRegistry instances: listeners append a name to heard when notified, names are posted,
 * and heard must match the expected calls.
 */
package com.almetro.blackjack.notification;

import static org.junit.Assert.assertEquals;

import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Named notifications: a post reaches the listeners registered under its name, once each, also when
 * listeners unregister or register while they are being notified.
 */
public class ObserverRegistryTest {

    /**
     * JUnit makes a new test object for each test, so this list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    private NotificationListener listener(String name) {
        return () -> heard.add(name);
    }

    @Test
    public void aPostThroughTheServiceLocatorReachesTheListenersOfItsName() {
        Notifier notifier = ServiceLocator.getInstance().getNotificationCenter();
        NotificationListener credits = listener("credits");
        notifier.register(credits, Notifier.CREDITS_CHANGED_NOTIFICATION);
        // The same listener registered twice under one name must still be called once, so
        // "credits" appears once.
        notifier.register(credits, Notifier.CREDITS_CHANGED_NOTIFICATION);
        notifier.register(listener("meter"), Notifier.CREDITS_CHANGED_NOTIFICATION);
        notifier.register(listener("bet"), Notifier.BET_CHANGED_NOTIFICATION);

        notifier.post(Notifier.CREDITS_CHANGED_NOTIFICATION);

        // Sorted because the order in which listeners are called is not part of this check.
        heard.sort(null);
        assertEquals(List.of("credits", "meter"), heard);
    }

    @Test
    public void unregisterDropsOneListenerAndRemoveAllDropsTheName() {
        Notifier notifier = new ObserverRegistry();
        NotificationListener first = listener("first");
        notifier.register(first, "A");
        notifier.register(listener("second"), "A");
        notifier.unregister("A", first);
        // first was never registered under B, so this call must change nothing.
        notifier.unregister("B", first);
        notifier.post("A");
        // The post after removeAll reaches no one; first, registered again, hears the third post,
        // hence "second" then "first".
        notifier.removeAll("A");
        notifier.post("A");
        notifier.register(first, "A");
        notifier.post("A");
        assertEquals(List.of("second", "first"), heard);
    }

    @Test
    public void unregisterFromAllDropsAListenerFromEveryName() {
        Notifier notifier = new ObserverRegistry();
        NotificationListener both = listener("both");
        notifier.register(both, "A");
        notifier.register(both, "B");
        notifier.unregisterFromAll(both);
        notifier.post("A");
        notifier.post("B");
        assertEquals(List.of(), heard);
    }

    @Test
    public void listenersMayUnregisterOrReplaceListenersWhileNotified() {
        Notifier notifier = new ObserverRegistry();
        for (String name : List.of("x", "y", "z")) {
            notifier.register(new NotificationListener() {
                @Override
                public void onNotified() {
                    heard.add(name);
                    // Each listener removes itself mid-post; all three must still hear the first
                    // post, and none the second.
                    notifier.unregister("done", this);
                }
            }, "done");
        }
        notifier.register(() -> {
            // The replacement added during a post must not be called in that post, only in the
            // next, so it appears once.
            notifier.removeAll("next");
            notifier.register(listener("replacement"), "next");
        }, "next");

        notifier.post("done");
        notifier.post("done");
        notifier.post("next");
        notifier.post("next");

        heard.sort(null);
        assertEquals(List.of("replacement", "x", "y", "z"), heard);
    }
}
