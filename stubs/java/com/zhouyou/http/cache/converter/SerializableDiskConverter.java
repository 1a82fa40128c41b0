// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): the disk-cache converter that
// uses Java serialization (LiveKit configures it).
package com.zhouyou.http.cache.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public class SerializableDiskConverter implements IDiskConverter {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T load(InputStream source, Type type) {
        try {
            // Unlike RxEasyHttp's converter, this stub never closes the object stream it opens,
            // here or in writer.
            return (T) new ObjectInputStream(source).readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(sink);
            out.writeObject(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
