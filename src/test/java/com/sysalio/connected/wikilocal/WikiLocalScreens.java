package com.sysalio.connected.wikilocal;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysalio.connected.Screens;
import com.sysalio.connected.StandIn;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.util.cache.ImageDiskCache;
import com.sysalio.connected.wikilocal.business.ShortArticleProvider;
import com.sysalio.connected.wikilocal.business.interfaces.ProviderListener;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What WikiLocal's phone tests share: a last search stored as a car search stores it, moving
 * between screens as the person does, and reading a list's rows.
 */
final class WikiLocalScreens extends Screens {

    private WikiLocalScreens() {
    }

    /** The cache of favourites and the last search, as the phone and car screens share it. */
    static Cache<String, Serializable> cache(Context context) {
        return DataHolder.getInstance(context).getCacheManager().getCache("wikilocal.cache2");
    }

    /**
     * Starts with the app's files as they are and the stand-in server, then searches around
     * Munich in German, and stores what a car search stores: SearchResultCarActivity the result,
     * stamped with where it searched, and MainCarActivity the session's time.
     */
    static List<ShortArticle2> storeCarSearch(Context context, Date when) throws Exception {
        StandIn.start();
        StandIn.reset(DataHolder.class, "instance");
        StandIn.reset(ImageDiskCache.class, "instance");
        final ShortArticleCollection2[] found = new ShortArticleCollection2[1];
        new ShortArticleProvider(context, new ProviderListener<ShortArticleCollection2>() {
            @Override
            public void onResult(ShortArticleCollection2 result) {
                found[0] = result;
            }

            @Override
            public void onErrorCode(int code) {
                throw new AssertionError("HTTP " + code);
            }

            @Override
            public void onFailure(Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public void onEmpty() {
                throw new AssertionError("nothing found");
            }
        }, Constants.ExampleLocation.MUNICH, 15, "de").start();
        StandIn.await(() -> found[0] != null);
        found[0].setSearchLocation(Constants.SearchLocation.CURRENT_POSITION);
        found[0].setAddress("Marienplatz, München 1");
        for (ShortArticle2 article : found[0].getItems()) {
            article.updateDistance(Constants.ExampleLocation.MUNICH);
            article.updateBearing(0, Constants.ExampleLocation.MUNICH);
        }
        cache(context).put("lastSearchResults", found[0]);
        cache(context).put("lastUpdate", when);
        return found[0].getItems();
    }

    /** Opens the screen that the activity started last; the activity goes to the back. */
    static <T extends Activity> ActivityController<T> next(ActivityController<? extends Activity> from,
            Class<T> type) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        from.pause().stop();
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        idle();
        return next;
    }

    /** Goes back from the screen to the one below it. */
    static void back(ActivityController<? extends Activity> from, ActivityController<? extends Activity> to) {
        from.pause().stop().destroy();
        to.restart().resume();
        idle();
    }

    /** Each row's star state ("*" on, "-" off) and headline. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            int image = shadowOf(((ImageView) row.getChildAt(1)).getDrawable()).getCreatedFromResId();
            TextView title = (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
            rows.add((image == R.drawable.star_on ? "* " : image == R.drawable.star_off ? "- " : "")
                    + title.getText());
        }
        return rows;
    }

    /** Taps the image at the right end of the row. */
    static void tapImage(ListView list, int row) {
        ((ViewGroup) list.getChildAt(row)).getChildAt(1).performClick();
        idle();
    }

    /** A finger goes down on the row at x, moves to the other row (or stays: a tap) and lets go. */
    static void drag(ListView list, float x, int from, int to) {
        float fromY = (list.getChildAt(from).getTop() + list.getChildAt(from).getBottom()) / 2f;
        float toY = (list.getChildAt(to).getTop() + list.getChildAt(to).getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
