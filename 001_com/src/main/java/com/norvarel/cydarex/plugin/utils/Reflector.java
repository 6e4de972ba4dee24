package com.norvarel.cydarex.plugin.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads and writes fields and calls methods by name, searching the class and its superclasses.
 * Reflector throws; {@link QuietReflector} returns null instead.
 */
public class Reflector {
    protected final Object target;
    protected final Class<?> type;
    protected Field field;
    protected Method method;

    protected Reflector(Object target) {
        this.target = target;
        // A Class target means static members: lookups search that class, and get, set and call
        // pass null as the receiver.
        this.type = target instanceof Class ? (Class<?>) target : target.getClass();
    }

    public static Reflector with(Object target) {
        return new Reflector(target);
    }

    public Reflector field(String name) throws NoSuchFieldException {
        // Walks up to Object, so a private member of a superclass is found; the match nearest the
        // runtime class wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(name);
                // Lets private and protected fields be read and written.
                field.setAccessible(true);
                return this;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name + " in " + type.getName());
    }

    @SuppressWarnings("unchecked")
    public <T> T get() throws IllegalAccessException {
        // Needs a successful field() first; until then field is null and this throws
        // NullPointerException.
        return (T) field.get(target instanceof Class ? null : target);
    }

    public Reflector set(Object value) throws IllegalAccessException {
        field.set(target instanceof Class ? null : target, value);
        return this;
    }

    public Reflector method(String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                // Parameter types must match the declaration exactly; a subclass of a parameter
                // type does not match.
                method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return this;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name + " in " + type.getName());
    }

    @SuppressWarnings("unchecked")
    public <T> T call(Object[] args) throws Exception {
        // An exception thrown by the method itself arrives wrapped in InvocationTargetException.
        return (T) method.invoke(target instanceof Class ? null : target, args);
    }

    /** The same calls without checked exceptions: a failed step makes the result null. */
    public static class QuietReflector {
        private Reflector reflector;

        private QuietReflector(Object target) {
            // A null target leaves reflector null, so every later step does nothing and yields
            // null.
            reflector = target == null ? null : new Reflector(target);
        }

        public static QuietReflector with(Object target) {
            return new QuietReflector(target);
        }

        public static QuietReflector on(Object target) {
            return new QuietReflector(target);
        }

        public QuietReflector field(String name) {
            try {
                if (reflector != null) {
                    reflector.field(name);
                }
            } catch (Exception e) {
                // After a failed lookup the chain stays dead: later field, method, get and call
                // all yield null.
                reflector = null;
            }
            return this;
        }

        public <T> T get() {
            try {
                return reflector == null ? null : reflector.<T>get();
            } catch (Exception e) {
                return null;
            }
        }

        public QuietReflector set(Object value) {
            try {
                if (reflector != null) {
                    // A failed set is ignored and, unlike a failed lookup, leaves the chain
                    // usable.
                    reflector.set(value);
                }
            } catch (Exception ignored) {
            }
            return this;
        }

        public QuietReflector method(String name, Class<?>[] types) {
            try {
                if (reflector != null) {
                    reflector.method(name, types);
                }
            } catch (Exception e) {
                reflector = null;
            }
            return this;
        }

        /**
         * Varargs form of method.
         */
        public QuietReflector bridge(String name, Class<?>... types) {
            return method(name, types);
        }

        public <T> T call(Object[] args) {
            try {
                return reflector == null ? null : reflector.<T>call(args);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Varargs form of call.
         */
        public <T> T invoke(Object... args) {
            return call(args);
        }
    }
}
