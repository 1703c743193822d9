/*
 * Holds one stored search in its earlier serialized form: a headline, the listed articles, the
 * address searched at and where the search was made. All of it is fixed at construction and only
 * read back through the getters.
 */
package com.sysalio.connected.wikilocal.model;

import java.io.Serializable;
import java.util.List;

/**
 * The earlier form of a search's articles, read only to move a stored search to
 * {@link ShortArticleCollection2}.
 */
public class ShortArticleCollection implements Serializable {

    /**
     * Keeping this at 1 lets searches already stored in this form deserialize; a different value
     * makes reading them fail with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private final String headline;
    private final List<ShortArticle> items;
    private final String searchLocationAddress;
    /** "CURRENT_LOCATION", "DESTINATION_LOCATION" or "OTHER_LOCATION". */
    private final String searchLocation;

    public ShortArticleCollection(String headline, List<ShortArticle> items, String searchLocationAddress,
            String searchLocation) {
        this.headline = headline;
        // The list is kept as given, not copied, so getItems hands back the caller's own list.
        this.items = items;
        this.searchLocationAddress = searchLocationAddress;
        this.searchLocation = searchLocation;
    }

    public List<ShortArticle> getItems() {
        return items;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSearchLocationAddress() {
        return searchLocationAddress;
    }

    public String getSearchLocation() {
        return searchLocation;
    }
}
