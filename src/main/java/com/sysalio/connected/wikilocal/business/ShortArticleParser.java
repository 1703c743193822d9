/*
 * Turns the JSON answer for nearby points of interest into a ShortArticleCollection2 that holds a
 * headline and one ShortArticle2 per poiEntries item, each tagged with the language given to the
 * constructor. Each entry needs position, coordinate and name objects plus an abstract, a distance
 * and both bearings. A missing one aborts the whole parse with a JSONException, and an error key
 * yields null instead.
 */
package com.sysalio.connected.wikilocal.business;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.wikilocal.Constants;
import com.sysalio.connected.wikilocal.business.interfaces.Parser;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortArticleParser implements Parser<ShortArticleCollection2> {

    private static final Logger logger = Logger.getLogger("connected.wikilocal");
    /** The currently treated language. */
    private final String language;

    public ShortArticleParser(String language) {
        assert language != null;
        this.language = language;
    }

    @Override
    public ShortArticleCollection2 parse(String jsonData) throws JSONException {
        final JSONObject root = new JSONObject(jsonData);
        if (root.has("error")) {
            String error = root.getString("error");
            logger.error("Returned JSON object contains error: %s", error);
            return null;
        }
        final JSONObject summary = root.getJSONObject("headline");
        final String headline = summary.getString("text");
        final JSONArray poiEntries = root.getJSONArray("poiEntries");
        // Presized to the number of entries, since each entry adds exactly one article.
        final ArrayList<ShortArticle2> list = Lists.newArrayListWithExpectedSize(poiEntries.length());
        for (int i = 0; i < poiEntries.length(); i++) {
            final JSONObject entry = poiEntries.getJSONObject(i);
            final JSONObject position = entry.getJSONObject("position");
            final JSONObject coordinates = entry.getJSONObject("coordinate");
            final JSONObject name = entry.getJSONObject("name");
            final MapLocation2 location =
                    new MapLocation2(coordinates.getDouble("latitude"),
                            coordinates.getDouble("longitude"));
            // The bearing enum comes from the string bearing inside position, while the degrees
            // come from an integer bearing on the entry itself.
            final Constants.Bearing bearing;
            final String bearingString = position.getString("bearing");
            if (bearingString != null) {
                // valueOf needs the exact constant name; any other string throws
                // IllegalArgumentException, which is not a JSONException.
                bearing = Constants.Bearing.valueOf(bearingString);
            } else {
                bearing = null;
            }
            final ShortArticle2 article = new ShortArticle2.Builder(location, name.getString("text"))
                    .setAbstract(entry.getString("abstract"))
                    .setDistance(position.getInt("distance"))
                    .setBearing(bearing)
                    .setBearingInDegrees(entry.getInt("bearing"))
                    .setLanguage(this.language)
                    .build();
            list.add(article);
        }
        return new ShortArticleCollection2(headline, list);
    }
}
