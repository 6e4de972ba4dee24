/*
 * Reflection helpers that find a field by name, open it with setAccessible, and either write a
 * value into it or return it.
 */
package com.norvarel.cydarex.patch.reflect;

import java.lang.reflect.Field;

public class ReflectUtil {


    /**
     * Looks only among targetClass's own declared fields, not its superclasses. Pass null as
     * object for a static field.
     */
    public static void setField(Class targetClass, Object object, String name, Object v) throws Exception {

        final Field field = targetClass.getDeclaredField(name);

        field.setAccessible(true);

        field.set(object, v);
    }

    /**
     * Climbs from the runtime class up to Object and returns the first match, so a subclass field
     * hides a superclass field of the same name.
     */
    public static Field findField(Object subject, String variableName) throws NoSuchFieldException {

        for (Class<?> clazz = subject.getClass(); clazz != null; clazz = clazz.getSuperclass()) {

            try {

                Field localField = clazz.getDeclaredField(variableName);

                if (!localField.isAccessible()) {
                    localField.setAccessible(true);
                }

                return localField;
            } catch (NoSuchFieldException ignored) {
                // not declared here, go on with the superclass
            }
        }

        throw new NoSuchFieldException("Field " + variableName + " not found in " + subject.getClass());
    }

}
