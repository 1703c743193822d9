/*
 * Stand-in for the article images (articles-images.example), served by StandInServer: GET
 * /<article id>.png answers a plain picture drawn for that article of ArticleData, in a colour of
 * its own; 404 for an article without an image.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Draws a 200 x 300 picture: a field in the article's colour with a lighter disc.
 */
final class ImageService implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ArticleData.Article found = null;
        for (ArticleData.Article article : ArticleData.ARTICLES) {
            if (!article.noImage && path.equals("/" + article.id + ".png")) {
                found = article;
            }
        }
        if (found == null) {
            StandInServer.answer(exchange, 404, "text/plain", "");
            return;
        }
        BufferedImage image = new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color colour = Color.getHSBColor((found.id.hashCode() & 0xff) / 255f, 0.6f, 0.7f);
        g.setColor(colour);
        g.fillRect(0, 0, 200, 300);
        g.setColor(colour.brighter());
        g.fillOval(40, 90, 120, 120);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
