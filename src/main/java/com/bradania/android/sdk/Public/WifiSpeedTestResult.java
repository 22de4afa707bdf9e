package com.bradania.android.sdk.Public;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the Wi-Fi (LAN) speed test. Speeds in Mbps, data in MB, latency in ms.
 */
public class WifiSpeedTestResult {

    private final int routerLatency;
    private final int frequency;
    private final int signalStrength;
    private final double speed;
    private final double linkSpeed;
    private final double transferredMb;
    private final List<Long> wifiSamples;
    private final List<Long> procWifiSamples;
    private final List<Double> linkSpeedSamples;
    private final List<Double> pingToRouterSamples;
    private final List<Integer> rssiSamples;
    private final List<Integer> signalLevelSamples;

    /**
     * @param samples     speed samples of the test's own transfers
     * @param wifiSamples speed samples of the kernel's interface counters
     */
    public WifiSpeedTestResult(int routerLatency, int frequency, int signalStrength, double speed, double linkSpeed,
                               double transferredMb, ArrayList<Long> samples, ArrayList<Long> wifiSamples,
                               ArrayList<Double> linkSpeedSamples, ArrayList<Double> pingToRouterSamples,
                               ArrayList<Integer> rssiSamples, ArrayList<Integer> signalLevelSamples) {
        this.routerLatency = routerLatency;
        this.frequency = frequency;
        this.signalStrength = signalStrength;
        this.speed = speed;
        this.linkSpeed = linkSpeed;
        this.transferredMb = transferredMb;
        this.wifiSamples = new ArrayList<>(samples);
        this.procWifiSamples = new ArrayList<>(wifiSamples);
        this.linkSpeedSamples = new ArrayList<>(linkSpeedSamples);
        this.pingToRouterSamples = new ArrayList<>(pingToRouterSamples);
        this.rssiSamples = new ArrayList<>(rssiSamples);
        this.signalLevelSamples = new ArrayList<>(signalLevelSamples);
    }

    public int getRouterLatency() {
        return routerLatency;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public double getSpeed() {
        return speed;
    }

    public double getLinkSpeed() {
        return linkSpeed;
    }

    public double getTransferredMb() {
        return transferredMb;
    }

    public List<Long> getWifiSamples() {
        return wifiSamples;
    }

    public List<Long> getProcWifiSamples() {
        return procWifiSamples;
    }

    public List<Double> getLinkSpeedSamples() {
        return linkSpeedSamples;
    }

    public List<Double> getPingToRouterSamples() {
        return pingToRouterSamples;
    }

    public List<Integer> getRSSISamples() {
        return rssiSamples;
    }

    public List<Integer> getSignalLevelSamples() {
        return signalLevelSamples;
    }
}
