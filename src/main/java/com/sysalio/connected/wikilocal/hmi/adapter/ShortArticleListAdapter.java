package com.sysalio.connected.wikilocal.hmi.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;
import com.sysalio.connected.wikilocal.Constants;
import com.sysalio.connected.wikilocal.model.ShortArticle2;

/**
 * Adapter class that represents {@link ShortArticle2} data structures in the car.
 */
public class ShortArticleListAdapter extends CarListAdapter<ShortArticle2> {

 	/**
 	 * Column order is text, image id, text; the array built in getCells(int) must follow it.
 	 */
 	private static final CarListItemCell.ItemCellType[] cellTypes = {CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING, CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID, CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING};
 	private final Context context;
 	/**
 	 * Null until setSearchLocation is called; it is passed to getDirectionImageId as it stands.
 	 */
 	private Constants.SearchLocation searchLocation;

 	/**
 	 * Constructor.
 	 *
 	 * @param context
 	 *            current application context
 	 */
 	public ShortArticleListAdapter(Context context) {
 		this.context = context;
 	}

 	public void setSearchLocation(Constants.SearchLocation searchLocation) {
		this.searchLocation = searchLocation;
	}

 	@Override
 	public CarListItemCell.ItemCellType[] getCellTypes() {
 		return cellTypes;
 	}

 	@Override
 	public Object[] getCells(int row) {
 		final ShortArticle2 article = getItem(row);

 		// The abstract goes on a second line only when it is non-empty; otherwise the first cell
 		// holds the headline alone.
 		Object[] data = new Object[] {
 				!TextUtils.isEmpty(article.getAbstract())
 					? String.format("%s\n%s", article.getHeadline(), article.getAbstract())
 				        : article.getHeadline(),
 		        article.getDirectionImageId(searchLocation),
		        article.getLocationBasedDistance(context) };
 		return data;
 	}
}
