package com.sysalio.connected.wikilocal.hmi.adapter;

import android.graphics.Bitmap;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;
import com.sysalio.connected.util.conversion.ImageHelper;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.ArticleChapter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Adapts an Article to a {@link CarListAdapter}.
 * <p>
 * Takes an Article and produces the data and ItemCellTypes for a list showing
 * the article headline, optionally the headline of the current chapter, and an image.
 */
public class ArticlelHeaderListAdapter extends CarListAdapter<Article> {
	/** Logger. */
	private static final Logger logger = Logger.getLogger("connected.wikilocal");
	/** Placeholder image used when no image is set. */
	private static final Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

	/** The columns contained in each row. */
	private static final CarListItemCell.ItemCellType[] cellTypes = {CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING, CarListItemCell.ItemCellType.CELLTYPE_IMAGE_STREAM};

	/**
	 * Null until setImage is called; the placeholder is sent in that case.
	 */
	private Bitmap image;
	private boolean showChapterHeadline = true;
	private int chapterIndex = 0;

	/**
	 * A new stream is built on every call, so each row handed to the list reads its bytes from the
	 * start.
	 */
	private InputStream getImageStream() {
		// The 1x1 ARGB_8888 bitmap stands in so the image column always gets a stream.
		Bitmap bitmap = image != null ? image : placeholderBitmap;
		byte[] compressedBitmap = ImageHelper.toPngBytes(bitmap);
		return new ByteArrayInputStream(compressedBitmap);
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setShowChapterHeadline(boolean showChapterHeadline) {
		this.showChapterHeadline = showChapterHeadline;
	}

	@Override
	public CarListItemCell.ItemCellType[] getCellTypes() {
		return cellTypes;
	}

	@Override
	public Object[] getCells(final int row) {
		final Article article = getItem(0);

		List<ArticleChapter> chapters = article.getChapters();
		// Used as a list index below with no range check, so it must be below chapters.size()
		// whenever chapter headlines are shown.
		logger.info("Index: %d", chapterIndex);

		String chapterHeadline = "";
		// Skipped when headlines are hidden or there are no chapters; the Builder leaves the list
		// null unless withChapters was called.
		if(showChapterHeadline && (chapters != null) && (chapters.size() != 0)) {
			ArticleChapter chapter = chapters.get(chapterIndex);
			chapterHeadline = chapter.getChapterHeadline();
		}

		// Two entries, text first and image stream second, in the same order as cellTypes.
		Object[] data = new Object[2];

		int i = 0;
		data[i++] = article.getHeadline() + "\n" + chapterHeadline;
		data[i++] = getImageStream();

		return data;
	}

	public void setChapterIndex(int currentIndex) {
		chapterIndex = currentIndex;
	}
}
