/*
 * Stand-in for articles-service.example, served by StandInServer: GET
 * /wikipedia/articleOverview/a4a/2?lon=..&lat=..&lang=..&maxresults=.. lists the articles of
 * ArticleData near the point in that language, nearest first, with distance and bearing computed.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers the article overview: up to maxresults (default 15) articles within
 * {@link ArticleData#RADIUS_METERS}, or {"error": ..} for a language it has no articles in.
 */
final class ArticleOverviewService implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"/wikipedia/articleOverview/a4a/2".equals(exchange.getRequestURI().getPath())) {
            StandInServer.answer(exchange, 404, "text/plain", "");
            return;
        }
        Map<String, String> params = StandInServer.params(exchange.getRequestURI().getRawQuery());
        double lat;
        double lon;
        int maxResults;
        try {
            lat = Double.parseDouble(params.get("lat"));
            lon = Double.parseDouble(params.get("lon"));
            maxResults = Integer.parseInt(params.getOrDefault("maxresults", "15"));
        } catch (NullPointerException | NumberFormatException e) {
            StandInServer.answer(exchange, 400, "text/plain", "lat, lon and maxresults must be numbers");
            return;
        }
        String lang = params.get("lang");
        boolean served = false;
        for (ArticleData.Article article : ArticleData.ARTICLES) {
            served |= article.texts.containsKey(lang);
        }
        if (!served) {
            StandInServer.answer(exchange, 200, "application/json",
                    "{\"error\":" + ArticleData.quote("No articles in language " + lang) + "}");
            return;
        }
        List<Map.Entry<Double, String>> found = new ArrayList<>();
        for (ArticleData.Article article : ArticleData.ARTICLES) {
            ArticleData.Text text = article.texts.get(lang);
            double distance = ArticleData.distance(lat, lon, article.latitude, article.longitude);
            if (text != null && distance <= ArticleData.RADIUS_METERS) {
                int bearing = ArticleData.bearing(lat, lon, article.latitude, article.longitude);
                found.add(Map.entry(distance, "{\"position\":{\"bearing\":\"" + ArticleData.sector(bearing)
                        + "\",\"distance\":" + Math.round(distance) + "},\"coordinate\":{\"latitude\":"
                        + article.latitude + ",\"longitude\":" + article.longitude + "},\"name\":"
                        + ArticleData.text(text.title) + ",\"abstract\":" + ArticleData.quote(text.abstractText)
                        + ",\"bearing\":" + bearing + "}"));
            }
        }
        found.sort(Map.Entry.comparingByKey());
        StringBuilder entries = new StringBuilder();
        for (Map.Entry<Double, String> entry : found.subList(0, Math.min(Math.max(maxResults, 0), found.size()))) {
            entries.append(entries.length() == 0 ? "" : ",").append(entry.getValue());
        }
        StandInServer.answer(exchange, 200, "application/json", "{\"headline\":"
                + ArticleData.text("Articles near " + lat + ", " + lon) + ",\"poiEntries\":["
                + entries + "]}");
    }
}
