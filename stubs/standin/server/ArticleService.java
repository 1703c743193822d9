/*
 * Stand-in for articles-server.example, served by StandInServer: GET
 * /wikipedia/article/a4a/2?_lon=..&_lat=..&_title=..&lang=.. answers one article of ArticleData
 * (headline, author, source, image URL, short description, sections), built from its data; GET
 * /wiki/<lang>/<title>, the article's source URL, answers its page in plain HTML.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Answers the article of the given title in the given language nearest the given point, or
 * {"error": ..} when there is none.
 */
final class ArticleService implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getRawPath().startsWith("/wiki/")) {
            page(exchange, exchange.getRequestURI().getRawPath().substring("/wiki/".length()).split("/", 2));
            return;
        }
        if (!"/wikipedia/article/a4a/2".equals(exchange.getRequestURI().getPath())) {
            StandInServer.answer(exchange, 404, "text/plain", "");
            return;
        }
        Map<String, String> params = StandInServer.params(exchange.getRequestURI().getRawQuery());
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(params.get("_lat"));
            lon = Double.parseDouble(params.get("_lon"));
        } catch (NullPointerException | NumberFormatException e) {
            StandInServer.answer(exchange, 400, "text/plain", "_lat and _lon must be numbers");
            return;
        }
        String lang = params.get("lang");
        String title = params.get("_title");
        ArticleData.Article found = null;
        for (ArticleData.Article article : ArticleData.ARTICLES) {
            ArticleData.Text text = article.texts.get(lang);
            if (text != null && text.title.equals(title) && (found == null
                    || ArticleData.distance(lat, lon, article.latitude, article.longitude)
                    < ArticleData.distance(lat, lon, found.latitude, found.longitude))) {
                found = article;
            }
        }
        if (found == null) {
            StandInServer.answer(exchange, 200, "application/json",
                    "{\"error\":" + ArticleData.quote("No article " + title + " in language " + lang) + "}");
            return;
        }
        ArticleData.Text text = found.texts.get(lang);
        StringBuilder json = new StringBuilder("{\"coordinate\":{\"latitude\":").append(found.latitude)
                .append(",\"longitude\":").append(found.longitude).append("},\"headline\":")
                .append(ArticleData.text(text.title)).append(",\"author\":").append(ArticleData.text(found.author))
                .append(",\"source\":{\"url\":").append(ArticleData.quote("http://articles-server.example/wiki/"
                        + lang + "/" + URLEncoder.encode(text.title, StandardCharsets.UTF_8))).append('}');
        if (!found.noImage) {
            json.append(",\"image\":{\"url\":")
                    .append(ArticleData.quote("http://articles-images.example/" + found.id + ".png")).append('}');
        }
        json.append(",\"sections\":[");
        for (ArticleData.Section section : text.sections) {
            json.append(section == text.sections.get(0) ? "{" : ",{");
            if (section.level != null) {
                json.append("\"level\":").append(section.level).append(',');
            }
            json.append("\"headline\":").append(ArticleData.text(section.headline)).append(",\"content\":")
                    .append(content(section.content)).append('}');
        }
        json.append("],\"shortDescription\":").append(content(text.shortDescription)).append('}');
        StandInServer.answer(exchange, 200, "application/json", json.toString());
    }

    /** @return the items as a JSON array of {"text": ..} and {"list": [..]} */
    private static String content(List<?> items) {
        StringBuilder json = new StringBuilder("[");
        for (Object item : items) {
            json.append(json.length() == 1 ? "" : ",").append(item instanceof List
                    ? "{\"list\":" + content((List<?>) item) + "}" : ArticleData.text((String) item));
        }
        return json.append(']').toString();
    }

    /** Answers the source page of the article of the title ("lang", "title") names, or 404. */
    private static void page(HttpExchange exchange, String[] langAndTitle) throws IOException {
        String title = langAndTitle.length == 2 ? URLDecoder.decode(langAndTitle[1], StandardCharsets.UTF_8) : "";
        for (ArticleData.Article article : ArticleData.ARTICLES) {
            ArticleData.Text text = article.texts.get(langAndTitle[0]);
            if (text != null && text.title.equals(title)) {
                StringBuilder html = new StringBuilder("<html><head><title>").append(escape(title))
                        .append("</title></head><body><h1>").append(escape(title)).append("</h1>")
                        .append(html(text.shortDescription, "p"));
                for (ArticleData.Section section : text.sections) {
                    html.append("<h2>").append(escape(section.headline)).append("</h2>")
                            .append(html(section.content, "p"));
                }
                html.append("<p><i>").append(escape(article.author)).append("</i></p></body></html>");
                StandInServer.answer(exchange, 200, "text/html", html.toString());
                return;
            }
        }
        StandInServer.answer(exchange, 404, "text/html", "<html><body>No article " + escape(title) + "</body></html>");
    }

    /** @return the items in the tag, and their lists as HTML lists */
    private static String html(List<?> items, String tag) {
        StringBuilder html = new StringBuilder();
        for (Object item : items) {
            html.append(item instanceof List ? "<ul>" + html((List<?>) item, "li") + "</ul>"
                    : "<" + tag + ">" + escape((String) item) + "</" + tag + ">");
        }
        return html.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
