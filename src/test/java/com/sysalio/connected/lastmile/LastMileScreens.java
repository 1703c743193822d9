package com.sysalio.connected.lastmile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.utils.PoiType;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What LastMile's screen tests share: the POIs a car session leaves behind, and reading a screen.
 */
final class LastMileScreens {

    private LastMileScreens() {
    }

    /**
     * The data holder outlives a test's application; each test starts without it.
     */
    static void forgetDataHolder() throws Exception {
        Field instance = LastMileDataHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Stores what a car session stores: the car's position and its final and next destination.
     */
    static void storeTrip(Context context) {
        save(context, PoiType.FINAL_DESTINATION, 48173000, 11546000, "Spiridon-Louis-Ring", "21");
        save(context, PoiType.NEXT_DESTINATION, 48152000, 11592000, "Englischer Garten", "1");
        save(context, PoiType.CAR_LOCATION, 48137154, 11576124, "Marienplatz", "8");
    }

    static void save(Context context, PoiType type, int latE6, int lonE6, String street, String house) {
        LastMilePreferences.savePoi(context, type.name(), new Poi(type, new GeoPointWrapper(latE6, lonE6),
                "Muenchen", street, house, "80331", "Germany", "", 1_700_000_000_000L, context));
    }

    /** The texts shown on the activity's window, in layout order. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/NAME.png. */
    static void shoot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
