/*
 * Generic provider callback for a result, an error code, a failure or an empty answer.
 */
package com.sysalio.connected.wikilocal.business.interfaces;

public interface ProviderListener<T> {

	void onResult(T result);
	
	void onErrorCode(int code);
	
	void onFailure(Exception e);
	
	void onEmpty();
}
