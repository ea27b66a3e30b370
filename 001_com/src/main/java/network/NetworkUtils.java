/*
 * Static checks of the active network, read from ConnectivityManager through the application
 * context. Both return false when the service or the active network is missing.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cm){
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isAvailable only means a connection is possible, so this can be true before the network
        // is connected, unlike the isConnected check in isWifiConnected.
        return info != null && info.isAvailable();
    }

    /**
     * True when the active network is a connected Wi-Fi network.
     */
    public static boolean isWifiConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cm){
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
