package com.almetro.blackjack.notification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ObserverRegistry implements Notifier {

    private Map<String, Set<NotificationListener>> listenersByName = new ConcurrentHashMap<String, Set<NotificationListener>>();

    /**
     * A name's listener set is created on its first registration. Because it is a HashSet,
     * registering the same listener twice for one name keeps one entry.
     */
    @Override
    public void register(NotificationListener notificationListener, String notificationName) {
        Set<NotificationListener> listenerSet = listenersByName.get(notificationName);
        if (listenerSet == null) {
            listenerSet = new HashSet<NotificationListener>();
            listenersByName.put(notificationName, listenerSet);
        }
        listenerSet.add(notificationListener);
    }

    @Override
    public void unregister(String notificationName, NotificationListener notificationListener) {
        // Unregistering from a name that has no set, or a listener that is not in it, does
        // nothing.
        Set<NotificationListener> listenerSet = listenersByName.get(notificationName);
        if (listenerSet != null) {
            listenerSet.remove(notificationListener);
        }
    }

    @Override
    public void removeAll(String notificationName) {
        // Drops every listener for the name at once. A later register starts a new empty set.
        listenersByName.remove(notificationName);
    }

    @Override
    public void unregisterFromAll(NotificationListener notificationListener) {
        // Removes the listener from the set of every name it was registered under.
        Collection<Set<NotificationListener>> listenerSetCollection = listenersByName.values();
        for(Set<NotificationListener> listenerSet:listenerSetCollection) {
            listenerSet.remove(notificationListener);
        }
    }

    @Override
    public void clear() {
        listenersByName.clear();
    }

    /**
     * Calls onNotified on each listener registered under the name when the post starts, in HashSet
     * order, which is not defined; listeners may register or unregister while notified. Posting a
     * name with no listeners does nothing.
     */
    @Override
    public void post(String notificationName) {
        Set<NotificationListener> listenerSet = listenersByName.get(notificationName);
        if (listenerSet != null) {
            for(NotificationListener listener:new ArrayList<NotificationListener>(listenerSet)) {
                listener.onNotified();
            }
        }
    }
}
