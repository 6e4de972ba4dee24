// Stand-in for the CPC ad SDK's bridge (the remote SDK can't be had): maps a host interface to the
// SDK class that implements it and calls that class through a proxy, by method name.
package cn.privenex.bridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CpcBridge {
    private static final CpcBridge INSTANCE = new CpcBridge();
    private final Map<Class<?>, Class<?>> impls = new ConcurrentHashMap<>();

    public static CpcBridge ins() {
        return INSTANCE;
    }

    public void add(Class<?> api, Class<?> impl) {
        impls.put(api, impl);
    }

    public Class<?> get(Class<?> api) {
        return impls.get(api);
    }

    /** {@code api} backed by the static methods of its implementing class; null when none is added. */
    public <T> T callStaticMethodProxy(Class<T> api) {
        Class<?> impl = impls.get(api);
        return impl == null ? null : proxy(api, impl, null);
    }

    /** {@code api} backed by a new instance of its implementing class, built from {@code args}. */
    public <T> T callProxyObj(Class<T> api, Object... args) {
        Class<?> impl = impls.get(api);
        if (impl == null) {
            return null;
        }
        for (Constructor<?> c : impl.getConstructors()) {
            if (c.getParameterTypes().length == args.length) {
                try {
                    Object target = c.newInstance(args);
                    return api.isInstance(target) ? api.cast(target) : proxy(api, impl, target);
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> api, final Class<?> impl, final Object target) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                for (Method m : impl.getMethods()) {
                    if (m.getName().equals(method.getName())
                            && m.getParameterTypes().length == method.getParameterTypes().length
                            && (target != null || Modifier.isStatic(m.getModifiers()))) {
                        return m.invoke(target, args);
                    }
                }
                return null;
            }
        });
    }
}
