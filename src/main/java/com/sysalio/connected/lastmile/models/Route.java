package com.sysalio.connected.lastmile.models;

import java.io.Serializable;
import java.util.List;

/**
 * Contains information of single route.
 *
 */
public class Route implements Serializable {

    private static final long serialVersionUID = -5351876031642424490L;

    /**
     * The list is kept as given, not copied, and getPointList hands out the same list.
     */
    private final List<GeoPointWrapper> mPointList;
    private final int mDistance, mDuration;
    private final String mCopyrights;

    /**
     * Initializes the route instance.
     * @param pointList the list of points traced on the route.
     * @param distance the route distance.
     * @param duration the travel time.
     * @param copyrights route's copyrights.
     */
    public Route(List<GeoPointWrapper> pointList, int distance, int duration, String copyrights) {
        this.mPointList = pointList;
        this.mDistance = distance;
        this.mDuration = duration;
        this.mCopyrights = copyrights;
    }

    /**
     *
     * @return route copyrights.
     */
    public String getCopyrights() {
        return mCopyrights;
    }

    /**
     *
     * @return point where the route ends.
     */
    public GeoPointWrapper getDestination() {
        // This is the last point of the list. With an empty list the index is -1 and List.get
        // throws.
        return mPointList.get(mPointList.size() - 1);
    }

    /**
     *
     * @return the route distance.
     */
    public int getDistance() {
        return mDistance;
    }

    /**
     *
     * @return travel time.
     */
    public int getDuration() {
        return mDuration;
    }

    /**
     *
     * @return the list of points of the route.
     */
    public List<GeoPointWrapper> getPointList() {
        return mPointList;
    }

    @Override
    public String toString() {
        return "Route [mDistance=" + mDistance + ", mDuration=" + mDuration + ", mCopyrights="
               + mCopyrights + "]";
    }

}
