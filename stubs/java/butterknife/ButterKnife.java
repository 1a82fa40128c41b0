// Stand-in for ButterKnife's entry class (com.jakewharton:butterknife; only butterknife-runtime
// 10.2.3 is on the class path): bind() finds a target's generated binder, the 10.x
// "<Target>_ViewBinding" (constructor (target, View)) or else the 8.x "<Target>$$ViewBinder"
// (ViewBinder.bind(Finder, target, source)), walking up the target's superclasses.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ButterKnife {

    private static final Map<Class<?>, Object> BINDERS = new LinkedHashMap<>();

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target, Finder.ACTIVITY, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target, Finder.VIEW, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target, Finder.DIALOG, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source, Finder.ACTIVITY, source.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source, Finder.DIALOG, source.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(Object target, Object source, Finder finder, View sourceView) {
        Object binder = findBinder(target.getClass());
        try {
            if (binder instanceof Constructor) {
                return ((Constructor<? extends Unbinder>) binder).newInstance(target, sourceView);
            }
            if (binder instanceof Class) {
                // The $$ViewBinder found above is built through its no-argument constructor and
                // given the Finder. A null Unbinder from it becomes Unbinder.EMPTY.
                Unbinder unbinder = ((ViewBinder<Object>) ((Class<?>) binder).getDeclaredConstructor().newInstance())
                        .bind(finder, target, source);
                return unbinder != null ? unbinder : Unbinder.EMPTY;
            }
            return Unbinder.EMPTY;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException("Unable to create binding instance.", cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to invoke binder for " + target.getClass().getName(), e);
        }
    }

    /** The _ViewBinding constructor, the $$ViewBinder class, or null when the class has none. */
    private static synchronized Object findBinder(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        if (BINDERS.containsKey(cls)) {
            return BINDERS.get(cls);
        }
        String clsName = cls.getName();
        if (clsName.startsWith("android.") || clsName.startsWith("java.") || clsName.startsWith("androidx.")) {
            return null;
        }
        Object binder;
        ClassLoader loader = cls.getClassLoader();
        try {
            binder = loader.loadClass(clsName + "_ViewBinding").getConstructor(cls, View.class);
        } catch (ClassNotFoundException e) {
            // Unlike the 10.x library, which moves straight to the superclass when no _ViewBinding
            // class exists, this stub first tries the 8.x $$ViewBinder class and only then walks
            // up.
            try {
                binder = loader.loadClass(clsName + "$$ViewBinder");
            } catch (ClassNotFoundException e2) {
                binder = findBinder(cls.getSuperclass());
            }
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Unable to find binding constructor for " + clsName, e);
        }
        BINDERS.put(cls, binder);
        return binder;
    }
}
