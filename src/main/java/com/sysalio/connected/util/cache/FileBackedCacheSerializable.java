/*
 * Keeps every key and value of one cache in a single HashMap. The map is read lazily from a file
 * named after the cache in the app's files folder, and the whole map is serialized back to that
 * file after each put or remove. Every public method except getName is synchronized on the
 * instance, so only one thread at a time touches the map and the file.
 */
package com.sysalio.connected.util.cache;

import android.content.Context;

import com.sysalio.connected.internal.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The earlier cache form: all values of one cache serialized together in one file of the app,
 * named after the cache.
 */
public class FileBackedCacheSerializable implements Cache<String, Serializable> {

    private static final Logger LOG = Logger.getLogger("connected.cache");

    private final String name;
    private final File file;
    private HashMap<String, Serializable> values;

    public FileBackedCacheSerializable(Context context, String name) {
        this.name = name;
        this.file = new File(context.getFilesDir(), name);
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, Serializable> values() {
        // Loading happens on first use only. The map is set empty before reading, so a missing or
        // unreadable file leaves an empty cache rather than null.
        if (values == null) {
            values = new HashMap<String, Serializable>();
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    values = (HashMap<String, Serializable>) in.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    LOG.warn(e, "Cache file %s unreadable.", file);
                }
            }
        }
        return values;
    }

    private void write() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        } catch (IOException e) {
            LOG.warn(e, "Cache file %s not written.", file);
        }
    }

    @Override
    public synchronized Serializable get(String key) {
        return values().get(key);
    }

    @Override
    public synchronized void put(String key, Serializable value) {
        values().put(key, value);
        // Each change rewrites the whole file, so its cost grows with the number of entries.
        write();
    }

    @Override
    public synchronized boolean remove(String key) {
        boolean removed = values().remove(key) != null;
        write();
        return removed;
    }

    @Override
    public synchronized void clear() {
        // Clearing drops the map and deletes the file instead of writing an empty map.
        values = new HashMap<String, Serializable>();
        file.delete();
    }

    @Override
    public synchronized boolean contains(String key) {
        return values().containsKey(key);
    }

    @Override
    public String getName() {
        return name;
    }
}
