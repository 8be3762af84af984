/*
 * Single-method contract that delivers a LocationInfo result to onReceiveLocation().
 */
package com.quararex.location;

import com.quararex.location.LocationInfo;

public interface CallbackSetter {
    void onReceiveLocation(LocationInfo result);
}
