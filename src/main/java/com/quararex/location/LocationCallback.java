package com.quararex.location;

/**
 * Receives the answer to a location request.
 */
public interface LocationCallback {
    /**
     * A position was found.
     */
    void onLocation(LocationInfo.AddressResult result);

    /**
     * The request ended without a position.
     */
    void onStart();
}
