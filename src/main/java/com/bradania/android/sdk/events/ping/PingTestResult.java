package com.bradania.android.sdk.events.ping;

import java.util.ArrayList;
import java.util.List;

/**
 * Round-trip times (ms) of the answered pings, and the packet counts.
 */
public class PingTestResult {

    public List<Float> pingTimes = new ArrayList<>();
    public int packetsSent;
    public int packetsReceived;
}
