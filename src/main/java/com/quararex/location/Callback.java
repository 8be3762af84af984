/*
 * Outcome notification that reports success or failure without carrying data.
 */
package com.quararex.location;

public interface Callback {
    void onSuccess();

    void onFailure();
}
