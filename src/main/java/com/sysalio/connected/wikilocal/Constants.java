/*
 * Groups the fixed values of the wikilocal feature into nested holders. The enums model UI and
 * search state, and BundleKey names the extras passed between screens. Download holds the URL
 * scheme, hosts and paths, and Cache names the stored caches and their keys. Both the legacy and
 * current cache names live here because DataHolder reads the legacy ones once, to move their data
 * into the current cache. The holder classes have private constructors, so they are never
 * instantiated and only their static members are used.
 */
package com.sysalio.connected.wikilocal;

import com.sysalio.connected.wikilocal.model.MapLocation2;

public class Constants {

    public enum FavouriteButtonState {
        ADD,
        DELETE
    }

    /**
     * The eight compass points have the same names as the bearing strings in ShortArticle, so
     * Bearing.valueOf on one of those strings gives the matching constant.
     */
    public enum Bearing {
        S,
        SE,
        SW,
        N,
        NE,
        NW,
        E,
        W
    }

    public enum SearchLocation {
        CURRENT_POSITION,
        CURRENT_DESTINATION,
        OTHER;

        /**
         * Maps the location names used by the legacy cache to this enum. For example,
         * "DESTINATION_LOCATION" gives CURRENT_DESTINATION, and "CURRENT_LOCATION" gives
         * CURRENT_POSITION even though the names differ. Null or any unknown text also falls back
         * to CURRENT_POSITION, and calling equals on the literals keeps a null argument from
         * throwing.
         */
        public static SearchLocation getSearchLocationFromString(final String s) {
            SearchLocation ret;
            if ("CURRENT_LOCATION".equals(s)) {
                ret = CURRENT_POSITION;
            } else if ("DESTINATION_LOCATION".equals(s)) {
                ret = CURRENT_DESTINATION;
            } else if ("OTHER_LOCATION".equals(s)) {
                ret = OTHER;
            } else {
                ret = CURRENT_POSITION;
            }
            return ret;
        }
    }

    public enum ReturnActivity {
        ARTICLE_DETAILS,
        TOURGUIDE
    }

    /**
     * This is a non-static inner class, but its members are compile-time constants, so they can be
     * read as Constants.OtherConstants.X without any instance.
     */
    public class OtherConstants {
        public static final int ONE = 1;

        public static final int TWO = 2;

        public static final int THIRTY = 30;

        public static final int TEN = 10;

        public static final int MINUS_ONE = -1;

        public static final String ZOOM_LEVEL = "16";

        public static final String IMAGE_SIZE = "400x400";

        public static final String WIKILOCAL_TAG = "wikilocal";

    }

    /**
     * Keys for values put into and read from Bundles and Intent extras; a value is found only when
     * the writer and the reader use the same key.
     */
    public static class BundleKey {
        // Article
        public static final String ARTICLE_KEY = "article";

        // ShortArticle
        public static final String SHORT_ARTICLE_KEY = "shortArticle";

        // Search
        public static final String SEARCH_LOCATION_KEY = "search_location";

        public static final String OTHER_LOCATION_KEY = "otherLocation";

        /**
         * Keys are matched by their exact text, so this one must keep its current spelling at
         * every place that reads or writes it.
         */
        public static final String OTHER_LOCATION_ADDRESS_KEY = "otherLocationAddresss";

        // Tourguide
        public static final String SHOW_SHORT_DESCRIPTION_KEY = "showShortDescription";

        // Chapter
        public static final String SELECTED_CHAPTER_KEY = "selectedChapter";

        // Locale
        public static final String LANGUAGE_KEY = "language";

        // Other
        public static final String CHAPTER_SELECT_RETURN_ACTIVITY_KEY = "chapterSelectReturnActivity";

        public static final String FAVORITES_FULL_RETURN_ACTIVITY_KEY = "favoritesFullReturnActivity";

        public static final String SOURCE_ACTIVITY_KEY = "sourceActivity";

        private BundleKey() {
            // nothing to do
        }
    }

    /**
     * Scheme, host and path are separate pieces, so a full URL is built by joining a scheme, one
     * host and one path.
     */
    public static class Download {
        public static final String SCHEME = "http";

        public static final String HOST_BACKEND = "wiki-backend.example";

        public static final String HOST_GOOGLE_MAPS = "maps.google.com";

        public static final String WIKIPEDIA_PATH = "/wikipedia";

        public static final String STATIC_MAP_PATH = "/maps/api/staticmap";

        public static final String ARTICLE_OVERVIEW_PATH = "/articleOverview/a4a/2";

        public static final String ARTICLE_PATH = "/article/a4a/2";

        private Download() {
            // nothing to do
        }
    }

    /**
     * Renaming any of these names or keys makes data already on disk unreachable under the new
     * name.
     */
    public static class Cache {
        // legacy constants
        public static final String LEGACY_CACHE_NAME = "wikilocal.cache";

        public static final String LEGACY_FAVOURITES_KEY = "wikilocal.cache.favourites";

        public static final String LEGACY_LAST_SEARCH_KEY = "wikilocal.cache.lastsearchresults";

        public static final String LEGACY_LAST_UPDATE_KEY = "wikilocal.cache.last_update";

        // current constants
        public static final String CACHE2_NAME = "wikilocal.cache2";

        public static final String FAVOURITES_KEY = "favourites";

        public static final String LAST_SEARCH_RESULTS_KEY = "lastSearchResults";

        public static final String LAST_UPDATE_KEY = "lastUpdate";

        /**
         * The name of the separate, expiring cache that DataHolder creates for Parcelable values.
         */
        public static final String ARTICLE_CACHE_NAME = "wikilocal.article";

        private Cache() {
            // nothing to do
        }
    }

    public static class ShortArticle {
        public static final int MAX_TITLE_LENGTH = 15;

        public static final int MAX_ABSTRACT_LENGTH = 50;

        /**
         * These strings equal the Bearing enum names, so the two must be changed together.
         */
        public static final String BEARING_SOUTH = "S";

        public static final String BEARING_SOUTH_EAST = "SE";

        public static final String BEARING_SOUTH_WEST = "SW";

        public static final String BEARING_NORTH = "N";

        public static final String BEARING_NORTH_EAST = "NE";

        public static final String BEARING_NORTH_WEST = "NW";

        public static final String BEARING_EAST = "E";

        public static final String BEARING_WEST = "W";

        private ShortArticle() {
            // nothing to do
        }
    }

    public static class ExampleLocation {
        /**
         * MapLocation2 takes latitude first and longitude second, in decimal degrees, as
         * DataHolder's conversion of legacy locations also shows.
         */
        public static final MapLocation2 MUNICH = new MapLocation2(48.137222, 11.575278);

        public static final MapLocation2 COLOGNE = new MapLocation2(50.941290, 6.958170);

        public static final MapLocation2 BERLIN = new MapLocation2(52.518611, 13.408056);

        public static final MapLocation2 PARIS = new MapLocation2(48.856667, 2.351667);

        public static final MapLocation2 ISTANBUL = new MapLocation2(41.010000, 28.960278);

        public static final MapLocation2 MARSEILLE = new MapLocation2(43.309191, 5.339355);

        public static final MapLocation2 FREISING = new MapLocation2(48.260278, 11.434167);

        private ExampleLocation() {
            // nothing to do
        }
    }

    public static class Other {
        public static final int DEFAULT_TIMEOUT = 30;

        /**
         * A sentinel meaning no value, using -1 in place of a real number.
         */
        public static final int NO_VALUE = -1;

        /**
         * The tag under which DataHolder logs.
         */
        public static final String LOGGER_TAG = "connected.wikilocal";

        /**
         * 60 * 24 = 1440 minutes, that is one day; DataHolder passes it to its article cache as
         * the expiry time.
         */
        public static final int EXPIRATION_MINUTES = 60 * 24;

        private Other() {
            // nothing to do
        }
    }

}
