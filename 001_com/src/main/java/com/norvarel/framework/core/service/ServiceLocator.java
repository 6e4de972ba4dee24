package com.norvarel.framework.core.service;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds the implementation of a service interface: first the providers registered at run time
 * (plugins), then the classes declared with {@link QkServiceDeclare} ({@link ServiceRegistry}),
 * created by reflection. Returns null when no implementation is on the class path.
 */
public class ServiceLocator {

    /**
     * Run-time registrations win over declared classes and are never created by reflection.
     */
    private static final Map<String, ServiceProvider> providers = new ConcurrentHashMap<>();
    /**
     * Providers of declared classes are cached by implementation name. A singleton therefore stays
     * one across lookups by api name and by implementation name.
     */
    private static final Map<String, ServiceProvider> declared = new ConcurrentHashMap<>();
    private static final List<ServiceMatcher> matchers = new CopyOnWriteArrayList<>();

    public static <T> T get(Class<T> api) {
        return getService(api);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> api) {
        if (api == null) {
            return null;
        }
        ServiceProvider provider = findProvider(api.getName());
        // provider.get() throws a RuntimeException when the class cannot be instantiated.
        return provider == null ? null : (T) provider.get();
    }

    /**
     * Registers (or replaces) the provider of the service named apiName.
     */
    public static void register(String apiName, ServiceProvider provider) {
        if (apiName != null && provider != null) {
            providers.put(apiName, provider);
        }
    }

    public static void registerMatchService(ServiceMatcher matcher) {
        if (matcher != null) {
            matchers.remove(matcher);
            matchers.add(matcher);
        }
    }

    /**
     * Synchronized, so two first lookups of one class cannot build two providers and thus two
     * singletons.
     */
    private static synchronized ServiceProvider findProvider(String name) {
        ServiceProvider provider = providers.get(name);
        if (provider != null) {
            return provider;
        }
        String implementation = ServiceRegistry.SERVICES.get(name);
        // A declared implementation class may also be asked for by its own name.
        if (implementation == null && ServiceRegistry.SERVICES.containsValue(name)) {
            implementation = name;
        }
        if (implementation == null) {
            return null;
        }
        provider = declared.get(implementation);
        if (provider == null) {
            Class<?> implementClass;
            try {
                // A missing class, or one that fails to link, gives null and is not cached, so
                // each later lookup tries again.
                implementClass = Class.forName(implementation);
            } catch (ClassNotFoundException | LinkageError e) {
                return null;
            }
            QkServiceDeclare declare = implementClass.getAnnotation(QkServiceDeclare.class);
            provider = new ServiceProvider(implementClass, declare != null && declare.singleton());
            declared.put(implementation, provider);
        }
        return provider;
    }
}
