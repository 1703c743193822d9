package com.sysalio.connected.wikilocal.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sysalio.connected.util.localization.LocalizationManager;
import com.sysalio.connected.wikilocal.Constants;
import com.sysalio.connected.wikilocal.util.LocationHelper;

import java.io.Serializable;
import java.util.Comparator;

/**
 * An article as a search lists it: headline, abstract and place, with its distance and direction
 * from where it was searched, the language it is written in, and whether it is a favourite.
 */
public class ShortArticle2 extends AbstractArticle2 implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /** Car images of an arrow relative to the car, by {@link Constants.Bearing} ordinal. */
    private static final int[] ARROW_IMAGE_IDS = {55101, 55102, 55103, 55104, 55105, 55106, 55107, 55108};

    /** Car images of a compass direction, by {@link Constants.Bearing} ordinal. */
    private static final int[] COMPASS_IMAGE_IDS = {55111, 55112, 55113, 55114, 55115, 55116, 55117, 55118};

    /** Orders articles nearest first. */
    public static final Comparator<ShortArticle2> DISTANCE_COMPARATOR = new Comparator<ShortArticle2>() {
        @Override
        public int compare(ShortArticle2 a1, ShortArticle2 a2) {
            return Double.compare(a1.distance, a2.distance);
        }
    };

    private final String mAbstract;
    private final String language;
    /** Distance in metres. */
    private double distance;
    private Constants.Bearing bearing;
    private final int bearingInDegrees;
    private boolean favorite;

    private ShortArticle2(Builder builder) {
        super(builder.location, builder.headline);
        mAbstract = builder.abstractText;
        language = builder.language;
        distance = builder.distance;
        bearing = builder.bearing;
        bearingInDegrees = builder.bearingInDegrees;
    }

    /**
     * Builds a {@link ShortArticle2}.
     */
    public static class Builder {
        private final MapLocation2 location;
        private final String headline;
        private String abstractText;
        private String language;
        private double distance;
        private Constants.Bearing bearing;
        private int bearingInDegrees;

        public Builder(MapLocation2 location, String headline) {
            this.location = location;
            this.headline = headline;
        }

        public Builder setAbstract(String value) {
            abstractText = value;
            return this;
        }

        /** @param value distance in metres */
        public Builder setDistance(double value) {
            distance = value;
            return this;
        }

        public Builder setBearing(Constants.Bearing value) {
            bearing = value;
            return this;
        }

        public Builder setBearingInDegrees(int value) {
            bearingInDegrees = value;
            return this;
        }

        public Builder setLanguage(String value) {
            language = value;
            return this;
        }

        public ShortArticle2 build() {
            return new ShortArticle2(this);
        }
    }

    public String getAbstract() {
        return mAbstract;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /** @param distance distance in metres */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Sets the distance from the given point; a null point keeps the distance.
     */
    public void updateDistance(MapLocation2 from) {
        if (from != null) {
            distance = LocationHelper.distanceMeters(from, getLocation());
        }
    }

    /**
     * Sets the direction from the given point as seen from a car with the given heading; a null
     * point keeps the direction.
     */
    public void updateBearing(int headingInDegrees, MapLocation2 from) {
        if (from != null) {
            bearing = LocationHelper.bearingRelativeToDevice(headingInDegrees, from, getLocation());
        }
    }

    /**
     * Sets the compass direction from the given point; a null point keeps the direction.
     */
    public void updateBearing(MapLocation2 from) {
        if (from != null) {
            bearing = LocationHelper.bearing(from, getLocation());
        }
    }

    /**
     * @return the car image of the direction: an arrow relative to the car for a search at the
     *         car's position, a compass direction for one elsewhere; -1 when the direction is unknown
     */
    public int getDirectionImageId(Constants.SearchLocation searchLocation) {
        if (bearing == null) {
            return -1;
        }
        boolean compass = searchLocation == Constants.SearchLocation.CURRENT_DESTINATION
                || searchLocation == Constants.SearchLocation.OTHER;
        return (compass ? COMPASS_IMAGE_IDS : ARROW_IMAGE_IDS)[bearing.ordinal()];
    }

    /**
     * @return the distance as shown: metres below one kilometre, else kilometres with one decimal
     */
    public String getLocationBasedDistance(Context context) {
        if (distance < 1000) {
            return String.format(LocalizationManager.getLocale(context), "%d m", Math.round(distance));
        }
        return String.format(LocalizationManager.getLocale(context), "%.1f km", distance / 1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getLocation(), 0);
        dest.writeString(getHeadline());
        dest.writeString(mAbstract);
        dest.writeString(language);
        dest.writeDouble(distance);
        dest.writeString(bearing == null ? null : bearing.name());
        dest.writeInt(bearingInDegrees);
        dest.writeInt(favorite ? 1 : 0);
    }

    public static final Creator<ShortArticle2> CREATOR = new Creator<ShortArticle2>() {
        @Override
        public ShortArticle2 createFromParcel(Parcel source) {
            Builder builder = new Builder(source.<MapLocation2>readParcelable(MapLocation2.class.getClassLoader()),
                    source.readString()).setAbstract(source.readString()).setLanguage(source.readString())
                    .setDistance(source.readDouble());
            String bearing = source.readString();
            ShortArticle2 article = builder.setBearing(bearing == null ? null : Constants.Bearing.valueOf(bearing))
                    .setBearingInDegrees(source.readInt()).build();
            article.favorite = source.readInt() != 0;
            return article;
        }

        @Override
        public ShortArticle2[] newArray(int size) {
            return new ShortArticle2[size];
        }
    };
}
