// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): argument checks and the
// generic-type lookups the callbacks and proxies use.
package com.zhouyou.http.utils;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

public class Utils {

    public static <T> T checkNotNull(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }

    /** First type argument of the class's generic superclass (or Object when there is none). */
    public static Type findNeedType(Class<?> cls) {
        Type superclass = cls.getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) superclass).getActualTypeArguments();
            if (arguments.length > 0) {
                return arguments[0];
            }
        }
        return Object.class;
    }

    /** The callback's type argument, with its own type arguments (e.g. List<FAQ>). */
    public static Type findNeedClass(Class<?> cls) {
        Class<?> current = cls;
        while (current != null && current != Object.class) {
            Type superclass = current.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                if (!(type instanceof TypeVariable)) {
                    return type;
                }
            }
            current = current.getSuperclass();
        }
        return Object.class;
    }

    /** The raw class of the callback's type argument. */
    public static Type findRawType(Class<?> cls) {
        Type type = findNeedClass(cls);
        return getClass(type, 0);
    }

    public static Class<?> getClass(Type type, int i) {
        if (type instanceof ParameterizedType) {
            return getClass(((ParameterizedType) type).getRawType(), i);
        } else if (type instanceof GenericArrayType) {
            return Object[].class;
        } else if (type instanceof TypeVariable) {
            return getClass(((TypeVariable<?>) type).getBounds()[0], 0);
        } else if (type instanceof WildcardType) {
            return getClass(((WildcardType) type).getUpperBounds()[0], 0);
        } else if (type instanceof Class) {
            return (Class<?>) type;
        }
        return Object.class;
    }

    public static Type getParameterizedType(Type type, int i) {
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[i];
        } else if (type instanceof TypeVariable) {
            return getParameterizedType(((TypeVariable<?>) type).getBounds()[0], 0);
        }
        return type;
    }
}
