package com.quararex.location;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.quararex.location.CellInfoFactory;
import com.quararex.location.LocationStore;
import com.quararex.location.LocationClient;
import com.quararex.location.LocationInfo;
import com.quararex.location.LocationResult;
import com.quararex.location.util.Logger;

/**
 * 异步请求网络定位
 */

final class LocationAsyncTask extends AsyncTask {
    private CustomLocationProvider provider;
    /**
     * A one-element array lets request() hand a cache flag back to this task.
     */
    private boolean[] canCache ;

    @Override
    protected Object doInBackground(Object[] args) { // 后台请求位置数据
        return this.requestLocation();

    }

    @Override
    protected void onPostExecute(Object obj) { // 后台定位结束
        LocationResult result = (LocationResult) obj;
        Logger.debug("CustomLocationProvider", "onPostExecute...."+result+", canCache : "+canCache[0]);
        // Runs on the UI thread. The round has ended either way, so the next start() locates
        // again; a null or address-less result is not stored.
        provider.running = false;
        if (result != null && !TextUtils.isEmpty(result.address) && CustomLocationProvider.getCallback(provider) != null) {// 添加到缓存中
            LocationInfo resultlocation = new LocationInfo(null);
            resultlocation.setResult(result);
            resultlocation.locationType = 4;
            CustomLocationProvider.getCallback(provider).onReceiveLocation(resultlocation);
            Logger.debug("CustomLocationProvider", ">>>>>>>>>>>>>> receive location"+resultlocation);
        }// else 定位失败
    }

    public LocationAsyncTask(CustomLocationProvider provider) {
        this.provider = provider;
        canCache = new boolean[1];
    }

    private LocationResult requestLocation() {
        LocationInfo location = new LocationInfo(null);

        // The cells and Wi-Fi access points around the device go with the request.
        CellInfoFactory.fill(CustomLocationProvider.getContext(provider), location);

        LocationStore.fill(
                CustomLocationProvider.getContext(provider),
                location);
        try {
            return LocationClient
                    .getInstance(CustomLocationProvider.getContext(provider)).getLocation(location, canCache);
            
        } catch (Exception e) {
            Logger.logThrowable("CustomLocationProvider", e);
        }
        // Any exception ends as null, which onPostExecute treats as a failed lookup.
        return null;
    }

}
