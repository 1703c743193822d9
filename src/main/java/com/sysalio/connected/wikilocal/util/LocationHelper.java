/*
 * Geometry helpers for WikiLocal points. distanceMeters gives the great-circle distance in metres,
 * and initialBearing gives the compass angle from one MapLocation2 to another in degrees from 0 to
 * 360. bearing, relativeBearing and bearingRelativeToDevice each reduce an angle built from
 * initialBearing to one of eight Bearing sectors, with cut points at 22, 67, 112, 157, 202, 247,
 * 292 and 338 degrees. formatAddress builds a one-line address from a navigation position
 * description and orders the house number and city by country code.
 */
package com.sysalio.connected.wikilocal.util;

import android.text.TextUtils;

import com.sysalio.connected.car.data.NavigationCurrentPositionDescription;
import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.wikilocal.Constants;
import com.sysalio.connected.wikilocal.Constants.Bearing;
import com.sysalio.connected.wikilocal.model.MapLocation2;

public class LocationHelper {

    private static final Logger LOG = Logger
            .getLogger("connected.wikilocal");

    private static double toRadians(double d) {
        return d * Math.PI / 180.0f;
    }

    private static double toDegrees(double d) {
        return (d * 180.0f) / Math.PI;
    }

    /**
     * Uses the spherical law of cosines: dist is the cosine of the central angle between the two
     * points.
     */
    public static double distanceMeters(MapLocation2 ml1, MapLocation2 ml2) {
        double theta = ml1.getLongitude() - ml2.getLongitude();
        double dist = Math.sin(toRadians(ml1.getLatitude()))
                * Math.sin(toRadians(ml2.getLatitude()))
                + Math.cos(toRadians(ml1.getLatitude()))
                * Math.cos(toRadians(ml2.getLatitude()))
                * Math.cos(toRadians(theta));
        // Rounding can push the cosine just past 1 (or -1) for the same or opposite points.
        dist = Math.acos(Math.max(-1, Math.min(1, dist)));
        // The central angle is turned back into degrees, then multiplied by 60 nautical miles per
        // degree, 1.1515 statute miles per nautical mile and 1.609344 km per mile; one degree of
        // arc gives about 111,190 m.
        dist = toDegrees(dist);
        dist = dist * 60f * 1.1515;
        dist = dist * 1.609344;
        return dist * 1000f;
    }

    private static double initialBearing(MapLocation2 ml1, MapLocation2 ml2) {
        double lat1 = Math.toRadians(ml1.getLatitude());
        double long1 = Math.toRadians(ml1.getLongitude());
        double lat2 = Math.toRadians(ml2.getLatitude());
        double long2 = Math.toRadians(ml2.getLongitude());

        double a = Math.sin(long2 - long1) * Math.cos(lat2);
        double b = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(long2 - long1);
        // atan2 yields -180 to 180 degrees, measured clockwise from north; negatives are shifted,
        // so -90 becomes 270 (west).
        double bearing = Math.atan2(a, b);
        bearing = Math.toDegrees(bearing);

        if (bearing < 0) {
            bearing = 360 + bearing;
        }

        return bearing;
    }

    public static Bearing bearing(MapLocation2 location1, MapLocation2 location2) {
        double bd = initialBearing(location1, location2) % 360;
        if (bd < 0) {
            bd = 360 + bd;
        }

        // N covers up to 22 and from 338 on, so 22 is N and 22.5 is NE; each later sector includes
        // its upper bound.
        if (bd <= 22 || bd >= 338) {
            return Bearing.N;
        } else if (bd <= 67 && bd > 22) {
            return Bearing.NE;
        } else if (bd <= 112 && bd > 67) {
            return Bearing.E;
        } else if (bd <= 157 && bd > 112) {
            return Bearing.SE;
        } else if (bd <= 202 && bd > 157) {
            return Bearing.S;
        } else if (bd <= 247 && bd > 202) {
            return Bearing.SW;
        } else if (bd <= 292 && bd > 247) {
            return Bearing.W;
        } else {
            return Bearing.NW;
        }
    }

    public static Bearing relativeBearing(MapLocation2 location1,
            MapLocation2 location2, MapLocation2 location3) {
        double bearing12 = initialBearing(location1, location2);
        double bearing23 = initialBearing(location2, location3);
        // Turn angle from the heading of leg 1→2 to that of leg 2→3. Java's % keeps the dividend's
        // sign, so 350 followed by 10 gives -340, which is shifted to 20 and maps to N.
        double bd = (bearing23 - bearing12) % 360;

        if (bd < 0) {
            bd = 360 + bd;
        }

        // Unlike bearing, exactly 338 is not N here and falls through to NW.
        if ((bd >= 0 && bd <= 22) || (bd > 338 && bd < 360)) {
            return Constants.Bearing.N;
        } else if (bd <= 67 && bd > 22) {
            return Bearing.NE;
        } else if (bd <= 112 && bd > 67) {
            return Bearing.E;
        } else if (bd <= 157 && bd > 112) {
            return Bearing.SE;
        } else if (bd <= 202 && bd > 157) {
            return Bearing.S;
        } else if (bd <= 247 && bd > 202) {
            return Bearing.SW;
        } else if (bd <= 292 && bd > 247) {
            return Bearing.W;
        } else {
            return Bearing.NW;
        }
    }

    /**
     * @return bearing relative to the vehicle direction
     * */
    public static Bearing bearingRelativeToDevice(int vehicleDirection,
            MapLocation2 position1, MapLocation2 position2) {
        // Calculate the bearing between two positions
        LOG.debug(
                "source location: %f, %f - target location: %f, %f",
                position1.getLatitude(), position1.getLongitude(),
                position2.getLatitude(), position2.getLongitude());

        // The bearing relative to the vehicle is the bearing minus the vehicle direction.
        // Example: a bearing of 90 with vehicleDirection 90 gives (90 - 90) % 360 = 0, which
        // gives N.
        double bd = (initialBearing(position1, position2) - vehicleDirection) % 360;

        // For example, a bearing of 10 with vehicleDirection 90 gives -80, which is shifted to 280
        // and maps to W.
        if (bd < 0) {
            bd = 360 + bd;
        }

        LOG.debug(
                "bearing from device to POI in response to calculated bearing : %f",
                bd);

        if (bd <= 22 || bd >= 338) {
            return Bearing.N;
        } else if (bd <= 67 && bd > 22) {
            return Bearing.NE;
        } else if (bd <= 112 && bd > 67) {
            return Bearing.E;
        } else if (bd <= 157 && bd > 112) {
            return Bearing.SE;
        } else if (bd <= 202 && bd > 157) {
            return Bearing.S;
        } else if (bd <= 247 && bd > 202) {
            return Bearing.SW;
        } else if (bd <= 292 && bd > 247) {
            return Bearing.W;
        } else {
            return Bearing.NW;
        }

    }

    public static String formatAddress(
            NavigationCurrentPositionDescription description, String hostCC) {
        String ret = "";
        if (description != null) {
            String city = description.city;
            String streetNumber = description.houseNumber;
            String streetName = description.street;

            if (!TextUtils.isEmpty(streetNumber)) {
                // For US and MX the house number goes before the city, otherwise after it. "Main
                // St", "12" and "Springfield" give "Main St, 12 Springfield" for "us" and "Main
                // St, Springfield 12" otherwise; a null hostCC takes the second form.
                if (hostCC != null && (hostCC.equalsIgnoreCase("US") || hostCC.equalsIgnoreCase("MX"))) {
                    ret = String.format("%s, %s %s", streetName, streetNumber, city);
                } else {
                    ret = String.format("%s, %s %s", streetName, city, streetNumber);
                }
            } else if (!TextUtils.isEmpty(city)) {
                // Without a house number, the city is added if present, otherwise the street
                // stands alone; with no parts, or a null description, the result is "".
                ret = String.format("%s, %s", streetName, city);
            } else if (!TextUtils.isEmpty(streetName)) {
                ret = String.format("%s", streetName);
            }
        }

        return ret;
    }
}
