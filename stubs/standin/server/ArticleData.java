/*
 * Stand-in data set of the article servers (articles-service.example, articles-server.example and
 * the article images): a few articles around Munich's Marienplatz and Cologne's cathedral, each in
 * German and English, written for this project. ArticleOverviewService, ArticleService and
 * ImageService compute their answers from it.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The articles, read from the text below: "@ id latitude longitude author" starts an article,
 * "= language title | abstract" one of its languages, "> " a line of its short description,
 * "# level headline" a section (level "-" for none), ". " a paragraph, "- " a list item and
 * "-- " an item of a list inside the last item. An id ending in "!" has no image.
 */
final class ArticleData {

    /** How far from the searched point an article is listed, in metres. */
    static final double RADIUS_METERS = 20000;

    static final List<Article> ARTICLES = new ArrayList<>();

    private static final String DATA = """
            @ marienplatz 48.137154 11.575490 Anna Berger
            = de Marienplatz | Der zentrale Platz der Münchner Altstadt.
            > Der Marienplatz ist seit dem Mittelalter die Mitte der Stadt.
            > Auf ihm steht die Mariensäule.
            # 1 Geschichte
            . Früher wurden hier Markt und Turniere abgehalten.
            # 2 Neues Rathaus
            . Das Rathaus an der Nordseite hat ein Glockenspiel im Turm.
            - Glockenspiel um 11 Uhr
            -- im Sommer auch um 17 Uhr
            - Ratskeller im Hof
            = en Marienplatz | The central square of Munich's old town.
            > Marienplatz has been the heart of the city since the Middle Ages.
            > The Marian column stands on it.
            # 1 History
            . Markets and tournaments were once held here.
            # 2 New Town Hall
            . The town hall on the north side has a glockenspiel in its tower.
            - Glockenspiel at 11 am
            -- in summer also at 5 pm
            - Cellar restaurant in the courtyard
            @ frauenkirche 48.138631 11.573345 Lukas Hofer
            = de Frauenkirche (München) | Der Dom mit den zwei Türmen.
            > Die Frauenkirche ist die Domkirche des Erzbistums.
            # 1 Bau
            . Die Kirche wurde aus Backstein in rund zwanzig Jahren errichtet.
            # 3 Türme
            . Die Hauben der Türme kamen erst später dazu.
            # 2 Innenraum
            . Im Boden ist ein Fußabdruck zu sehen, um den sich eine Sage rankt.
            = en Frauenkirche, Munich | The cathedral with the two towers.
            > The Frauenkirche is the cathedral of the archdiocese.
            # 1 Construction
            . The brick church was built in about twenty years.
            # 3 Towers
            . The domes of the towers were added later.
            # 2 Interior
            . A footprint in the floor is the subject of a legend.
            @ viktualienmarkt 48.135125 11.576293 Anna Berger
            = de Viktualienmarkt | Der Markt für Lebensmittel unter freiem Himmel.
            > Der Viktualienmarkt bietet Obst, Gemüse und Spezialitäten.
            # - Stände
            . Über hundert Stände verkaufen hier täglich außer sonntags.
            = en Viktualienmarkt | The open-air food market.
            > Viktualienmarkt sells fruit, vegetables and specialities.
            # - Stalls
            . More than a hundred stalls trade here every day except Sunday.
            @ hofbraeuhaus 48.137670 11.579749 Lukas Hofer
            = de Hofbräuhaus | Das bekannte Bierhaus am Platzl.
            > Das Hofbräuhaus war einst die Brauerei des Hofes.
            # 1 Schwemme
            . Die große Halle im Erdgeschoss bietet Platz für viele Gäste.
            = en Hofbräuhaus | The well-known beer hall on Platzl.
            > The Hofbräuhaus was once the brewery of the royal court.
            # 1 Main hall
            . The large hall on the ground floor seats many guests.
            @ koelner-dom 50.941278 6.958281 Jonas Weber
            = de Kölner Dom | Die gotische Kathedrale am Rhein.
            > Der Kölner Dom wurde über mehr als sechs Jahrhunderte gebaut.
            # 1 Baugeschichte
            . Der Bau begann im Mittelalter und wurde im 19. Jahrhundert vollendet.
            # 2 Dreikönigenschrein
            . Im Chor steht ein goldener Schrein.
            # 1 Aussicht
            . Über viele Stufen gelangt man auf den Südturm.
            = en Cologne Cathedral | The Gothic cathedral on the Rhine.
            > Cologne Cathedral was built over more than six centuries.
            # 1 Building history
            . Work began in the Middle Ages and ended in the 19th century.
            # 2 Shrine of the Three Kings
            . A golden shrine stands in the choir.
            # 1 View
            . Many steps lead up the south tower.
            @ hohenzollernbruecke! 50.941389 6.965556 Jonas Weber
            = de Hohenzollernbrücke | Die Eisenbahnbrücke über den Rhein.
            > Über die Brücke fahren Züge zum Hauptbahnhof.
            # 1 Liebesschlösser
            . Am Geländer hängen unzählige Vorhängeschlösser.
            = en Hohenzollern Bridge | The railway bridge across the Rhine.
            > Trains cross the bridge to the main station.
            # 1 Love locks
            . Countless padlocks hang on its railings.
            @ roemisch-germanisches-museum 50.940556 6.959167 Marie Schulz
            = de Römisch-Germanisches Museum | Das Museum der römischen Stadt.
            > Das Museum zeigt Funde aus der römischen Zeit der Stadt.
            # 1 Mosaik
            . Ein großes Bodenmosaik liegt noch an seinem alten Platz.
            = en Romano-Germanic Museum | The museum of the Roman city.
            > The museum shows finds from the city's Roman times.
            # 1 Mosaic
            . A large floor mosaic still lies where it was found.
            """;

    static {
        Article article = null;
        Text text = null;
        Section section = null;
        for (String line : DATA.split("\n")) {
            String[] parts = line.split(" ", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "@": {
                    String[] fields = rest.split(" ", 4);
                    boolean noImage = fields[0].endsWith("!");
                    String id = noImage ? fields[0].substring(0, fields[0].length() - 1) : fields[0];
                    article = new Article(id, Double.parseDouble(fields[1]), Double.parseDouble(fields[2]),
                            fields[3], noImage);
                    ARTICLES.add(article);
                    break;
                }
                case "=": {
                    String[] fields = rest.split(" ", 2);
                    String[] titleAndAbstract = fields[1].split(" \\| ", 2);
                    text = new Text(titleAndAbstract[0], titleAndAbstract[1]);
                    article.texts.put(fields[0], text);
                    break;
                }
                case ">":
                    text.shortDescription.add(rest);
                    break;
                case "#": {
                    String[] fields = rest.split(" ", 2);
                    section = new Section("-".equals(fields[0]) ? null : Integer.valueOf(fields[0]), fields[1]);
                    text.sections.add(section);
                    break;
                }
                case ".":
                    section.content.add(rest);
                    break;
                case "-":
                    if (section.content.isEmpty()
                            || !(section.content.get(section.content.size() - 1) instanceof List)) {
                        section.content.add(new ArrayList<Object>());
                    }
                    list(section.content).add(rest);
                    break;
                case "--": {
                    List<Object> items = list(section.content);
                    if (!(items.get(items.size() - 1) instanceof List)) {
                        items.add(new ArrayList<Object>());
                    }
                    list(items).add(rest);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private ArticleData() {
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(List<Object> content) {
        return (List<Object>) content.get(content.size() - 1);
    }

    /** One place with its texts by language. */
    static final class Article {
        final String id;
        final double latitude;
        final double longitude;
        final String author;
        final boolean noImage;
        final Map<String, Text> texts = new LinkedHashMap<>();

        Article(String id, double latitude, double longitude, String author, boolean noImage) {
            this.id = id;
            this.latitude = latitude;
            this.longitude = longitude;
            this.author = author;
            this.noImage = noImage;
        }
    }

    /** An article's text in one language. */
    static final class Text {
        final String title;
        final String abstractText;
        final List<String> shortDescription = new ArrayList<>();
        final List<Section> sections = new ArrayList<>();

        Text(String title, String abstractText) {
            this.title = title;
            this.abstractText = abstractText;
        }
    }

    /** A section: its content holds paragraphs (String) and lists (List of String or List). */
    static final class Section {
        final Integer level;
        final String headline;
        final List<Object> content = new ArrayList<>();

        Section(Integer level, String headline) {
            this.level = level;
            this.headline = headline;
        }
    }

    /** @return the distance between two points in metres (haversine, mean earth radius) */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** @return the initial bearing from the first point to the second, 0 to 359 degrees from north */
    static int bearing(double lat1, double lon1, double lat2, double lon2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLon = Math.toRadians(lon2 - lon1);
        double degrees = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(phi2),
                Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLon)));
        return (int) Math.round((degrees + 360) % 360) % 360;
    }

    /** @return the compass sector of a bearing: N, NE, E, SE, S, SW, W or NW */
    static String sector(int degrees) {
        String[] sectors = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        return sectors[(int) Math.round(degrees / 45.0) % 8];
    }

    /** @return the text as a JSON string literal */
    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    /** @return {"text": text} */
    static String text(String text) {
        return "{\"text\":" + quote(text) + "}";
    }
}
