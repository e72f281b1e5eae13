package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/** Stand-in for Play services' data map: typed values by key, carried as bytes in a data item. */
public class n {
    private final HashMap<String, Object> values;

    public n() {
        this(new HashMap<>());
    }

    private n(HashMap<String, Object> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public static n a(byte[] bytes) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return new n((HashMap<String, Object>) in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("not a data map", e);
        }
    }

    byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(values);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Has the key? */
    public boolean a(String key) {
        return values.containsKey(key);
    }

    public boolean c(String key) {
        return b(key, false);
    }

    public boolean b(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String b(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void a(String key, boolean value) {
        values.put(key, value);
    }

    public void a(String key, String value) {
        values.put(key, value);
    }
}
