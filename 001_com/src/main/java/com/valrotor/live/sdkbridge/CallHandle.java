/*
 * Provides a tag-to-object registry plus a factory for dynamic proxies that forward interface
 * calls to registered objects. attach and detach edit the shared static map, and callHandler
 * returns a proxy that looks up the tag on every call. So a proxy can be created before its target
 * is attached, and detaching or re-attaching changes what existing proxies reach. The target need
 * not implement the interface. It only needs a public method with the same name and parameter
 * types.
 */
package com.valrotor.live.sdkbridge;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过动态代理和反射，把接口调用转发到以tag注册的对象上
 */
public class CallHandle {
    /**
     * Created lazily by ins. callHandler uses only static state, so any instance behaves the same.
     */
    private static CallHandle INSTANCE;
    public CallHandle(){
    }
    /**
     * Keyed by tag. Attaching again with an existing tag replaces the earlier object.
     */
    private static Map<String, Object> sHostObjectMap;

    static {
        MethodBeat.i(3704);
        sHostObjectMap = new HashMap<>();
        // The map field has no initializer of its own, so this assignment is not overwritten even
        // though the field is declared further down.
        map = new HashMap<>();
        MethodBeat.o(3704);
    }

    public synchronized static CallHandle ins(){
        MethodBeat.i(3699);
        if(INSTANCE == null)
            INSTANCE = new CallHandle(); 
        CallHandle result = INSTANCE;
        MethodBeat.o(3699);
        return result;
    }


    /**
     * 以attachTag注册对象，供callHandler获得的接口调用
     */
    public static void attach(String attachTag, Object o){
        MethodBeat.i(3700);
        sHostObjectMap.put(attachTag, o);
        MethodBeat.o(3700);
    }

    /**
     * 如果下线的时候使用detach, 那么对于已通过ins().callHandler方法获得的接口将会失效
     */
    public static void detach(String detachTag){
        MethodBeat.i(3701);
        if(detachTag == null){
            MethodBeat.o(3701);
            return;
        }
        sHostObjectMap.remove(detachTag);
        MethodBeat.o(3701);
    }



    /**
     * 以接口类名作为tag获取接口
     * 如果想要对于同一个接口实现两个或多个实现情况，建议使用@see callHandler(Class<T> clazz, String handlerName)
     */
    public <T> T callHandler(Class<T> clazz){
        MethodBeat.i(3702);
        // Pairs with attach(SomeInterface.class.getName(), impl). Two implementations of one
        // interface need distinct tags and the two-argument overload.
        T result = callHandler(clazz, clazz.getName());
        MethodBeat.o(3702);
        return result;
    }

    /**
     * 注意：如果下线的时候使用detach, 那么对于已通过ins().callHandler方法获得的接口将会失效
     */
    public <T> T callHandler(final Class<T> clazz, final String handle) {
        MethodBeat.i(3703);
        // Proxy.newProxyInstance requires clazz to be an interface and always returns a non-null
        // proxy, whether or not anything is attached yet.
        T result = (T) Proxy.newProxyInstance(clazz.getClassLoader(),
                new Class[]{clazz}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method,
                                         Object[] args) throws Throwable {
                        MethodBeat.i(3705);
                        // Looked up on each call rather than when the proxy is created, which is
                        // why detach affects proxies already handed out.
                        Object handler = sHostObjectMap.get(handle);
                        // The cache is keyed by the interface Method's hashCode and shared by all
                        // tags; a cached Method is reused only when the current handler is an
                        // instance of its declaring class, otherwise it is resolved again.
                        Method m = map.get(method.hashCode());
                        if (m == null || !m.getDeclaringClass().isInstance(handler)) {
                            // getMethod finds public methods only, including inherited ones. A
                            // target without a matching public method fails with
                            // NoSuchMethodException.
                            m = handler.getClass()
                                    .getMethod(method.getName(),
                                            method.getParameterTypes());
                            // Lets a public method be invoked even when the target's class itself
                            // is not public, such as a private or anonymous inner class.
                            m.setAccessible(true);
                            map.put(method.hashCode(), m);
                        }
                        Object caller = handler;
                        //判断是正常方法还是静态方法，具体可以查看Modifier的定义
                        if ((method.getModifiers() & Modifier.STATIC) > 0) {
                            caller = null;
                        }
                        Object result = null;
                        try {
                            // For methods without parameters, args is null, which Method.invoke
                            // accepts as an empty argument list.
                            result = m.invoke(caller, args);
                        } catch (InvocationTargetException e) {
                            // 抛出原始的目标异常
                            e.printStackTrace();
                            // Unwrapping means callers of the proxy see the exception the target
                            // threw, not the reflection wrapper.
                            Throwable throwable = e.getTargetException();
                            MethodBeat.o(3705);
                            throw throwable;
                        }
                        MethodBeat.o(3705);
                        return result;
                    }
                });
        MethodBeat.o(3703);

        return result;
    }

    /**
     * Keyed by the Method hashCode, filled on first use and then reused across calls.
     */
    private static Map<Integer, Method> map;

}
