package com.bradania.android.sdk.crash;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.bradania.android.sdk.events.RouterInfo;
import com.bradania.android.sdk.location.NetworkUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the UPnP devices of the local network (SSDP search for all devices, then each one's
 * description). Run it as a thread and join it.
 */
public class DeviceScanner extends Thread {

    private final Context context;
    private final List<RouterInfo> devices = new ArrayList<>();
    private String error = "";

    public DeviceScanner(Context context) {
        super("DeviceScanner");
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            if (!NetworkUtils.isWifiConnected(context)) {
                error = "Wi-Fi not connected";
                return;
            }
            for (String location : UpnpDiscovery.search("ssdp:all", 3000)) {
                try {
                    String xml = UpnpDiscovery.fetch(location);
                    synchronized (devices) {
                        devices.add(new RouterInfo(new URL(location).getHost(),
                                UpnpDiscovery.tag(xml, "friendlyName"), UpnpDiscovery.tag(xml, "manufacturer"),
                                UpnpDiscovery.tag(xml, "modelName"), UpnpDiscovery.tag(xml, "modelNumber")));
                    }
                } catch (Exception e) {
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
            }
        } catch (Exception e) {
            error = e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    /**
     * The last error text, "" when none.
     */
    public String getError() {
        return error;
    }

    public List<RouterInfo> getDevices() {
        synchronized (devices) {
            return new ArrayList<>(devices);
        }
    }

    /**
     * The device at the Wi-Fi gateway's address, or null.
     */
    public RouterInfo findRouter(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String gateway = Formatter.formatIpAddress(wifi.getDhcpInfo().gateway);
            for (RouterInfo device : getDevices()) {
                if (gateway.equals(device.getHost())) return device;
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    public RouterInfo getFirstDevice() {
        List<RouterInfo> list = getDevices();
        return list.isEmpty() ? null : list.get(0);
    }
}
