package com.sysalio.connected.wikilocal.model;

/**
 * The earlier form of a listed article, read only to move stored favourites and searches to
 * {@link ShortArticle2}.
 */
public class ShortArticle extends AbstractArticle {

    private static final long serialVersionUID = 1L;

    private final Double distance;
    private final int iBearing;
    private final String mAbstract;

    public ShortArticle(MapLocation location, String headline, Double distance, int iBearing, String abstractText) {
        super(location, headline, null);
        this.distance = distance;
        this.iBearing = iBearing;
        this.mAbstract = abstractText;
    }

    /** @return distance in metres */
    public Double getDistance() {
        return distance;
    }

    /** @return direction in degrees */
    public int getIBearing() {
        return iBearing;
    }

    public String getAbstract() {
        return mAbstract;
    }
}
