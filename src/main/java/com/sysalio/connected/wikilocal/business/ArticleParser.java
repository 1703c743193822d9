/*
 * Builds an Article from the JSON text of one article. parse reads the root object and, unless it
 * carries an error key, runs the header step first, since that creates the Article.Builder. It
 * then runs the sections and the short description, which add to that builder. The header supplies
 * the coordinate, headline, author, source URL and optional image URL, and sections become
 * chapters whose content items are single texts or nested text lists flattened into string lists.
 * root, builder and current are instance state, so one parser handles one document at a time, and
 * any missing required key ends parsing with a JSONException.
 */
package com.sysalio.connected.wikilocal.business;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.wikilocal.business.interfaces.Parser;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.ArticleChapter;
import com.sysalio.connected.wikilocal.model.ArticleChapterContent;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ArticleParser implements Parser {

    private static final Logger logger = Logger.getLogger("connected.wikilocal");
    /** The currently processed JSON object. */
    private JSONObject current = null;

    /** The root JSON object. */
    private JSONObject root;

    /** The builder used to incrementally build the final Article object. */
    private Article.Builder builder;

    /**
     * Parse JSON object into a string list.
     * 
     * @param list JSON array containing nested array
     * @param result array where the content should be placed
     * @return final array with parsed text content
     * @throws JSONException
     */
    private ArrayList<String> parseTextList(JSONArray list, ArrayList<String> result)
            throws JSONException {

        // Flattens nested lists depth first: [{"text":"a"},{"list":[{"text":"b"}]},{"text":"c"}]
        // yields a, b, c. Items with neither key are skipped, and results accumulate in the passed
        // list, which is also returned.
        for (int i = 0; i < list.length(); i++) {
            current = list.getJSONObject(i);

            if (current.has("text")) {
                result.add(current.getString("text"));
            } else if (current.has("list")) {
                parseTextList(current.getJSONArray("list"), result);
            }
        }

        return result;
    }

    /**
     * Parse first level JSON array elements.
     * 
     * @throws JSONException
     */
    private void parseFields() throws JSONException {
        // parseHeader must come first because it creates the builder the other two steps call.
        parseHeader();
        parseSections();
        parseShortDescription();
    }

    private void addContent(ArticleChapterContent articleChapterContent, JSONObject content)
            throws JSONException {
        // Only the first key found is used, so an item with both text and list contributes just
        // its text.
        try {
            if (content.has("text")) {
                articleChapterContent.addChapterContent(content.getString("text"));
            } else if (content.has("list")) {
                // An OutOfMemoryError while reading one item drops only that item; the chapter
                // keeps what was added before and parsing goes on with the next item.
                articleChapterContent.addChapterContent(parseTextList(
                        content.getJSONArray("list"), new ArrayList<String>()));
            }
        } catch (OutOfMemoryError e) {
            // Content that does not fit into memory is dropped.
            System.err.println("WikiLocal - ArticleProvider: Out of memory error ouccured - article truncated!");
        }
    }

    /**
     * Parse the content under the 'sections' array.
     * 
     * @throws JSONException
     */
    private void parseSections() throws JSONException {

        final JSONArray sections = root.getJSONArray("sections");

        final ArrayList<ArticleChapter> articleChapters = Lists.newArrayList();
        for (int i = 0; i < sections.length(); i++) {
            final ArticleChapter articleChapter = parseChapter(sections.getJSONObject(i));
            articleChapters.add(articleChapter);
        }
        builder.withChapters(articleChapters);
    }

    private ArticleChapter parseChapter(final JSONObject jsonChapter) throws JSONException {
        // A chapter without a level gets -1.
        int level = -1;

        if (jsonChapter.has("level")) {
            level = jsonChapter.getInt("level");
        }

        // headline and content are required for each section, and their absence throws a
        // JSONException for the whole article.
        final JSONObject headline = jsonChapter.getJSONObject("headline");
        final JSONArray content = jsonChapter.getJSONArray("content");

        final ArticleChapterContent articleChapterContent = new ArticleChapterContent();
        for (int i = 0; i < content.length(); i++) {
            addContent(articleChapterContent, content.getJSONObject(i));
        }

        final String text = headline.getString("text");
        return new ArticleChapter(text, level, articleChapterContent);
    }

    /**
     * Parse the first level array elements for text and author.
     * 
     * @throws JSONException
     */
    private void parseHeader() throws JSONException {

        // Coordinate, headline, author and source are required; image is optional and leaves the
        // image URL unset when absent.
        final JSONObject coordinate = root.getJSONObject("coordinate");
        final MapLocation2 mapLocation = new MapLocation2(
                coordinate.getDouble("latitude"),
                coordinate.getDouble("longitude"));

        final JSONObject summary = root.getJSONObject("headline");
        final String headline = summary.getString("text");

        builder = new Article.Builder(mapLocation, headline);

        final JSONObject author = root.getJSONObject("author");
        builder.withAuthor(author.getString("text"));

        final JSONObject source = root.getJSONObject("source");
        builder.withSourceUrl(source.getString("url"));

        if (root.has("image")) {
            final JSONObject image = root.getJSONObject("image");
            builder.withImageUrl(image.getString("url"));
        }
    }

    /**
     * Parse the content under the 'shortDescription' array.
     * 
     * @throws JSONException
     */
    private void parseShortDescription() throws JSONException {

        // Entries without a text key are skipped, so the list can be shorter than the array or
        // empty.
        final JSONArray shortDescriptions = root.getJSONArray("shortDescription");
        final ArrayList<String> texts = Lists.newArrayList();
        for (int i = 0; i < shortDescriptions.length(); i++) {

            final JSONObject shortDescription = shortDescriptions.getJSONObject(i);
            final String text;
            if (shortDescription.has("text")) {
                text = shortDescription.getString("text");
                texts.add(text);
            }
        }
        builder.withShortDescription(texts);
    }

    @Override
    public Article parse(String jsonData) throws JSONException {
        root = new JSONObject(jsonData);
        // A response carrying an error key yields null instead of an Article, and the error is
        // only logged.
        if (root.has("error")) {
            String error = root.getString("error");
            logger.error("Returned JSON object contains error: %s", error);
            return null;
        }
        parseFields();
        return builder.build();
    }
}
