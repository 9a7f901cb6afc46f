/*
 * Obtains a cellular network with internet capability and hands it to a listener, caching the last
 * network granted. A lazily created singleton holds the ConnectivityManager, the cached Network,
 * the current callback and a lost flag. requestNetwork reuses the cached network while it is
 * available and not lost; otherwise it replaces the callback and asks the system for a network.
 * The listener gets null when there is no manager or the request throws.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.lang.reflect.Method;

public class NetworkHelper {
    /**
     * The field is volatile so that the double-checked lookup in getInstance sees a fully built
     * instance.
     */
    public static volatile NetworkHelper instance;
    public ConnectivityManager connectivityManager;
    public Network network;
    public ConnectivityManager.NetworkCallback networkCallback;
    /**
     * onLost sets this flag and a later onAvailable clears it; while it is true, the cached
     * network is not reused.
     */
    public boolean networkLost;

    public interface NetworkReadyListener {
        void onNetworkReady(Network network);
    }

    public NetworkHelper(Context context) {
        try {
            // If this fails, the manager stays null and every requestNetwork call reports null.
            this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static NetworkHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkHelper.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored.
                    instance = new NetworkHelper(context);
                }
            }
        }
        return instance;
    }

    public static boolean isMobileDataEnabled(ConnectivityManager connectivityManager) {
        try {
            // getMobileDataEnabled is reached by reflection, and any failure, including the method
            // being absent, gives false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled", new Class[0]);
            method.setAccessible(true);
            return ((Boolean) method.invoke(connectivityManager, new Object[0])).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    public void requestNetwork(final NetworkReadyListener listener) {
        ConnectivityManager connectivityManager = this.connectivityManager;
        if (connectivityManager != null) {
            Network network = this.network;
            // Reuse the cached network while it is still available
            if (network != null && !this.networkLost) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.isAvailable()) {
                    listener.onNetworkReady(this.network);
                    return;
                }
            }
            ConnectivityManager.NetworkCallback previousCallback = this.networkCallback;
            if (previousCallback != null) {
                boolean unregistered = false;
                try {
                    // The earlier callback is unregistered before a new one is stored; if
                    // unregistering throws, the field is simply cleared.
                    this.connectivityManager.unregisterNetworkCallback(previousCallback);
                    unregistered = true;
                } catch (Exception ex) {
                }
                if (!unregistered) {
                    this.networkCallback = null;
                }
            }
            // Capability 12 is NET_CAPABILITY_INTERNET and transport 0 is TRANSPORT_CELLULAR.
            NetworkRequest networkRequest = new NetworkRequest.Builder().addCapability(12).addTransportType(0).build();
            this.networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network2) {
                    try {
                        NetworkHelper.this.network = network2;
                        listener.onNetworkReady(network2);
                        NetworkHelper.this.networkLost = false;
                    } catch (Exception e) {
                        NetworkHelper.this.network = null;
                        listener.onNetworkReady(null);
                    }
                }

                @Override
                public void onLost(Network network2) {
                    NetworkHelper.this.networkLost = true;
                }
            };
            try {
                this.connectivityManager.requestNetwork(networkRequest, this.networkCallback);
                return;
            } catch (Exception e) {
            }
        }
        // Reached when there is no manager or when requestNetwork throws.
        listener.onNetworkReady(null);
    }
}
