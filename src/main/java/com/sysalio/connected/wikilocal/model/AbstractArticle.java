package com.sysalio.connected.wikilocal.model;

import java.io.Serializable;

/**
 * The abstract base class for encyclopedia articles.
 * Contains data as the headline, the location and an error when appropriate.
 */
public abstract class AbstractArticle implements Serializable {
	/**
	 * Generated serial UID.
	 */
	private static final long serialVersionUID = 6575808519506255884L;

	/**
	 * The error text.
	 */
	private String mErrorCode = null;

	/**
	 * The article headline.
	 */
	private final String mHeadline;

	/**
	 * The article location.
	 */
	private final MapLocation mLocation;

	/**
	 * Constructor.
	 *
	 * @param location the article location
	 * @param headline the article headline
	 * @param errorCode the error code
	 */
	protected AbstractArticle(MapLocation location, String headline, String errorCode) {
		mLocation = location;
		mHeadline = headline;
		mErrorCode = errorCode;
	}

	/**
	 * @return an ID for the article or -1 if the ID could not be created.
	 */
	private int getID() {
		// The coordinates enter the key exactly, so locations that MapLocation.equals treats as
		// equal still give different IDs when the doubles differ. Example: headline "Tower" at
		// 48.1, 11.5 gives the key "Tower48.111.5".
		if(mHeadline != null && mLocation != null) {
			String uniqueIdentifier = mHeadline + mLocation.getLatitude() + mLocation.getLongitude();
			return uniqueIdentifier.hashCode();
		} else {
			return -1;
		}
	}

	/**
	 * Equality check, based on a hash code computed by headline and location but not the error code!
	 *
	 * @param object the other article to compare
	 * @return true in case all is equal
	 */
	@Override
	public boolean equals(Object object) {
		// An article lacking headline or location compares unequal to every object, itself
		// included.
		if(object == null || !(object instanceof AbstractArticle) || getID() == -1 || ((AbstractArticle) object).getID() == -1) {
			return false;
		} else {
			return getID() == ((AbstractArticle) object).getID();
		}
	}

	/**
	 * Equal articles have the same ID, so the ID serves as hash code.
	 *
	 * @return the ID, or -1 without headline or location
	 */
	@Override
	public int hashCode() {
		return getID();
	}

	/**
	 * @return the error text
	 */
	public String getErrorText() {
		return mErrorCode;
	}

	/**
	 * @return the headline
	 */
	public String getHeadline() {
		return mHeadline;
	}

	/**
	 * @return the location
	 */
	public MapLocation getLocation() {
		return mLocation;
	}

	/**
	 * @param errorCode the error code to set
	 */
	public void setErrorText(String errorCode) {
		// The only field that can change after construction; equals does not look at it.
		mErrorCode = errorCode;
	}
}
