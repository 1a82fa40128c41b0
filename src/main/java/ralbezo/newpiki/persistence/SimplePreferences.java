/*
 * Wraps one named SharedPreferences file with typed getters and setters plus Gson-based storage of
 * whole objects as JSON strings. Writes go through a single cached Editor: put methods called with
 * commit false only stage changes, which reach the stored preferences when commit is called,
 * applying and then discarding the editor. clear and remove also only stage, so they need a later
 * commit.
 */
package ralbezo.newpiki.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.stanfy.gsonxml.GsonXmlBuilder;
import com.stanfy.gsonxml.XmlParserCreator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SimplePreferences {

    private SharedPreferences preferences;
    /**
     * Shared pending editor; null means no changes are staged.
     */
    private SharedPreferences.Editor edit;
    private Gson gson;

    public SimplePreferences(Context context, String prefName) {
        init(context, prefName);
    }
    public SimplePreferences(Context context, Class<?> clazz) {
        init(context, clazz.getName());
    }

    private void init(Context context, String prefName) {
        preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // enableComplexMapKeySerialization lets maps with object keys round-trip as arrays of
        // key/value pairs instead of relying on the keys' toString values.
        gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .setPrettyPrinting()
                .create();
    }

    public void clear() {
        if (null == edit) {
            edit = getEditor();
        }
        if(null != edit){
            edit.clear();
        }
    }

    public void commit() {
        if (null == edit) {
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // clearing the field makes the next write start a fresh editor.
        edit.apply();
        edit = null;
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public SharedPreferences.Editor getEditor() {
        if (null != edit) {
            return edit;
        }
        edit = preferences.edit();
        return edit;
    }

    public Float getFloat(String key, Float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public Integer getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public Integer getInt(String key) {
        // Returns -1 when the key is absent.
        return preferences.getInt(key, -1);
    }

    public Long getLong(String key, Long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Reads the stored string and tries JSON first; if Gson fails, it parses the same string as
     * XML and, on success, rewrites it as JSON so later reads take the JSON path. Returns null
     * when the key is missing or both parsers fail.
     */
    public <T> T getObject(String key, Class type) {
        String json = this.getString(key, null);
        if (null == json) {
            return null;
        }

        try {
            return (T) gson.fromJson(json, type);
        } catch (Exception jsonEx) {
            // Fall back to XML stored by older versions and re-save it as JSON
            try {
                XmlParserCreator parserCreator = new XmlParserCreator() {
                    @Override
                    public XmlPullParser createParser()
                    {
                        try {
                            return XmlPullParserFactory.newInstance().newPullParser();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                };

                T result = (T) new GsonXmlBuilder()
                        .setXmlParserCreator(parserCreator)
                        .create()
                        .fromXml(json, type);
                // Saving with commit true also applies any other changes already staged on the
                // shared editor.
                this.putObject(key, result, true);
                return result;
            } catch (Exception xmlEx) {
                xmlEx.printStackTrace();
                return null;
            }
        }
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, Boolean value, boolean commit) {
        getEditor().putBoolean(key, value);
        if (commit) {
            commit();
        }
    }

    public void putFloat(String key, Float value, boolean commit) {
        getEditor().putFloat(key, value);
        if (commit) {
            commit();
        }
    }

    public void putInt(String key, Integer value, boolean commit) {
        getEditor().putInt(key, value);
        if (commit) {
            commit();
        }
    }

    public void putLong(String key, Long value, boolean commit) {
        getEditor().putLong(key, value);
        if (commit) {
            commit();
        }
    }

    /**
     * Serializes with the pretty-printing Gson built in init, so the stored string spans several
     * lines; getObject reads it back with the same instance.
     */
    public <T> void putObject(String key, T value, boolean commit) {
        String o = gson.toJson(value);
        this.putString(key, o, commit);
    }

    public void putString(String key, String value, boolean commit) {
        getEditor().putString(key, value);
        if (commit) {
            commit();
        }
    }

    public void remove(String key) {
        if (null == edit) {
            edit = getEditor();
        }
        if (null != edit) {
            edit.remove(key);
        }
    }
}
