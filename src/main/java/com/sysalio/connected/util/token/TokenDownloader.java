/*
 * Requests an access token by POSTing a form in the OAuth 2 password-grant shape, and hands the
 * outcome to a ProfileLoginHandler. The client credentials go in a Basic Authorization header, and
 * the user's name, password, scope and vehicle number go in the URL-encoded body. The whole
 * response body is read into one string, and whether it is empty decides between onSuccess and
 * onFailure. The call blocks the calling thread until the body has been read.
 */
package com.sysalio.connected.util.token;

import android.text.TextUtils;

import com.sysalio.connected.internal.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Downloader for token.
 */
public class TokenDownloader {

    private static final String EMPTY = "";

    // request params
    private static final String GRANT_TYPE_PARAM = "grant_type";

    private static final String AUTHORIZATION_HEADER = "Authorization";

    /**
     * Sent as the vin parameter whenever the caller passes a null or empty vehicle number.
     */
    private static final String DEFAULT_VIN = "H007120";

    private static final String VIN_PARAM = "vin";

    private static final String SCOPE_PARAM = "scope";

    private static final String USERNAME_PARAM = "username";

    private static final String PASSWORD_PARAM = "password";

    /** The local logger instance. */
    protected static final Logger LOG = Logger.getLogger(TokenDownloader.class
            .getSimpleName());

    /**
     * Gets a token from the REST service.
     */
    protected void requestToken(final String tokenUrl, final String userName,
                                final String password, final String clientCredentials,
                                final String vinNumber, final ProfileLoginHandler handler) {
        StringBuilder result = new StringBuilder();

        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(tokenUrl);
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.setHeader("Accept", "application/json");

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // clientCredentials is appended as given, so the caller must pass it already encoded
            // the way HTTP Basic expects; nothing is encoded here.
            httpPost.setHeader(AUTHORIZATION_HEADER, "Basic " + clientCredentials);
            params.add(new BasicNameValuePair(GRANT_TYPE_PARAM, "password"));
            params.add(new BasicNameValuePair(USERNAME_PARAM, userName));
            params.add(new BasicNameValuePair(PASSWORD_PARAM, password));
            params.add(new BasicNameValuePair(SCOPE_PARAM, "journey_mate"));

            // TextUtils.isEmpty is true for both null and "", so either one sends DEFAULT_VIN.
            final String vin = ((TextUtils.isEmpty(vinNumber)) ? DEFAULT_VIN : vinNumber);
            params.add(new BasicNameValuePair(VIN_PARAM, vin));

            // With UTF-8, non-ASCII characters in the user name or password are percent-encoded as
            // UTF-8 bytes.
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            // Only the request line (method, URL, protocol) is logged, not the form body.
            LOG.debug("Request =%s", httpPost.getRequestLine());
            final HttpResponse httpResponse = httpClient.execute(httpPost);

            // No charset is given, so the platform default charset decodes the body.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity()
                    .getContent()));

            // readLine strips line terminators, so a body of "a", newline, "b" is collected as
            // "ab".
            for (String temp; (temp = reader.readLine()) != null;) {
                result.append(temp);
            }
            reader.close();

            // Only the body decides the outcome: any non-empty body goes to onSuccess, whatever
            // the HTTP status.
            if (result.toString().isEmpty()) {
                handler.onFailure();
            } else {
                handler.onSuccess(result.toString());
            }
        } catch (IOException exception) {
            // Connection and read errors are IOExceptions, so they are logged here and reported
            // through onFailure.
            LOG.error(exception, exception.getMessage());
            handler.onFailure();
        } finally {
            // Releases the connection, and with it the response stream, on every path.
            httpClient.getConnectionManager().shutdown();
        }
    }

}
