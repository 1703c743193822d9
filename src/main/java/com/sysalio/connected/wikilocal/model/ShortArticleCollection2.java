package com.sysalio.connected.wikilocal.model;

import com.sysalio.connected.wikilocal.Constants;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The articles of one search, nearest first, with where the search was made.
 */
public class ShortArticleCollection2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String headline;
    private final ArrayList<ShortArticle2> items;
    private String address;
    private Constants.SearchLocation searchLocation;

    public ShortArticleCollection2() {
        this(null, new ArrayList<ShortArticle2>());
    }

    public ShortArticleCollection2(String headline, ArrayList<ShortArticle2> items) {
        this.headline = headline;
        this.items = items;
    }

    /**
     * @return the articles themselves: a change to the list is a change to the collection
     */
    public ArrayList<ShortArticle2> getItems() {
        return items;
    }

    public ShortArticle2 getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /** @return the address searched at, for a search away from the car */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Constants.SearchLocation getSearchLocation() {
        return searchLocation;
    }

    public void setSearchLocation(Constants.SearchLocation searchLocation) {
        this.searchLocation = searchLocation;
    }
}
