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
import com.sysalio.connected.wikilocal.bmw.android.WikiLocalApplication;

import java.util.function.BooleanSupplier;

import standin.HeadUnit;

/**
 * Starts WikiLocal as Android does (README's start command runs this test), then connects the
 * stand-in car: it prints the car's main screen, then chooses the destination of the car's route
 * guidance and an entered address as the search location. At Marienplatz, over the stand-in article
 * servers, it steps through the tour guide and back, reads an article out, adds favourites and
 * lists them, and lists the last search.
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
}
