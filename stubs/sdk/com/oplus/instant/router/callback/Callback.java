/*
 * Stand-in for the oplus instant (quick app) router SDK's callback (not served from Maven Central):
 * it receives the answer to a request, as app.instant.UriObserver hands it on. Only the member the
 * app calls.
 */
package com.oplus.instant.router.callback;

import java.util.Map;

public abstract class Callback {

    public abstract void onResponse(Map requestParams, Map response);
}
