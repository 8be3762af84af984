package com.quararex.location;

/**
 * The result of a location request, under the name the providers and the location server client use;
 * LocationCallback and the test screen take it as LocationInfo.AddressResult.
 */
public class LocationResult extends LocationInfo.AddressResult {
}
