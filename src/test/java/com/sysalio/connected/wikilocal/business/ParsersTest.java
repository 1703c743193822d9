/*
 * Checks ArticleParser and ShortArticleParser on answers fetched with StandIn.get, and how
 * ParsingTask reports a parse that fails. setUp calls StandIn.start before each test, so each test
 * fetches from freshly started servers. The article tests pick an answer by the title appended to
 * one URL prefix. The failure test feeds "not json" through ParsingTask, collects each onFailed
 * call in a list, and counts them once the main looper is idle.
 */
package com.sysalio.connected.wikilocal.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sysalio.connected.StandIn;
import com.sysalio.connected.wikilocal.business.interfaces.ParsingListener;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.ArticleChapter;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The parsers on the stand-in servers' answers, and a parse that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Each test appends a title to this prefix to choose the answer; "Hohenzollern+Bridge" uses
     * '+' for the space in the query string.
     */
    private static final String ARTICLE = "http://articles-server.example/wikipedia/article/a4a/2?_lon=0&_lat=0&lang=en&_title=";

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void articleListsAreFlattenedIntoTheirChapter() throws Exception {
        Article article = new ArticleParser().parse(StandIn.get(ARTICLE + "Marienplatz"));
        // Index 1 is the second chapter, whose content is a list of paragraphs, each a list of
        // lines, so the three list items come back as the lines of a second paragraph after the
        // intro sentence.
        ArticleChapter townHall = article.getChapters().get(1);
        assertEquals(List.of(List.of("The town hall on the north side has a glockenspiel in its tower."),
                List.of("Glockenspiel at 11 am", "in summer also at 5 pm", "Cellar restaurant in the courtyard")),
                townHall.getArticleChapterContent());
    }

    @Test
    public void articleWithoutLevelOrImageGetsDefaults() throws Exception {
        Article market = new ArticleParser().parse(StandIn.get(ARTICLE + "Viktualienmarkt"));
        // -1 is the level the parser gives a chapter whose answer carries none, just as the bridge
        // below gets a null image URL.
        assertEquals(-1, market.getChapters().get(0).getLevel());
        Article bridge = new ArticleParser().parse(StandIn.get(ARTICLE + "Hohenzollern+Bridge"));
        assertNull(bridge.getImageUrl());
    }

    @Test
    public void errorAnswersParseToNothing() throws Exception {
        // Both error answers parse to null instead of throwing, so callers must check for null.
        assertNull(new ArticleParser().parse(StandIn.get(ARTICLE + "Nowhere")));
        assertNull(new ShortArticleParser("fr").parse(StandIn.get(
                "http://articles-service.example/wikipedia/articleOverview/a4a/2?lon=0&lat=0&lang=fr&maxresults=5")));
    }

    @Test
    public void failedParseIsReportedOnce() throws Exception {
        List<Exception> failures = new ArrayList<>();
        new ParsingTask<Article>("not json", new ArticleParser(), new ParsingListener<Article>() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFailed(Exception e) {
                failures.add(e);
            }

            @Override
            public void onParsed(Article result) {
            }
        }).execute();
        // await returns once the first failure is recorded; idling the main looper afterwards runs
        // anything still posted, so a second onFailed would be counted before the size is checked.
        StandIn.await(() -> !failures.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.size());
        assertTrue(failures.get(0) instanceof JSONException);
    }
}
