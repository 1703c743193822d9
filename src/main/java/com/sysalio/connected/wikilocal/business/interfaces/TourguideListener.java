/*
 * Callback for a tour guide load, reporting start, progress, loaded articles paired with their
 * short form, failure and completion.
 */
package com.sysalio.connected.wikilocal.business.interfaces;

import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.ShortArticle2;

public interface TourguideListener {

	void onStarted();
	
	void onProgress(int progress);
	
	void onArticleLoaded(ShortArticle2 shortArticle, Article article);
	
	void onFailure(Exception e);

	void onCompleted();

}
