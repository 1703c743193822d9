package com.sysalio.connected.util.token;

import android.content.Context;

/**
 * Wraps an optional caller handler so that a response is checked and stored before the caller
 * hears of it. A null handler silently drops every callback.
 */
final class TokenHelper$1 implements ProfileLoginHandler {
    final Context context;

    final TokenData data;

    final ProfileLoginHandler handler;

    TokenHelper$1(final Context loginContext, final TokenData tokenData,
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
        TokenHelper.LOG.debug("Login failed -->", new Object[0]);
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
