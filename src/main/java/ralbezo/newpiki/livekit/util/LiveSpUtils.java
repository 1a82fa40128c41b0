/*
 * Key-value storage in one private SharedPreferences file named by FILE_NAME. get and put choose
 * the typed accessor from the value's runtime type. Every write, whether put, remove or clear,
 * goes through SharedPreferencesCompat.apply, which uses the editor's apply when reflection finds
 * it and commit otherwise.
 */
package ralbezo.newpiki.livekit.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class LiveSpUtils {
    public static final String FILE_NAME = "live_quiz_data";

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * key是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Object get (Context cxt, String key, Object defaultValue) {
        Object object = null;

        SharedPreferences sp = cxt.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default value chooses the reader, so get(cxt, "score", 0) reads an int; a null or
        // unsupported default returns null without reading, and a stored value of another type
        // makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof String) {
            object = sp.getString(key, (String)defaultValue);
        } else if (defaultValue instanceof Integer) {
            object = sp.getInt(key, (Integer)defaultValue);
        } else if (defaultValue instanceof Boolean) {
            object = sp.getBoolean(key, (Boolean)defaultValue);
        } else if (defaultValue instanceof Float) {
            object = sp.getFloat(key, (Float)defaultValue);
        } else if (defaultValue instanceof Long) {
            object = sp.getLong(key, (Long)defaultValue);
        }

        return object;
    }

    public static void put(Context cxt, String key, Object object) {
        SharedPreferences sp = cxt.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString() text and comes back only as a String; a
            // null value throws NullPointerException here.
            editor.putString(key, object.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }


    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 创建一个解决 SharedPreferenceCompat.apply 方法的一个兼容类
     */
    public static class SharedPreferencesCompat {
        /**
         * Resolved once when the class loads; null means apply was not found, and every write
         * falls back to commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private SharedPreferencesCompat() {
        }

        /**
         * 反射查找 apply 的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用 apply 执行，否则使用 commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply writes to disk in the background and returns at once; commit, used
                    // when lookup or invocation fails, writes synchronously, and its result is
                    // ignored.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }
}
