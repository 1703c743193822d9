package com.sysalio.connected.util.token;

/**
 * Hears how a login goes: {@link #onStart}, then {@link #onSuccess} or {@link #onFailure}, then
 * {@link #onFinish}.
 */
public interface ProfileLoginHandler {

    void onStart();

    /**
     * @param response the sign-in service's answer
     */
    void onSuccess(String response);

    void onFailure();

    void onFinish();
}
