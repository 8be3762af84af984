package com.quararex.location;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.location.util.Logger;

/**
 * Asks the location server for the position and address of a network fix, then hands the answer
 * to the caller of AddressManager.getLocation.
 */
final class AddressLookupTask extends AsyncTask {
    private final Context context;
    private final LocationCallback callback;
    private final LocationInfo info;

    AddressLookupTask(Context context, LocationCallback callback, LocationInfo info) {
        this.context = context;
        this.callback = callback;
        this.info = info;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return LocationClient.getInstance(context).getLocation(info, new boolean[1]);
    }

    @Override
    protected void onPostExecute(Object obj) {
        LocationResult result = (LocationResult) obj;
        Logger.debug("AddressManager", "address lookup : " + result);
        AddressManager.clearLocating();
        if (result != null && result.latitude != 0.0 && result.longitude != 0.0) {
            AddressManager.setLastResult(result);
            AddressManager.checkLocationChange();
            if (callback != null) {
                callback.onLocation(result);
            }
        } else if (callback != null) {
            callback.onStart();
        }
    }
}
