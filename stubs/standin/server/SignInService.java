/*
 * Stand-in for the sign-in service that hands out access tokens (OAuth2 password grant), served
 * by StandInServer at /oauth/token: a known client and user, a fresh token for each good login
 * and the OAuth2 error answer otherwise.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * Answers POST /oauth/token with a token for a known user, or with an error.
 */
final class SignInService implements HttpHandler {

    /** The client the apps sign in as, and its secret (sent as Basic authorization). */
    static final String CLIENT = "connected-app";

    static final String CLIENT_SECRET = "app-secret";

    /** The known users and their passwords. */
    static final Map<String, String> USERS = Map.of("driver", "drive-safe", "kierowca", "jedź-bezpiecznie");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"/oauth/token".equals(exchange.getRequestURI().getPath())) {
            StandInServer.answer(exchange, 404, "text/plain", "");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.answer(exchange, 405, "text/plain", "");
            return;
        }
        Map<String, String> form = StandInServer.params(StandInServer.body(exchange));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (!(CLIENT + ":" + CLIENT_SECRET).equals(decodeBasic(authorization))) {
            error(exchange, 401, "invalid_client", "Unknown client");
        } else if (!"password".equals(form.get("grant_type"))) {
            error(exchange, 400, "unsupported_grant_type", "Only the password grant is served");
        } else if (form.get("username") == null || !USERS.containsKey(form.get("username"))
                || !USERS.get(form.get("username")).equals(form.get("password"))) {
            error(exchange, 400, "invalid_grant", "Bad credentials");
        } else {
            String scope = form.getOrDefault("scope", "");
            StandInServer.answer(exchange, 200, "application/json", "{\"access_token\":\"" + UUID.randomUUID()
                    + "\",\"token_type\":\"bearer\",\"expires_in\":3600,\"refresh_token\":\"" + UUID.randomUUID()
                    + "\",\"scope\":\"" + scope.replaceAll("[^\\w ]", "") + "\"}");
        }
    }

    private static String decodeBasic(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void error(HttpExchange exchange, int status, String error, String description)
            throws IOException {
        StandInServer.answer(exchange, status, "application/json",
                "{\"error\":\"" + error + "\",\"error_description\":\"" + description + "\"}");
    }
}
