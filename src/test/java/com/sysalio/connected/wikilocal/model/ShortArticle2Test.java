package com.sysalio.connected.wikilocal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.sysalio.connected.wikilocal.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A listed article travels between screens as a parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortArticle2Test {

    @Test
    public void parcelKeepsTheArticle() {
        ShortArticle2 article = new ShortArticle2.Builder(new MapLocation2(50.9, 6.9), "Cologne Cathedral")
                .setAbstract("Gothic").setDistance2(1500).setBearing(Constants.Bearing.NE).setLanguage("en").build();
        article.setFavorite(true);
        Parcel parcel = Parcel.obtain();
        article.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ShortArticle2 read = ShortArticle2.CREATOR.createFromParcel(parcel);
        assertEquals(article, read);
        assertEquals(article.getLocation(), read.getLocation());
        assertEquals("Gothic", read.getAbstract());
        assertEquals("en", read.getLanguage());
        assertTrue(read.isFavorite());
        assertEquals("1.5 km", read.getLocationBasedDistance(RuntimeEnvironment.getApplication()));
        assertEquals(article.getDirectionImageId(null), read.getDirectionImageId(null));
    }
}
