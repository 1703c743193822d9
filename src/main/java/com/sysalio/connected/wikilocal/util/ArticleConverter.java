/*
 * Flattens an Article's short description and chapters into one newline-separated string in two
 * ways. toLimitedText sends every piece through appendLimited, which stops the build before 10000
 * characters and sets the oversized flag. It then hands the text to TruncationHelper, and
 * isOversized reports that flag for the latest toLimitedText call. toText appends with no limit
 * and stops early only on OutOfMemoryError. Both clamp the chapter start index at the top the same
 * way and lay out each chapter as "headline:", its content lines, then a blank line.
 */
package com.sysalio.connected.wikilocal.util;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.util.hmi.TruncationHelper;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.ArticleChapter;

import java.util.ArrayList;

/**
 * Util to convert all {@link Article} content in a simple string.
 */
public class ArticleConverter {
    private static final String NEWLINE = "\n";

    /**
     * Hard cap for toLimitedText: appendLimited refuses any piece that would bring the text to
     * this length or beyond.
     */
    private static final int MAX_LENGTH = 10000;

    /**
     * Set by appendLimited when a piece is refused and reset at the start of each toLimitedText
     * call, so it is shared across calls on the same instance.
     */
    private boolean oversized;

    private static final Logger LOG = Logger
            .getLogger("connected.wikilocal");

    private void appendLimited(StringBuilder b, String str)
            throws IllegalArgumentException {
        // The check is on whole pieces: with 9995 characters built, a 5-character piece gives
        // 10000 and is refused, so the builder stays at 9995 and the piece is never split.
        if ((b.length() + str.length()) >= MAX_LENGTH) {
            oversized = true;
            throw new IllegalArgumentException("WikiLocal: Article oversized!");
        }

        b.append(str);
    }

    public String toLimitedText(Article article, boolean allChapters,
            int startIdx) {
        ArrayList<ArticleChapter> chapters = article.getChapters();
        final StringBuilder b = new StringBuilder();
        oversized = false;
        try {
            if (startIdx < 0) {
                startIdx = 0;
            }

            // The short description is added only when not all chapters are wanted; empty lines
            // are skipped, and a blank line separates it from the chapters.
            if (!allChapters && !article.getShortDescription().isEmpty()) {
                for (int i = 0; i < article.getShortDescription().size(); i++) {
                    if (!(article.getShortDescription().get(i)).isEmpty()) {
                        appendLimited(b, article.getShortDescription().get(i));
                        appendLimited(b, NEWLINE);
                    }
                }

                appendLimited(b, NEWLINE);
            }

            // A start past the end is clamped to the last chapter, and an empty list to 0: with 3
            // chapters, startIdx 5 gives 2, so only the last chapter is shown; with none,
            // subList(0, 0) is empty. listEndIndex always equals chapters.size().
            int listStartIndex = startIdx > (chapters.size() - 1) ? ((chapters
                    .size() - 1) < 0 ? 0 : (chapters.size() - 1)) : startIdx;
            int listEndIndex = chapters.size() > 0 ? chapters.size() : 0;

            for (ArticleChapter chapter : chapters.subList(listStartIndex,
                    listEndIndex)) {
                appendLimited(b, chapter.getChapterHeadline());
                appendLimited(b, ":");
                appendLimited(b, NEWLINE);

                for (ArrayList<String> contentLine : chapter
                        .getArticleChapterContent()) {
                    for (int i = 0; i < contentLine.size(); i++) {
                        appendLimited(b, contentLine.get(i));
                        appendLimited(b, NEWLINE);
                    }
                }

                appendLimited(b, NEWLINE);
            }
        } catch (IllegalArgumentException e) {
            // The first refused piece lands here and ends all the loops, so the text keeps
            // everything appended before that piece.
            LOG.warn("WikiLocal: Article oversized! Size: " + b.length()
                    + " characters");
        }

        return TruncationHelper.truncate(b.toString(), 9000,
                MAX_LENGTH);
    }

    public boolean isOversized() {
        return oversized;
    }

    /**
     * When includeShortDescription is set, every description line is added, empty ones too,
     * followed by two newlines; startIndex is clamped at the top as in toLimitedText but is not
     * raised when negative.
     */
    public String toText(Article article, boolean includeShortDescription,
            int startIndex) {
        ArrayList<ArticleChapter> chapters = article.getChapters();
        final StringBuilder stringBuilder = new StringBuilder();
        /* add short description */
        if (includeShortDescription) {
            for (int i = 0; i < article.getShortDescription().size(); i++) {
                stringBuilder.append(article.getShortDescription().get(i));
                stringBuilder.append(NEWLINE);
            }

            stringBuilder.append(NEWLINE);
            stringBuilder.append(NEWLINE);
        }
        int listStartIndex = startIndex > (chapters.size() - 1) ? ((chapters
                .size() - 1) < 0 ? 0 : (chapters.size() - 1)) : startIndex;
        int listEndIndex = chapters.size() > 0 ? chapters.size() : 0;

        for (ArticleChapter chapter : chapters.subList(listStartIndex,
                listEndIndex)) {
            stringBuilder.append(chapter.getChapterHeadline());
            stringBuilder.append(":");
            stringBuilder.append(NEWLINE);
            /* add each article chapter content in a list object */
            for (ArrayList<String> contentLine : chapter
                    .getArticleChapterContent()) {
                try {
                    /* each list consists of strings */
                    for (int i = 0; i < contentLine.size(); i++) {
                        stringBuilder.append(contentLine.get(i));
                        /* add line breaks */
                        stringBuilder.append(NEWLINE);
                    }

                } catch (OutOfMemoryError e) {
                    // Returns what was built so far, skipping the remaining lines and chapters and
                    // the trailing blank line.
                    System.err
                            .println("WikiLocal - ArticleConverter: Out of memory error ouccured - article truncated!");
                    return stringBuilder.toString();
                }
            }
            /* additional line breaks */
            stringBuilder.append(NEWLINE);
        }

        return stringBuilder.toString();
    }
}
