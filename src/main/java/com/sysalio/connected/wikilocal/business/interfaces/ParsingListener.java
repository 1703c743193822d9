package com.sysalio.connected.wikilocal.business.interfaces;

/**
 * Reports the course of a parse task that produces a T: its start, a failure, or the result.
 */
public interface ParsingListener<T> {

	/**
	 * Indicates start any parsing task
	 */
	void onStarted();

	/**
	 * Indicates parsing error
	 * 
	 * @param e
	 *            the parsing error
	 */
	void onFailed(Exception e);

	/**
	 * On Parsed callback
	 * 
	 * @param result
	 *            the parsed result
	 */
	void onParsed(T result);

}
