/*
 * Turns each ArticleChapter item into one text cell, so each chapter gets its own row. Level 1
 * headlines appear unchanged, levels 2 and 3 are indented by four spaces, and an empty headline or
 * any other level yields an empty string, so the row stays but shows no text.
 */
package com.sysalio.connected.wikilocal.hmi.adapter;

import android.text.TextUtils;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;
import com.sysalio.connected.wikilocal.model.ArticleChapter;

/**
 * Adapts the chapter headlines of an article to a {@link CarListAdapter}.
 *
 */
public class ChapterSelectListAdapter extends CarListAdapter<ArticleChapter> {

	/** Logger. */
	private static final Logger logger = Logger.getLogger("connected.wikilocal");
	/** The columns contained in each row. */
	private static final CarListItemCell.ItemCellType[] cellTypes = {CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING};

	@Override
	public CarListItemCell.ItemCellType[] getCellTypes() {
		return cellTypes;
	}

	@Override
	public Object[] getCells(final int row) {
		final ArticleChapter chapter = getItem(row);
		Object[] data = new Object[1];

		int level = chapter.getLevel();

		logger.info("Level: %d", level);

		String chapterHeadline = chapter.getChapterHeadline();
		if(TextUtils.isEmpty(chapterHeadline)) {
			chapterHeadline = "";
		} else {
			// indent sub chapters, hide deeper levels
			switch(level) {
				// Example: a level 3 chapter "History" becomes "    History", while a level 0 or
				// level 4 chapter falls to default and shows nothing.
				case 2:
				case 3: chapterHeadline = "    " + chapterHeadline;
					break;
				case 1:
					break;
				default: chapterHeadline = "";
			}
		}

		logger.debug("Chapter headline: %s", chapterHeadline);
		data[0] = chapterHeadline;
		return data;
	}

}
