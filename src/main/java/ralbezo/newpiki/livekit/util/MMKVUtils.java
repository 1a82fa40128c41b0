/*
 * Wraps the default MMKV store behind one lazily created shared instance, storing primitives
 * directly and lists or objects as JSON text produced by Gson. List and object readers fetch the
 * string under the key and parse it back with the class passed in, so a key must be read with the
 * type it was written as.
 */
package ralbezo.newpiki.livekit.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 基于轻量级数据库mmkv的工具类
 */
public class MMKVUtils {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile MMKVUtils mmkvUtils;

    public MMKV kv;

    private Gson gson;

    /**
     * Public, so callers can build extra instances besides the shared one, and each uses the same
     * default MMKV store. Pretty printing makes the stored JSON carry line breaks and indentation.
     */
    public MMKVUtils() {
        //初始化MMKV
        kv = MMKV.defaultMMKV();
        //初始化Gson
        gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .setPrettyPrinting()
                .create();
    }

    public static MMKVUtils getInstance() {
        if (mmkvUtils == null) {
            synchronized (MMKVUtils.class) {
                if (mmkvUtils == null) {
                    mmkvUtils = new MMKVUtils();
                }
            }
        }
        return mmkvUtils;
    }

    /**
     * 清除所有key-value
     */
    public void clear() {
        kv.clearAll();
    }

    /**
     * 获取boolean value
     */
    public Boolean getBoolean(String key, Boolean defaultValue) {
        return kv.decodeBool(key, defaultValue);
    }

    /**
     * 获取float value
     */
    public Float getFloat(String key, Float defaultValue) {
        return kv.decodeFloat(key, defaultValue);
    }


    /**
     * 获取int value
     */
    public Integer getInt(String key) {
        return kv.decodeInt(key);
    }

    public Integer getInt(String key, int defaultValue) {
        return kv.decodeInt(key, defaultValue);
    }

    /**
     * 获取列表集合
     */
    public <T> List<T> getList(String key, Class<T[]> clazz) {
        // A missing key yields a new empty ArrayList. Stored data yields a fixed-size
        // Arrays.asList view over the parsed array, which rejects add and remove.
        String result = getString(key, null);
        if (result == null) {
            return new ArrayList<>();
        }
        T[] result2 = gson.fromJson(result, clazz);
        return Arrays.asList(result2);
    }

    /**
     * 获取long value
     */
    public Long getLong(String key, Long defaultValue) {
        return kv.decodeLong(key, defaultValue);
    }

    /**
     * 获取对象
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class clazz) {
        String result = getString(key, null);
        if (result == null) {
            return null;
        }
        try {
            // Parse failures are swallowed and reported as null, the same as a missing key.
            T t = (T) gson.fromJson(result, clazz);
            return t;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取String value
     */
    public String getString(String key, String defaultValue) {
        return kv.decodeString(key, defaultValue);
    }

    /**
     * 保存boolean value
     */
    public void putBoolean(String key, Boolean value) {
        kv.encode(key, value);
    }

    /**
     * 保存float value
     */
    public void putFloat(String key, Float value) {
        kv.encode(key, value);
    }

    /**
     * 保存int value
     */
    public void putInt(String key, Integer integer) {
        kv.encode(key, integer);
    }

    /**
     * 加入list
     */
    public <T> void putList(String key, List<T> list) {
        // A null or empty list is ignored, leaving any earlier value under the key untouched.
        if (list == null || list.size() <= 0) {
            return;
        }
        String result = gson.toJson(list);
        kv.encode(key, result);
    }

    /**
     * 保存long value
     */
    public void putLong(String key, Long value) {
        kv.encode(key, value);
    }

    /**
     * 保存object对象
     */
    public <T> void putObject(String key, T t) {
        // A null object is stored as an empty string rather than removing the key.
        if (t == null) {
            kv.encode(key, "");
            return;
        }
        String result = gson.toJson(t);
        kv.encode(key, result);
    }


    /**
     * 保存String value
     */
    public void putString(String key, String value) {
        kv.encode(key, value);
    }

    /**
     * 删除
     */
    public void remove(String key) {
        // Null or empty keys are ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (kv.containsKey(key)) {
            kv.removeValueForKey(key);
        }
    }
}
