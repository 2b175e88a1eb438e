/*
 * Wraps one AMapLocationClient configured for a single high-accuracy fix that includes an address.
 * Callers take the lazily built singleton, register listeners, then call startLocation or
 * requestLocation, and stop halts the client. The client's callback first stores a successful fix
 * in AddressCache, then hands every result, failed ones included, to each listener, so a listener
 * can read the cache and see the new fix.
 */
package app.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.util.ArrayList;
import java.util.List;

/** One in-app location client: each request gets one fix, kept in AddressCache and sent to every listener. */
public class LocationHelper {
    private static LocationHelper instance;
    private final AMapLocationClient client;
    private final List<LocationListener> listeners = new ArrayList<>();

    public interface LocationListener {
        void onLocationChanged(AMapLocation location);
    }

    private LocationHelper(Context context) {
        // The application context is used so the long-lived singleton holds no reference to the
        // caller's activity.
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true).setNeedAddress(true)
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy));
        client.setLocationListener(location -> {
            // A null or failed result skips the cache but still reaches the listeners below, which
            // must handle null.
            if (location != null && location.getErrorCode() == 0) {
                AddressCache.update(location);
            }
            // Iterates a copy so a listener may unregister itself during the callback without a
            // ConcurrentModificationException.
            for (LocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
        });
    }

    /**
     * The context of the first call builds the client; contexts passed later are ignored.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void registerListener(LocationListener listener) {
        // A listener registered twice is kept only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterListener(LocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        client.startLocation();
    }

    public void requestLocation() {
        startLocation();
    }

    public void stop() {
        client.stopLocation();
    }
}
