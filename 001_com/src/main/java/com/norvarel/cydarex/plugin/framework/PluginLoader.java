package com.norvarel.cydarex.plugin.framework;

import android.app.Service;
import android.content.ComponentName;

import com.norvarel.cydarex.plugin.PluginManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Keeps the plugin services that ServiceProxy has started, with their start ids. */
public class PluginLoader {
    private final Map<ComponentName, Service> services = new HashMap<>();
    /**
     * A service's start-id counter begins at 1, both when the service is stored and when it is
     * first asked for.
     */
    private final Map<Service, AtomicInteger> startIds = new HashMap<>();

    public PluginLoader(PluginManager manager) {
    }

    public synchronized boolean hasService(ComponentName component) {
        return services.containsKey(component);
    }

    public synchronized Service getService(ComponentName component) {
        return services.get(component);
    }

    public synchronized void putService(ComponentName component, Service service) {
        services.put(component, service);
        // Storing a service again resets its counter to 1.
        startIds.put(service, new AtomicInteger(1));
    }

    public synchronized Service removeService(ComponentName component) {
        Service service = services.remove(component);
        if (service != null) {
            // The counter goes with the service, so starting it again later begins from 1.
            startIds.remove(service);
        }
        return service;
    }

    /**
     * Returns the same AtomicInteger for a service each time, so callers can increment it outside
     * this lock.
     */
    public synchronized AtomicInteger getStartId(Service service) {
        AtomicInteger id = startIds.get(service);
        if (id == null) {
            id = new AtomicInteger(1);
            startIds.put(service, id);
        }
        return id;
    }
}
