package com.norvarel.bridge.base;

import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.EntityUtil;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.apimodel.JavascriptApi;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** Finds the handler method for a page's call by its name and runs it. */
public class JSApiResolver {
    private static final Map<String, Method> API_METHODS = new HashMap<>();

    public static synchronized void registerApiHandler(Class<? extends AbstractApiHandler> clazz) {
        // getMethods lists only public methods, inherited ones too, so a handler must be public
        // and take exactly (param, CompletionHandler).
        for (Method method : clazz.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.isAnnotationPresent(JavascriptApi.class) && types.length == 2
                    && types[1] == CompletionHandler.class) {
                // Methods are keyed by name alone, so a later class with a method of the same name
                // replaces the earlier entry.
                API_METHODS.put(method.getName(), method);
            }
        }
    }

    public static synchronized boolean hasApi(String name) {
        return API_METHODS.containsKey(name);
    }

    /** Runs api {@code name}; returns false when no handler has it (the page then gets errcode -1). */
    public static boolean dispatch(HybridContext context, String name, Object param, CompletionHandler handler) {
        Method method;
        // Only the lookup holds the lock. The handler runs outside it, so calls may overlap.
        synchronized (JSApiResolver.class) {
            method = API_METHODS.get(name);
        }
        if (method == null) {
            handler.complete(EntityUtil.getResp(-1, "no api " + name));
            return false;
        }
        try {
            // A new handler is made for every call, so each handler class needs an accessible
            // no-arg constructor.
            AbstractApiHandler api = (AbstractApiHandler) method.getDeclaringClass().newInstance();
            api.setHybridContext(context);
            method.invoke(api, param, handler);
            return true;
        } catch (Exception e) {
            // invoke wraps a handler's exception in InvocationTargetException, so the cause is
            // reported instead of the wrapper.
            handler.complete(EntityUtil.getResp(-1, String.valueOf(e.getCause() != null ? e.getCause() : e)));
            return false;
        }
    }
}
