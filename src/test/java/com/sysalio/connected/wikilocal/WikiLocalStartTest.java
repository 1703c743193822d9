package com.sysalio.connected.wikilocal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.StandIn;
import com.sysalio.connected.util.cache.ImageDiskCache;
import com.sysalio.connected.wikilocal.bmw.android.WikiLocalApplication;
import com.sysalio.connected.wikilocal.model.ShortArticle2;

import java.util.List;

import standin.HeadUnit;

/**
 * Starts WikiLocal as Android does (README's start command runs this test), then connects the
 * stand-in car: it prints the car's main screen, then chooses the destination of the car's route
 * guidance and an entered address as the search location. With the stand-in article servers, the
 * car searches at Munich's Marienplatz, opens an article and a chapter of it, stores it as a
 * favourite and navigates to it.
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
