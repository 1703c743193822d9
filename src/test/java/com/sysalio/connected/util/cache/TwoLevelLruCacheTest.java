/*
 * Checks that TwoLevelLruCacheSerializable keeps recently used entries on disk. It does this by
 * building a second cache with the same name and arguments and reading through it. With the
 * arguments used here, putting a and b, reading a and then putting c drops b but keeps a and c.
 * Reading a made b the least recently used entry.
 */
package com.sysalio.connected.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The two-level cache: the disk keeps only the most recently used.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoLevelLruCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void diskKeepsTheMostRecentlyUsed() {
        Cache<String, java.io.Serializable> cache = new TwoLevelLruCacheSerializable(context, "test", 1, 2, 100000);
        cache.put("a", "1");
        cache.put("b", "2");
        cache.get("a");
        cache.put("c", "3");
        Cache<String, java.io.Serializable> later = new TwoLevelLruCacheSerializable(context, "test", 1, 2, 100000);
        assertTrue(later.contains("a"));
        assertFalse(later.contains("b"));
        assertEquals("3", later.get("c"));
    }
}
