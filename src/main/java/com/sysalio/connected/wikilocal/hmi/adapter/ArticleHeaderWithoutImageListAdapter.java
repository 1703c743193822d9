package com.sysalio.connected.wikilocal.hmi.adapter;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.ArticleChapter;

import java.util.List;

/**
 * Adapts an Article to a {@link CarListAdapter}.
 * <p>
 * Takes an Article and produces the data and ItemCellTypes for a list showing
 * the article headline and, optionally, the headline of the current chapter.
 */
public class ArticleHeaderWithoutImageListAdapter extends CarListAdapter<Article> {

    /** Logger. */
    private static final Logger logger = Logger.getLogger("connected.wikilocal");
    /** The columns contained in each row. */
    private static final CarListItemCell.ItemCellType[] cellTypes = {CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING};
    /**
     * When false, the row shows only the article headline followed by an empty second line.
     */
    private boolean showChapterHeadline = true;
    /**
     * Used as a list index with no range check, so it must be below the current article's chapter
     * count whenever chapter headlines are shown.
     */
    private int chapterIndex = 0;

    public void setShowChapterHeadline(boolean showChapterHeadline) {
    	this.showChapterHeadline = showChapterHeadline;
    }

    @Override
    public CarListItemCell.ItemCellType[] getCellTypes() {
        return cellTypes;
    }

    @Override
    public Object[] getCells(final int row) {
        // The row argument is not used: every row is built from getItem(0).
        final Article article = getItem(0);
        logger.info("Index: %d", chapterIndex);

        List<ArticleChapter> chapters = article.getChapters();
        String chapterHeadline = "";
        // Skipped when the Builder left the chapter list null, which happens unless withChapters
        // was called.
        if(showChapterHeadline && (chapters != null) && (chapters.size() != 0)) {
        	ArticleChapter chapter = chapters.get(chapterIndex);
        	chapterHeadline = chapter.getChapterHeadline();
        }

        // One entry per column, matching the single text cell in cellTypes.
        Object[] data = new Object[1];

        int i = 0;
        data[i++] = article.getHeadline() + "\n" + chapterHeadline;

        return data;
    }

	public void setChapterIndex(int currentIndex) {
		chapterIndex = currentIndex;
	}
}
