/*
 * Handles the provider's timeout message by picking the best collected fix and returning it
 * through the CurrentLocationProvider, or by ending the locating run when nothing arrived. It
 * reads and writes the provider's package-visible fields directly.
 */
package com.quararex.location;

import android.os.Handler;
import android.os.Message;

import com.quararex.location.LocationInfo;
import com.quararex.location.util.Logger;

import java.util.Collections;

final class CurrentTimeoutCallback implements Handler.Callback {
    final CurrentLocationProvider provider;

    CurrentTimeoutCallback(CurrentLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Only message code -1000 is acted on; any other code is still reported as handled by
            // the final return true.
            case -1000:
                CurrentLocationProvider current = provider;
                Logger.warn(CurrentLocationProvider.TAG, "dealWidthTimeOut...");
                // After stop the list is gone and the timeout changes no state.
                if (current.locationList == null) {
                    break;
                }
                // if timeout, then choose one location from locationList and return.
                synchronized (current.locationList) {
                    if (current.callback == null) {
                        break;
                    }

                    // With no fix, onStart is called and lastResult is set to null, so the next
                    // requestLocation starts locating again.
                    if (current.locationList.isEmpty()) {
                        current.isLocating = false;
                        current.callback.onStart();
                        // no location was received, so the last location is reset.
                        current.lastResult = null;
                    } else {
                        // The list is sorted by LocationInfo's own ordering, and entry 0 is
                        // returned to the callback and then offered to saveLocation.
                        Collections.sort(current.locationList);
                        current.returnLocation((LocationInfo) current.locationList.get(0));
                        current.saveLocation((LocationInfo) current.locationList.get(0));
                        // A best fix with source above 4 sets isLocationChanged, so the next
                        // request locates anew instead of reusing lastResult.
                        if (((LocationInfo) current.locationList.get(0)).source > 4) {
                            current.isLocationChanged = true;
                        }
                    }

                    current.logLocationList();
                    break;
                }
        }
        return true;
    }
}
