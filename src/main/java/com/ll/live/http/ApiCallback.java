/*
 * Callback used by ApiHelper: onResponse receives the drama id, and onEnd follows once the request
 * ends.
 */
package com.ll.live.http;

public interface ApiCallback {

    void onEnd();
    void onResponse(String id);
}
