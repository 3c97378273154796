package com.almetro.blackjack;

import com.almetro.framework.services.Service;
import com.almetro.framework.services.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the calls the code makes on services: it puts a recorder in front of the service registered under
 * each type given, which keeps each call in {@link #calls} as "name[arguments]" and hands it on (to nothing
 * where no service was registered).
 */
public final class Spy {

    public final List<String> calls = new CopyOnWriteArrayList<>();

    @SafeVarargs
    public Spy(Class<? extends Service>... types) {
        for (Class<? extends Service> type : types) {
            record(type);
        }
    }

    private <T extends Service> void record(Class<T> type) {
        T service = ServiceLocator.getInstance().getService(type);
        ServiceLocator.getInstance().register(type, type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
            try {
                return service == null ? null : method.invoke(service, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        })));
    }
}
