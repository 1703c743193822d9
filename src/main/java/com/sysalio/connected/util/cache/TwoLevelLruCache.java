/*
 * Keeps the values of one named cache in two places: an android LruCache in memory, and one file
 * per key under caches/name in the app's files folder. The subclass's toBytes and fromBytes turn
 * values into file bytes and back. diskEntries and diskSize track the files: the constructor
 * rebuilds them from the folder, put adds an entry and then evicts, and get, remove and clear keep
 * them in step with the files. Every public method except getName is synchronized on the instance.
 */
package com.sysalio.connected.util.cache;

import android.content.Context;
import android.util.LruCache;

import com.sysalio.connected.internal.util.Logger;
import com.google.common.io.BaseEncoding;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache with two levels, each dropping its least recently used entries: up to memoryCapacity
 * values in memory, and up to diskCapacity values (together at most maxSizeInBytes) in files of
 * the app, one folder per cache name. A put writes both levels; a later instance of the same name
 * finds the disk level again.
 *
 * @param <V> type of the values
 */
public abstract class TwoLevelLruCache<V> implements Cache<String, V> {

    private static final Logger LOG = Logger.getLogger("connected.cache");

    private final String name;
    private final LruCache<String, V> memory;
    private final File directory;
    private final int diskCapacity;
    private final long maxSizeInBytes;
    /** File name to file size, least recently used first. */
    private final LinkedHashMap<String, Long> diskEntries = new LinkedHashMap<String, Long>(16, 0.75f, true);
    /**
     * Holds the sum of the sizes in diskEntries; each add or remove of an entry adjusts it by that
     * entry's size.
     */
    private long diskSize;

    protected TwoLevelLruCache(Context context, String name, int memoryCapacity, int diskCapacity,
            long maxSizeInBytes) {
        this.name = name;
        this.memory = new LruCache<String, V>(memoryCapacity);
        this.diskCapacity = diskCapacity;
        this.maxSizeInBytes = maxSizeInBytes;
        this.directory = new File(new File(context.getFilesDir(), "caches"), name);
        directory.mkdirs();
        File[] files = directory.listFiles();
        if (files != null) {
            // Files are sorted oldest modification first, so the access-ordered map starts with
            // the least recently used file, matching the order that get keeps by touching files.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(f1.lastModified(), f2.lastModified());
                }
            });
            for (File file : files) {
                diskEntries.put(file.getName(), file.length());
                diskSize += file.length();
            }
        }
    }

    /** Turns a value into the bytes stored on disk. */
    protected abstract byte[] toBytes(V value) throws IOException;

    /** Turns stored bytes back into a value. */
    protected abstract V fromBytes(byte[] data) throws IOException;

    @Override
    public synchronized V get(String key) {
        String fileName = fileName(key);
        // Looking a key up in the access-ordered map also marks its file as most recently used,
        // even when the value then comes from memory.
        boolean onDisk = diskEntries.get(fileName) != null;
        V value = memory.get(key);
        if (value != null || !onDisk) {
            return value;
        }
        File file = new File(directory, fileName);
        try {
            value = fromBytes(Files.toByteArray(file));
            // Touching the file keeps its recency for a later instance, which orders files by
            // modification time.
            file.setLastModified(System.currentTimeMillis());
            memory.put(key, value);
            return value;
        } catch (IOException | RuntimeException e) {
            LOG.warn(e, "Unreadable entry %s in cache %s dropped.", key, name);
            removeFile(fileName);
            return null;
        }
    }

    @Override
    public synchronized void put(String key, V value) {
        memory.put(key, value);
        String fileName = fileName(key);
        // Any older file for the key is dropped first, so diskSize does not count it twice. If
        // writing then fails, the value stays in memory only.
        removeFile(fileName);
        try {
            byte[] data = toBytes(value);
            Files.write(data, new File(directory, fileName));
            diskEntries.put(fileName, (long) data.length);
            diskSize += data.length;
        } catch (IOException e) {
            LOG.warn(e, "Entry %s of cache %s kept in memory only.", key, name);
        }
        // Evicts from the least recently used end until both limits hold. For example, with
        // diskCapacity 100, writing a 101st file removes the oldest one. A value larger than
        // maxSizeInBytes is itself evicted after all the others, leaving it in memory only.
        Iterator<Map.Entry<String, Long>> eldest = diskEntries.entrySet().iterator();
        while (eldest.hasNext() && (diskEntries.size() > diskCapacity || diskSize > maxSizeInBytes)) {
            Map.Entry<String, Long> entry = eldest.next();
            new File(directory, entry.getKey()).delete();
            diskSize -= entry.getValue();
            eldest.remove();
        }
    }

    @Override
    public synchronized boolean remove(String key) {
        boolean inMemory = memory.remove(key) != null;
        return removeFile(fileName(key)) || inMemory;
    }

    @Override
    public synchronized void clear() {
        memory.evictAll();
        for (String fileName : diskEntries.keySet()) {
            new File(directory, fileName).delete();
        }
        diskEntries.clear();
        diskSize = 0;
    }

    @Override
    public synchronized boolean contains(String key) {
        // Checking memory with get also counts as a use of that entry in the LruCache.
        return memory.get(key) != null || diskEntries.containsKey(fileName(key));
    }

    @Override
    public String getName() {
        return name;
    }

    private boolean removeFile(String fileName) {
        Long size = diskEntries.remove(fileName);
        if (size == null) {
            return false;
        }
        diskSize -= size;
        new File(directory, fileName).delete();
        return true;
    }

    /** Keys may hold any character, so each file is named by the SHA-1 of its key. */
    private static String fileName(String key) {
        try {
            // Any key maps to 40 lowercase hex characters, which are always usable as a file name.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            return BaseEncoding.base16().lowerCase().encode(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
