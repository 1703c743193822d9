/*
 * Maps a point-of-interest type to drawable and string resource ids for map markers, list rows and
 * labels. For the car location, both icon methods read the stored car heading from
 * LastMilePreferences and turn it into one of sixteen direction icons through getHeadingIconResId.
 * Where no icon applies, -1 is returned.
 */
package com.sysalio.connected.lastmile.utils;

import android.content.Context;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.R;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;

public class PoiTypeResolver {

	private static final Logger LOG = Logger.getLogger(Constants.PACKAGE_NAME);

	/**
	 * Returns the icon for the given heading in degrees, split into
	 * 16 sectors of 22.5 degrees each.
	 */
	public static int getHeadingIconResId(int heading) {
		int iconResId;
		// Negative headings get drawable d here, and headings above 360 reach the same drawable
		// through the final else.
		if (heading < 0)
			return R.drawable.d;

		// Each sector spans 11.25 degrees either side of its centre, and the first one wraps
		// around north, covering 0 to 11.25 and above 348.75 up to 360. Because the int heading is
		// compared with doubles, 11 lands in the first sector and 12 in the next; likewise 33
		// gives aa and 34 gives Z, since the boundary is 33.75. Example: 90 lies between 78.75 and
		// 101.25, giving X.
		if ((heading >= 0 && heading <= 22.5 / 2)
						|| (heading > 360 - 22.5 / 2 && heading <= 360)) {
			iconResId = R.drawable.T;

		}
		else if (heading <= 22.5 + 22.5 / 2 && heading > 22.5 / 2) {
			iconResId = R.drawable.aa;

		}
		else if (heading <= 45 + 22.5 / 2 && heading > 22.5 + 22.5 / 2) {
			iconResId = R.drawable.Z;

		}
		else if (heading <= 67.5 + 22.5 / 2 && heading > 45 + 22.5 / 2) {
			iconResId = R.drawable.Y;

		}
		else if (heading <= 90 + 22.5 / 2 && heading > 67.5 + 22.5 / 2) {
			iconResId = R.drawable.X;

		}
		else if (heading <= 112.5 + 22.5 / 2 && heading > 90 + 22.5 / 2) {
			iconResId = R.drawable.W;

		}
		else if (heading <= 135 + 22.5 / 2 && heading > 112.5 + 22.5 / 2) {
			iconResId = R.drawable.V;

		}
		else if (heading <= 157.5 + 22.5 / 2 && heading > 135 + 22.5 / 2) {
			iconResId = R.drawable.U;

		}
		else if (heading <= 180 + 22.5 / 2 && heading > 157.5 + 22.5 / 2) {
			iconResId = R.drawable.ai;

		}
		else if (heading <= 202.5 + 22.5 / 2 && heading > 180 + 22.5 / 2) {
			iconResId = R.drawable.ah;

		}
		else if (heading <= 225 + 22.5 / 2 && heading > 202.5 + 22.5 / 2) {
			iconResId = R.drawable.ag;

		}
		else if (heading <= 247.5 + 22.5 / 2 && heading > 225 + 22.5 / 2) {
			iconResId = R.drawable.af;

		}
		else if (heading <= 270 + 22.5 / 2 && heading > 247.5 + 22.5 / 2) {
			iconResId = R.drawable.ae;

		}
		else if (heading <= 292.5 + 22.5 / 2 && heading > 270 + 22.5 / 2) {
			iconResId = R.drawable.ad;

		}
		else if (heading <= 315 + 22.5 / 2 && heading > 292.5 + 22.5 / 2) {
			iconResId = R.drawable.ac;

		}
		else if (heading <= 337.5 + 22.5 / 2 && heading > 315 + 22.5 / 2) {
			iconResId = R.drawable.ab;
		} else {
			iconResId = R.drawable.d;
		}
		return iconResId;
	}

	/**
	 * A null type throws NullPointerException at the switch, and CURRENT_LOCATION has no case, so
	 * it returns -1.
	 */
	public static int getMapIconResId(PoiType type, Context context) {
		switch (type) {
			case FINAL_DESTINATION:
				return R.drawable.f;
			case NEXT_DESTINATION:
				return R.drawable.g;
			case LAST_DESTINATION:
				return R.drawable.g;
			case CAR_LOCATION:
                // Stays -1 when no heading has been stored, so callers must handle a car entry
                // without an icon.
                int iconId = -1;
				Integer carHeading = LastMilePreferences.getCarHeading(context);
				if (carHeading != null) {
					iconId = getHeadingIconResId(carHeading);
					LOG.debug("CarHeading: %s , used iconId: %s", carHeading, iconId);
				}
				return iconId;
		}
		return -1;
	}

	/**
	 * Behaves like getMapIconResId, except that NEXT_DESTINATION and LAST_DESTINATION use drawable
	 * j instead of g.
	 */
	public static int getListIconResId(PoiType type, Context context) {
		switch (type) {
			case FINAL_DESTINATION:
				return R.drawable.f;
			case NEXT_DESTINATION:
				return R.drawable.j;
			case LAST_DESTINATION:
				return R.drawable.j;
			case CAR_LOCATION:
				int iconId = -1;
				Integer carHeading = LastMilePreferences
								.getCarHeading(context);
				if (carHeading != null) {
					iconId = getHeadingIconResId(carHeading);
					LOG.debug("CarHeading: %s , used iconId: %s", carHeading,
									iconId);
				}
				return iconId;
		}
		return -1;
	}

	public static int getLabelResId(PoiType type) {
		switch (type) {
			case FINAL_DESTINATION:
				return R.string.q;
			case NEXT_DESTINATION:
				return R.string.s;
			case LAST_DESTINATION:
				return R.string.r;
			case CAR_LOCATION:
				return R.string.t;
			case CURRENT_LOCATION:
				return R.string.p;
		}
		// Every current constant has a case, so none of them reaches this -1.
		return -1;
	}

}
