/*
 * Shows the active network's type and one local IPv4 address. Wi-Fi and mobile get fixed names,
 * other types use the platform's type name, and no active network gives "None". The address is the
 * first non-loopback IPv4 address across interfaces in enumeration order, or "None" when there is
 * no match or the enumeration fails.
 */
package com.valroria.idevice2.ui.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valroria.idevice2.R;
import com.valroria.idevice2.ui.hardware.InfoFragment;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;

/**
 * Type of the active network and the device's first non-loopback IPv4 address.
 */
public class NetFragment extends InfoFragment {

    @Override
    protected HashMap<String, String> getInfos(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String type = "None";
        // getActiveNetworkInfo gives null when no network is active.
        if (info != null) {
            type = info.getType() == ConnectivityManager.TYPE_WIFI ? "Wi-Fi"
                    : info.getType() == ConnectivityManager.TYPE_MOBILE ? "Mobile" : info.getTypeName();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(context.getString(R.string.t38), type);
        map.put(context.getString(R.string.t39), getIpAddress());
        return map;
    }

    private String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, and the first match ends both
                    // loops.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "None";
    }
}
