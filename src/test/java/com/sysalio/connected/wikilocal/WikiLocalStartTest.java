package com.sysalio.connected.wikilocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.StandIn;
import com.sysalio.connected.util.cache.ImageDiskCache;
import com.sysalio.connected.wikilocal.android.activity.ArticleDetailsActivity;
import com.sysalio.connected.wikilocal.android.activity.FavouritesActivity;
import com.sysalio.connected.wikilocal.android.activity.LastSearchResultActivity;
import com.sysalio.connected.wikilocal.android.activity.MainActivity;
import com.sysalio.connected.wikilocal.android.activity.WebViewActivity;
import com.sysalio.connected.wikilocal.bmw.android.WikiLocalApplication;
import com.sysalio.connected.wikilocal.model.ShortArticle2;

import standin.HeadUnit;

/**
 * Starts WikiLocal as Android does (README's start command runs this test), then connects the
 * stand-in car: it prints the car's main screen, then chooses the destination of the car's route
 * guidance and an entered address as the search location. At Marienplatz, over the stand-in article
 * servers, it steps through the tour guide and back, reads an article out, adds favourites and
 * lists them, and lists the last search. It also searches at Marienplatz, opens an article and a
 * chapter of it, stores it as a favourite and navigates to it; and it runs the phone screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WikiLocalStartTest {

    private final HeadUnit car = HeadUnit.get();

    @After
    public void disconnect() {
        car.disconnect();
    }

    @Test
    public void start() {
        assertEquals(WikiLocalApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals(CarBrand.BMW, Connected.getCarBrand());
        assertEquals(WikiLocalApplication.launcherAction, Connected.getLauncherAction());
        assertEquals(AppType.ROW, Connected.getAppType());
        System.out.println("WikiLocal started: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", car launcher action " + Connected.getLauncherAction());

        car.connect(RuntimeEnvironment.getApplication(), WikiLocalApplication.launcherAction);
        shadowOf(Looper.getMainLooper()).idle();
        car.setCarData(62, "{\"latitude\":48.140625,\"longitude\":11.578125}");
        car.setCarData(61, "{\"heading\":90}");
        car.setCarData(87, "{\"language\":\"de_DE\"}");
        System.out.println("The car is connected. " + car.describeDisplay());
        assertEquals(102, car.getState());

        car.setCarData(66, "{\"latitude\":48.15625,\"longitude\":11.59375}");
        car.setCarData(67, "{\"street\":\"Leopoldstrasse\",\"houseNumber\":\"10\",\"city\":\"Munich\","
                + "\"country\":\"Germany\"}");
        car.press(115);
        System.out.println("Route guidance to Leopoldstrasse; search location pressed. "
                + car.describeDisplay());
        car.press(151);
        car.back();
        System.out.println("Destination chosen, back. " + car.describeDisplay());
        assertEquals("Leopoldstrasse, Munich 10 (search location)", car.getWidget(115).text);

        car.press(115);
        car.press(152);
        System.out.println("Other location pressed. " + car.describeDisplay());
        car.enterLocation("{\"country\":\"Germany\",\"city\":\"Munich\",\"street\":\"Marienplatz\","
                + "\"housenumber\":\"1\",\"latitude\":48.137,\"longitude\":11.575}");
        System.out.println("Marienplatz 1 entered. " + car.describeDisplay());
        assertEquals("Marienplatz, Munich 1 (search location)", car.getWidget(115).text);
    }

    @Test
    public void tourGuideFavouritesAndLastSearch() throws Exception {
        StandIn.reset(DataHolder.class, "instance");
        StandIn.start();
        car.connect(RuntimeEnvironment.getApplication(), WikiLocalApplication.launcherAction);
        shadowOf(Looper.getMainLooper()).idle();
        car.setCarData(62, "{\"latitude\":48.137222,\"longitude\":11.575278}");
        car.setCarData(87, "{\"language\":\"en_GB\"}");
        final BooleanSupplier loaded = () -> !car.getWidget(R.id.tourguide_loading_label).visible;

        car.press(111);
        StandIn.await(loaded);
        System.out.println("At Marienplatz, tour guide pressed. " + car.describeDisplay());
        car.press(R.id.tourguide_favourite);
        car.press(R.id.tourguide_skip_to_next);
        StandIn.await(loaded);
        car.press(R.id.tourguide_favourite);
        System.out.println("Marienplatz added to the favourites, next, added too. " + car.describeDisplay());
        car.press(R.id.tourguide_skip_to_previous);
        StandIn.await(loaded);
        System.out.println("Previous. " + car.describeDisplay());
        assertEquals("Marienplatz", car.getWidget(R.id.tourguide_article_header_list).rows.get(0).split("\n")[0]);
        car.press(R.id.tourguide_read_out);
        System.out.println("Read out pressed: the car reads out \"" + car.getReadout() + '"');
        car.back();
        car.back();

        car.press(112);
        System.out.println("Favourites pressed. " + car.describeDisplay());
        assertEquals(2, car.getWidget(144).rows.size());
        car.back();
        car.press(116);
        StandIn.await(() -> !car.getWidget(R.id.loading_label).visible);
        car.back();
        car.press(113);
        System.out.println("Searched, back, last search results pressed. " + car.describeDisplay());
        assertEquals(4, car.getWidget(257).rows.size());
        car.disconnect();
        StandIn.reset(DataHolder.class, "instance");
    }

    /**
     * The phone after a car search: the launcher opens the main screen with the search's date;
     * the last search shows its rows with stars; starred rows are the favourites, newest first;
     * a row deleted from the last search, a favourite dragged and one deleted stay so after the
     * screens are left and opened again; a favourite opens its article from the stand-in server,
     * and its source opens the web view. Screens are drawn to target/wikilocal-*.png.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void phone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Date searched = new Date();
        List<?> search = WikiLocalScreens.storeCarSearch(app, searched);
        System.out.println("A car search around Munich stored " + search.size() + " articles");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        show("Main screen", main.get(), "wikilocal-main");
        assertTrue(WikiLocalScreens.texts(main.get())
                .contains("Last search: " + DateFormat.getDateFormat(app).format(searched)));

        main.get().findViewById(R.id.B).performClick();
        ActivityController<LastSearchResultActivity> lastSearch = WikiLocalScreens.next(main,
                LastSearchResultActivity.class);
        ListView rows = lastSearch.get().findViewById(R.id.D);
        showRows("Last search", rows);
        for (int row = 0; row < 3; row++) {
            WikiLocalScreens.tapImage(rows, row);
        }
        rows.setItemChecked(search.size() - 1, true);
        WikiLocalScreens.click(lastSearch.get().getWindow().getDecorView(), "Delete");
        List<String> starred = showRows("Last search, three starred and the last deleted", rows);
        show("Last search", lastSearch.get(), "wikilocal-last-search");
        WikiLocalScreens.back(lastSearch, main);
        main.get().findViewById(R.id.B).performClick();
        lastSearch = WikiLocalScreens.next(main, LastSearchResultActivity.class);
        assertEquals(starred, showRows("Last search opened again", lastSearch.get().findViewById(R.id.D)));
        WikiLocalScreens.back(lastSearch, main);

        main.get().findViewById(R.id.o).performClick();
        ActivityController<FavouritesActivity> favourites = WikiLocalScreens.next(main, FavouritesActivity.class);
        ListView favouriteRows = favourites.get().findViewById(R.id.p);
        showRows("Favourites, newest first", favouriteRows);
        WikiLocalScreens.drag(favouriteRows, favouriteRows.getWidth() - 4, 0, 2);
        favouriteRows.setItemChecked(1, true);
        WikiLocalScreens.click(favourites.get().getWindow().getDecorView(), "Delete");
        List<String> kept = showRows("Favourites, the first dragged to the end and the middle one deleted",
                favouriteRows);
        show("Favourites", favourites.get(), "wikilocal-favourites");
        WikiLocalScreens.back(favourites, main);
        main.get().findViewById(R.id.o).performClick();
        favourites = WikiLocalScreens.next(main, FavouritesActivity.class);
        favouriteRows = favourites.get().findViewById(R.id.p);
        assertEquals(kept, showRows("Favourites opened again", favouriteRows));

        favouriteRows.performItemClick(favouriteRows.getChildAt(0), 0, 0);
        ActivityController<ArticleDetailsActivity> article = WikiLocalScreens.next(favourites,
                ArticleDetailsActivity.class);
        TextView text = article.get().findViewById(R.id.article_text);
        StandIn.await(() -> !"Loading the article…".contentEquals(text.getText())
                && article.get().findViewById(R.id.article_image).isShown());
        show("Article", article.get(), "wikilocal-article");

        article.get().findViewById(R.id.article_source).performClick();
        ActivityController<WebViewActivity> web = WikiLocalScreens.next(article, WebViewActivity.class);
        String url = shadowOf((WebView) web.get().findViewById(R.id.Z)).getLastLoadedUrl();
        String page = StandIn.get(url);
        System.out.println("Web view: " + url + "\n  the stand-in's page: " + page.replaceAll("<[^>]+>", " ")
                .replaceAll(" +", " ").trim());
        assertTrue(page.contains("<h1>" + kept.get(0) + "</h1>"));
    }

    private static void show(String screen, Activity activity, String png) throws Exception {
        System.out.println(screen + ": " + String.join(" | ", WikiLocalScreens.texts(activity))
                .replaceAll("\\s*\n\\s*", " / "));
        WikiLocalScreens.shoot(activity, png);
    }

    private static List<String> showRows(String screen, ListView list) {
        List<String> rows = WikiLocalScreens.rows(list);
        System.out.println(screen + ": " + rows);
        return rows;
    }

    @Test
    public void searchAndReadAnArticle() throws Exception {
        StandIn.start();
        StandIn.reset(DataHolder.class, "instance");
        StandIn.reset(ImageDiskCache.class, "instance");
        car.connect(RuntimeEnvironment.getApplication(), WikiLocalApplication.launcherAction);
        shadowOf(Looper.getMainLooper()).idle();
        car.setCarData(62, "{\"latitude\":48.137222,\"longitude\":11.575278}");
        car.setCarData(87, "{\"language\":\"de_DE\"}");

        car.press(116);
        StandIn.await(() -> car.getWidget(R.id.search_result_list).visible);
        System.out.println("The car is at Marienplatz; search pressed. " + car.describeDisplay());
        car.pick(R.id.search_result_list, 1);
        StandIn.await(() -> car.getWidget(R.id.list_article_text).visible);
        System.out.println("Frauenkirche picked. " + car.describeDisplay());
        car.press(R.id.btn_toolbar_chapter);
        System.out.println("Chapters pressed. " + car.describeDisplay());
        car.pick(131, 1);
        System.out.println("Innenraum picked. " + car.describeDisplay());
        assertEquals("Innenraum:", car.getWidget(R.id.list_article_text).rows.get(0).split("\n")[0]);

        car.press(R.id.btn_toolbar_favorites);
        car.press(R.id.btn_toolbar_navigate);
        @SuppressWarnings("unchecked")
        List<ShortArticle2> favourites = (List<ShortArticle2>) DataHolder.getInstance(
                RuntimeEnvironment.getApplication()).getCacheManager().getCache("wikilocal.cache2")
                .get("favourites");
        System.out.println("Favourite and navigate pressed: favourites " + favourites.get(0).getHeadline()
                + "; route guidance to " + car.getGuidance());
        assertEquals("Frauenkirche (München) at 48.138631,11.573345", car.getGuidance());
    }
}
