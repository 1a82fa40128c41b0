/*
 * Reflection helpers that read, write and call private members of arbitrary classes, plus a Fresco
 * helper for animated drawables. Lookups use getDeclaredField or getDeclaredMethod, so they see
 * only members declared directly on the given class; only the three-argument getIntFieldValue
 * walks up to superclasses. Lookup and access failures are mostly printed and turned into a null
 * result or a no-op rather than thrown.
 */
package ralbezo.newpiki.utils;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import ralbezo.newpiki.utils.fresco.FrescoLoopCountModifyingBackend;

public class PikiReflectionUtils {

    /**
     * Returns the first type argument of the class's generic superclass, so for a class declared
     * as Foo extends Base<Bar> it returns Bar. It throws IllegalArgumentException when the
     * superclass has no type arguments.
     */
    public static <T> Class<T> getActualParameterizedType(Class<T> clazz) {
        Type type = clazz.getGenericSuperclass();
        if ( !(type instanceof ParameterizedType) ) {
            throw new IllegalArgumentException();
        }
        return (Class<T>)((ParameterizedType)type).getActualTypeArguments()[0];
    }

    /**
     * Makes the field accessible before returning it, and returns null when the class itself does
     * not declare the name.
     */
    public static Field getDeclaredField(Class object , String fieldName )
    {
        Field field =null;


        try
        {
            field = object.getDeclaredField(fieldName );
            field.setAccessible(true);
        }
        catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        }


        return field;
    }

    public static Object getDeclaredFieldObject(Class object , String fieldName ,
                                                Object parent)
    {
        Field field = getDeclaredField( object , fieldName );
        Object obj =null;
        try {
            obj = field.get(parent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Looks only at the runtime class of object, not its superclasses, and returns null when the
     * field is missing or cannot be read.
     */
    public static Integer getIntFieldValue(Object object , String fieldName){

        Field field = null;
        try {
            field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.getInt(object);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;

    }
    public static Object invokeDeclaredFieldMethod(Class object,
                                                   String fieldName,
                                                   Object parent,
                                                   String methodName) {
        Field field = getDeclaredField(object, fieldName);

        try {
            // The method is looked up on the field's declared type, not on the runtime type of its
            // value, and must take no arguments. The result is null for a void method or for any
            // failure.
            Method method = field.getType().getDeclaredMethod(methodName);
            method.setAccessible(true);
            Object obj = method.invoke(field.get(parent));
            return obj;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void invokeMethod(Class object,
                                    Object parent,
                                    String methodName) {
        try {
            // Invokes a no-argument method declared on the given class against parent. Exceptions,
            // including ones thrown by the method itself, are printed and dropped.
            Method method = object.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(parent);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void setFieldValue(Object object,String fieldName, Object value)
    {
        Field field = null;
        try {
            field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(object , value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static  void setLoopCount(Object obj, int loops){
        if (obj instanceof AnimatedDrawable2) {
            AnimatedDrawable2 animatedImage = (AnimatedDrawable2) obj;
            // Wraps the drawable's current animation backend in a FrescoLoopCountModifyingBackend
            // built with loops. Any object that is not an AnimatedDrawable2 is left unchanged.
            animatedImage.setAnimationBackend(new FrescoLoopCountModifyingBackend(animatedImage.getAnimationBackend(), loops));
        }
    }

    public static Integer getIntFieldValue(Class object, Object obj, String fieldName){
        Field field = null;
        try {
            field = object.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.getInt(obj);
        } catch (NoSuchFieldException e) {
            // A miss on this class retries on its superclass, so a field declared on parent class
            // B is found when starting from subclass C. Once the chain runs out, it prints the
            // error and returns null.
            Class superClass = object.getSuperclass();
            if(superClass != null) {
                return getIntFieldValue(superClass, obj, fieldName);
            }
            else {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;

    }

}
