/*
 * Rejects each outgoing request with a RuntimeException while the flag from
 * LocationHttpClient.forbidFlag() holds true.
 */
package com.quararex.location;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class NoHttpOnThreadInterceptor implements HttpRequestInterceptor {

    @Override
    public final void process(final HttpRequest request,
            final HttpContext context) {
        // The flag is unboxed, so null is checked first and treated as allowed.
        if (LocationHttpClient.forbidFlag().get() != null && LocationHttpClient.forbidFlag().get()) {
            throw new RuntimeException("This thread forbids HTTP requests");
        }
    }

}
