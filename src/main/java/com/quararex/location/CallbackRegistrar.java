/*
 * Single-method contract that receives a LocationInfo through register().
 */
package com.quararex.location;

import com.quararex.location.LocationInfo;

public interface CallbackRegistrar {
    void register(LocationInfo info);
}
