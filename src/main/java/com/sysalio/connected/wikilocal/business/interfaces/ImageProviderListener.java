/*
 * Callback that reports an image load outcome: a loaded bitmap, or unavailability.
 */
package com.sysalio.connected.wikilocal.business.interfaces;

import android.graphics.Bitmap;

public interface ImageProviderListener {

	void onImageLoaded(Bitmap bitmap);

	void onImageUnavailable();
}
