package com.sysalio.connected.util.token;

import android.content.Context;

import com.sysalio.connected.util.concurrent.BaseAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a user in to the sign-in service and keeps the access token it hands out, per user.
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
        new LoginTask(data, new TokenSavingHandler(context, data, handler)).execute();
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

    /**
     * Wraps an optional caller handler so that a response is checked and stored before the caller
     * hears of it. A null handler silently drops every callback.
     */
    private static final class TokenSavingHandler implements ProfileLoginHandler {
        final Context context;

        final TokenData data;

        final ProfileLoginHandler handler;

        TokenSavingHandler(final Context loginContext, final TokenData tokenData,
                final ProfileLoginHandler loginHandler) {
            context = loginContext;
            data = tokenData;
            handler = loginHandler;
        }

        @Override
        public void onFailure() {
            if (handler != null) {
                handler.onFailure();
            }
        }

        @Override
        public void onSuccess(String response) {
            // A non-empty body can still be an error, so hasError decides. The token is saved before
            // the caller's onSuccess runs, so it is already stored when the caller reacts. An error
            // response is reported as onFailure.
            if (!TokenHelper.hasError(response)) {
                TokenHelper.saveToken(context, response, data.getUserName());
                if (handler != null) {
                    handler.onSuccess(response);
                }
                return;
            }
            TokenHelper.LOG.debug("Login failed -->");
            if (handler != null) {
                handler.onFailure();
            }
        }

        @Override
        public void onStart() {
            if (handler != null) {
                handler.onStart();
            }
        }

        @Override
        public void onFinish() {
            if (handler != null) {
                handler.onFinish();
            }
        }
    }
}
