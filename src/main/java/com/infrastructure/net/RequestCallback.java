package com.infrastructure.net;

/**
 * Outcome of one request, called on the main thread.
 */
public interface RequestCallback<T> {

    /** The server answered resultCode 200. */
    void onSuccess(ApiResponse<T> response);

    /** The server refused (its code and message), or the request failed on the way (-1). */
    void onFail(int resultCode, String errorMessage);

    /** The token is no longer known to the server. */
    void onCookieExpired();
}
