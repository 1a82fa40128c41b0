// Stand-in for the Kakao SDK v1 (not served here): calls a method of an object by its name.
package com.kakao.util.helper;

import java.lang.reflect.Method;

public class MethodInvoker {
    public static Object invoke(Object target, String methodName, Object[] params) {
        try {
            Class<?>[] types = new Class<?>[params == null ? 0 : params.length];
            for (int i = 0; i < types.length; i++) {
                types[i] = params[i].getClass();
            }
            Method method = target.getClass().getMethod(methodName, types);
            return method.invoke(target, params);
        } catch (Exception e) {
            return null;
        }
    }
}
