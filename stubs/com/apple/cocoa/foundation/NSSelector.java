// Stand-in for Cocoa's Java bridge (Foundation): a method named with its parameter types, found
// by reflection in the target's class or its superclasses, whatever its access, and invoked.
package com.apple.cocoa.foundation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The method lookup climbs from the target's class through its superclasses, so the nearest
 * declaration with exactly these parameter types wins; invoke unwraps the called method's own
 * exceptions and rethrows unchecked ones as they are.
 */
public class NSSelector extends NSObject {
    String name;
    Class[] parameterTypes;

    public NSSelector(String name, Class[] parameterTypes) {
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    Method method(Class aClass) {
        for (Class c = aClass; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
            }
        }
        return null;
    }

    public boolean implementedByObject(Object target) {
        return target != null && method(target.getClass()) != null;
    }

    public Object invoke(Object target, Object[] arguments) {
        Method method = method(target.getClass());
        if (method == null) {
            throw new IllegalArgumentException("no method " + name + " in " + target.getClass().getName());
        }
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException)cause;
            if (cause instanceof Error) throw (Error)cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public Object invoke(Object target, Object argument) {
        return invoke(target, new Object[]{argument});
    }
}
