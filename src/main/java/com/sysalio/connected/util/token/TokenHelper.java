package com.sysalio.connected.util.token;

import android.content.Context;

import com.sysalio.connected.util.concurrent.BaseAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a user in to the sign-in service and keeps the access token it hands out, per user.
 * It declares no anonymous class: {@code TokenHelper$1} is the handler class beside it.
 */
public class TokenHelper extends TokenDownloader {

    private static final String PREFERENCES = "com.sysalio.connected.token";

    private static final String ACCESS_TOKEN = "access_token";

    /**
     * Requests a token off the main thread. The handler hears onStart first and onFinish last;
     * on success the token is saved for the user before the handler's onSuccess.
     *
     * @param context a context of the app
     * @param data what the login sends
     * @param handler hears how it goes, may be null
     */
    public static void login(Context context, TokenData data, ProfileLoginHandler handler) {
        new LoginTask(data, new TokenHelper$1(context, data, handler)).execute();
    }

    /**
     * @return the access token saved for the user, null if none
     */
    public static String getToken(Context context, String userName) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(userName, null);
    }

    /**
     * @param response the sign-in service's answer
     * @return true unless it is a JSON object with an access token and no error
     */
    static boolean hasError(String response) {
        try {
            JSONObject json = new JSONObject(response);
            return json.has("error") || !json.has(ACCESS_TOKEN);
        } catch (JSONException e) {
            return true;
        }
    }

    /**
     * Saves the access token of an answer without error for the user.
     */
    static void saveToken(Context context, String response, String userName) {
        try {
            String token = new JSONObject(response).getString(ACCESS_TOKEN);
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(userName, token).apply();
        } catch (JSONException e) {
            LOG.error(e, "No token in the answer");
        }
    }

    /**
     * Runs the request in the background, between the handler's onStart and onFinish.
     */
    private static final class LoginTask extends BaseAsyncTask<Void, Void, Void> {

        private final TokenData data;

        private final ProfileLoginHandler handler;

        LoginTask(TokenData data, ProfileLoginHandler handler) {
            this.data = data;
            this.handler = handler;
        }

        @Override
        protected void onPreExecute() {
            handler.onStart();
        }

        @Override
        protected Void doInBackground(Void... params) {
            new TokenHelper().requestToken(data.getTokenUrl(), data.getUserName(), data.getPassword(),
                    data.getClientCredentials(), data.getVin(), handler);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            handler.onFinish();
        }

        @Override
        protected void onBackgroundException(Exception exception) {
            LOG.error(exception, "Login failed");
            handler.onFailure();
            handler.onFinish();
        }
    }
}
