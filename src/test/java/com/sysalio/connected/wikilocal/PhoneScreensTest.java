/*
 * Drives the phone activities under Robolectric on a 360 by 640 dp screen. Most tests first call
 * WikiLocalScreens.storeCarSearch, which puts a search around Munich into the cache the car
 * screens share; its articles, in stored order, are Marienplatz, Frauenkirche (München),
 * Viktualienmarkt and Hofbräuhaus. Screens are built directly or followed through the intents that
 * clicks start. What they show is read as texts or star-and-headline rows, and what they keep is
 * read from the cache after pause().
 */
package com.sysalio.connected.wikilocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysalio.connected.StandIn;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.wikilocal.android.activity.ArticleDetailsActivity;
import com.sysalio.connected.wikilocal.android.activity.FavouritesActivity;
import com.sysalio.connected.wikilocal.android.activity.InfoAboutActivity;
import com.sysalio.connected.wikilocal.android.activity.LastSearchResultActivity;
import com.sysalio.connected.wikilocal.android.activity.MainActivity;
import com.sysalio.connected.wikilocal.android.activity.WebViewActivity;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * WikiLocal's phone screens as the launcher joins them, on what a car search left in the cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhoneScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Goes through DataHolder.getInstance on each call, so after a reset it reaches the current
     * instance rather than one held from before.
     */
    private Cache<String, Serializable> cache() {
        return WikiLocalScreens.cache(app);
    }

    private static List<String> headlines(List<ShortArticle2> articles) {
        List<String> headlines = new ArrayList<String>();
        for (ShortArticle2 article : articles) {
            headlines.add(article.getHeadline());
        }
        return headlines;
    }

    @Test
    public void withoutASearchTheScreensSaySoAndInfoOpensTheAbout() throws Exception {
        // No search is stored in this test, so the list screens show their empty-state texts.
        StandIn.reset(DataHolder.class, "instance");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // "Last search: -" is what the main screen shows while nothing has been searched.
        assertEquals(List.of("Last search: -", "Last search", "Favourites", "WikiLocal"),
                WikiLocalScreens.texts(main.get()));

        main.get().findViewById(R.id.B).performClick();
        // next fails unless the click started an activity, then stops main and builds the started
        // screen from that intent.
        ActivityController<LastSearchResultActivity> lastSearch = WikiLocalScreens.next(main,
                LastSearchResultActivity.class);
        assertEquals(List.of("No search yet. Search for articles in the car.", "Last search"),
                WikiLocalScreens.texts(lastSearch.get()));
        // back destroys the list screen and restarts main, so the next click is made on a resumed
        // main screen.
        WikiLocalScreens.back(lastSearch, main);
        main.get().findViewById(R.id.o).performClick();
        ActivityController<FavouritesActivity> favourites = WikiLocalScreens.next(main, FavouritesActivity.class);
        assertEquals(List.of("No favourites yet. Tap the star of an article in the last search.", "Favourites"),
                WikiLocalScreens.texts(favourites.get()));
        WikiLocalScreens.back(favourites, main);

        ((ViewGroup) main.get().getActionBar().getCustomView()).getChildAt(2).performClick();
        // The third child of the action bar's custom view opens the About screen.
        ActivityController<InfoAboutActivity> about = WikiLocalScreens.next(main, InfoAboutActivity.class);
        assertEquals(List.of("WikiLocal 1.0",
                "Articles about places near your car, read on the car's display or on your phone.", "About"),
                WikiLocalScreens.texts(about.get()));
        ((ViewGroup) about.get().getActionBar().getCustomView()).getChildAt(0).performClick();
        // Only the intent started by the first child of About's action bar is checked; no screen
        // is built from it.
        assertEquals(MainActivity.class.getName(),
                shadowOf(about.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void starsShowTheFavouritesAndTappingOneAddsOrRemovesIt() throws Exception {
        List<ShortArticle2> search = WikiLocalScreens.storeCarSearch(app, new Date());
        // Index 1 of the stored search is Frauenkirche (München), seeded as the only favourite.
        cache().put("favourites", new ArrayList<ShortArticle2>(List.of(search.get(1))));
        ActivityController<LastSearchResultActivity> lastSearch = Robolectric.buildActivity(
                LastSearchResultActivity.class).setup();
        ListView rows = lastSearch.get().findViewById(R.id.D);
        assertEquals(List.of("- Marienplatz", "* Frauenkirche (München)", "- Viktualienmarkt", "- Hofbräuhaus"),
                WikiLocalScreens.rows(rows));

        // Each tap on a row's star toggles it: row 3 is added, then row 1 removed, then row 0
        // added.
        WikiLocalScreens.tapImage(rows, 3);
        WikiLocalScreens.tapImage(rows, 1);
        WikiLocalScreens.tapImage(rows, 0);
        assertEquals(List.of("* Marienplatz", "- Frauenkirche (München)", "- Viktualienmarkt", "* Hofbräuhaus"),
                WikiLocalScreens.rows(rows));
        // The cache is read after pause(), where the screen's changes are expected to be stored.
        lastSearch.pause();
        // Stored favourites keep the order they were added in: Hofbräuhaus was tapped before
        // Marienplatz, and Frauenkirche is gone.
        assertEquals(List.of("Hofbräuhaus", "Marienplatz"),
                headlines((List<ShortArticle2>) cache().get("favourites")));
    }

    @Test
    public void selectedRowsAreDeletedFromTheLastSearch() throws Exception {
        WikiLocalScreens.storeCarSearch(app, new Date());
        ActivityController<LastSearchResultActivity> lastSearch = Robolectric.buildActivity(
                LastSearchResultActivity.class).setup();
        ListView rows = lastSearch.get().findViewById(R.id.D);
        // Checking rows 0 and 2 (Marienplatz and Viktualienmarkt) starts a selection; idle lets
        // the bar update before its texts are read.
        rows.setItemChecked(0, true);
        rows.setItemChecked(2, true);
        WikiLocalScreens.idle();
        assertTrue(WikiLocalScreens.texts(lastSearch.get()).containsAll(List.of("Select articles", "2 selected")));
        WikiLocalScreens.click(lastSearch.get().getWindow().getDecorView(), "Delete");
        assertEquals(List.of("- Frauenkirche (München)", "- Hofbräuhaus"), WikiLocalScreens.rows(rows));
        lastSearch.pause();
        assertEquals(List.of("Frauenkirche (München)", "Hofbräuhaus"),
                headlines(((ShortArticleCollection2) cache().get("lastSearchResults")).getItems()));
    }

    @Test
    public void favouritesAreNewestFirstAndKeepTheirOrderAndDeletions() throws Exception {
        List<ShortArticle2> search = WikiLocalScreens.storeCarSearch(app, new Date());
        // Seeded oldest first as Marienplatz, Frauenkirche, Viktualienmarkt; the screen lists them
        // newest first.
        cache().put("favourites", new ArrayList<ShortArticle2>(search.subList(0, 3)));
        ActivityController<FavouritesActivity> favourites = Robolectric.buildActivity(FavouritesActivity.class)
                .setup();
        ListView rows = favourites.get().findViewById(R.id.p);
        assertEquals(List.of("Viktualienmarkt", "Frauenkirche (München)", "Marienplatz"),
                WikiLocalScreens.rows(rows));

        // Only the right end of a row takes it: a move that starts on its text drags nothing.
        WikiLocalScreens.drag(rows, 10, 2, 0);
        // The same move from row 2 to row 0, started 4 pixels from the right edge, drags
        // Marienplatz to the top.
        WikiLocalScreens.drag(rows, rows.getWidth() - 4, 2, 0);
        assertEquals(List.of("Marienplatz", "Viktualienmarkt", "Frauenkirche (München)"),
                WikiLocalScreens.rows(rows));
        // Row 1 is now Viktualienmarkt, which Delete removes.
        rows.setItemChecked(1, true);
        WikiLocalScreens.click(favourites.get().getWindow().getDecorView(), "Delete");
        favourites.pause();
        // The cache holds the screen order reversed, oldest first, so both the drag and the
        // deletion are stored.
        assertEquals(List.of("Frauenkirche (München)", "Marienplatz"),
                headlines((List<ShortArticle2>) cache().get("favourites")));
        favourites.resume();
        WikiLocalScreens.idle();
        assertEquals(List.of("Marienplatz", "Frauenkirche (München)"), WikiLocalScreens.rows(rows));

        // A tap on a row's text opens its article.
        WikiLocalScreens.drag(rows, 10, 1, 1);
        // Row 1 is Frauenkirche; the intent carries it as the "shortArticle" extra and the opening
        // screen's class name as "sourceActivity".
        Intent article = shadowOf(favourites.get()).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Frauenkirche (München)",
                ((ShortArticle2) article.getParcelableExtra("shortArticle")).getHeadline());
        assertEquals(FavouritesActivity.class.getName(), article.getStringExtra("sourceActivity"));
    }

    @Test
    public void aRowOpensItsArticleFromTheServerAndItsSourceInTheWebView() throws Exception {
        WikiLocalScreens.storeCarSearch(app, new Date());
        ActivityController<LastSearchResultActivity> lastSearch = Robolectric.buildActivity(
                LastSearchResultActivity.class).setup();
        ListView rows = lastSearch.get().findViewById(R.id.D);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        ActivityController<ArticleDetailsActivity> article = WikiLocalScreens.next(lastSearch,
                ArticleDetailsActivity.class);
        TextView text = article.get().findViewById(R.id.article_text);
        // The article loads asynchronously; the test waits until its image view is shown before
        // reading the text.
        StandIn.await(() -> article.get().findViewById(R.id.article_image).isShown());
        // The short description comes first on its own line; a chapter follows as its headline, a
        // colon, a line break and its content.
        assertTrue(text.getText().toString().startsWith("Die Frauenkirche ist die Domkirche des Erzbistums.\n"));
        assertTrue(text.getText().toString().contains("Innenraum:\nIm Boden ist ein Fußabdruck"));

        // The headline is form-encoded in the address: the space becomes "+", and the parentheses
        // and the UTF-8 bytes of ü are percent-encoded.
        String source = "http://articles-server.example/wiki/de/Frauenkirche+%28M%C3%BCnchen%29";
        article.get().findViewById(R.id.article_source).performClick();
        ActivityController<WebViewActivity> web = WikiLocalScreens.next(article, WebViewActivity.class);
        assertEquals(source, shadowOf((WebView) web.get().findViewById(R.id.Z)).getLastLoadedUrl());
        // The page at that address holds the Innenraum chapter as an h2 heading.
        assertTrue(StandIn.get(source).contains("<h2>Innenraum</h2>"));

        WikiLocalScreens.back(web, article);
        ((ViewGroup) article.get().getActionBar().getCustomView()).getChildAt(0).performClick();
        Intent up = shadowOf(article.get()).getNextStartedActivity();
        assertEquals(LastSearchResultActivity.class.getName(), up.getComponent().getClassName());
        // Up returns to LastSearchResultActivity, the screen the article came from, with
        // FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above a running instance of it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void anArticleTheServerDoesNotHaveIsSaidToBeUnavailable() throws Exception {
        StandIn.start();
        StandIn.reset(DataHolder.class, "instance");
        ShortArticle2 unknown = new ShortArticle2.Builder(new MapLocation2(48.1, 11.5), "Nowhere")
                .setLanguage("de").build();
        // The cast picks putExtra's Parcelable overload, the form getParcelableExtra reads; the
        // extras are those the favourites screen sends.
        Intent intent = new Intent(app, ArticleDetailsActivity.class).putExtra("shortArticle", (Parcelable) unknown)
                .putExtra("sourceActivity", FavouritesActivity.class.getName());
        ActivityController<ArticleDetailsActivity> article = Robolectric.buildActivity(ArticleDetailsActivity.class,
                intent).setup();
        TextView text = article.get().findViewById(R.id.article_text);
        // No article "Nowhere" exists on the server, so the test waits until the text view shows
        // the unavailable message.
        StandIn.await(() -> "The article is not available.".contentEquals(text.getText()));
    }
}
