package com.norvarel.framework.core.service;

/**
 * Creates the instances of one implementation class, keeping one when it is a singleton.
 */
public class ServiceProvider {

    private final Class<?> implementClass;
    private final boolean singleton;
    /**
     * Volatile, so the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    private volatile Object instance;

    public ServiceProvider(Class<?> implementClass, boolean singleton) {
        this.implementClass = implementClass;
        this.singleton = singleton;
    }

    public Object get() {
        if (!singleton) {
            return newInstance();
        }
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = newInstance();
                }
            }
        }
        return instance;
    }

    private Object newInstance() {
        try {
            // Needs an accessible no-argument constructor. Any failure reaches the caller of get
            // as an unchecked exception.
            return implementClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("can't create service " + implementClass.getName(), e);
        }
    }
}
