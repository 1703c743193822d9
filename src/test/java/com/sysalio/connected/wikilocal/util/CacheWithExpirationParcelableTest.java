/*
 * Tests that the article cache keeps an article beyond the life of one cache object, and that
 * reading an entry whose stored time is too old gives null and deletes the entry.
 */
package com.sysalio.connected.wikilocal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sysalio.connected.util.cache.TwoLevelLruCacheParcelable;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.ArticleChapter;
import com.sysalio.connected.wikilocal.model.ArticleChapterContent;
import com.sysalio.connected.wikilocal.model.MapLocation2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The article cache: articles kept on disk with their time, dropped once expired.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheWithExpirationParcelableTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Article article() {
        ArticleChapterContent content = new ArticleChapterContent();
        content.addChapterContent("Text");
        return new Article.Builder(new MapLocation2(48.1, 11.5), "Headline").withAuthor("Author")
                .withSourceUrl("http://source").withChapters(new ArrayList<>(List.of(new ArticleChapter("Chapter", 1, content))))
                .withShortDescription(new ArrayList<>(List.of("Short"))).build();
    }

    /**
     * Every call makes a new instance on the "articles" store with the same settings, which is how
     * the tests show that data outlives an instance.
     */
    private CacheWithExpirationParcelable cache() {
        return new CacheWithExpirationParcelable(context, "articles", 1, 5, 100000, 60);
    }

    @Test
    public void articleOutlivesTheCacheInstance() {
        cache().put("key", article());
        Article read = (Article) cache().get("key");
        // Both sides are built separately by article(), so this passes only if Article compares by
        // value.
        assertEquals(article(), read);
        assertEquals("Chapter", read.getChapters().get(0).getChapterHeadline());
    }

    @Test
    public void expiredArticleIsDropped() {
        // The disk layer is written directly, skipping the expiring wrapper, so the entry can
        // carry a timestamp 61 × 60 × 1000 = 3,660,000 ms in the past.
        TwoLevelLruCacheParcelable disk = new TwoLevelLruCacheParcelable(context, "articles", 1, 5, 100000);
        disk.put("key", new CacheWithExpirationParcelable.TimestampedValue(article(),
                System.currentTimeMillis() - 61 * 60 * 1000));
        assertNull(cache().get("key"));
        // A fresh disk instance no longer finds the key, so the expired read deleted the entry
        // instead of only hiding it.
        assertFalse(new TwoLevelLruCacheParcelable(context, "articles", 1, 5, 100000).contains("key"));
    }
}
