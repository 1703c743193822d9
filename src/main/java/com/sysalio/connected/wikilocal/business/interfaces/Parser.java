package com.sysalio.connected.wikilocal.business.interfaces;

import org.json.JSONException;

/**
 * Parses a JSON string into a T. The KEY_ constants name the JSON fields the implementations read.
 */
public interface Parser<T> {

	/**
	 * The general error key
	 */
	public static final String KEY_ERROR = "error";

	/** The article entries key */
	public static final String KEY_POI_ENTRIES = "poiEntries";

	/** The article list key */
	public static final String KEY_LIST = "list";

	/** The article name key */
	public static final String KEY_NAME = "name";

	/** The article url key */
	public static final String KEY_URL = "url";

	/** The article coordinate key */
	public static final String KEY_COORDINATE = "coordinate";

	/**
	 * Key for the bearing field, named like the article keys above.
	 */
	public static final String KEY_BEARING = "bearing";

	/**
	 * Key for the distance field, named like the article keys above.
	 */
	public static final String KEY_DISTANCE = "distance";

	/** The article latitude key */
	public static final String KEY_LATITUDE = "latitude";

	/** The article longitude key */
	public static final String KEY_LONGITUDE = "longitude";

	/** The article position key */
	public static final String KEY_POSITION = "position";

	/** The article content key */
	public static final String KEY_CONTENT = "content";

	/** The article headline key */
	public static final String KEY_HEADLINE = "headline";

	/** The article text key */
	public static final String KEY_TEXT = "text";

	/** The article image key */
	public static final String KEY_IMAGE = "image";

	/** The article source key */
	public static final String KEY_SOURCE = "source";

	/** The article author key */
	public static final String KEY_AUTHOR = "author";

	/** The article abstract key */
	public static final String KEY_ABSTRACT = "abstract";

	/** The article level key */
	public static final String KEY_LEVEL = "level";

	/** The article sections key */
	public static final String KEY_SECTIONS = "sections";

	/**
	 * Key for the short description field of an article entry.
	 */
	public static final String KEY_SHORT_DESCRIPTION = "shortDescription";

	/**
	 * Parse failures are signalled by throwing JSONException, not by a return value.
	 */
	T parse(String jsonString) throws JSONException;

}
