package com.velrirel.utils;

import com.velrirel.utils.log.VelriRelLog;

import java.lang.reflect.Method;

public class ReflectHelper {

    /**
     * Calls the public static method of that name whose parameters take args, so a class that may
     * be absent is not linked at build time. Returns null when the class or a matching method is
     * missing or the call throws.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            for (Method method : cls.getMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    return method.invoke(null, args);
                }
            }
            VelriRelLog.getInstance().d("no method " + className + "." + methodName);
        } catch (Throwable t) {
            VelriRelLog.getInstance().e(t, "invokeStaticMethod " + className + "." + methodName);
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) {
            return Integer.class;
        }
        return type == boolean.class ? Boolean.class : type;
    }
}
