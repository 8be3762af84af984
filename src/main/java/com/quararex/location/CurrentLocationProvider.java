package com.quararex.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import com.quararex.location.LocationCallback;
import com.quararex.location.CellInfoFactory;
import com.quararex.location.LocationStore;
import com.quararex.location.LocationCache;
import com.quararex.location.Action;
import com.quararex.location.CallbackSetter;
import com.quararex.location.LocationInfo;
import com.quararex.location.LocationResult;
import com.quararex.location.util.Logger;
import com.quararex.location.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

/**
 * Combines the GPS, network and other location sources to provide the current location.
 *
 */
public final class CurrentLocationProvider implements  CallbackSetter, Action {
    private LocationManager locationManager;
    private CustomLocationProvider customProvider;
    private NetworkLocationListener networkListener;
    private GpsLocationListener gpsListener;
    private LocationLoader locationLoader;
    private Context context;
    /**
     * Milliseconds. Used both as the GPS wait and as the whole round's timer. requestLocation
     * lowers it to 3000 before any round starts.
     */
    private long timeout = 5000;

    LocationCallback callback;

    Handler handler;
    private Timer timer;

    // whether a GPS location is required or not.
    private boolean isAccurate;
    private boolean isAutoUpdate;
    boolean isLocationChanged;
    boolean isLocating;
    /**
     * True from a fresh request until returnLocation runs. While it is set, onReceiveLocation
     * applies the first-fix rules.
     */
    private boolean isBeforeReturn;
    ArrayList locationList;

    static final String TAG = "CurrentLocationProvider";

    LocationResult lastResult;

    /**
     * The handler binds to the constructing thread's Looper, so that thread needs one, and timeout
     * messages are handled there. Registering makes this instance receive onLocationChanged.
     */
    public CurrentLocationProvider(Context c) {
        this.context = c;
        locationList = new ArrayList();
        handler = new Handler(new CurrentTimeoutCallback(this));
        GpsCollector.getInstance(context).addListener(this);
    }

    public void requestLocation(boolean accurate, boolean autoUpdate, LocationCallback callback) {
        this.isAccurate = accurate;
        this.isAutoUpdate = autoUpdate;
        timeout = 3000;
        this.callback = callback;

        // The cached result is reused only while no change is flagged. A null lastResult (first
        // call, a timeout with no fix, or after stop) always starts a new round.
        if (isLocationChanged || lastResult == null) {
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }

            isBeforeReturn = true;
            startLocation(accurate);
        } else {
            // if location not changed, return the last location directly.
            Logger.debug(TAG, "Location not changed , return lat : " + lastResult.latitude
                    + ", lng : " + lastResult.longitude + ", acc :" + lastResult.accuracy);
            if(callback != null){
                callback.onLocation(lastResult);
            }
        }
    }

    /**
     * Auto-update rounds pass false, so they never start GPS, even when the original request was
     * accurate.
     */
    @Override
    public void run() {
        Logger.debug(TAG, "location is changed,mIsAutoUpdate :" + isAutoUpdate);
        isLocationChanged = true;
        if (isAutoUpdate) {
            startLocation(false);
        }
    }

    /**
     * Get last saved location.
     *
     * @return last location
     */
    public LocationResult getLastResult() {
        return lastResult;
    }

    /**
     * Start locating from all location sources.
     *
     * @param gps Whether it is necessary to load Gps location or not.
     */
    private void startLocation(final boolean gps) {
        // Only one round runs at a time. A call made during a round is dropped along with its gps
        // flag, so an accurate request made mid-round gets no GPS.
        if (isLocating) {
            return;
        }

        Logger.debug(TAG, "startLocation, isAccurate : " + gps);
        isLocating = true;
        if (gps) {
            gpsListener = new GpsLocationListener(locationManager);
        }

        if (networkListener != null) {
            networkListener.stop();
        }
        networkListener = new NetworkLocationListener(locationManager);

        if (customProvider == null) {
            customProvider = new CustomLocationProvider(context);
        }

        if (locationLoader == null) {
            locationLoader = new LocationLoader(context);
        }

        // Cleared before any source starts, so the timeout only chooses among this round's fixes.
        locationList.clear();
        if (gps && gpsListener != null) {
            gpsListener.start(CurrentLocationProvider.this, timeout);
        }
        if (networkListener != null) {
            networkListener.start(CurrentLocationProvider.this);
        }

        if (customProvider != null) {
            customProvider.start(CurrentLocationProvider.this);
        }

        if (locationLoader != null) {
            locationLoader.start(CurrentLocationProvider.this);
        }

        Logger.debug(TAG, "scheduleStopLocation...");
        // Cancel the previous round's timer first, or an old timeout could end the new round
        // early.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The Timeout timer task, for cancel current all locations loading.
        timer = new Timer();
        timer.schedule(new TimeoutTask(this), timeout);
    }

    /**
     * Receive one location result, this method will determine whether one location callback or
     * not, according to its accuracy and source.
     *
     * @param o a new location info.
     */
    @Override
    public void onReceiveLocation(LocationInfo o) {
        Logger.debug(TAG, "onReceiveLocation : " + o);
        Logger.debug(TAG, "dealWithLocation, mIsBeforeReturn : " + isBeforeReturn + " ,mIsAccurate : "
                + isAccurate + " ,mIsAutoUpdate : " + isAutoUpdate + " ,mIsLocationChanged : "
                + isLocationChanged + ", mIsLocating : " + isLocating);
        Logger.debug(TAG, "LocationInfo : " + o);
        // Null and invalid fixes are neither kept nor saved.
        if (o == null || o.invalid) {
            return;
        }

        // Kept even when not returned now, so the timeout can still pick it.
        locationList.add(o);
        if (isBeforeReturn) {
            // Here isLocating is false while isBeforeReturn is still set only after a timeout
            // ended the round with no fix. The first late fix is then returned as is.
            if (!isLocating) {
            	// if not locating, then return the received location.
                returnLocation(o);
            } else {
                // Source 1 is GPS and 2 is network, as tagged by their listeners. An accurate
                // request waits for GPS; other sources reach the caller only through the timeout.
                if (isAccurate) {
                    // if need accurate location, and receive a GPS location, return the GPS directly.
                    if (o.source == 1) {
                        returnLocation(o);
                    }
                } else {
                    // if just locate without accurate, then return any location of source 3 or lower.
                    if (o.source <= 3) {
                        returnLocation(o);
                    }
                }
            }
        } else {
            // if is not effective location, then do nothing.
            if (o.source < 3) {
                if (isAutoUpdate) {
                    if (isLocationChanged) {
                        returnLocation(o);
                    } else {
                        // check the distance, if the distance is longer than 500, then return the location.
                        if (Utils
                                .getDistance(lastResult.latitude, lastResult.longitude,
                                        Double.valueOf(o.latitude), Double.valueOf(o.longitude)) > 500) {
                            returnLocation(o);
                        } else {
                            // otherwise, just keep the location as the last result.
                            LocationResult r = new LocationResult();
                            r.latitude = Double.valueOf(o.latitude);
                            r.longitude = Double.valueOf(o.longitude);
                            r.accuracy = Float.valueOf(o.accuracy);
                            lastResult = r;
                        }
                    }
                } else {
                    // sort the location list and keep the first one as the last result.
                    Collections.sort(locationList);
                    logLocationList();
                    LocationInfo lo = (LocationInfo) locationList.get(0);
                    // Only the best fix is needed for later comparisons.
                    locationList.clear();
                    locationList.add(lo);
                    LocationResult lr = new LocationResult();
                    lr.latitude = Double.valueOf(lo.latitude);
                    lr.longitude = Double.valueOf(lo.longitude);
                    lr.accuracy = Float.valueOf(lo.accuracy);
                    lastResult = lr;
                }

                // Cleared only after a GPS or network fix is handled, so the next requestLocation
                // can return the cached result.
                isLocationChanged = false;
            }
        }

        // Runs for every valid fix, including ones not returned. saveLocation itself filters by
        // source.
        saveLocation(o);
    }


    /**
     * Stop all location source monitors and release resources.
     */
    public void stop() {
        // The instance is not reusable after stop: context, handler and locationList end up null.
        lastResult = null;
        if (customProvider != null) {
            customProvider.stop();
            customProvider = null;
        }

        if (networkListener != null) {
            networkListener.stop();
            networkListener = null;
        }

        if (gpsListener != null) {
            gpsListener.stop();
            gpsListener = null;
        }

        if (locationLoader != null) {
            locationLoader.stop();
            locationLoader = null;
        }
        callback = null;
        locationManager = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        GpsCollector.getInstance(context).removeListener(this);

        handler = null;
        locationList = null;
        context = null;
    }

    /**
     * Save location info.
     *
     * @param o location info
     */
    void saveLocation(LocationInfo o) {
        if (o.source < 3) {
            CellInfoFactory.fill(context, o);
            LocationStore.fill(context, o);
            LocationCache.getInstance(context).save(o);
        }
    }

    /**
     * Return location result to user. The GPS listener and the timeout timer are stopped.
     *
     * @param o location info
     */
    void returnLocation(LocationInfo o) {
        // Ends the round. GPS and the round timer stop, but network and other sources are not
        // stopped here, and their later fixes go through the after-return rules.
        Logger.warn(TAG, "returnLocation : " + o);
        if (gpsListener != null) {
            gpsListener.stop();
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isLocating = false;
        isBeforeReturn = false;
        // A new object each time, so the instance already passed to the callback is not changed by
        // later updates here.
        LocationResult r = new LocationResult();
        r.latitude = Double.valueOf(o.latitude);
        r.longitude = Double.valueOf(o.longitude);
        r.accuracy = Float.valueOf(o.accuracy);
        lastResult = r;
        if(callback != null){
            callback.onLocation(lastResult);
        }
    }

    void logLocationList() {
        for (Object lo : locationList) {
            Logger.debug(TAG, "<<<<<<<<<<<" + lo);
        }
    }
}
