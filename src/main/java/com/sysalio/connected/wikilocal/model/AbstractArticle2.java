package com.sysalio.connected.wikilocal.model;

import java.io.Serializable;

/**
 * Base class for articles with a headline and a location.
 */
public abstract class AbstractArticle2 implements Serializable {

    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 1L;

    /** Article headline. */
    private final String mHeadline;
    /** Location of this article. */
    private final MapLocation2 mLocation;

    /**
     * @param location
     *            location the article is about
     * @param headline
     *            headline naming the article
     */
    AbstractArticle2(MapLocation2 location, String headline) {
        // Package-private, so only subclasses in this package can call it.
        mLocation = location;
        mHeadline = headline;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean equals(Object o) {
        // Only the headline decides equality; location is not compared, so articles with the same
        // headline at different places are equal, and two null headlines are equal too.
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof AbstractArticle2)) {
            return false;
        }
        AbstractArticle2 other = (AbstractArticle2) o;
        if (mHeadline == null) {
            if (other.mHeadline != null) {
                return false;
            }
        } else if (!mHeadline.equals(other.mHeadline)) {
            return false;
        }
        return true;
    }

    /**
     * @return article headline
     */
    public String getHeadline() {
        return mHeadline;
    }

    /**
     * @return location this article is about
     */
    public MapLocation2 getLocation() {
        return mLocation;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {
        // Hashes the headline only, with 0 for null, matching the fields used in equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mHeadline == null) ? 0 : mHeadline.hashCode());
        return result;
    }
}
